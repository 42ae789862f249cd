/*
 * Shows the given view as a full-screen, focusable popup with a transparent background and the
 * bottom dialog animation. If the content has an ll_root view, tapping it dismisses the popup.
 */
package com.chinamobile.mcloudtv.phone.customview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.chinamobile.mcloudtv.R;

public class BottomPopUpWindow extends PopupWindow
{

    private View contentView;

    public BottomPopUpWindow(Context context, View contentView)
    {
        super(context);
        this.contentView = contentView;
        setupContentView();
    }

    private void setupContentView()
    {
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.BottomDialogAnimation);
        setBackgroundDrawable(new ColorDrawable(0));
        // With clipping disabled, the popup may extend beyond the screen bounds.
        setClippingEnabled(false);

        View layout = contentView.findViewById(R.id.ll_root);
        if (layout != null)
        {
            layout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    dismiss();
                }
            });
        }
    }
}
