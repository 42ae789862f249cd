/*
 * Shows an image dialog that can be closed by touching outside, pressing the continue button or
 * pressing back, since cancelable is left at its default. Every way of closing ends in onDismiss,
 * which fires the OnClickDialogButtonListener. The listener therefore learns of any close, not
 * only a button press. onDestroy dismisses and drops the stored dialog.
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
 * 游戏开始提示框，关闭时回调监听
 */
public class GameStartDialogFragment extends DialogFragment implements View.OnClickListener {
    public static final String DIALOG_GAME_START_FRAGMENT_FLAG = "dialog_game_start_fragment_flag";

    private Dialog dialog;
    private ImageView backgroundView, continueButton;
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

    public static GameStartDialogFragment getInstance() {
        GameStartDialogFragment fragment = new GameStartDialogFragment();
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.vic_common_dialog_style);
        // 加载提示框布局
        View view = getActivity().getLayoutInflater().inflate(R.layout.vic_game_start_dialog_fragment, null);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Lets an outside touch close the dialog, which also reaches onDismiss and the listener.
        dialog.setCanceledOnTouchOutside(true);

        backgroundView = (ImageView) view.findViewById(R.id.vic_dialog_background_iv);
        continueButton = (ImageView) view.findViewById(R.id.vic_dialog_continue_iv);
        // The fragment itself handles the click; see onClick.
        continueButton.setOnClickListener(this);
        backgroundView.setImageResource(R.drawable.vic_dialog_game_start);
        continueButton.setImageResource(R.drawable.vic_dialog_know_btn);
        // 设置布局
        dialog.setContentView(view);

        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Despite its name, the callback fires on any dismissal, not just a button click.
     */
    public interface OnClickDialogButtonListener {
        void clickDialogButtonListener();
    }

    public void setOnClickDialogButtonListener(OnClickDialogButtonListener listener) {
        this.dialogButtonListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (this.dialogButtonListener != null) {
            dialogButtonListener.clickDialogButtonListener();
        }
    }

    @Override
    public void onClick(View v) {
        // Dismissing the dialog directly still reaches the fragment's onDismiss, because a
        // DialogFragment listens for its dialog's dismissal.
        dialog.dismiss();
    }
}
