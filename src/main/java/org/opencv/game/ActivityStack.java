/*
 * Process-wide registry of Activities in push order, with the newest on top, used to finish
 * screens singly, by class or all at once. Entries are added only through push and leave through
 * finishActivity, removeActivity or finishAll. Class checks compare exact runtime classes, so
 * subclasses never match.
 */
package org.opencv.game;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

public class ActivityStack {
    /**
     * Static, but created in the private constructor, which runs once when the eager singleton
     * below is initialized.
     */
    private static Stack<Activity> activities;

    private ActivityStack() {
        activities = new Stack<Activity>();
    }

    public static volatile ActivityStack instance = new ActivityStack();

    public void push(Activity activity) {
        activities.add(activity);
    }

    /**
     * Returns null instead of throwing on an empty stack, since lastElement throws there.
     */
    public Activity top() {
        Activity lastActivity = null;
        try {
            lastActivity = activities.lastElement(); // 获取最后一个Activity（栈顶元素）
        } catch (Exception e) {
            // 处理空栈的情况
        }
        return lastActivity;
    }

    public void finishAboveClass(Class<?> activityClass) {
        Activity activity;
        // Walks down from the top, finishing each activity until one of exactly activityClass is
        // on top. finishActivity removes the peeked element, so each pass advances; if no match
        // exists, the whole stack is emptied.
        while (activities.size() != 0) {
            if ((activity = activities.peek()).getClass() != activityClass) {
                finishActivity(activity);
            } else {
                break;
            }
        }
    }

    /**
     * Unlike top, an empty stack makes lastElement throw here.
     */
    public void finishTop() {
        finishActivity(activities.lastElement());
    }

    /**
     * Removes the first equal entry before calling finish; a null argument does nothing.
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
            activity.finish();
        }
    }

    public void removeActivity(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
        }
    }

    public void finishActivitiesOf(Class<?> activityClass) {
        try {
            // finishActivity removes from the stack, so this loop iterates over a copy; the catch
            // only prints unexpected errors.
            for (Activity activity : new ArrayList<Activity>(activities)) {
                if (activity.getClass().equals(activityClass)) {
                    finishActivity(activity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes bottom to top, then clears the stack in one step rather than removing entries one
     * by one.
     */
    public void finishAll() {
        for (int i = 0, size = activities.size(); i < size; i++) {
            if (null != activities.get(i)) {
                activities.get(i).finish();
            }
        }
        activities.clear();
    }

    /**
     * Exact class match only; a null stack or a null entry counts as no match.
     */
    public boolean hasActivityOf(Class<?> activityClass) {
        if (activities != null) {
            for (int i = 0, size = activities.size(); i < size; i++) {
                Activity activity = activities.get(i);
                if (activity != null && activityClass == activity.getClass()) {
                    return true;
                }
            }
        }
        return false;
    }
}
