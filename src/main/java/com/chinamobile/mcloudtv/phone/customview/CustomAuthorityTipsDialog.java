/*
 * Shows a centered tips dialog whose content view, size, touch-outside behaviour and optional
 * theme are gathered by a nested Builder and copied into the dialog when build() runs. The Builder
 * inflates the layout up front, so its text and image setters write straight into that inflated
 * view before the dialog exists. onCreate later installs that same view, centers the window at the
 * pixel size read from dimension resources, and wires two buttons whose clicks only dismiss.
 */
package com.chinamobile.mcloudtv.phone.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;

public class CustomAuthorityTipsDialog extends Dialog {
    private Context context;
    private int height;
    private int width;
    private boolean canceledOnTouchOutside;
    private View view;

    /**
     * Copies the builder's settings and uses the default dialog theme; build() picks this
     * constructor when no style was chosen.
     */
    public CustomAuthorityTipsDialog(Builder builder) {
        super(builder.context);
        this.context = builder.context;
        this.height = builder.height;
        this.width = builder.width;
        this.canceledOnTouchOutside = builder.canceledOnTouchOutside;
        this.view = builder.view;
    }


    /**
     * Same copy as the other constructor, but passes the builder's style to the dialog as its
     * theme.
     */
    public CustomAuthorityTipsDialog(Builder builder, int mStyle) {
        super(builder.context, mStyle);
        this.context = builder.context;
        this.height = builder.height;
        this.width = builder.width;
        this.canceledOnTouchOutside = builder.canceledOnTouchOutside;
        this.view = builder.view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view comes from Builder.view(), so that call must have run before build().
        setContentView(view);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        // Gravity and size go into the window's own layout params after the content is set, so the
        // window is centered at width by height pixels instead of the theme's default size.
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        attributes.height = height;
        attributes.width = width;
        window.setAttributes(attributes);
        // Both ids must exist in the inflated layout; each click just closes the dialog.
        view.findViewById(R.id.tips_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        view.findViewById(R.id.bottom_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               dismiss();
            }
        });
    }


    public static final class Builder {

        private Context context;
        private int width;
        private int height;
        private boolean canceledOnTouchOutside;
        /**
         * -1 marks that no theme was chosen; build() checks it to pick the constructor.
         */
        private int mStyle = -1;
        private View view;
        private DialogInterface.OnClickListener negativeClickListener;

        public Builder(Context context) {
            this.context = context;
        }


        /**
         * The text and image setters below look up children in this view, so call this first.
         */
        public Builder view(int resourceId) {
            view = LayoutInflater.from(context).inflate(resourceId,null);
            return this;
        }


        public Builder heightDimenRes(int dimenRes) {
            // getDimensionPixelOffset converts the dimension to pixels and truncates to an int; if
            // never called, the value stays 0.
            height = context.getResources().getDimensionPixelOffset(dimenRes);
            return this;
        }

        public Builder widthDimenRes(int dimenRes) {
            width = context.getResources().getDimensionPixelOffset(dimenRes);
            return this;
        }


        public Builder style(int style) {
            mStyle = style;
            return this;
        }


        /**
         * Stored here and applied with setCanceledOnTouchOutside in onCreate.
         */
        public Builder cancelTouchout(boolean val) {
            canceledOnTouchOutside = val;
            return this;
        }

        /**
         * Finds the TextView by id in the inflated view and sets its text at once; textContent
         * does the same for another id.
         */
        public Builder textTitle(int viewRes,String title) {
            TextView textView = (TextView) view.findViewById(viewRes);
            textView.setText(title);
            return this;
        }

        public Builder textContent(int viewRes,String title) {
            TextView textView = (TextView) view.findViewById(viewRes);
            textView.setText(title);
            return this;
        }

        /**
         * Sets the drawable on the ImageView immediately, before the dialog is built.
         */
        public Builder imgView(int viewRes, @DrawableRes int imgResId) {
            ImageView imageView = (ImageView) view.findViewById(viewRes);
            imageView.setImageResource(imgResId);
            return this;
        }

        /**
         * For example, after style(someTheme) mStyle differs from -1 and the themed constructor
         * runs; otherwise the default one does.
         */
        public CustomAuthorityTipsDialog build() {
            if (mStyle != -1) {
                return new CustomAuthorityTipsDialog(this, mStyle);
            } else {
                return new CustomAuthorityTipsDialog(this);
            }
        }

    }
}
