/*
 * Shows a modal exit confirmation that touching outside or the back key cannot close. Cancel
 * dismisses it and forwards the click to an optional listener. Confirm dismisses it, finishes the
 * host activity and reports the exit through ArSDKManager's message handle. The dialog is kept in
 * a field so onDestroy can dismiss it and drop the reference.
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

import cn.mobile.vic_modle.R;

import org.opencv.admin.face.ArSDKManager;

/**
 * 游戏退出确认框，点击确定关闭当前页面并退出SDK
 */
public class GameExitDialogFragment extends DialogFragment {
    public static final String DIALOG_TAG = "dialog_fragment_game_exit";

    private Dialog dialog;
    private View confirmButton, cancelButton;
    private View.OnClickListener dialogClickListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Each call creates a new fragment; no instance is shared.
     */
    public static GameExitDialogFragment getInstance() {
        GameExitDialogFragment fragment = new GameExitDialogFragment();
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.vic_common_dialog_style);
        // 加载提示框布局
        View view = getActivity().getLayoutInflater().inflate(R.layout.vic_game_exit_dialog_fragment, null);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Paired with the key listener below, which also swallows back presses the dialog would
        // otherwise see.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // 屏蔽返回键，使对话框不会被返回键关闭
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Consuming every back key event, both down and up, keeps the dialog open.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false; // 默认返回 false
            }
        });

        confirmButton = view.findViewById(R.id.exit_confirm);
        cancelButton = view.findViewById(R.id.cancel);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment is dismissed before the optional callback runs.
                dismiss();
                if (dialogClickListener != null) {
                    dialogClickListener.onClick(v);
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            // 关闭当前页面并通知退出SDK
            public void onClick(View v) {
                dismiss();
                getActivity().finish();
                // Sends a fixed exit message to the SDK after the activity has been asked to
                // finish.
                ArSDKManager.getInstance().getMsgHandle().onARExit("退出SDK");
            }
        });
        // 设置布局
        dialog.setContentView(view);
        return dialog;
    }

    /**
     * Only the cancel button reports to this listener; confirm never calls it.
     */
    public void setOnDialogClickListener(View.OnClickListener listener) {
        this.dialogClickListener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
