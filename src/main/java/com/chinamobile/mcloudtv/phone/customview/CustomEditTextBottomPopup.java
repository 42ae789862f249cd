/*
 * Bottom popup with a text field and a commit button, built on XPopup's BottomPopupView. The
 * caller stores two strings with setData and sets a listener; when the popup shows, the commit
 * button is wired to report those stored strings and close the popup. The field's current text is
 * read separately through getComment.
 */
package com.chinamobile.mcloudtv.phone.customview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.chinamobile.mcloudtv.R;
import com.lxj.xpopup.core.BottomPopupView;

public class CustomEditTextBottomPopup extends BottomPopupView {
    private String data;
    private String mContent;
    private EditText editText;

    public CustomEditTextBottomPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.custom_edittext_bottom_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
    }

    /**
     * The click handler is attached in onShow, so it is set again each time the popup is shown.
     */
    @Override
    protected void onShow() {
        super.onShow();
        editText = (EditText) findViewById(R.id.edit_text);
        findViewById(R.id.commit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag passed is true when the content given to setData is null or empty and
                // false otherwise; the typed text is not part of this callback.
                if (TextUtils.isEmpty(mContent)) {
                    if (commitListener != null) {
                        commitListener.onClickCallBack(true, data, mContent);
                    }
                } else {
                    if (commitListener != null) {
                        commitListener.onClickCallBack(false, data, mContent);
                    }
                }
                // Dismisses whether or not a listener is set.
                dismiss();
            }
        });
    }


    @Override
    protected void onDismiss() {
        super.onDismiss();

    }

    /**
     * Reads the field's current text by looking it up again by id.
     */
    public String getComment() {
        EditText edt = (EditText) findViewById(R.id.edit_text);
        return edt.getText().toString();
    }

    /**
     * Returns this so the call can be chained before showing.
     */
    public CustomEditTextBottomPopup setData(String data, String mContent) {
        this.data = data;
        this.mContent = mContent;
        return this;
    }

    OnCommitClickListener commitListener;

    public void setOnCommitClickListener(OnCommitClickListener l) {
        this.commitListener = l;
    }

    public interface OnCommitClickListener {
        void onClickCallBack(boolean hasData, String info, String content);
    }
}
