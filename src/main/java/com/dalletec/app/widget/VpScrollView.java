/*
 * Records where each gesture starts and refuses to intercept a move that is past the touch slop
 * and more sideways than vertical, so a horizontally dragging child keeps it; other events go to
 * ScrollView's own handling.
 */
package com.dalletec.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * 横向拖动交给子View（如ViewPager）的ScrollView
 */
public class VpScrollView extends ScrollView {

	private float downX, downY;
	private int touchSlop;

	public VpScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - downX);
			// With a slop of 16, dx 30 and dy 10 is left to the child, while dx 30 with dy 40
			// falls through to ScrollView.
			if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
				return false;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
