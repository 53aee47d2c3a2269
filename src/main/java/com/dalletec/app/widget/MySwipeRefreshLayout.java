/*
 * Pull-to-refresh layout that stops taking a gesture once the finger moves far enough sideways, so
 * horizontally scrolling children keep their touches.
 */
package com.dalletec.app.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 自定义下拉刷新控件，横向滑动距离超过阈值时不拦截触摸事件
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {
    private int mTouchSlop;
    private float mPrevX;

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is the system distance, in pixels, that a touch must move before it counts as a
        // drag.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // This is the start of the gesture; later moves are measured from this point, not
                // from the previous move.
                mPrevX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                final float eventX = event.getX();
                float xDiff = Math.abs(eventX - mPrevX);
                // With a slop of 16 pixels, horizontal travel beyond 76 pixels returns false and
                // leaves the event to the child.
                if (xDiff > mTouchSlop + 60) return false;
        }
        return super.onInterceptTouchEvent(event);
    }
}
