// Stand-in for the Umeng share SDK 4.x RequestType.
package com.umeng.socialize.bean;

public enum RequestType {
	SOCIAL
}
