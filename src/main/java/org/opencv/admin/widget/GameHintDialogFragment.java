/*
 * Shows a modal hint dialog that touching outside or the back key cannot close, with two choices.
 * The no-problem button reports onRetryClick and dismisses. The hint button reports onCancelClick,
 * opens a fixed web page in H5ViewActivity and then dismisses. The listener is read at click time,
 * so it may be set any time before a button is pressed, and onDestroy dismisses and drops the
 * stored dialog.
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

import org.opencv.admin.ui.H5ViewActivity;
import org.opencv.admin.ui.GameDialogClickListener;

/**
 * 游戏提示对话框，可继续游戏或打开H5提示页面
 */

public class GameHintDialogFragment extends DialogFragment {
    public static final String DIALOG_FRAGMENT_GAME_HINT = "dialog_fragment_game_hint";

    private Dialog dialog;
    private ImageView hintButton;
    private View noProblemButton;
    private GameDialogClickListener dialogListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public static GameHintDialogFragment getInstance() {
        GameHintDialogFragment fragment = new GameHintDialogFragment();
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.vic_common_dialog_style);
        // 加载提示框布局
        View view = getActivity().getLayoutInflater().inflate(R.layout.vic_game_hint_dialog_fragment, null);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // 屏蔽返回键，使对话框不会被返回键关闭
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Consuming every back key event keeps the dialog open until a button is pressed.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false; // 默认返回 false
            }
        });

        hintButton = (ImageView) view.findViewById(R.id.to_hint);
        noProblemButton = view.findViewById(R.id.no_problem);

        noProblemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismissal here, the reverse of the order in the exit
                // dialog's cancel button.
                if (dialogListener != null) {
                    dialogListener.onRetryClick();
                }
                dismiss();
            }
        });

        hintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogListener != null) {
                    dialogListener.onCancelClick();
                }
                // Started before dismiss while the fragment still has its activity, which serves
                // as the launch context.
                H5ViewActivity.start(getActivity(), "http://portal.example/static/html/playgames.html");
                dismiss();
            }
        });
        // 设置布局
        dialog.setContentView(view);
        return dialog;
    }

    /**
     * Read only inside the click handlers, so a null listener just skips the callbacks.
     */
    public void setOnDialogClickListener(GameDialogClickListener listener) {
        this.dialogListener = listener;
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
