/*
 * Shows a dialog asking the user to log in with the account whose number was passed to
 * getInstance, with that number partly masked, plus one button that closes it. onCreateDialog
 * builds the message text from the fragment arguments. Unlike the guide and giving dialogs, this
 * one calls its listener from onDismiss rather than from the button, so the listener runs however
 * the dialog is closed. onDestroy dismisses the kept dialog and clears the field.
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
import android.widget.TextView;

import cn.mobile.vic_modle.R;

public class LoginValidDialogFragment extends DialogFragment {
    // 该fragment名
    public static final String DIALOG_FRAGMENT_FLAG = "dialog_login_check_fail_fragment_flag";
    /**
     * Argument key for the account number that getInstance stores and onCreateDialog reads.
     */
    public static final String KEY_NUMBER = "number";
    private Dialog dialog;

    private TextView contentText;
    private TextView buttonText;
    private OnClickDialogButtonListener clickListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public static LoginValidDialogFragment getInstance(String number) {
        LoginValidDialogFragment fragment = new LoginValidDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_NUMBER, number);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.vic_common_dialog_style);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.vic_text_but_dialog_fragment, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //点击外部可自动返回
        dialog.setCanceledOnTouchOutside(true);

        contentText = view.findViewById(R.id.vic_dialog_content);
        buttonText = view.findViewById(R.id.vic_dialog_but);

        Bundle bundle=getArguments();
        if(bundle != null) {
            String number = bundle.getString(KEY_NUMBER);
            // Replaces the four characters at indices 3 to 6 with asterisks, so "12345678901"
            // becomes "123****8901". The number must be non-null and at least 7 characters long,
            // or this line throws.
            number = number.substring(0, 3) + "****" + number.substring(7, number.length());
            String preStr = "玩游戏需要你登录TV端的账号\n";
            String endStr = "哦，快去切换登录吧~\n等你回来";
            // The masked number sits between the fixed leading and trailing parts of the message.
            String s = preStr + number + endStr;
            contentText.setText(s);
        }

        buttonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button only dismisses; the listener is reached through onDismiss.
                dismiss();
            }
        });
        dialog.setContentView(view);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        //dismiss()、点击返回、点击可取消区域，均会走到本回调函数
        if (clickListener != null) clickListener.clickDialogButtonListener();
    }

    public void setOnClickDialogButtonListener(OnClickDialogButtonListener l) {
        clickListener = l;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog if it is still held and drops the reference once the fragment is
        // destroyed.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public interface OnClickDialogButtonListener {
        void clickDialogButtonListener();
    }

}
