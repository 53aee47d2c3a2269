/*
 * Decodes Base64 text into a Bitmap, which is null if the bytes are not a decodable image.
 */
package com.dalletec.app.util;

import android.graphics.Bitmap;
import android.util.Base64;

/**
 * Base64字符串转图片
 */
public class Base64BitmapUtil {

    public static Bitmap base64ToBitmap(String base64Data) {
        return BitmapManager.bytesToBitmap(Base64.decode(base64Data, Base64.DEFAULT));
    }
}
