/*
 * Process-wide registry of open activities behind a lazily created singleton. addActivity prunes
 * finishing or destroyed entries before pushing, finishActivity closes the newest live one, and
 * finishAllActivity finishes every entry and empties the stack.
 */
package com.apple.app.util;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity 栈管理
 */
public class AppManager {
    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<Activity>();

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        //没有移除入口，顺便清掉已结束的
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            if (activityStack.get(i).isFinishing() || activityStack.get(i).isDestroyed()) {
                activityStack.remove(i);
            }
        }
        activityStack.add(activity);
    }

    //结束最后加入的、还没结束的 Activity
    public void finishActivity() {
        while (!activityStack.isEmpty()) {
            // Dead entries popped on the way are dropped; a stack holding only finished activities
            // ends empty with nothing closed.
            Activity activity = activityStack.pop();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                activity.finish();
                return;
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : activityStack) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }
}
