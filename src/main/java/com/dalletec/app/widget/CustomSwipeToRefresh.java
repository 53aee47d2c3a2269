package com.dalletec.app.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 下拉刷新，横向拖动不触发刷新
 */
public class CustomSwipeToRefresh extends SwipeRefreshLayout {

	private float downX, downY;
	private boolean declined;
	private int touchSlop;

	public CustomSwipeToRefresh(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			declined = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - downX);
			if (declined || (dx > touchSlop && dx > Math.abs(ev.getY() - downY))) {
				declined = true;
				return false;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
