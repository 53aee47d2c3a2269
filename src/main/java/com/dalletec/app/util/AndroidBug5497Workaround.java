/*
 * Keeps an activity's content view sized to the part of the window that is still visible, so the
 * view shrinks when the soft keyboard covers the bottom of the screen and grows back when the
 * keyboard closes. assistActivity attaches a global layout listener to the first child of
 * android.R.id.content. Each layout pass compares the visible frame height with the previous value
 * and resizes only when it changed.
 */
package com.dalletec.app.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 全屏或沉浸式界面弹出软键盘时，调整内容高度使输入框不被遮挡（Android bug 5497）
 */
public class AndroidBug5497Workaround {

    /**
     * Call after setContentView, because the content frame must already have a child; the instance
     * stays reachable through the listener.
     */
    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private View mChildOfContent;
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // usableHeightPrevious starts at 0, so the first layout pass always sets a height.
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // A hidden strip taller than a quarter of the root counts as the keyboard; e.g. root
            // 1920 with 1000 visible: 920 > 480, so the height becomes 1000, while a 70 px status
            // bar alone keeps the full 1920.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                //键盘弹出
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                //键盘收起
                frameLayoutParams.height = usableHeightSansKeyboard;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // Height of the visible window frame, which excludes the area covered by the keyboard.
        return r.bottom - r.top;
    }
}
