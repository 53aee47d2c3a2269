/*
 * Static shortcut that forwards to loadingActivity.cancelDialog.
 */
package com.dalletec.app.util.download;

import com.dalletec.app.util.loadingActivity;

/**
 * 下载提示
 */
public class Util {

	/**
	 * 关闭加载框
	 */
	public static void dismissProgressDialog() {
		loadingActivity.cancelDialog();
	}
}
