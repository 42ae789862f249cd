/*
 * Shows a dialog with a fixed picture and a continue image, and only a tap on the continue image
 * is wired to close it. Closing it runs the registered listener.
 */
package org.opencv.admin.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import cn.mobile.vic_modle.R;

/**
 * 自定义弹出对话框
 */

public class UmberlleDialogFragment extends DialogFragment {

    /**
     * 对话框的类型
     */
    public static final String DIALOG_UMBERLLE_FRAGMENT_FLAG = "dialog_umberlle_fragment_flag";
    /**
     * Kept so that onDestroy can close a dialog that is still open.
     */
    private Dialog dialog;
    private ImageView backgroundView;
    private ImageView continueView;
    private OnClickDialogButtonListener dialogButtonListener;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public static UmberlleDialogFragment getInstance(){
        UmberlleDialogFragment dialogFragment = new UmberlleDialogFragment();
        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A plain Dialog styled by the shared dialog style replaces the default dialog frame.
        dialog = new Dialog(getActivity(),R.style.vic_common_dialog_style);
        View view = getActivity().getLayoutInflater().inflate(R.layout.vic_common_dialog_fragment, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Both calls are made on the Dialog itself: outside touches and cancel requests are turned
        // off, so the continue image is the intended way out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        backgroundView = (ImageView) view.findViewById(R.id.vic_dialog_background_iv);
        continueView = (ImageView) view.findViewById(R.id.vic_dialog_continue_iv);

        // The only click handler in the layout; the background image has none.
        continueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Both images are fixed here, so unlike the success dialog, this one cannot be given a
        // different background.
        backgroundView.setImageResource(R.drawable.vic_dialog_umbrella_two);
        continueView.setImageResource(R.drawable.vic_dialog_umbrella_find);

        dialog.setContentView(view);
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any dialog still showing when the fragment is destroyed and drops the
        // reference.
        if(dialog!=null){
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, including the one from onDestroy, if a listener is set.
        if(dialogButtonListener!=null){
            dialogButtonListener.clickDialogButtonListener();
        }
    }

    public void setOnClickDialogButtonListener(OnClickDialogButtonListener dialogButtonListener){
        this.dialogButtonListener=dialogButtonListener;
    }

    /**
     * Callback for the moment the dialog has closed.
     */
    public interface OnClickDialogButtonListener{
        public void clickDialogButtonListener();
    }

}
