/*
 * Decides whether a view is hidden or overlapped on screen. It first checks that the view's global
 * visible rectangle covers its full measured size, then walks up the parent chain testing siblings
 * drawn later. The class holds only static helpers.
 */
package com.chinamobile.mcloudtv.phone.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

public class ViewsVisibilityUtil {

    private ViewsVisibilityUtil() {
        // Blocks instantiation, including through reflection.
        throw new IllegalStateException();
    }

    /**
     * 判断View是否被覆盖，先判断这个View是否完全展示在了屏幕上，然后再判断是否被其他View遮挡
     * 因为是由上层向下层循环判断，所以只要有一次被遮挡就直接返回结果
     *
     * @param view
     *         要判断的View
     * @return false：没有被覆盖
     */
    public static boolean isViewCovered(final View view) {
        View currentView = view;

        Rect currentViewRect = new Rect();
        boolean partVisible = currentView.getGlobalVisibleRect(currentViewRect);
        // A view clipped anywhere counts as covered. For example, a 100px-tall view showing only
        // 80px gives totalViewVisible false, and getGlobalVisibleRect returning false means
        // nothing is shown at all.
        boolean totalViewVisible = currentViewRect.bottom - currentViewRect.top >= currentView.getMeasuredHeight();
        boolean partViewVisible = currentViewRect.right - currentViewRect.left >= currentView.getMeasuredWidth();
        boolean totalVisible = partVisible && totalViewVisible && partViewVisible;

        if (!totalVisible) return true;

        while (currentView.getParent() instanceof ViewGroup) {
            ViewGroup currentParent = (ViewGroup) currentView.getParent();
            if (currentParent.getVisibility() != View.VISIBLE) {
                return true;
            }

            // Only children after currentView are checked, since higher indices draw on top. If
            // currentView is not found, indexOfChild returns the child count and the loop is
            // skipped.
            int start = indexOfChild(currentView, currentParent) + 1;
            for (int i = start; i < currentParent.getChildCount(); i++) {
                Rect viewRect = new Rect();
                view.getGlobalVisibleRect(viewRect);
                View otherView = currentParent.getChildAt(i);
                if (otherView.getVisibility() != View.VISIBLE) {
                    continue;
                }
                Rect otherViewRect = new Rect();
                otherView.getGlobalVisibleRect(otherViewRect);
                // Rect.intersects needs a real overlap, so a sibling that only shares an edge does
                // not count.
                if (Rect.intersects(viewRect, otherViewRect)) {
                    return true;
                }
            }
            currentView = currentParent;
        }
        return false;
    }

    private static int indexOfChild(View v, ViewGroup parent) {
        int i;
        for (i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) == v) {
                break;
            }
        }
        return i;
    }
}
