/*
 * Sends a like for a live course, passing the token to myURLConnection with the course id, and
 * reports failure through the caller's StringBuffer.
 */
package com.dalletec.app.network;

import android.util.Log;

import com.dalletec.app.util.NetSchoolUrlmanager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播点赞网络请求
 */
public class LiveGiftNetwork extends BaseNetwork {

    /**
     * 直播点赞
     */
    public static void praiseLiveCourse(String tokenid, String courseId, StringBuffer sb) {

        List<String[]> params = new ArrayList<>();

        params.add(new String[]{"courseId", courseId});
        String res = myURLConnection(NetSchoolUrlmanager.praiseLiveCourse, params, tokenid);
        Log.i("praiseLiveCourse", "" + res);

        // Besides code 0 from checkResult, success needs the reply's top-level res to be 1. optInt
        // yields 0 when res is absent, so a missing field counts as a failure.
        switch (checkResult(res, sb)) {

            case 0:
                try {
                    if (new JSONObject(res).optInt("res") != 1) {
                        sb.insert(0, "点赞失败，");
                    }

                } catch (JSONException e) {
                    sb.append("点赞失败，系统异常");
                    e.printStackTrace();
                }
                break;

            case 404:
            case 500:
                sb.insert(0, "点赞失败，");
                break;

            case -1:
                break;
        }
    }

}
