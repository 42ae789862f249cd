/*
 * Shows a protocol dialog whose body is a WebView loading a bundled asset page, with an optional
 * title, up to two buttons and an optional custom content view. The Builder collects texts,
 * listeners and colour, and create copies them into a dialog with the phone_note_dialog style,
 * with outside touches disabled. On creation, onCreate sets the layout, hides the content area and
 * runs setStyle, which fills the views from those fields. The content area is revealed and the
 * background dimmed only after the page finishes loading. A button tap calls the matching listener
 * and then dismisses.
 */
package com.chinamobile.mcloudtv.phone.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.blueware.agent.android.util.performance.PelrovoWebViewClientApi;
import com.blueware.agent.android.util.performance.PelrovoWebViewClientApiImpl;
import com.blueware.agent.android.util.performance.WebViewAdapterFactory;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.phone.util.DensityUtil;
import com.chinamobile.mcloudtv.utils.StringUtil;

public class ProtocalDialog extends Dialog {

    private static final String TAG = "PhoneCustomDialog";
    private Context context;
    private String title;
    private String negativeText;
    private String positiveText;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    private String message;
    private View contentView;
    private OnBackListener backListener;
    /**
     * ARGB colour for the positive button; Builder.create overwrites it with the builder's
     * textColor.
     */
    private int positiveTextColor = 0xFF3B85EA;
    /**
     * Read only by setCheckPasswordStyle, which renders the message as HTML when this is set.
     */
    private boolean isMessageHtml = false;
    private WebView webView;
    private LinearLayout contentLayout;


    public ProtocalDialog(Context context) {
        super(context);
        this.context = context;
    }

    public ProtocalDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.protocol_dialog_custom);
        contentLayout = (LinearLayout) findViewById(R.id.dialog_content);
        // Kept hidden until the WebView finishes loading, so the dialog does not show an empty
        // body.
        contentLayout.setVisibility(View.GONE);
        // Builder.create has already set the fields before onCreate runs, so setStyle can read
        // them here.
        setStyle(0);


    }


    /**
     * 检查密码窗口样式
     */
    public void setCheckPasswordStyle() {
        // Uses findViewById, so it only works after onCreate has set the layout. The lone positive
        // button just dismisses and does not call positiveListener.
        findViewById(R.id.negativeButton).setVisibility(View.GONE);
        findViewById(R.id.between_btn_line).setVisibility(View.GONE);
        TextView positiveBtn = (TextView) findViewById(R.id.positiveButton);
        positiveBtn.setText(positiveText);
        positiveBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView titleTxt = (TextView) findViewById(R.id.title);
        titleTxt.setVisibility(View.VISIBLE);
        // An empty title hides the title view; the fallback note text is set but not visible.
        if (!StringUtil.isEmpty(title)) {
            titleTxt.setText(title);
        } else {
            titleTxt.setText(context.getString(R.string.note));
            titleTxt.setVisibility(View.GONE);
        }

        if (message != null) {
            View msgView = findViewById(R.id.message);
            // The message is filled only when the message view is a TextView, through
            // Html.fromHtml when isMessageHtml is set.
            if (msgView instanceof TextView) {
                TextView msgTxt = (TextView) msgView;
                if (isMessageHtml) {
                    msgTxt.setText(Html.fromHtml(message));
                } else {
                    msgTxt.setText(message);
                }
            }
        }
    }

    /**
     * Shared by both buttons. It calls the matching listener with BUTTON_POSITIVE or
     * BUTTON_NEGATIVE, then dismisses in every case, even when no listener was given.
     */
    View.OnClickListener buttonListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.positiveButton:
                    if (positiveListener != null) {
                        positiveListener.onClick(ProtocalDialog.this, DialogInterface.BUTTON_POSITIVE);
                    }
                    break;
                case R.id.negativeButton:
                    if (negativeListener != null) {
                        negativeListener.onClick(ProtocalDialog.this, DialogInterface.BUTTON_NEGATIVE);
                    }
                    break;
                default:
                    break;
            }
            dismiss();
        }
    };

    /**
     * Fills the views from the fields. A null button text hides that button and the divider
     * between the buttons, so with one text only one button remains.
     */
    public void setStyle(int style) {

        if (negativeText != null) {
            TextView negativeBtn = (TextView) findViewById(R.id.negativeButton);
            negativeBtn.setText(negativeText);
            negativeBtn.setOnClickListener(buttonListener);
        } else {
            findViewById(R.id.negativeButton).setVisibility(View.GONE);
            findViewById(R.id.between_btn_line).setVisibility(View.GONE);
        }

        if (positiveText != null) {
            TextView positiveBtn = (TextView) findViewById(R.id.positiveButton);
            positiveBtn.setText(positiveText);
            positiveBtn.setTextColor(positiveTextColor);
            positiveBtn.setOnClickListener(buttonListener);
        } else {
            findViewById(R.id.positiveButton).setVisibility(View.GONE);
            findViewById(R.id.between_btn_line).setVisibility(View.GONE);
        }

        TextView titleTxt = (TextView) findViewById(R.id.title);
        titleTxt.setVisibility(View.VISIBLE);
        if (!StringUtil.isEmpty(title)) {
            titleTxt.setText(title);
        } else {
            titleTxt.setText(context.getString(R.string.note));
            titleTxt.setVisibility(View.GONE);
        }

        // A non-null message only switches on loading the bundled privacy page into the message
        // WebView; the message text itself is not put into it.
        if (message != null) {
            webView = (WebView) findViewById(R.id.message);
            webView.loadUrl("file:///android_asset/privacy.html");
            Log.e("long", " webView.loadUrl");
            webView.setWebViewClient(new WebViewClient(){
                // Created on the first finished page and reused for later ones.
                private PelrovoWebViewClientApi api;
                @Override
                public void onPageFinished(WebView view, String url) {
                    if (api == null) {
                        api = PelrovoWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(view));
                    }
                    api.onPageFinished(WebViewAdapterFactory.newWebViewAdapter(view), url);
                    // The content is revealed and the window dim set to 0.5 only once the page has
                    // loaded.
                    if (contentLayout != null){
                        ProtocalDialog.this.getWindow().setDimAmount(0.5f);
                        contentLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        // A custom content view replaces whatever the ScrollView held, at a width of 284 dp
        // converted to pixels and a wrapped height.
        if (contentView != null) {
            ((ScrollView) findViewById(R.id.content)).removeAllViews();
            ((ScrollView) findViewById(R.id.content)).addView(contentView, new WindowManager.LayoutParams(
                    DensityUtil.dip2px(getContext(), 284), LinearLayout.LayoutParams.WRAP_CONTENT));

        }
    }

    @Override
    public void show() {
        // Any exception from showing is caught and dropped, so callers get no error when the
        // dialog cannot be shown.
        try {
            super.show();
        } catch (Exception e) {
        }
    }


    @Override
    public void onBackPressed() {
        // The listener runs before the default handling, which cancels the dialog when it is
        // cancelable.
        if (backListener != null) backListener.onBack();
        super.onBackPressed();
    }

    public void setOnBackListener(OnBackListener listener) {
        this.backListener = listener;
    }

    public interface OnBackListener {
        public void onBack();
    }


    /**
     * Collects settings with chained setters; nothing is built until create copies them into a new
     * dialog.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String negativeText;
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private String message;
        private View contentView;
        private boolean isMessageHtml = false;
        private int textColor = 0xFF3B85EA;


        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        /**
         * Set the Dialog message from String
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Set the Dialog message from resource
         */
        public Builder setMessage(int message) {
            this.message = context.getResources().getString(
                    message);
            return this;
        }

        /**
         * Set the Dialog message from CharSequence
         */
        public Builder setMessage(CharSequence message) {
            // A null CharSequence keeps message null, which skips the WebView load; otherwise
            // toString drops any styling spans.
            this.message = message != null ? message.toString() : null;
            return this;
        }

        /**
         * Set whether the message is HTML
         */
        public Builder setMessageType(boolean type) {
            this.isMessageHtml = type;
            return this;
        }

        /**
         * Set the Dialog title from String
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Set the Dialog title from resource
         */
        public Builder setTitle(int title) {
            this.title = (String) context.getResources().getText(title);
            return this;
        }

        /**
         * Set the Dialog title from CharSequence
         */
        public Builder setTitle(CharSequence title) {
            this.title = (String) title;
            return this;
        }

        /**
         * Set the positive button resource and it's listener
         */
        public Builder setPositiveButton(int positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveText = context.getResources()
                    .getString(positiveButtonText);
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(int positiveButtonText, int color,
                                         DialogInterface.OnClickListener listener) {
            this.positiveText = context.getResources()
                    .getString(positiveButtonText);
            // Overrides the positive button colour; the overload without a colour keeps the
            // default.
            this.textColor = color;
            this.positiveListener = listener;
            return this;
        }


        /**
         * Set the negative button resource and it's listener
         */
        public Builder setNegativeButton(int negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeText = context.getResources()
                    .getString(negativeButtonText);
            this.negativeListener = listener;
            return this;
        }


        public ProtocalDialog create() {
            return create(0);
        }

        public ProtocalDialog create(int theme) {
            // Builds with the phone_note_dialog style, then copies each collected field across for
            // onCreate and setStyle to read later.
            ProtocalDialog dialog = new ProtocalDialog(context, R.style.phone_note_dialog);
            dialog.title = title;
            dialog.message = message;
            dialog.isMessageHtml = isMessageHtml;
            dialog.positiveText = positiveText;
            dialog.positiveTextColor = textColor;
            dialog.negativeText = negativeText;
            dialog.contentView = contentView;
            dialog.positiveListener = positiveListener;
            dialog.negativeListener = negativeListener;
            // Touches outside the dialog do not close it.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

    }

}
