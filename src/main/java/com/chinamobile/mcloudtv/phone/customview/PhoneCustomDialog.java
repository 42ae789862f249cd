/*
 * Builds and shows a modal note dialog with an optional title, a plain or HTML message, an
 * optional custom content view and up to two buttons. Builder collects these settings, and create
 * copies them into the dialog's fields. When the dialog is first shown, onCreate inflates the
 * layout and setStyle binds those fields to its views, so every setting must be in place before
 * show. Button taps go through one shared listener, which calls the matching DialogInterface
 * listener and then dismisses. setCheckPasswordStyle relies on views that exist only after
 * onCreate, so it must be called after show.
 */
package com.chinamobile.mcloudtv.phone.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.phone.util.DensityUtil;
import com.chinamobile.mcloudtv.utils.StringUtil;

public class PhoneCustomDialog extends Dialog {
    private String title;
    private String message;
    private boolean messageIsHtml = false;
    private String positiveText;
    /**
     * This is an ARGB value with full alpha, and it is applied only to the positive button's text
     * in setStyle.
     */
    private int textColor = 0xFF3B85EA;
    private String negativeText;
    private View contentView;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    /**
     * The context is kept so that the fallback title string can be resolved while the views are
     * being bound.
     */
    private Context context;
    private static final String TAG = "PhoneCustomDialog";

    /**
     * 创建一个自定义样式的对话框
     *
     * @param context 上下文
     */
    public PhoneCustomDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 创建一个自定义样式的对话框
     *
     * @param context 上下文
     * @param theme   样式
     */
    public PhoneCustomDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_dialog_custom);
        LinearLayout dialogContent = (LinearLayout) findViewById(R.id.dialog_content);
        // Binds the fields that Builder.create copied in to the freshly inflated views, which is
        // why no setting takes effect until the dialog has been created.
        setStyle(0);
    }

    /**
     * Rebinds the dialog to a single button that only dismisses it, so positiveListener is never
     * called and textColor is not applied. The divider is hidden together with the negative
     * button.
     */
    public void setCheckPasswordStyle() {
        findViewById(R.id.negativeButton).setVisibility(View.GONE);
        findViewById(R.id.between_btn_line).setVisibility(View.GONE);
        TextView btn_positive = (TextView) findViewById(R.id.positiveButton);
        btn_positive.setText(positiveText);
        btn_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView tmp = (TextView) findViewById(R.id.title);
        tmp.setVisibility(View.VISIBLE);
        // An empty or null title still gets the fallback text, but the view is then hidden so that
        // it takes no space.
        if (!StringUtil.isEmpty(title)) {
            tmp.setText(title);
        } else {
            tmp.setText(context.getString(R.string.note));
            tmp.setVisibility(View.GONE);
        }
        // A null message leaves whatever text the layout already gives the message view.
        if (message != null) {
            TextView message_tv = (TextView) findViewById(R.id.message);
            if (messageIsHtml) {
                message_tv.setText(Html.fromHtml(message));
            } else {
                message_tv.setText(message);
            }
        }
    }

    /**
     * Each button is shown only when its text is non-null, and the divider goes whenever either
     * button is missing. For example, with only positiveText set, the negative button and the
     * divider are hidden and the positive button remains. The style argument is not read.
     */
    public void setStyle(int style) {
        if (negativeText != null) {
            TextView btn_negative = (TextView) findViewById(R.id.negativeButton);
            btn_negative.setText(negativeText);
            btn_negative.setOnClickListener(buttonClickListener);
        } else {
            findViewById(R.id.negativeButton).setVisibility(View.GONE);
            findViewById(R.id.between_btn_line).setVisibility(View.GONE);
        }
        if (positiveText != null) {
            TextView btn_positive = (TextView) findViewById(R.id.positiveButton);
            btn_positive.setText(positiveText);
            btn_positive.setTextColor(textColor);
            btn_positive.setOnClickListener(buttonClickListener);
        } else {
            findViewById(R.id.positiveButton).setVisibility(View.GONE);
            findViewById(R.id.between_btn_line).setVisibility(View.GONE);
        }

        TextView tmp = (TextView) findViewById(R.id.title);
        tmp.setVisibility(View.VISIBLE);
        if (!StringUtil.isEmpty(title)) {
            tmp.setText(title);
        } else {
            tmp.setText(context.getString(R.string.note));
            tmp.setVisibility(View.GONE);
        }
        if (message != null) {
            TextView message_tv = (TextView) findViewById(R.id.message);
            if (messageIsHtml) {
                // Html.fromHtml(String, int) exists from API 24, and flag 0 is
                // FROM_HTML_MODE_LEGACY, which matches what the older single-argument form does.
                if (Build.VERSION.SDK_INT >= 24) {
                    message_tv.setText(Html.fromHtml(message, 0));
                } else {
                    message_tv.setText(Html.fromHtml(message));
                }
            } else {
                message_tv.setText(message);
            }
        }

        // A ScrollView accepts only one child, so it is emptied before contentView is added, with
        // a width derived from 284 dp through DensityUtil and a wrapped height.
        if (contentView != null) {
            ((ScrollView) findViewById(R.id.content)).removeAllViews();
            ((ScrollView) findViewById(R.id.content)).addView(contentView, new android.view.WindowManager.LayoutParams((int) DensityUtil.dip2px(getContext(), 284.0F), WindowManager.LayoutParams.WRAP_CONTENT));
        }

    }

    @Override
    public void show() {
        // Any exception from showing, for example a window token that is no longer valid, is
        // swallowed, and the dialog then simply does not appear.
        try {
            super.show();
        } catch (Exception e) {
        }
    }

    /**
     * Both buttons share this listener, and it tells them apart by view id. The dialog is
     * dismissed after every tap, even when no listener was supplied for that button.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.positiveButton:
                    if (positiveListener != null) {
                        positiveListener.onClick(PhoneCustomDialog.this, DialogInterface.BUTTON_POSITIVE);
                    }
                    break;
                case R.id.negativeButton:
                    if (negativeListener != null) {
                        negativeListener.onClick(PhoneCustomDialog.this, DialogInterface.BUTTON_NEGATIVE);
                    }
                    break;
                default:
                    break;
            }
            dismiss();
        }
    };

    @Override
    public void onBackPressed() {
        // The back listener runs before the default handling, which cancels the dialog.
        if (onBackListener != null) {
            onBackListener.onBack();
        }
        super.onBackPressed();
    }

    private OnBackListener onBackListener;

    public void setOnBackListener(OnBackListener listener) {
        this.onBackListener = listener;
    }

    public interface OnBackListener {
        void onBack();
    }

    /**
     * Holds the same settings as the dialog and passes them across in create. Each setter returns
     * the builder so that calls can be chained.
     */
    public static class Builder {

        private String title;
        private String message;
        private boolean messageIsHtml = false;
        private String positiveText;
        private int textColor = 0xFF3B85EA;
        private String negativeText;
        private View contentView;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * A resource id is resolved to a String at once, using the builder's context.
         */
        public Builder setMessage(int message) {
            this.message = context.getResources().getString(message);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            // A CharSequence that is not a String, such as a Spanned, makes this cast throw
            // ClassCastException.
            this.message = (String) message;
            return this;
        }

        public Builder setMessageType(boolean isHtml) {
            this.messageIsHtml = isHtml;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int title) {
            // getText returns a CharSequence, so this cast succeeds only when the resource yields
            // a plain String.
            this.title = (String) context.getResources().getText(title);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = (String) title;
            return this;
        }

        public Builder setPositiveButton(int positiveText, DialogInterface.OnClickListener listener) {
            this.positiveText = context.getResources().getString(positiveText);
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(int positiveText, int textColor, DialogInterface.OnClickListener listener) {
            this.positiveText = context.getResources().getString(positiveText);
            this.textColor = textColor;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeText, DialogInterface.OnClickListener listener) {
            this.negativeText = context.getResources().getString(negativeText);
            this.negativeListener = listener;
            return this;
        }

        public PhoneCustomDialog create() {
            // This gives the same result as create with any other style value, because create(int)
            // does not read its argument.
            return create(0);
        }

        public PhoneCustomDialog create(int style) {
            // The Builder is nested in the dialog class, so it can write the dialog's private
            // fields directly.
            PhoneCustomDialog dialog = new PhoneCustomDialog(context, R.style.phone_note_dialog);
            dialog.title = title;
            dialog.message = message;
            dialog.messageIsHtml = messageIsHtml;
            dialog.positiveText = positiveText;
            dialog.textColor = textColor;
            dialog.negativeText = negativeText;
            dialog.contentView = contentView;
            dialog.positiveListener = positiveListener;
            dialog.negativeListener = negativeListener;
            // A tap outside the dialog does not close it, but the back key still does.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}
