// Stand-in for the Umeng share SDK 4.x SocializeConfig: platform settings of the old share panel, which nothing opens.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
	public void removePlatform(SHARE_MEDIA... platforms) {
	}

	public void setPlatformOrder(SHARE_MEDIA... platforms) {
	}

	public void setShareSms(boolean share) {
	}

	public void setShareMail(boolean share) {
	}

	public void setSsoHandler(UMSsoHandler handler) {
	}

	/** No single sign-on runs here, so no handler waits for a request code. */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
