/*
 * Loads images from files with downsampling and scaling to fit a box, encodes bitmaps to JPEG or
 * PNG bytes, decodes bytes back, and writes JPEG files. scale is the shared fit-inside step used
 * by the loaders.
 */
package com.dalletec.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片读取、压缩、保存
 */
public class BitmapManager {

    /**
     * 按指定宽高读取图片，图片按比例缩小到不超过宽高
     */
    public static Bitmap getImageByPath(String path, double width, double height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles the sample size while halving once more still covers the box; e.g. 4000x3000
        // into 800x600: 2 and 4 pass, 8 gives 500x375 and stops, so decoding yields 1000x750,
        // which scale reduces to 800x600.
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // Null when the file is missing or is not an image.
        if (bitmap == null) {
            return null;
        }
        return scale(bitmap, width, height);
    }

    /**
     * 按比例缩小到不超过宽高
     */
    private static Bitmap scale(Bitmap bitmap, double width, double height) {
        // The smaller ratio keeps the aspect and fits both sides; a ratio of 1 or more leaves the
        // bitmap as is, and Math.max keeps each side at least 1 px.
        double scale = Math.min(width / bitmap.getWidth(), height / bitmap.getHeight());
        if (scale < 1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                    Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        }
        return bitmap;
    }

    /**
     * 按指定宽高读取图片并压缩为JPEG
     *
     * @param size 大小上限，KB
     */
    public static byte[] getImageByteByPath(String path, int width, int height, int size) {
        // The bitmap from getImageByPath must be non-null for the compress calls below.
        Bitmap bitmap = getImageByPath(path, width, height);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        // Steps quality down by 10 from 100 until the size in whole KB is within size or quality
        // reaches 10; the quality-10 result is returned even if still larger.
        while (bos.size() / 1024 > size && quality > 10) {
            bos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        }
        return bos.toByteArray();
    }

    /**
     * 缩小到不超过宽高并压缩为JPEG
     */
    public static byte[] bitmapCompressImage(Bitmap bitmap, int width, int height) {
        return bitmapToBytes(scale(bitmap, width, height), "jpg");
    }

    /**
     * 图片转字节
     *
     * @param type 图片扩展名，png按PNG保存，其他按JPEG
     */
    public static byte[] bitmapToBytes(Bitmap bitmap, String type) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Any type other than png, in any case, is encoded as JPEG; PNG ignores the quality value.
        bitmap.compress("png".equalsIgnoreCase(type) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, bos);
        return bos.toByteArray();
    }

    public static Bitmap bytesToBitmap(byte[] bytes) {
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 保存图片到文件
     */
    public static void saveMyBitmap(Bitmap bitmap, String path) {
        try {
            FileOutputStream fos = new FileOutputStream(new File(path));
            // Always JPEG at quality 100, whatever the extension of path; an IOException is
            // printed and swallowed.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
