/*
 * Draws a row of dots for a ViewFlow, one per getmSideBuffer, plus a filled dot whose position
 * follows the flow's horizontal scroll. setViewFlow must run before measuring or drawing, because
 * both read the count through viewFlow. onScrolled stores the scroll and width, then redraws.
 */
package com.dalletec.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewFlow的圆点指示器，圆点数为ViewFlow的mSideBuffer
 */
public class CircleFlowIndicator extends View implements FlowIndicator {

	private float radius;
	private float spacing;
	private Paint mPaintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mPaintActive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewFlow viewFlow;
	private int currentScroll = 0;
	private int flowWidth = 0;

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		radius = 4 * density;
		spacing = 6 * density;
		mPaintInactive.setColor(0x80FFFFFF);
		mPaintActive.setColor(Color.WHITE);
	}

	private int getCount() {
		return viewFlow.getmSideBuffer();
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		viewFlow = view;
		flowWidth = view.getWidth();
		requestLayout();
		invalidate();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
		currentScroll = h;
		flowWidth = viewFlow.getWidth();
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		// Width is the dots, the gaps between them and the padding, plus 1 for the truncating
		// cast: 3 dots with radius 4 and spacing 6 give 24 + 12 + 1 = 37.
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius
				+ Math.max(0, count - 1) * spacing) + 1;
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius) + 1;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		float step = 2 * radius + spacing;
		float left = getPaddingLeft() + radius;
		float cy = getPaddingTop() + radius;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * step, cy, radius, mPaintInactive);
		}
		// Scroll divided by page width gives a fractional page index, so the active dot slides
		// between positions; with width 500, a scroll of 750 puts it halfway between dots 1 and 2.
		float pos = flowWidth > 0 ? (float) currentScroll / flowWidth : 0;
		// The modulo wraps the index into the dot count, and the negative branch adds count back;
		// a scroll of 1500 with width 500 and 3 dots maps to dot 0.
		pos = pos % count;
		if (pos < 0) {
			pos += count;
		}
		canvas.drawCircle(left + pos * step, cy, radius, mPaintActive);
	}
}
