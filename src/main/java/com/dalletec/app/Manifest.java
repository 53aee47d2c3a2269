/*
 * Declares one constant, the app's custom JPUSH_MESSAGE permission name.
 */
package com.dalletec.app;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE="com.dalletec.app.permission.JPUSH_MESSAGE";
	}

}
