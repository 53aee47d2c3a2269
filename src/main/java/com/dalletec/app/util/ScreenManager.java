/*
 * Keeps a static stack of activities pushed through one lazily created ScreenManager instance, and
 * finishes activities from the top down.
 */
package com.dalletec.app.util;

import android.app.Activity;

import java.util.Stack;

/**
 * 打开的Activity栈
 */
public class ScreenManager {
    public static Stack<Activity> activityStack;
    private static ScreenManager instance;

    private ScreenManager() {
    }

    public static ScreenManager getScreenManager() {
        if (instance == null) {
            instance = new ScreenManager();
        }
        return instance;
    }

    /**
     * 入栈
     */
    public void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
    }

    /**
     * 关闭栈顶的Activity，直到栈顶为cls或栈为空
     */
    public void popActivity(Class<?> cls) {
        // Stops at the first activity whose exact class is cls and leaves it open. With stack A,
        // B, C, popActivity(A) finishes C then B; if cls is absent, every activity is finished.
        while (activityStack != null && !activityStack.isEmpty()) {
            Activity activity = activityStack.lastElement();
            if (activity.getClass().equals(cls)) {
                break;
            }
            activityStack.remove(activity);
            activity.finish();
        }
    }
}
