// Stand-in for EaseUI 3.x's EaseTitleBar: back image, title and right image in one row.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EaseTitleBar extends LinearLayout {
	private final ImageView leftImage, rightImage;
	private final TextView titleView;

	public EaseTitleBar(Context context) {
		super(context);
		setGravity(Gravity.CENTER_VERTICAL);
		leftImage = new ImageView(context);
		titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER);
		rightImage = new ImageView(context);
		addView(leftImage);
		addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(rightImage);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setLeftImageResource(int resId) {
		leftImage.setImageResource(resId);
	}

	public void setRightImageResource(int resId) {
		rightImage.setImageResource(resId);
	}

	/**
	 * This sets the listener on the image itself, while EaseUI's title bar sets it on the layout
	 * that holds the image.
	 */
	public void setLeftLayoutClickListener(View.OnClickListener listener) {
		leftImage.setOnClickListener(listener);
	}

	public void setRightLayoutClickListener(View.OnClickListener listener) {
		rightImage.setOnClickListener(listener);
	}

	public void setRightLayoutVisibility(int visibility) {
		rightImage.setVisibility(visibility);
	}
}
