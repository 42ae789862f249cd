package com.chinamobile.mcloudtv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

/**
 * Test support: taps as a finger does. The window is laid out at the phone's size that
 * robolectric.properties gives (480x800); a tap is a touch down and up dispatched to the view's
 * window at the centre of the control, a second after the previous tap (the screens drop faster
 * taps). A control that has no size, is hidden or lies outside the window fails the tap; one that
 * is covered doesn't get the touch.
 */
public final class Finger {

    /**
     * Wall-clock time of the previous tap. It is static, so the spacing holds across tests in the
     * same JVM.
     */
    private static long lastTap;

    private Finger() {
    }

    /** Taps the control at its centre through its window, scrolling it into view first as a user would. */
    public static void tap(View v) {
        int[] at = centre(v);
        View root = v.getRootView();
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        // The up comes 50 ms after the down at the same point, so the pair is read as a tap.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
        settle();
    }

    /** Puts a finger down on the control's centre and leaves it there (controls that act on touch-down). */
    public static void press(View v) {
        int[] at = centre(v);
        long now = SystemClock.uptimeMillis();
        // No up event follows, so the finger stays down.
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        settle();
    }

    /** Where a finger touches the control, in its window, after a second since the last touch. */
    private static int[] centre(View v) {
        // Sleeps out the rest of 1050 ms since the last tap. A tap 300 ms after the previous one
        // waits 750 ms, so taps land just over a second apart.
        long wait = 1050 - (System.currentTimeMillis() - lastTap);
        try {
            if (wait > 0) Thread.sleep(wait);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        lastTap = System.currentTimeMillis();
        settle();
        assertTrue(name(v) + " is not shown", v.isShown());
        assertTrue(name(v) + " has no size: " + v.getWidth() + "x" + v.getHeight(), v.getWidth() > 0 && v.getHeight() > 0);
        Rect seen = new Rect();
        // Scrolls only when less than half the control's width or height is visible, e.g. 40 px of
        // a 100 px tall button.
        if (!v.getGlobalVisibleRect(seen) || seen.width() < v.getWidth() / 2 || seen.height() < v.getHeight() / 2) {
            v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
            settle();
        }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        at[0] += v.getWidth() / 2;
        at[1] += v.getHeight() / 2;
        View root = v.getRootView();
        // Touches are dispatched to the root, so the centre must lie inside the root's bounds in
        // window coordinates.
        assertTrue(name(v) + "'s centre " + at[0] + "," + at[1] + " is outside its window " + root.getWidth() + "x" + root.getHeight(),
                at[0] >= 0 && at[1] >= 0 && at[0] < root.getWidth() && at[1] < root.getHeight());
        return at;
    }

    /** Runs the main looper a frame on, so the windows lay out and posted clicks run. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static String name(View v) {
        try {
            // Views without an id, or whose id has no resource name, are named by their class.
            return v.getId() == View.NO_ID ? v.getClass().getSimpleName() : v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return v.getClass().getSimpleName();
        }
    }
}
