/*
 * Shows a batch of keywords as a cloud. Callers feed keywords into a list, then go2Shwo builds one
 * TextView per keyword with a random size, colour and left offset, and animates each one in. The
 * listener passed to setOnClickListener is stored instead of being set on the frame.
 */
package com.dalletec.app.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 关键词云：关键词随机排布并以动画飞入，点击的关键词TextView交给setOnClickListener设置的监听
 */
public class KeywordsView extends FrameLayout {

	private static final int[] COLORS = { 0xFF3F8FD2, 0xFFE5664C, 0xFF4CAF50, 0xFFFF9800, 0xFF9C27B0, Color.DKGRAY };

	private List<String> keywords = new ArrayList<String>();
	private OnClickListener itemClickListener;
	private long duration = 800;
	private Random random = new Random();

	public KeywordsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	/**
	 * 点击关键词时回调，v为关键词的TextView
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		// Views already on screen keep their old listener; only TextViews built by the next show
		// call get this one.
		itemClickListener = l;
	}

	public void feedKeyword(String keyword) {
		keywords.add(keyword);
	}

	/**
	 * 清空待显示的关键词
	 */
	public void rubKeywords() {
		keywords.clear();
	}

	/**
	 * 显示已放入的关键词
	 * 
	 * @param animType
	 *            1：从小放大飞入，2：从大缩小飞入
	 */
	public void go2Shwo(final int animType) {
		// 还没有布局时等布局后再排
		if (getWidth() == 0 || getHeight() == 0) {
			// Posting defers the layout until after the pending layout pass, when width and height
			// are known.
			post(new Runnable() {
				@Override
				public void run() {
					show(animType);
				}
			});
			return;
		}
		show(animType);
	}

	private void show(int animType) {
		removeAllViews();
		int count = keywords.size();
		// Rows split the height evenly: a height of 600 with 5 keywords gives 120 each, with
		// keyword i placed at top 120 times i.
		int rowHeight = getHeight() / count;
		for (int i = 0; i < count; i++) {
			TextView tv = new TextView(getContext());
			tv.setText(keywords.get(i));
			// nextInt(9) gives 0 to 8, so sizes run from 14 to 22 sp.
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14 + random.nextInt(9));
			tv.setTextColor(COLORS[random.nextInt(COLORS.length)]);
			tv.setSingleLine(true);
			tv.setOnClickListener(itemClickListener);
			tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// The space left after the text width bounds the random left margin, so the word stays
			// inside when it fits; the floor of 1 keeps nextInt's argument positive.
			int free = Math.max(1, getWidth() - tv.getMeasuredWidth());
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					Gravity.LEFT | Gravity.TOP);
			params.leftMargin = random.nextInt(free);
			params.topMargin = i * rowHeight;
			addView(tv, params);

			// Type 2 shrinks from double size to normal size, and any other value grows from zero;
			// both scale about the view's centre while fading in.
			float from = animType == 2 ? 2f : 0f;
			AnimationSet anim = new AnimationSet(true);
			anim.addAnimation(new AlphaAnimation(0f, 1f));
			anim.addAnimation(new ScaleAnimation(from, 1f, from, 1f,
					ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f));
			anim.setDuration(duration);
			tv.startAnimation(anim);
		}
	}
}
