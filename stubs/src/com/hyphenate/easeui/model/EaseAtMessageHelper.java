// Stand-in for EaseUI 3.x's EaseAtMessageHelper: the stand-in chat screen has no @-member picker, so no
// text ever carries a picked mention.
package com.hyphenate.easeui.model;

public class EaseAtMessageHelper {
	private static final EaseAtMessageHelper instance = new EaseAtMessageHelper();

	public static EaseAtMessageHelper get() {
		return instance;
	}

	public boolean containsAtUsername(String content) {
		return false;
	}
}
