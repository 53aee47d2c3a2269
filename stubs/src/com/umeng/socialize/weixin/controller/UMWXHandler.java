// Stand-in for the Umeng share SDK 4.x UMWXHandler (WeChat and WeChat moments).
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	public void setTargetUrl(String url) {
	}

	public void setToCircle(boolean toCircle) {
	}

	public void setTitle(String title) {
	}
}
