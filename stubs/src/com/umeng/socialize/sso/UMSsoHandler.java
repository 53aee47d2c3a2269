// Stand-in for the Umeng share SDK 4.x UMSsoHandler: a platform's single sign-on, which needs the platform's app.
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {
	public void addToSocialSDK() {
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
