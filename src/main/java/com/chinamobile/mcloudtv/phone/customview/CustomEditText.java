/*
 * EditText that intercepts the paste menu action and fills the field with cleaned clipboard text;
 * every other menu action goes to the default handling.
 */
package com.chinamobile.mcloudtv.phone.customview;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class CustomEditText extends AppCompatEditText {
    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // For a paste, newlines become spaces and tabs are dropped, then the text is cut to 80
        // characters, so 100 pasted characters keep the first 80. The whole field is replaced
        // rather than inserted at the cursor, and the cursor moves to the end. Any exception is
        // printed and the paste is still reported as handled by returning true.
        if (id == android.R.id.paste) {
            try {
                ClipboardManager manager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                String pasteString = manager.getText().toString().replace("\n", " ").replace("\t", "");
                if (pasteString != null) {
                    int maxNum = 80;
                    if (pasteString.length() > maxNum) {
                        pasteString = pasteString.substring(0, maxNum);
                    }
                }
                setText(pasteString);
                setSelection(pasteString.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return super.onTextContextMenuItem(id);
    }
}
