/*
 * Shows an icon and a text label as two children of this LinearLayout. Every icon, color, text
 * size, caption and order comes from XML attributes read once in the constructor. Afterwards
 * setSelected and setNormal swap the icon bitmap and the label color between the two stored
 * states.
 */
package com.dalletec.app;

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

import com.dalletec.app.util.DensityUtil;

public class BottomButton extends LinearLayout {
	/**
	 * When true the label is appended after the image; when false it is inserted at index 0, ahead
	 * of the image.
	 */
	private boolean image_istop = true;
	private Bitmap normal_icon;
	private Bitmap selected_icon;
	private String textContent;
	/**
	 * Both colors start equal, so unless the color attributes are given the label looks the same
	 * in both states.
	 */
	private int normal_color = 0xff45c01a;
	private int selected_color = 0xff45c01a;
	/**
	 * Holds a pixel value: defaults to DensityUtil.dip2px of 12, and is converted back with px2dip
	 * before it reaches the TextView.
	 */
	private float textSize;
	
	private ImageView img;
	private TextView tv;
	public BottomButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		textSize = DensityUtil.dip2px(context, 12.0F);
        //取得自訂義的屬性
        TypedArray arr = context.obtainStyledAttributes(attrs,
                R.styleable.bottomButton);
        // getIndexCount covers only attributes actually set in XML, so absent ones keep the field
        // defaults above. Cases 0 to 6 are raw positions inside the bottomButton styleable and
        // depend on its declared attribute order.
        for(int i = 0;i<arr.getIndexCount();i++){
        	int attr = arr.getIndex(i);
        	switch(attr){
        		case 0:
        			// The cast requires a BitmapDrawable; any other drawable type throws
        			// ClassCastException here.
        			BitmapDrawable normal_drawable = (BitmapDrawable) arr.getDrawable(attr);
        			normal_icon = normal_drawable.getBitmap();
        			break;
        		case 1:
        			BitmapDrawable selected_drawable = (BitmapDrawable) arr.getDrawable(attr);
        			selected_icon = selected_drawable.getBitmap();
        			break;
        		case 2:
        			normal_color = arr.getColor(attr, 0xff45c01a);
        			break;
        		case 3:
        			selected_color = arr.getColor(attr, 0xff45c01a);
        			break;
        		case 4:
        			textSize = arr.getDimension(attr, DensityUtil.dip2px(context, 12.0F));
        			break;
        		case 5:
        			textContent = arr.getString(attr);
        			break;
        		case 6:
        			image_istop = arr.getBoolean(attr, true);
        			break;
        	}
        }
        // Returns the TypedArray to the framework pool; arr must not be read after this.
        arr.recycle();
        //button显示图片
        img = new ImageView(context);
        img.setImageBitmap(normal_icon);
        img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // One LayoutParams instance is shared by both the image and the label.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        img.setLayoutParams(lp);
        addView(img);
        //button显示文字
        Log.i("Application", "textsize:"+textSize);
        tv = new TextView(context);
        tv.setText(textContent);
        // TextView.setTextSize(float) takes scaled-pixel units, which is why the stored pixel size
        // is passed through px2dip first.
        tv.setTextSize(DensityUtil.px2dip(context, textSize));
        tv.setTextColor(normal_color);
        tv.setLayoutParams(lp);
        if(image_istop){
        	addView(tv);
        }else{
        	addView(tv,0);
        }
	}
	
	/**
	 * Overloads rather than overrides View.setSelected(boolean); it changes only the icon and text
	 * color, not the view's selected state.
	 */
	public void setSelected(){
		img.setImageBitmap(selected_icon);
		tv.setTextColor(selected_color);
	}
	
	public void setNormal(){
		img.setImageBitmap(normal_icon);
		tv.setTextColor(normal_color);
	}

}
