/*
 * Tiles the set text over the whole view in translucent white, rotated 30 degrees anticlockwise
 * about the centre; setText redraws, and an empty text draws nothing.
 */
package com.dalletec.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 视频上的水印：半透明文字斜着铺满
 */
public class WaterMarkView extends View {

	private String text = "";
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WaterMarkView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// White at alpha 0x40 out of 0xFF, roughly a quarter opaque.
		paint.setColor(0x40FFFFFF);
		paint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public void setText(String text) {
		this.text = text;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (text.length() == 0) {
			return;
		}
		float textWidth = paint.measureText(text);
		float stepX = textWidth * 1.5f;
		float stepY = paint.getTextSize() * 6;
		// Both axes run from -size to 2·size so the rotated canvas still has text in every corner;
		// for a 300×200 view, size is 300 and y runs from -300 to under 600.
		int size = Math.max(getWidth(), getHeight());
		canvas.save();
		canvas.rotate(-30, getWidth() / 2f, getHeight() / 2f);
		for (float y = -size; y < size * 2; y += stepY) {
			for (float x = -size; x < size * 2; x += stepX) {
				canvas.drawText(text, x, y, paint);
			}
		}
		canvas.restore();
	}
}
