// Stand-in for XPopup's BasePopupView (com.lxj.xpopup, not served): a full-window shadow layer, shown in a translucent Dialog, holding the popup's implementation layout; a tap on the shadow dismisses it.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.XPopup;

public abstract class BasePopupView extends FrameLayout {

    public PopupInfo popupInfo = new PopupInfo();
    private View implView;
    private Dialog dialog;

    public BasePopupView(Context context) {
        super(context);
    }

    /** The layout shown inside the popup. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Called once, after the implementation layout is inflated. */
    protected void onCreate() {
    }

    /** Called each time the popup has been laid out on screen. */
    protected void onShow() {
    }

    protected void onDismiss() {
    }

    /** Where the implementation layout sits in the full-window layer; centred here. */
    protected void applyGravity(FrameLayout.LayoutParams lp) {
        lp.gravity = Gravity.CENTER;
    }

    /** Called after layout, before onShow, to move the implementation view if needed. */
    void position(View implView) {
    }

    protected View getPopupImplView() {
        return implView;
    }

    /**
     * Shows and dismisses at once, with no animation, unlike XPopup, which animates both.
     */
    public BasePopupView show() {
        if (isShow()) {
            return this;
        }
        if (implView == null) {
            implView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) implView.getLayoutParams();
            applyGravity(lp);
            implView.setClickable(true);
            addView(implView, lp);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            onCreate();
        }
        setBackgroundColor(XPopup.getShadowBgColor());
        dialog = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(BasePopupView.this);
                }
                dialog = null;
                BasePopupView.this.onDismiss();
            }
        });
        dialog.show();
        post(new Runnable() {
            @Override
            public void run() {
                position(implView);
                onShow();
            }
        });
        return this;
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
