/*
 * Shows one small PopupWindow in four placements, one per button. Each button calls playMedia and
 * then shows the popup under the button, under it offset by 50 pixels, in the centre, or 50 pixels
 * up from the bottom. The popup is built on the first press; later presses dismiss the existing
 * instance and show it again in the new place. Checking any radio button inside it dismisses it.
 */
package com.ixtabex.peinuo;

import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.privalio.app.BaseActivity;
import com.dalletec.app.R;

/**
 * 弹出菜单
 */

public class PopupWindowActivity extends BaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private Button popupButton1;
	private Button popupButton2;
	private Button popupButton3;
	private Button popupButton4;
	private PopupWindow popupWindow; //菜单弹窗
	private int screenWidth;
	private int screenHeight;
	private int popupWidth;
	private int popupHeight;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_popmian);

		popupButton1 = (Button) findViewById(R.id.button01);
		popupButton2 = (Button) findViewById(R.id.button02);
		popupButton3 = (Button) findViewById(R.id.button03);
		popupButton4 = (Button) findViewById(R.id.button04);

		popupButton1.setOnClickListener(this);
		popupButton2.setOnClickListener(this);
		popupButton3.setOnClickListener(this);
		popupButton4.setOnClickListener(this);
		
	}

	/**
	 * popupWindow is never set back to null, so only the first call builds it. Every later call
	 * only dismisses the same instance before it is shown again.
	 */
	private void playMedia() {
		if (popupWindow != null) { //如果不为空 表示当前已经弹出
			popupWindow.dismiss();  //点击按钮就删除了
		} else {
			createPopup();
		}
	}

	private void createPopup() {
		View view = null;
		view = (LayoutInflater.from(this)).inflate(R.layout.activity_popuowindow,
					null);
		RadioGroup group = (RadioGroup)view.findViewById(R.id.radioGroup);   
		group.setOnCheckedChangeListener(this); 
		
		
		// The size is fixed at 100 by 130 pixels, and popupWidth and popupHeight read those values
		// back.
		popupWindow = new PopupWindow(view, 100, 130);
		// get width and height
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenWidth = getWindowManager().getDefaultDisplay().getHeight();
		popupWidth = popupWindow.getWidth();
		popupHeight = popupWindow.getHeight();
	}

	@Override
	public void onClick(View src) {
		switch (src.getId()) { //根据id 显示窗口位置
		case R.id.button01:
			playMedia();
			// Shows the popup directly below the pressed button, aligned to its left edge.
			popupWindow.showAsDropDown(src); //示例：基于定位弹出
			break;
		case R.id.button02:
			playMedia();
			// Same anchor, shifted 50 pixels right and 50 pixels down.
			popupWindow.showAsDropDown(src, 50, 50);
			break;
		case R.id.button03:
			playMedia();
			// The button only supplies the window to attach to; gravity centres the popup in it.
			popupWindow.showAtLocation(src, Gravity.CENTER, 0, 0);
			break;
		case R.id.button04:
			playMedia();
			// Bottom gravity with y = 50 raises the popup 50 pixels above the bottom edge.
			popupWindow.showAtLocation(src, Gravity.BOTTOM, 0, 50);
			break;
		}
	}

	@Override
	public void handleMessage2(Message msg) {

	}

	@Override
	public void onCheckedChanged(RadioGroup arg0, int arg1) {
		// Any selection change closes the popup; the chosen button is not read.
		popupWindow.dismiss();	//删除	
	}

}
