// Stand-in for the Umeng share SDK's PlatformConfig: platform keys, unused without the platforms' apps.
package com.umeng.socialize;

public class PlatformConfig {
	public static void setWeixin(String appId, String appSecret) {
	}

	public static void setQQZone(String appId, String appKey) {
	}

	public static void setWXFileProvider(String authority) {
	}

	public static void setQQFileProvider(String authority) {
	}
}
