/*
 * Full-screen photo viewer that pages through the photo strings passed in the launching intent
 * under "photolist", starting at the "position" extra. The ImageSwitcher gets its child views from
 * makeView. A horizontal swipe, measured between the down and up touch events, moves
 * currentPosition by one and starts a new PhotoLoadTask for that entry. A row of indicator images,
 * one per photo, is kept in step by updateIndicators so that only the current index looks focused.
 */
package com.ixtabex.peinuo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.privalio.app.BaseActivity;
import com.dalletec.app.R;

import java.util.ArrayList;

public class ShowPhotoActivity extends BaseActivity implements View.OnTouchListener, ViewSwitcher.ViewFactory {

	ImageSwitcher imageSwitcher;
	private LinearLayout indicatorLayout;
	private ImageView[] indicators;
	private PhotoLoadTask photoLoadTask;
	private float touchDownX;
	/**
	 * Index into photoList. The bounds checks in onTouch keep it between 0 and size-1.
	 */
	private int currentPosition;
	private ArrayList photoList;
	private DisplayMetrics displayMetrics;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.show_photo);
		displayMetrics = new DisplayMetrics();
		
		imageSwitcher = (ImageSwitcher)this.findViewById(R.id.imageSwitcher1);
		imageSwitcher.setFactory(this);
		imageSwitcher.setOnTouchListener(this);
		
		indicatorLayout = (LinearLayout)findViewById(R.id.viewGroup);
		
		Intent intent = getIntent();
		photoList = intent.getStringArrayListExtra("photolist");
		// One indicator is created per photo. With an empty list the row is empty, and
		// photoList.get below throws IndexOutOfBoundsException.
		indicators = new ImageView[photoList.size()];
		for(int i=0; i<photoList.size(); i++){
			ImageView indicator = new ImageView(this);
			indicators[i] = indicator;
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			layoutParams.rightMargin = 3;
			layoutParams.leftMargin = 3;
			indicator.setBackgroundResource(R.drawable.page_indicator_unfocused);
			indicatorLayout.addView(indicator, layoutParams);
		}
		// Defaults to 0 when the extra is absent. It is not range-checked, so the caller must pass
		// a valid index into photoList.
		currentPosition = intent.getIntExtra("position", 0);
		photoLoadTask = new PhotoLoadTask(this);
		photoLoadTask.execute((String) photoList.get(currentPosition));
		updateIndicators(currentPosition);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only down and up matter: the down x is stored, and the up x is compared with it. A tap
		// with no horizontal movement changes nothing.
		switch (event.getAction()){
		case MotionEvent.ACTION_DOWN:
			touchDownX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			float touchUpX = event.getX();
			// Example: down at x=100 and up at x=250 is a right swipe, which goes back one photo,
			// say from index 2 to 1, with the new image sliding in from the left.
			if(touchUpX > touchDownX){//向右滑动
				if(currentPosition > 0) {
					imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(getApplication(), R.anim.left_in));
					imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getApplication(), R.anim.right_out));
					currentPosition--;
					String photo = ((String) photoList.get(currentPosition%photoList.size()));
					photoLoadTask = new PhotoLoadTask(this);
					photoLoadTask.execute(photo);
					updateIndicators(currentPosition);
				} else {
					Toast.makeText(getApplication(), "已经是第一张", Toast.LENGTH_SHORT).show();
				}
			}
			// These are two separate ifs rather than else-if, but both comparisons cannot hold at
			// once, so at most one page change happens per gesture.
			if(touchUpX < touchDownX){//向左滑动
				// The last valid index is size-1. At that point a toast is shown instead of
				// advancing.
				if (currentPosition < photoList.size() - 1) {
					imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(getApplication(), R.anim.right_in));
					imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getApplication(), R.anim.lift_out));
					currentPosition++;
					photoLoadTask = new PhotoLoadTask(this);
					photoLoadTask.execute((String) photoList.get(currentPosition));
					updateIndicators(currentPosition);
				} else {
					Toast.makeText(getApplication(), "到了最后一张", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;
		}
		// Returning true consumes ACTION_DOWN, which is what makes Android deliver the matching
		// ACTION_UP to this listener.
		return true;
	}


	@Override
	public View makeView() {
		// The ImageSwitcher calls this to create its child views. Each one fills the switcher on a
		// black background and scales the photo to fit while keeping its aspect ratio.
		ImageView imageView = new ImageView(this);
		imageView.setBackgroundColor(0xff000000);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setLayoutParams(new ImageSwitcher.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		return imageView;
	}
	@Override
	public void handleMessage2(Message msg) {
		
	}
	
	/**
	 * Walks every indicator so the previously focused one is reset. A selectedId outside the range
	 * leaves all of them unfocused.
	 */
	private void updateIndicators(int selectedId){
		for(int i=0; i<indicators.length; i++){
			if(i == selectedId){
				indicators[i].setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				indicators[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
			}
		}
	}
}
