/*
 * Shrinks an image file in two stages. It first decodes the file with a power-of-two sample size
 * so it fits the screen, then re-encodes it at falling quality until the bytes fit maxSize. The
 * result goes to a new file under the app's files directory. The caller gets the new path, or null
 * when writing fails.
 */
package com.webank.walletsdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

public class ImageCompressor {

    /**
     * 压缩图片（质量压缩）
     */
    @SuppressWarnings("deprecation")
    public static String compress(Context ctx, String srcPath, Bitmap.CompressFormat format, int maxSize) {
        final int MAX_SIZE = maxSize;
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        float hh = dm.heightPixels;
        float ww = dm.widthPixels;
        int be = 0;// be=1表示不缩放
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;// 该属性设置为true,只会加载图片的尺寸信息
        // With inJustDecodeBounds set, this call fills only outWidth and outHeight and returns no
        // bitmap.
        BitmapFactory.decodeFile(srcPath, newOpts);// 获取尺寸信息

        // 计算比例
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        if (w > ww || h > hh) {
            if (w >= h) {
                // The sample size is 2 raised to the ceiling of log2 of the overshoot: width 4000
                // on a 1080-wide screen gives ratio 3.7, log2 1.89, ceiling 2, so be is 4.
                double r = (double) (w / ww);
                double log = Math.log(r) / Math.log((double) 2);
                double ceil = Math.ceil(log);
                be = (int) Math.pow(2, ceil);
            } else {
                double r = (double) (h / hh);
                double log = Math.log(r) / Math.log((double) 2);
                double ceil = Math.ceil(log);
                be = (int) Math.pow(2, ceil);
            }
        } else {
            be = 1;
        }
        newOpts.inSampleSize = be;
        // Clearing the flag makes the next decode build the real, downsampled bitmap.
        newOpts.inJustDecodeBounds = false;
        Bitmap outp = BitmapFactory.decodeFile(srcPath, newOpts);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality starts at 100, so an image already under maxSize is written once at full
        // quality.
        int options = 100;
        outp.compress(format, options, baos); // 质量压缩方法，把压缩后的数据存放到baos中
        Log.d("ImageCompressor", "inSample(" + be + ")以后大小:" + baos.toByteArray().length / 1024);

        // Quality drops 10 per pass starting at 100. Once it is 0 the loop ends, even if the
        // result is still above maxSize.
        while (baos.toByteArray().length > MAX_SIZE && options > 0) {
            baos.reset();
            options -= 10;
            outp.compress(format, options, baos);
            Log.d("ImageCompressor", "compress quality(" + options + ")以后大小:" + baos.toByteArray().length / 1024);
        }
        Log.d("ImageCompressor", "最终压缩结果大小 " + baos.toByteArray().length / 1024);
        try {
            String path = getPath(ctx, srcPath);
            baos.writeTo(new FileOutputStream(path));
            return path;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                baos.flush();
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private static String getPath(Context ctx, String srcPath) {
        // Files go under files/wepower, named by current millis plus a random number below 10000
        // so two calls in the same millisecond rarely share a name, and keep the source's
        // extension.
        String path = ctx.getFilesDir().getAbsolutePath() + "/wepower/";
        File f = new File(path);
        if (!f.exists()) f.mkdirs();

        return path + System.currentTimeMillis() + "_" + new Random().nextInt(10000) + "." + getFormatName(srcPath);
    }

    /**
     * Takes the text after the last dot; a path with no dot gets jpg.
     */
    private static String getFormatName(String srcPath) {
        if (srcPath.contains(".")) {
            return srcPath.substring(srcPath.lastIndexOf(".") + 1);
        }
        return "jpg";
    }


}
