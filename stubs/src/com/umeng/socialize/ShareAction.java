// Stand-in for the Umeng share SDK's ShareAction (6.x/7.x API plus the pre-6.4 withTitle/withTargetUrl):
// no WeChat/QQ here, so a share (its platform and web page) is kept in lastShare and reported to the listener
// as started and done.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
	/** The last share made, for tests to read. */
	public static ShareAction lastShare;

	public SHARE_MEDIA platform;
	public UMWeb web;
	private final Activity activity;
	private SHARE_MEDIA[] displayList;
	private UMShareListener callback;

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction setDisplayList(SHARE_MEDIA... list) {
		displayList = list;
		return this;
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	/**
	 * Image and text are dropped here, so lastShare keeps neither; ShareAction shares both.
	 */
	public ShareAction withMedia(UMImage image) {
		return this;
	}

	public ShareAction withMedia(UMWeb web) {
		this.web = web;
		return this;
	}

	public ShareAction withText(String text) {
		return this;
	}

	public ShareAction withTitle(String title) {
		return this;
	}

	public ShareAction withTargetUrl(String targetUrl) {
		return this;
	}

	public ShareAction setCallback(UMShareListener callback) {
		this.callback = callback;
		return this;
	}

	public void share() {
		lastShare = this;
		if (callback != null) {
			callback.onStart(platform);
			callback.onResult(platform);
		}
	}

	/** The share board: the display list as a dialog; the platform picked is shared to. */
	public void open() {
		String[] names = new String[displayList.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = displayList[i].name();
		}
		new AlertDialog.Builder(activity).setItems(names, (dialog, which) -> {
			platform = displayList[which];
			share();
		}).show();
	}
}
