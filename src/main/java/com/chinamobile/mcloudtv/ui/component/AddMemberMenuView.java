/*
 * Builds a popup menu that shows an add-member QR image. It inflates its layout once, binds the QR
 * image view and wraps the root view in a TVPopupWindow. Callers open it with showMenuView, which
 * anchors the popup to its own root view, and close it with hideMenuView. The key listener on the
 * menu layout also closes it. isShow reports false when there is no popup window.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.chinamobile.mcloudtv.R;

/**
 * 添加成员二维码Menu
 */

public class AddMemberMenuView {
    private View rootView;
    private TVPopupWindow popupWindow;
    private ImageView qrImageView;

    public AddMemberMenuView(Context context, String content) {
        init(context, content);
    }

    private void init(Context context, String content) {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_add_member_menu_view, null);
        // 返回键，或确认键抬起时关闭菜单，按键事件不拦截
        rootView.findViewById(R.id.add_member_menu_layout).setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back closes the menu on any key action. Center and enter wait for ACTION_UP, so
                // a held confirm key closes the menu only once it is released.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        || (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && event.getAction() == KeyEvent.ACTION_UP)
                        || (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP)) {
                    if (isShow()) {
                        hideMenuView();
                    }
                }
                // Returning false leaves the key event unconsumed, so other listeners and the
                // activity still receive it.
                return false;
            }
        });
        qrImageView = rootView.findViewById(R.id.add_memeber_qr_iv);
        initQrCode(content);
        // The popup is created last, around a root view whose listeners and QR view are already
        // set up.
        popupWindow = new TVPopupWindow(rootView);
    }

    private void initQrCode(String content) {
    }


    public void showMenuView() {
        if (popupWindow != null) {
            popupWindow.showMenuView(rootView);
        }
    }

    public void hideMenuView() {
        if (popupWindow != null) {
            popupWindow.hideMenuView();
        }
    }

    public boolean isShow() {
        return popupWindow != null ? popupWindow.isShowMenuView() : false;
    }


}
