/*
 * Three overloads load a URL into this view through Glide, each showing one drawable both while
 * loading and on failure; the last also cross-fades the result in over the given milliseconds.
 */
package com.dalletec.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * 显示网络图片的ImageView（Glide加载）
 */
public class WebImageView extends ImageView {

	public WebImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 加载网络图片，加载中和失败时显示浅灰色
	 */
	public void setImageWithURL(Context context, String url) {
		// A new ColorDrawable is made on each call and used both as placeholder and as error
		// image.
		ColorDrawable defaultDrawable = new ColorDrawable(Color.LTGRAY);
		// Glide.with(context) ties the request to that context's lifecycle, and into(this)
		// replaces any earlier request still pending on this view.
		Glide.with(context).load(url)
				.apply(new RequestOptions().placeholder(defaultDrawable).error(defaultDrawable))
				.into(this);
	}

	/**
	 * 加载网络图片
	 * 
	 * @param defaultRes
	 *            加载中和失败时显示的图片
	 */
	public void setImageWithURL(Context context, String url, int defaultRes) {
		Glide.with(context).load(url)
				.apply(new RequestOptions().placeholder(defaultRes).error(defaultRes))
				.into(this);
	}

	/**
	 * 加载网络图片，渐显
	 * 
	 * @param defaultRes
	 *            加载中和失败时显示的图片
	 * @param duration
	 *            渐显时间（毫秒）
	 */
	public void setImageWithURL(Context context, String url, int defaultRes, int duration) {
		Glide.with(context).load(url)
				.apply(new RequestOptions().placeholder(defaultRes).error(defaultRes))
				.transition(DrawableTransitionOptions.withCrossFade(duration))
				.into(this);
	}
}
