/*
 * Adds a message Handler and login and school-binding checks on top of activity.BaseActivity.
 * onCreate creates hand through initHandler, so a subclass that overrides initHandler has its own
 * handler ready before the rest of its onCreate runs. The checks only forward to FrameUtilClass
 * and MemberManagerNetwork.
 */
package com.dalletec.app;

import android.os.Bundle;
import android.os.Handler;

import com.dalletec.app.network.MemberManagerNetwork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.UserState;

/**
 * 基类Activity：在activity.BaseActivity的标题栏之上加消息Handler和登录、绑定网校检查
 */
public abstract class BaseActivity extends com.dalletec.app.activity.BaseActivity {

	protected Handler hand;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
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
		// hand is null until onCreate has run initHandler, so calling this earlier throws
		// NullPointerException.
		hand.obtainMessage(what, sb).sendToTarget();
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
		return FrameUtilClass.isStartLogin(this);
	}

	/**
	 * 没有登录则打开登录页面，没有绑定网校则打开绑定页面
	 * 
	 * @return true 没有登录或没有绑定
	 */
	public boolean isStartBingDing() {
		return FrameUtilClass.isStartBingDing(this);
	}

	public UserState getLoginState() {
		return MemberManagerNetwork.getLoginState();
	}
}
