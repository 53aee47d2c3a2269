/*
 * Adds single-line TextViews to the layout and slides each one across with a TranslateAnimation,
 * removing it when the animation ends. generateItem picks the colour, duration and row and
 * measures the text; showBarrageItem places the view and runs the animation.
 */
package com.dalletec.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Random;

/**
 * 弹幕层：每条弹幕从右向左飘过，随机行、颜色和速度
 */
public class BarrageView extends RelativeLayout {

	private static final int[] COLORS = { Color.WHITE, Color.YELLOW, Color.CYAN, Color.GREEN };
	private static final int TEXT_SIZE = 16;
	private Random random = new Random();

	public BarrageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 加一条弹幕
	 */
	public void generateItem(String text) {
		BarrageItem item = new BarrageItem();
		item.text = text;
		item.textSize = TEXT_SIZE;
		item.textColor = COLORS[random.nextInt(COLORS.length)];
		// Duration in milliseconds, from 5000 to 7999; a shorter duration means a faster crossing.
		item.moveSpeed = 5000 + random.nextInt(3000);
		item.textView = new TextView(getContext());
		item.textView.setText(item.text);
		item.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.textSize);
		item.textView.setTextColor(item.textColor);
		item.textView.setSingleLine(true);
		item.textView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		item.textMeasuredWidth = item.textView.getMeasuredWidth();
		int lineHeight = item.textView.getMeasuredHeight();
		// Rows cover only the top half. A height of 800 with a line height of 50 gives 8 rows,
		// with tops from 0 to 350; before layout the height is 0, so only row 0 is used.
		int lines = Math.max(1, getHeight() / 2 / lineHeight);
		item.verticalPos = random.nextInt(lines) * lineHeight;
		showBarrageItem(item);
	}

	private void showBarrageItem(final BarrageItem item) {
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(ALIGN_PARENT_TOP);
		params.topMargin = item.verticalPos;
		addView(item.textView, params);
		// Starts at the right edge and ends at minus the text width, so the text enters fully from
		// the right and leaves fully off the left.
		TranslateAnimation anim = new TranslateAnimation(getWidth(), -item.textMeasuredWidth, 0, 0);
		anim.setDuration(item.moveSpeed);
		anim.setInterpolator(new LinearInterpolator());
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// 飘过后移除
				post(new Runnable() {
					@Override
					public void run() {
						// The removal is posted so it runs after the draw pass that delivered
						// onAnimationEnd, rather than changing children during that pass.
						removeView(item.textView);
					}
				});
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		item.textView.startAnimation(anim);
	}
}
