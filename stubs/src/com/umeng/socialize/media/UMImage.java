// Stand-in for the Umeng share SDK's UMImage: the image given (URL, File, resource id, Bitmap or bytes),
// which no platform here receives.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	public UMImage(Context context, Object source) {
	}
}
