package com.dalletec.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalletec.app.activity.BingDingActivity;
import com.dalletec.app.activity.LoginActivity;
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
		Message msg = hand.obtainMessage();
		msg.what = what;
		msg.obj = sb;
		hand.sendMessage(msg);
	}

	/**
	 * 网校令牌，未绑定时为空串
	 */
	public String getSchoolToken() {
		if (FrameUtilClass.publicMemberInfo == null
				|| FrameUtilClass.publicMemberInfo.getSchool_userinfo() == null)
			return "";
		return FrameUtilClass.publicMemberInfo.getSchool_userinfo().getToken();
	}

	/**
	 * 没有登录则打开登录页面
	 * 
	 * @return true 没有登录
	 */
	public boolean isStartLogin() {
		if (FrameUtilClass.publicMemberInfo == null
				|| FrameUtilClass.isEmpty(FrameUtilClass.publicMemberInfo.getTokenid())) {
			startActivity(new Intent(this, LoginActivity.class));
			return true;
		}
		return false;
	}

	/**
	 * 没有登录则打开登录页面，没有绑定网校则打开绑定页面
	 * 
	 * @return true 没有登录或没有绑定
	 */
	public boolean isStartBingDing() {
		if (isStartLogin())
			return true;
		if (FrameUtilClass.publicMemberInfo.getSchool_userinfo() == null
				|| !"1".equals(FrameUtilClass.publicMemberInfo.getIsbind())) {
			startActivity(new Intent(this, BingDingActivity.class));
			return true;
		}
		return false;
	}

	public UserState getLoginState() {
		return MemberManagerNetwork.getLoginState();
	}
}
