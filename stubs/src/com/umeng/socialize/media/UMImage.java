// Stand-in for the Umeng share SDK's UMImage: keeps the image given (URL, File, resource id, Bitmap or bytes).
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	public final Object source;

	public UMImage(Context context, Object source) {
		this.source = source;
	}
}
