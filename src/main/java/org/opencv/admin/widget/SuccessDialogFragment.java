/*
 * Shows a borderless dialog made of one full-size image, optionally with a caller-chosen
 * background, that closes when the image or the area outside it is tapped. The background must be
 * set before the dialog is built, because onCreateDialog reads it only once. Any way the dialog
 * closes ends in onDismiss, which calls the registered listener if there is one.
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

public class SuccessDialogFragment extends DialogFragment {

    public static final String DIALOG_SUCCESS_FRAGMENT_FLAG = "dialog_success_fragment_flag";

    private Dialog dialog;
    private ImageView backgroundView;
    private int backgroundRes;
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

    public static SuccessDialogFragment getInstance() {
        SuccessDialogFragment dialogFragment = new SuccessDialogFragment();
        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A plain Dialog is used here so the custom style and layout fully replace the default
        // dialog frame.
        dialog = new Dialog(getActivity(),R.style.vic_common_dialog_style);
        View view = getActivity().getLayoutInflater().inflate(R.layout.vic_givesucess_dialog_fragment, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Tapping outside the image also closes the dialog, and it still reaches onDismiss and the
        // listener.
        dialog.setCanceledOnTouchOutside(true);

        backgroundView = (ImageView) view.findViewById(R.id.vic_dialog_background_iv);

        // The image itself works as the close button: any tap on it dismisses the fragment.
        backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Zero means no resource was set, so the background from the layout is kept.
        if (backgroundRes != 0) {
            backgroundView.setBackgroundResource(backgroundRes);
        }

        dialog.setContentView(view);
        return dialog;
    }

    /**
     * 设置背景图资源
     */
    public void setBackgroundRes(int backgroundRes) {
        // Only takes effect if called before the dialog is created; a later call leaves the shown
        // image unchanged.
        this.backgroundRes = backgroundRes;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still open when the fragment is destroyed and drops the
        // reference.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, whether from a tap on the image or outside it, not only from a
        // button.
        if (dialogButtonListener != null) {
            dialogButtonListener.clickDialogButtonListener();
        }
    }

    public void setOnClickDialogButtonListener(OnClickDialogButtonListener dialogButtonListener) {
        this.dialogButtonListener = dialogButtonListener;
    }

    /**
     * Callback for the moment the dialog has closed.
     */
    public interface OnClickDialogButtonListener {
        void clickDialogButtonListener();
    }
}
