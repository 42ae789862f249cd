package com.chinamobile.mcloudtv.view.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom action bar of the album detail: equal-width items of an icon over a label. Each item
 * gets the id it is added with, so the click listener and findBottomItemView tell them apart.
 */
public class IcloudBottomBar extends LinearLayout {

    public IcloudBottomBar(Context context) {
        this(context, null);
    }

    public IcloudBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addBottomItem(int iconRes, String text, int itemId, View.OnClickListener listener) {
        LinearLayout item = new LinearLayout(getContext());
        item.setOrientation(VERTICAL);
        item.setGravity(Gravity.CENTER);
        item.setId(itemId);
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(iconRes);
        item.addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TextView label = new TextView(getContext());
        label.setText(text);
        label.setTextSize(11);
        item.addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        item.setOnClickListener(listener);
        addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    public View findBottomItemView(int itemId) {
        return findViewById(itemId);
    }
}
