/*
 * Bottom navigation button built as a LinearLayout holding an icon and a label, styled from the
 * bottomButton XML attributes. The constructor reads the normal and selected icons and colors, the
 * text and the size, then adds both child views. setSelected and setNormal swap the icon and text
 * color between those two sets. Callers switch the state explicitly, because nothing here reacts
 * to clicks.
 */
package com.dalletec.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalletec.app.R;
import com.dalletec.app.util.DensityUtil;

/**
 * 自定义底部按钮
 * 
 */
public class BottomButton extends LinearLayout {

	private boolean image_istop = true;// 默认图片放在上方
	private Bitmap normal_icon, selected_icon;
	private int normal_color = 0xff45c01a, selected_color = 0xff45c01a;
	private String textContent;
	private float textSize;
	private ImageView img;
	private TextView tv;
	
	public BottomButton(final Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.bottomButton);
		// Default size in pixels for 12dp, kept when the attribute is absent.
		textSize=DensityUtil.dip2px(context, 12);
		// Indices are positions in the bottomButton styleable: 0 placement, 1 normal icon, 2
		// normal color, 3 selected icon, 4 selected color, 5 text, 6 size. Reordering the
		// styleable changes what each branch reads.
		for(int i=0;i<a.getIndexCount();i++){
			int attr=a.getIndex(i);
			if(attr== 0){
				image_istop=a.getBoolean(attr, true);
			}else if(attr== 1){
				// Icons must be bitmap drawables, since the cast fails for any other drawable
				// type.
				BitmapDrawable d=(BitmapDrawable) a.getDrawable(attr);
				normal_icon=d.getBitmap();
			}else if(attr== 2){
				normal_color=a.getColor(attr, 0xff45c01a);
			}else if(attr== 3){
				selected_icon=((BitmapDrawable)(a.getDrawable(attr))).getBitmap();
			}else if(attr== 4){
				selected_color=a.getColor(attr, 0xff45c01a);
			}else if(attr== 5){
				textContent=a.getString(attr);
			}else if(attr== 6){
				textSize=a.getDimension(attr, DensityUtil.dip2px(context, 12));
			}
		}
		a.recycle();
			
		//图片设置
		img=new ImageView(context);
		img.setImageBitmap(normal_icon);
		img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		LayoutParams para=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		para.gravity=Gravity.CENTER;
		img.setLayoutParams(para);
		addView(img);
		// 文字设置
		Log.i("Application", "textsize:" + textSize);
		tv = new TextView(context);
		tv.setText(textContent);
		// textSize is in pixels, so it is converted back before setTextSize, which expects scaled
		// units.
		tv.setTextSize(DensityUtil.px2dip(context, textSize));
		tv.setTextColor(normal_color);
		// The label reuses the icon's LayoutParams object, so both are centred the same way.
		tv.setLayoutParams(para);
		// The icon is added first. The label goes after it when image_istop is true, and otherwise
		// at index 0, before the icon.
		if (image_istop) {
			addView(tv);
		} else{
			addView(tv,0);
		}
	}

	public void setSelected(){
		img.setImageBitmap(selected_icon);
		tv.setTextColor(selected_color);
	}
	public void setNormal(){
		img.setImageBitmap(normal_icon);
		tv.setTextColor(normal_color);
	}
}
