/*
 * Layout that watches touches falling in a 36 dp strip at its top, over its children. When the
 * section decoration reports it has drawn, a down/up pair ending in the rightmost 150 px with
 * little downward travel selects the decoration's current section in the grid adapter and
 * refreshes its count. Every ACTION_UP in that strip is then intercepted. The adapter and the
 * section decoration must be set through the setters before touches reach the strip, because both
 * are read directly during interception.
 */
package com.chinamobile.mcloudtv.phone.customview;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.chinamobile.mcloudtv.phone.adapter.ColorfulCloudGridAdapter;
import com.chinamobile.mcloudtv.phone.util.ScreenUtils;
import com.chinamobile.mcloudtv.phone.util.SectionDecoration;

public class MyInterceptTouchEventLayout extends RelativeLayout {
    private static final String TAG = "MyIntercepttLayout";
    private ColorfulCloudGridAdapter adapter;
    private SectionDecoration sectionDecoration;

    /**
     * Height of the touch strip in pixels; at a display density of 3.0, the 36 dp converts to 108
     * px.
     */
    private int headerHeight;

    private float downX;
    private float downY;
    private float upX;
    private float upY;

    /**
     * In raw pixels, not dp, so the edge zone covers a different physical width on different
     * screen densities.
     */
    private final int edgeWidth = 150;

    private int edgeStartX;

    public MyInterceptTouchEventLayout(Context context) {
        super(context);
        init();
    }

    public MyInterceptTouchEventLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyInterceptTouchEventLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MyInterceptTouchEventLayout(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        headerHeight =
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36,
                        getResources().getDisplayMetrics());


        // Computed once from the full screen width; for a 1080 px screen it is 930. It is compared
        // with view-local x, so it matches the screen's right edge only when this layout starts at
        // the screen's left.
        edgeStartX = ScreenUtils.getScreenWidth(getContext()) - edgeWidth;

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Log.e(TAG, "ev.getX()" + ev.getX());
        Log.e(TAG, "ev.getY()" + ev.getY());
        Log.e(TAG, "ev.getRawX()" + ev.getRawX());
        Log.e(TAG, "ev.getRawY()" + ev.getRawY());
        Log.e(TAG, "ev.getAction() " + ev.getAction());

        // getY is relative to this layout, so only touches within the top headerHeight pixels take
        // the special path.
        if (headerHeight >= ev.getY()) {
            if (sectionDecoration.isDrawedOver()) {

                // ACTION_DOWN is only recorded and not intercepted, so children still receive the
                // gesture until the up event.
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    downY = ev.getY();
                    downX = ev.getX();
                } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                    upY = ev.getY();
                    upX = ev.getX();
                    // a short vertical move that ends inside the right edge area counts as a tap
                    boolean isEdgeTap = !(upY - downY >= 50) && !(upX < edgeStartX);
                    if (ev.getX() >= edgeStartX && isEdgeTap) {
                        int position = sectionDecoration.getCurrentPosition();
                        adapter.selectSection(position);
                        adapter.updateCount();
                    }
                    // Any ACTION_UP in the strip is intercepted, whether or not a section was
                    // selected, so the child that received the down gets a cancel instead of the
                    // up.
                    return true;
                }
            } else {
                return super.onInterceptTouchEvent(ev);
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    public SectionDecoration getSectionDecoration() {
        return sectionDecoration;
    }

    public void setSectionDecoration(SectionDecoration sectionDecoration) {
        this.sectionDecoration = sectionDecoration;
    }

    public ColorfulCloudGridAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(ColorfulCloudGridAdapter adapter) {
        this.adapter = adapter;
    }
}
