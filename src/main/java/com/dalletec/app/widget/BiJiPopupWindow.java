/*
 * Shows a full-width popup for typing a lesson note and sends the text to the server for the given
 * course, lesson and token. The caller supplies the save button's click handler. A touch that ends
 * above the panel saves the current text and closes the popup by itself. The upload runs on its
 * own thread, so dismissing does not wait for the network.
 */
package com.dalletec.app.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.dalletec.app.R;
import com.dalletec.app.network.NetSchoolNetwork;

/**
 * 笔记输入弹窗
 * 
 */
public class BiJiPopupWindow extends PopupWindow {
	public EditText et_notecontent;
	private View view;
	private Context context;
	private String lessonId,courseid,token;

	public BiJiPopupWindow(final Context context, View.OnClickListener itemsOnClick, final String courseid, final String lessonId, final String token) {
		this.context=context;
		this.courseid=courseid;
		this.lessonId=lessonId;
		this.token=token;
		view = LayoutInflater.from(context).inflate(R.layout.popupwindow_biji, null);
		et_notecontent=(EditText) view.findViewById(R.id.et_notecontent);
		// Multi-line entry that wraps lines instead of scrolling sideways.
		et_notecontent.setSingleLine(false);
		et_notecontent.setHorizontallyScrolling(false);
		Button btn_savecontent = (Button) view.findViewById(R.id.btn_savecontent);

		// 设置按钮监听
		btn_savecontent.setOnClickListener(itemsOnClick);

		// 点击弹窗外部时保存笔记并关闭
		setOutsideTouchable(false);
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
				final int top = view.findViewById(R.id.pop_layout).getTop();
				int y =(int) event.getY();
				// Only a release counts, and only above the top of pop_layout. For example, y=40
				// with top=300 saves and closes, while any release on the panel does nothing here.
				if(event.getAction() == MotionEvent.ACTION_UP){
					if(y < top){
						String content=et_notecontent.getText().toString();
						addNote(content);
						dismiss();
					}
				}
				return true;
			}
		});
		this.setContentView(view);
		// 设置弹出窗体的高
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体的宽
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可获取焦点
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.take_photo_anim);
	}
	/**
	 * Starts a new thread for each call so the network request stays off the UI thread. The call's
	 * result is not used, and empty text is sent unchanged.
	 */
	private void addNote(final String content) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				NetSchoolNetwork.addLessonNote(courseid, lessonId, content, token);
			}
		}).start();
	}
}
