/*
 * Holds the log tag, four integer codes for screen movement states, and a helper that writes
 * info-level log lines under that tag.
 */
package com.dalletec.app.util;

import android.util.Log;

public class Common {

	public final static String TAG = "Harrow";

	/** 界面处于初始化状态 */
	public final static int STATUS_INIT = 1;
	/** 界面迈出状态 */
	public final static int STATUS_OUT = 2;
	/** 界面迈进状态 */
	public final static int STATUS_IN = 3;
	/** 界面处于移动状态 */
	public final static int STATUS_MOVE = 4;

	/**
	 * 输出LOG的方法
	 * 
	 * @param msg
	 *            要输出的消息内容
	 */
	public static void Log(String msg) {
		Log.i(TAG, msg);
	}
}
