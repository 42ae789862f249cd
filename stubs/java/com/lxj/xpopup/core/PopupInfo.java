// Stand-in for XPopup's PopupInfo (com.lxj.xpopup, not served): what the builder collected for one popup (anchor view, touch point, side).
package com.lxj.xpopup.core;

import android.graphics.PointF;
import android.view.View;

import com.lxj.xpopup.enums.PopupPosition;

public class PopupInfo {
    public View atView;
    public PointF touchPoint;
    public PopupPosition popupPosition;
}
