/*
 * Wraps a two-button dialog with a message. Either constructor inflates the layout, routes both
 * buttons to this class's onClick, and builds a non-cancelable Dialog holding the given text, or
 * an empty string. onClick routes by view id to onLeftItemClick or onRightItemClick of the
 * listener set with setOnItemClickListenter. resetBtnText relabels the buttons, and show and hide
 * act only when the dialog is in the opposite state.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;

/**
 * 魔法相册的dialog
 */

public class AlbumDialogView implements View.OnClickListener {


    private View rootView;
    private Context mContext;
    private View leftBtn;
    private View rightBtn;
    private TextView leftBtnTv;
    private TextView rightBtnTv;
    private TextView mContentTv;
    
    private AlbumDialogView.OnItemClickListenter onItemClickListenter;
    private Dialog dialog;

    public AlbumDialogView(Context mContext) {
        this.mContext = mContext;

        initView();
        this.createDialog("");
    }

    public AlbumDialogView(Context mContext, String content) {
        this.mContext = mContext;

        initView();
        this.createDialog(content);
    }

    public void setOnItemClickListenter(AlbumDialogView.OnItemClickListenter onItemClickListenter) {
        this.onItemClickListenter = onItemClickListenter;
    }
    
    private void initView(){
        rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_album_dialog_view, null);
        mContentTv = (TextView) rootView.findViewById(R.id.album_dialog_content);
        leftBtn = rootView.findViewById(R.id.album_dialog_leftbtn);
        rightBtn = rootView.findViewById(R.id.album_dialog_rightbtn);
        leftBtnTv = (TextView) rootView.findViewById(R.id.album_dialog_leftbtn_txt);
        rightBtnTv = (TextView) rootView.findViewById(R.id.album_dialog_rightbtn_txt);
        // Focusable in touch mode as well, so the left button can hold focus even after touch
        // input.
        leftBtn.setFocusable(true);
        leftBtn.setFocusableInTouchMode(true);
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
    }
    
    private void createDialog(String content){
        dialog = new Dialog(mContext, R.style.album_dialog);
        // Not cancelable, so back and outside touches do not close it; it closes through
        // hideDialog or a dismiss triggered from a button callback.
        dialog.setCancelable(false);
        dialog.setContentView(rootView);
        this.setContent(content);
    }
    
    private void setContent(String content){
        this.mContentTv.setText(content);
    }
    
    public void resetBtnText(String leftBtnTxt, String rightBtnTxt) {
        this.leftBtnTv.setText(leftBtnTxt);
        this.rightBtnTv.setText(rightBtnTxt);
    }
    
    public void showDialog() {
        // Calling showDialog while the dialog is already visible does nothing, so the focus
        // request is not repeated.
        if (dialog != null && !dialog.isShowing()) {
            rootView.requestFocus();
            dialog.show();
        }
    }
    
    public void setDismissListener(DialogInterface.OnDismissListener onDismissListener){
        // The constructors always create the dialog, so the listener is always attached. It also
        // fires when hideDialog dismisses.
        if(dialog != null){
            dialog.setOnDismissListener(onDismissListener);
        }
    }
    
    public void hideDialog(){
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
    
    public boolean isShowing(){
        return dialog != null ? dialog.isShowing() : false;
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks from other views are ignored. The listener must be set before a button is
        // pressed, since it is called directly.
        if (id == R.id.album_dialog_leftbtn) {
            onItemClickListenter.onLeftItemClick(v);
        } else if (id == R.id.album_dialog_rightbtn) {
            onItemClickListenter.onRightItemClick(v);
        }
    }



    public interface OnItemClickListenter {
        public void onLeftItemClick(View view);

        public void onRightItemClick(View view);
    }
}
