/*
 * Keeps one Activity in a static field and builds share objects bound to it. intiUM stores the
 * Activity and returns a ShareAction whose display list is QZONE, QQ, WEIXIN and WEIXIN_CIRCLE in
 * that order. Each getUMImage overload wraps one kind of image source, a path string, file,
 * resource id, bitmap or byte array, into a UMImage for the stored Activity. intiUM must run
 * before any getUMImage call, because those read the static field, and each later intiUM call
 * switches all following images to the new Activity.
 */
package com.dalletec.app.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;

public class ShareumengManager {

    /**
     * Shared by every static method and by the toast listener, and set only in intiUM.
     */
    private static Activity activity;

    public static ShareAction intiUM(Activity activity1){
        activity=activity1;

        ShareAction shareAction=new ShareAction(activity1).setDisplayList(SHARE_MEDIA.QZONE
                ,SHARE_MEDIA.QQ ,SHARE_MEDIA.WEIXIN ,SHARE_MEDIA.WEIXIN_CIRCLE);




        return shareAction;
    }
    /*
     传入图片路径
      */
    public static UMImage getUMImage(String url){
        UMImage umImage=new UMImage(activity,url);

        return umImage;
    }
    /*
    传入图片文件
     */
    public static UMImage getUMImage(File file){
        UMImage umImage=new UMImage(activity,file);

        return umImage;
    }
    /*
    传入图片资源ID
     */
    public static UMImage getUMImage(int id){
        UMImage umImage=new UMImage(activity,id);

        return umImage;
    }
    /*
   传入bitmap
    */
    public static UMImage getUMImage(Bitmap bitmap){
        UMImage umImage=new UMImage(activity,bitmap);

        return umImage;
    }
    /*
    传入字节流
     */
    public static UMImage getUMImage(byte[] data){
        UMImage umImage=new UMImage(activity,data);

        return umImage;

    }

    /**
     * Shows a short toast naming the platform on success, failure or cancel, using the stored
     * Activity; the start callback does nothing.
     */
    private static UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(activity, share_media + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(activity, share_media + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(activity, share_media + " 分享取消了", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

    };
}
