/*
 * Confirmation dialog with a message, up to two buttons and an optional custom content view, built
 * through the nested Builder. The Builder copies its values into a new dialog's fields. onCreate
 * then inflates the layout and calls setStyle to apply them, so all values must be set before the
 * dialog is first shown. Each button calls its DialogInterface listener, if any, and then
 * dismisses. setCheckPasswordStyle switches to a single button that only closes the dialog. A back
 * press notifies the optional OnBackListener before the default handling.
 */
package com.chinamobile.mcloudtv.phone.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.phone.util.DensityUtil;

public class PhoneAlbumDeleteCustomDialog extends Dialog {

    private String title;
    private String message;
    private DialogInterface.OnClickListener negativeListener;
    private DialogInterface.OnClickListener positiveListener;
    private String positiveText;
    private String negativeText;
    private View contentView;
    private static final String TAG = "PhoneCustomDialog";
    private OnBackListener backListener;
    private boolean messageIsHtml = false;
    private Context context;

    public PhoneAlbumDeleteCustomDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public PhoneAlbumDeleteCustomDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * onCreate runs on the first show, so the views and the setStyle call exist only after show
     * has been called.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_album_delete_dialog_custom);
        LinearLayout dialogContent = (LinearLayout) findViewById(R.id.dialog_content);
        dialogContent.setBackgroundColor(context.getResources().getColor(R.color.white));
        setStyle(0);
    }

    /**
     * Call only after the dialog has been shown, since the views exist only after onCreate. The
     * positive button then ignores positiveListener and just dismisses, and the negative button
     * and divider are hidden.
     */
    public void setCheckPasswordStyle() {
        findViewById(R.id.negativeButton).setVisibility(View.GONE);
        findViewById(R.id.between_btn_line).setVisibility(View.GONE);
        TextView positiveButton = (TextView) findViewById(R.id.positiveButton);
        positiveButton.setText(positiveText);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        if (message != null) {
            TextView messageView = (TextView) findViewById(R.id.message);
            if (messageIsHtml) {
                messageView.setText(Html.fromHtml(message));
            } else {
                messageView.setText(message);
            }
        }
    }

    /**
     * Each button is shown only when its text is non-null, and a missing button also hides the
     * divider; for example, a positive-only dialog hides both the negative button and the divider
     * line.
     */
    public void setStyle(int type) {
        if (negativeText != null) {
            TextView negativeButton = (TextView) findViewById(R.id.negativeButton);
            negativeButton.setText(negativeText);
            negativeButton.setOnClickListener(buttonClickListener);
        } else {
            findViewById(R.id.negativeButton).setVisibility(View.GONE);
            findViewById(R.id.between_btn_line).setVisibility(View.GONE);
        }

        if (positiveText != null) {
            TextView positiveButton = (TextView) findViewById(R.id.positiveButton);
            positiveButton.setText(positiveText);
            positiveButton.setOnClickListener(buttonClickListener);
        } else {
            findViewById(R.id.positiveButton).setVisibility(View.GONE);
            findViewById(R.id.between_btn_line).setVisibility(View.GONE);
        }

        if (message != null) {
            TextView messageView = (TextView) findViewById(R.id.message);
            if (messageIsHtml) {
                // From API 24, the flags overload is used with 0, the legacy mode; older versions
                // only have the one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    messageView.setText(Html.fromHtml(message, 0));
                } else {
                    messageView.setText(Html.fromHtml(message));
                }
            } else {
                messageView.setText(message);
            }
        }
        // A custom view replaces everything inside the content ScrollView and is given a fixed
        // width of 284 dp converted to pixels.
        if (contentView != null) {
            ((ScrollView) findViewById(R.id.content)).removeAllViews();
            ((ScrollView) findViewById(R.id.content)).addView(contentView, new WindowManager.LayoutParams(
                    DensityUtil.dip2px(getContext(), 284), ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void show() {
        // Any exception thrown while showing is discarded, so a failed show leaves the dialog
        // hidden instead of crashing the caller.
        try {
            super.show();
        } catch (Exception e) {

        }

    }

    @Override
    public void onBackPressed() {
        // The back listener is notified before the default handling, which cancels the dialog when
        // it is cancelable.
        if (backListener != null) {
            backListener.onBack();
        }
        super.onBackPressed();
    }

    /**
     * Shared by both buttons; the dialog is dismissed after any click, even when no listener was
     * given for that button.
     */
    View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.positiveButton:
                    if (positiveListener != null) {
                        positiveListener.onClick(PhoneAlbumDeleteCustomDialog.this,
                                DialogInterface.BUTTON_POSITIVE);
                    }
                    break;
                case R.id.negativeButton:
                    if (negativeListener != null) {
                        negativeListener.onClick(PhoneAlbumDeleteCustomDialog.this,
                                DialogInterface.BUTTON_NEGATIVE);
                    }
                    break;
                default:
                    break;
            }
            dismiss();
        }
    };

    public void setOnBackListener(OnBackListener backListener) {
        this.backListener = backListener;
    }

    public interface OnBackListener {
        void onBack();
    }

    /**
     * Collects the dialog's values and copies them into a new dialog in create; every setter
     * returns the Builder so calls can be chained.
     */
    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnClickListener positiveListener;
        private String positiveText;
        private String negativeText;
        private View contentView;
        private boolean messageIsHtml = false;

        public Builder(Context context) {
            this.context = context;
        }

        public PhoneAlbumDeleteCustomDialog.Builder setContentView(View v) {
            contentView = v;
            return this;
        }

        public PhoneAlbumDeleteCustomDialog.Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Resolves a string resource id into text at the time of the call.
         */
        public PhoneAlbumDeleteCustomDialog.Builder setMessage(int message) {
            this.message = context.getResources().getString(message);
            return this;
        }

        /**
         * The CharSequence is cast to String, so the argument must actually be a String, not
         * styled text.
         */
        public PhoneAlbumDeleteCustomDialog.Builder setMessage(CharSequence message) {
            this.message = (String) message;
            return this;
        }

        public PhoneAlbumDeleteCustomDialog.Builder setMessageType(boolean isHtml) {
            this.messageIsHtml = isHtml;
            return this;
        }

        public PhoneAlbumDeleteCustomDialog.Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public PhoneAlbumDeleteCustomDialog.Builder setTitle(int title) {
            this.title = (String) context.getResources().getText(title);
            return this;
        }

        public PhoneAlbumDeleteCustomDialog.Builder setTitle(CharSequence title) {
            this.title = (String) title;
            return this;
        }

        /**
         * Buttons can only be labelled by resource id. A null listener still shows the button, and
         * clicking it then just dismisses the dialog.
         */
        public PhoneAlbumDeleteCustomDialog.Builder setPositiveButton(int positiveButtonText,
                DialogInterface.OnClickListener listener) {
            this.positiveText = context.getResources().getString(positiveButtonText);
            this.positiveListener = listener;
            return this;
        }

        public PhoneAlbumDeleteCustomDialog.Builder setNegativeButton(int negativeButtonText,
                DialogInterface.OnClickListener listener) {
            this.negativeText = context.getResources().getString(negativeButtonText);
            this.negativeListener = listener;
            return this;
        }

        public PhoneAlbumDeleteCustomDialog create() {
            return create(0);
        }

        /**
         * Always builds with the phone_note_dialog theme, and touches outside the window do not
         * close the dialog.
         */
        public PhoneAlbumDeleteCustomDialog create(int style) {
            PhoneAlbumDeleteCustomDialog dialog =
                    new PhoneAlbumDeleteCustomDialog(context, R.style.phone_note_dialog);
            dialog.title = this.title;
            dialog.message = this.message;
            dialog.messageIsHtml = this.messageIsHtml;
            dialog.positiveText = this.positiveText;
            dialog.negativeText = this.negativeText;
            dialog.contentView = this.contentView;
            dialog.positiveListener = this.positiveListener;
            dialog.negativeListener = this.negativeListener;
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }

}
