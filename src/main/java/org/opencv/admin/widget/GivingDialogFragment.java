/*
 * Shows a title-less dialog with a fixed background image and a continue image, and the continue
 * image is the only way to close it. Tapping it dismisses the dialog and then notifies the
 * listener set through setOnClickDialogButtonListener, if there is one. onCreateDialog builds the
 * dialog and keeps it in a field so that onDestroy can dismiss it and drop the reference.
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

public class GivingDialogFragment extends DialogFragment {
    /**
     * Tag string callers can use when showing this fragment; nothing in this class reads it.
     */
    public static final String DIALOG_GIVING_FRAGMENT_FLAG = "dialog_giving_fragment_flag";
    private ImageView backgroundImage;
    private Dialog dialog;
    private ImageView continueImage;
    private GivingDialogFragment.OnClickDialogButtonListener clickListener;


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
     * Takes no arguments because the dialog content is fixed, so nothing is stored in the fragment
     * arguments.
     */
    public static GivingDialogFragment getInstance() {
        return new GivingDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.vic_common_dialog_style);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.vic_giving_dialog_fragment, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //不可点击外部，或点击自动返回
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // 屏蔽返回键
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key so the dialog stays open; every other key
                // returns false and gets the default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });

        backgroundImage = view.findViewById(R.id.vic_dialog_background_iv);
        continueImage = view.findViewById(R.id.vic_dialog_continue_iv);
        continueImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback, so it is already closing when the
                // listener runs.
                dismiss();
                if (clickListener != null) clickListener.clickDialogButtonListener();
            }
        });

        backgroundImage.setImageResource(R.drawable.vic_dialog_giving_umbrella);
        continueImage.setImageResource(R.drawable.vic_dialog_giving_confirm);

        dialog.setContentView(view);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog if it is still held and clears the field, so the fragment stops
        // referencing the Dialog after it is destroyed.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Only one listener is kept: a later call replaces the earlier one, and passing null turns the
     * callback off.
     */
    public void setOnClickDialogButtonListener(GivingDialogFragment.OnClickDialogButtonListener l) {
        clickListener = l;
    }

    public interface OnClickDialogButtonListener {
        void clickDialogButtonListener();
    }
}
