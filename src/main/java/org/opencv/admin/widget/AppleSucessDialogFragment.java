/*
 * Shows one image in a dialog built from a custom style and layout, and closes the dialog when the
 * image is tapped. Callers get it through getInstance, then set the image resource and the cancel
 * mode before showing it, because onCreateDialog reads mId and canCancel only once, when it builds
 * the dialog. Every dismissal, whether by tap or otherwise, reaches onDismiss, which tells the
 * listener.
 */
package org.opencv.admin.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import cn.mobile.vic_modle.R;

/**
 * 功能: android背景半透的自定义dialog，点击图片关闭
 */
public class AppleSucessDialogFragment extends DialogFragment {
    public static final String DIALOG_TAG = "dialog_apple_sucess";
    /**
     * 对话框对象
     */
    private Dialog dialog;
    /**
     * 显示的图片，点击后关闭对话框
     */
    private ImageView imageView;
    /**
     * 是否可被取消，false不可点击外面和返回按钮隐藏
     */
    private boolean canCancel = false;

    /**
     * Told in onDismiss after each dismissal; when null, no one is told.
     */
    private SuccessDialogListenner listener;

    /**
     * Drawable resource id for the image; 0, the default, keeps whatever image the inflated layout
     * gives the view.
     */
    private int mId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public static AppleSucessDialogFragment getInstance(){
        return new AppleSucessDialogFragment();
    }

    public void setImageId(int id){
        mId = id;
    }

    public void setmDialogListenner(SuccessDialogListenner l){
        listener = l;
    }

    /**
     * 设置是否可取消
     *
     * @param cancel true是可被取消的,反之不可被取消
     */
    public void setCanCancel(boolean cancel) {
        canCancel = cancel;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.vic_common_dialog_style);
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View dialogView = layoutInflater.inflate(
                R.layout.vic_apple_sucess_fragment, null);
        imageView = (ImageView) dialogView
                .findViewById(R.id.img);
        // Only positive values are applied, because valid resource ids are positive.
        if(mId > 0)
            imageView.setImageResource(mId);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Has to run before setContentView below, because window features are fixed once content
        // is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        if (canCancel) {
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);//设置外部触摸
        } else {
            dialog.setCancelable(false);//设置返回键触摸
            dialog.setCanceledOnTouchOutside(false);//设置外部触摸
        }
        // Consumes the back key on both its down and up events, and the dialog offers keys to this
        // listener before its own handling. So the back key never closes the dialog, even when
        // canCancel is true; in that case only a touch outside does.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        dialog.setContentView(dialogView);
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before onCreateDialog ran, when no dialog was
        // built.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if(listener != null){
            listener.onSuccessDialogDismiss();
        }
    }


    public interface SuccessDialogListenner{
        void onSuccessDialogDismiss();
    }
}
