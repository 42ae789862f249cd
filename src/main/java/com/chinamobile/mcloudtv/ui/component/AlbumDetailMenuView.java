/*
 * Shows a two-entry popup menu whose entries carry the tags LEFT and RIGHT. The constructor
 * inflates the layout and creates the TVPopupWindow, then initData wires focus, click and key
 * listeners on both entries. A click passes the pressed view to OnItemMenuClickListener, where its
 * tag tells the two entries apart. Back, down, or the press of up closes the menu while still
 * letting the key through. showMenuView anchors the popup to a view the caller supplies.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;

/**
 * 魔法相册详情menu
 */

public class AlbumDetailMenuView {

    /**
     * Tag values set on the two entries. Callers can compare a clicked view's getTag() with them.
     */
    public static final String LEFT = "left";
    public static final String RIGHT = "right";
    private View rootView;
    private View wonderfulLayout, memberLayout;//精彩瞬间和成员
    private ImageView wonderfulIv, memberIv;
    private TextView wonderfulTv, memberTv;
    private OnItemMenuClickListener onItemMenuClickListener;
    /**
     * Cached by getKeyListener, so both entries share one listener instance.
     */
    private android.view.View.OnKeyListener keyListener;
    private Context mContext;
    private TVPopupWindow popupWindow;

    public AlbumDetailMenuView(Context context) {
        this.mContext = context;
        initView();
        initData();
    }

    private void initView() {
        rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_album_detail_menu_view, null);
        wonderfulLayout = rootView.findViewById(R.id.album_detail_wonderful_layout);
        memberLayout = rootView.findViewById(R.id.album_detail_member_layout);
        wonderfulIv = rootView.findViewById(R.id.album_detail_wonderful_iv);
        memberIv = rootView.findViewById(R.id.album_detail_member_iv);
        wonderfulTv = rootView.findViewById(R.id.album_detail_wonderful_tv);
        memberTv = rootView.findViewById(R.id.album_detail_member_tv);
        popupWindow = new TVPopupWindow(rootView);
    }

    private void initData() {
        wonderfulLayout.setTag(LEFT);
        wonderfulLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                onMenuFocusChange(LEFT, hasFocus);
            }
        });
        wonderfulLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be set with setOnItemMenuClickListener before a click, since
                // it is called directly.
                onItemMenuClickListener.onItemClick(v);
            }
        });
        memberLayout.setTag(RIGHT);
        memberLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                onMenuFocusChange(RIGHT, hasFocus);
            }
        });
        memberLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemMenuClickListener.onItemClick(v);
            }
        });
        wonderfulLayout.setOnKeyListener(getKeyListener());
        memberLayout.setOnKeyListener(getKeyListener());
    }

    @NonNull
    private View.OnKeyListener getKeyListener() {
        // Built on the first call and reused afterwards.
        if (keyListener == null) {
            keyListener = new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Back and down close the menu on either key action. Up closes it only on
                    // ACTION_DOWN, so one press of up triggers a single hide.
                    if (keyCode == KeyEvent.KEYCODE_BACK
                            || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                            || (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN)) {
                        if (isShow()) {
                            hideMenuView();
                        }
                    }
                    // Returning false keeps the key unconsumed, so focus can still move and other
                    // handlers still see the key.
                    return false;
                }
            };
        }
        return keyListener;
    }

    private void onMenuFocusChange(String menu, boolean hasFocus) {
        if (LEFT.equals(menu)) {

        } else if (RIGHT.equals(menu)) {

        }
    }

    public void showMenuView(View parentView) {
        if (popupWindow != null) {
            popupWindow.showMenuView(parentView);
        }
    }

    public boolean isShow() {
        // popupWindow is assigned in the constructor, before this method can be called.
        return popupWindow.isShowMenuView();
    }

    public void hideMenuView() {
        if (popupWindow != null) {
            popupWindow.hideMenuView();
        }
    }

    public void setOnItemMenuClickListener(OnItemMenuClickListener onItemMenuClickListener) {
        this.onItemMenuClickListener = onItemMenuClickListener;
    }

    public interface OnItemMenuClickListener {
        public void onItemClick(View view);
    }
}
