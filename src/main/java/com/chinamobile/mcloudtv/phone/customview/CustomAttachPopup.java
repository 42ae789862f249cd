/*
 * Callers chain the setters, each returning this, and onCreate then builds one row per entry of
 * data from the fields as they stand when it runs. Values set after that do not reach rows already
 * built. A row's state comes from three inputs: checked marks one row, enable switches the whole
 * menu, and enableMap switches single rows.
 */
package com.chinamobile.mcloudtv.phone.customview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

import java.util.Map;

/**
 * Menu popup under the album screens' "more" and "sort" buttons: one row per text and icon, an
 * optional title, the checked row marked, and rows switched off when the menu or that row
 * (enableMap) is disabled. Picking an enabled row reports it and closes the menu.
 */
public class CustomAttachPopup extends AttachPopupView {
    /**
     * Starts empty, so onCreate builds no rows when setStringData was never called.
     */
    private String[] data = new String[0];
    /**
     * May be null or shorter than data; a row without an icon hides its image view.
     */
    private int[] icons;
    private String title;
    /**
     * Index of the row drawn as selected; -1 marks none, since no row index is negative.
     */
    private int checked = -1;
    /**
     * Menu-wide switch: when false, every row is disabled whatever enableMap holds.
     */
    private boolean enable = true;
    /**
     * Keyed by row index. Only an explicit FALSE disables a row, so a null map or a missing key
     * leaves the row enabled.
     */
    private Map<Integer, Boolean> enableMap;
    private OnSelectListener selectListener;

    public CustomAttachPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.phone_custom_attach_popup;
    }

    public CustomAttachPopup setStringData(String[] data, int[] icons) {
        this.data = data;
        this.icons = icons;
        return this;
    }

    public CustomAttachPopup setTitle(String title) {
        this.title = title;
        return this;
    }

    /** The album's sort order (5 by upload time, row 0; 4 by taken time, row 1), or -1 for none. */
    public CustomAttachPopup setChecked(int orderByType) {
        // For example, setChecked(4) marks row 1, and setChecked(3) marks no row.
        this.checked = orderByType == 5 ? 0 : orderByType == 4 ? 1 : -1;
        return this;
    }

    public CustomAttachPopup setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    public CustomAttachPopup setEnableMap(Map<Integer, Boolean> enableMap) {
        this.enableMap = enableMap;
        return this;
    }

    /**
     * Writes the base popup's own offset fields, which shift where the popup is placed against its
     * anchor.
     */
    public CustomAttachPopup setOffsetXAndY(int offsetX, int offsetY) {
        defaultOffsetX = offsetX;
        defaultOffsetY = offsetY;
        return this;
    }

    public CustomAttachPopup setOnSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
        return this;
    }

    private boolean isItemEnabled(int position) {
        // For example, with enable true and enableMap {1: false}, row 0 is enabled and row 1 is
        // disabled; with enable false, both are disabled.
        return enable && (enableMap == null || !Boolean.FALSE.equals(enableMap.get(position)));
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        // The title row is hidden when the title is null or empty.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        titleView.setText(title);
        LinearLayout items = (LinearLayout) findViewById(R.id.ll_items);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < data.length; i++) {
            // A final copy is needed for the click listener, since the loop variable i changes and
            // cannot be captured.
            final int position = i;
            View row = inflater.inflate(R.layout.phone_custom_attach_popup_item, items, false);
            TextView text = (TextView) row.findViewById(R.id.tv_text);
            ImageView icon = (ImageView) row.findViewById(R.id.iv_image);
            text.setText(data[i]);
            // The index check keeps an icons array shorter than data from going out of bounds.
            if (icons != null && i < icons.length) {
                icon.setImageResource(icons[i]);
            } else {
                icon.setVisibility(View.GONE);
            }
            row.setSelected(i == checked);
            boolean enabled = isItemEnabled(i);
            row.setEnabled(enabled);
            // Disabled rows are also drawn at 40% opacity, so they look switched off and not only
            // ignore taps.
            row.setAlpha(enabled ? 1f : 0.4f);
            // Disabled rows get no listener, so tapping one neither reports a choice nor closes
            // the menu.
            if (enabled) {
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectListener != null) {
                            // Reports the row index and its text; the menu still closes when no
                            // listener is set.
                            selectListener.onSelect(position, data[position]);
                        }
                        dismiss();
                    }
                });
            }
            items.addView(row);
        }
    }
}
