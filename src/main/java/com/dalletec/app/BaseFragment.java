/*
 * Base for fragments: it creates a message Handler in onCreate, fills the shared top bar inside
 * rootView, and routes top-bar clicks to leftClick or rightClick. Subclasses must assign rootView
 * to a layout that contains the common top bar before they call the title and button setters.
 * Login, school-binding and token lookups forward to FrameUtilClass and MemberManagerNetwork,
 * using the host activity.
 */
package com.dalletec.app;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalletec.app.network.MemberManagerNetwork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.UserState;

/**
 * 基类Fragment：根View、标题栏、消息Handler和登录、绑定网校检查
 */
public abstract class BaseFragment extends Fragment {

	/**
	 * Assigned by subclasses; every top-bar setter looks its views up inside it, so it must be
	 * non-null when they are called.
	 */
	protected View rootView;
	/**
	 * 本次onCreateView是否新建了rootView（需要加载数据）
	 */
	protected boolean isRefresh;

	protected Handler hand;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initHandler();
	}

	/**
	 * 创建hand，子类重写以处理自己的消息
	 */
	protected void initHandler() {
		hand = new Handler();
	}

	/**
	 * 发送消息给hand，obj为sb
	 */
	protected void sendMessage(int what, StringBuffer sb) {
		hand.obtainMessage(what, sb).sendToTarget();
	}

	/**
	 * 设置标题
	 */
	protected void setFragmentTitle(String title) {
		TextView tv = (TextView) rootView.findViewById(R.id.tv_frame_common_top_centerText);
		tv.setVisibility(View.VISIBLE);
		tv.setText(title);
		// 左边按钮点击交给leftClick
		rootView.findViewById(R.id.ib_frame_common_top_leftButton).setOnClickListener(new TopButtonClick());
	}

	/**
	 * 设置左边按钮的图片
	 */
	protected void setLeftButtonValue(int resId) {
		// Only sets the image; the left button gets its click listener from setFragmentTitle, not
		// from here.
		ImageView iv = (ImageView) rootView.findViewById(R.id.ib_frame_common_top_leftButton);
		iv.setVisibility(View.VISIBLE);
		iv.setImageResource(resId);
	}

	/**
	 * 设置右边按钮的图片，点击调用rightClick
	 */
	protected void setRightButtonValue(int resId) {
		ImageView iv = (ImageView) rootView.findViewById(R.id.ib_frame_common_top_rightButton);
		iv.setVisibility(View.VISIBLE);
		iv.setImageResource(resId);
		iv.setOnClickListener(new TopButtonClick());
	}

	private class TopButtonClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Any view that is not the left button, in practice the right button, goes to
			// rightClick.
			if (v.getId() == R.id.ib_frame_common_top_leftButton)
				leftClick();
			else
				rightClick();
		}
	}

	/**
	 * 左边按钮点击
	 */
	protected void leftClick() {
	}

	/**
	 * 右边按钮点击
	 */
	protected void rightClick() {
	}

	protected void showToast(String msg) {
		// Needs the fragment to be attached, since the toast's context comes from getActivity().
		Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * 会员令牌，未登录时为空串
	 */
	public String getToken() {
		return FrameUtilClass.getTokenid();
	}

	/**
	 * 网校令牌，未绑定时为空串
	 */
	public String getSchoolToken() {
		return FrameUtilClass.getSchoolToken();
	}

	/**
	 * 没有登录则打开登录页面
	 * 
	 * @return true 没有登录
	 */
	public boolean isStartLogin() {
		return FrameUtilClass.isStartLogin(getActivity());
	}

	/**
	 * 没有登录则打开登录页面，没有绑定网校则打开绑定页面
	 * 
	 * @return true 没有登录或没有绑定
	 */
	public boolean isStartBingDing() {
		return FrameUtilClass.isStartBingDing(getActivity());
	}

	public UserState getLoginState() {
		return MemberManagerNetwork.getLoginState();
	}
}
