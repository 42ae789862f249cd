/*
 * Keeps one shared stack of open activities, so any code can reach the newest one, finish one or
 * all of them, or shut the app down. addActivity pushes activities in the order they open, and the
 * finish methods remove them from the same static stack, so the last one added counts as current.
 * The stack is created by the first addActivity call, and every method except isAppExit expects
 * that call to have happened.
 */
package com.peltetec.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 应用程序Activity管理类：用于Activity管理和应用程序退出
 *
 */
public class AppManager {
    private static Stack<Activity> activityStack;
    private static AppManager instance;

    private AppManager() {

    }

    /**
     * 单一实例
     **/
    public static AppManager getAppManager() {
        // Created on the first call; every later call returns the same object.
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }


    /**
     * 添加Activity到堆栈
     **/
    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
    }


    /**
     * 获取当前Activity（堆栈中最后一个压入的）
     **/
    public Activity currentActivity() {
        return activityStack.lastElement();
    }


    /**
     * 结束当前Activity（堆栈中最后一个压入的）
     **/
    public void finishActivity() {
        Activity activity = activityStack.lastElement();
        finishActivity(activity);
    }


    /**
     * 结束指定的Activity
     **/
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }


    /**
     * 结束指定类名的Activity
     **/
    public void finishActivity(Class<?> cls) {
        // Loops over a copy because finishActivity(Activity) removes entries from the stack during
        // the loop; the match is on the exact class, so subclasses are not finished.
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }


    /**
     * 结束所有Activity
     **/
    public void finishAllActivity() {
        // Finishes each entry without removing it inside the loop, so the indices stay valid, then
        // empties the stack in one step.
        int size = activityStack.size();
        for (int i = 0; i < size; i++) {
            if (activityStack.get(i) != null) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }


    /**
     * 退出应用程序
     **/
    public void AppExit(Context context) {
        try {
            // Activities are finished before background processes are killed and the VM exits; an
            // exception at any step is caught and the steps after it are skipped.
            finishAllActivity();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.killBackgroundProcesses(context.getPackageName());
            System.exit(0);
        } catch (Exception e) {
        }
    }

    /**
     * 是否退出了应用
     **/
    public boolean isAppExit() {
        // True both before the first addActivity and after the stack has been emptied.
        return activityStack == null || activityStack.isEmpty();
    }
}
