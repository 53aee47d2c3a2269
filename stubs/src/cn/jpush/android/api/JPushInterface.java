// Stand-in for the JPush SDK's JPushInterface: no push server here, so nothing is pushed; the alias set is
// kept in alias, for tests to read.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	/** The alias last set, null once deleted; for tests to read. */
	public static String alias;

	public static void init(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void resumePush(Context context) {
	}

	public static void setAlias(Context context, int sequence, String alias) {
		JPushInterface.alias = alias;
	}

	public static void deleteAlias(Context context, int sequence) {
		alias = null;
	}
}
