/*
 * Draws page-indicator dots: num hollow white circles of radius 8, spaced 60 apart and centred,
 * with a filled circle over the dot at index page. The setters do not invalidate, so callers must
 * request a redraw.
 */
package com.dalletec.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 自定义滑动view的小圆点
 */
public class CircleView extends View{

	private Paint paintA, paintB;// 画笔
	private int page, num;

	public CircleView(Context context,AttributeSet attrs) {
		super(context, attrs);
		this.page = 0;
		num = 0;
		paintA = new Paint();
		paintA.setStyle(Paint.Style.STROKE);
		paintA.setAntiAlias(true);
		paintB = new Paint();
		paintB.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 圆点水平居中排列，间距60，大小相同
		int width = getWidth() / 2 - (num - 1) * 30;
		int length = getHeight() / 2;
		paintA.setColor(Color.WHITE);
		paintB.setColor(Color.WHITE);
		for (int i = 0; i < num; i++) {
			// 空心圆
			canvas.drawCircle(width + i * 60, length, 8, paintA);
		}
		// 实心圆移动效果
		canvas.drawCircle(width + page * 60, length, 8, paintB);
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setPage(int currentPage) {
		this.page = currentPage;
	}

}
