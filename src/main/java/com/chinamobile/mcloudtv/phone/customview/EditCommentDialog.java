/*
 * The constructor builds the whole dialog: it sets the layout, wires the send button to read the
 * EditText at tap time, and places the window. Callers only set the listener and may prefill text
 * through getEditText before showing it.
 */
package com.chinamobile.mcloudtv.phone.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.chinamobile.mcloudtv.R;

/**
 * Bottom input bar for editing a photo's description, opened with the soft keyboard; the send
 * button hands the typed text to the listener.
 */
public class EditCommentDialog extends Dialog {
    private final EditText editText;
    private OnButtonListener listener;

    public EditCommentDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.phone_edit_comment_dialog);
        editText = (EditText) findViewById(R.id.et_comment);
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Sends the text as typed, including an empty string, and leaves the dialog
                    // open; closing it is left to the listener.
                    listener.onSend(editText.getText().toString());
                }
            }
        });
        // Window setup is skipped when getWindow returns null.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // ALWAYS_VISIBLE opens the keyboard when the dialog shows. ADJUST_RESIZE shrinks the
            // window so the bottom bar stays above the keyboard.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    public EditText getEditText() {
        return editText;
    }

    public void setListener(OnButtonListener listener) {
        this.listener = listener;
    }

    public interface OnButtonListener {
        void onSend(String content);
    }
}
