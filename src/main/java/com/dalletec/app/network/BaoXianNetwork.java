/*
 * Uploads one photo as a multipart form POST to UrlManager.EXAMUPLOADIMG and turns the JSON reply
 * into a string result. The bitmap is compressed as JPEG straight into the request body between
 * boundary lines. Then only the first line of the reply is read and its action object is
 * inspected.
 */
package com.dalletec.app.network;

import android.graphics.Bitmap;

import com.dalletec.app.util.UrlManager;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 研习社（保险测试）网络请求
 */
public class BaoXianNetwork extends BaseNetwork {
    //照片无效
    public static final String IMGINVALID = "IMGINVALID";

    /**
     * 上传照片
     *
     * @param bitmap 照片
     * @return 照片地址；照片无效为IMGINVALID；上传失败为""
     */
    public static String ExamUploadImg(Bitmap bitmap) {
        String end = "\r\n";
        String twoHyphens = "--";
        // The same boundary text must appear in the Content-Type header and in each delimiter
        // line, with "--" before it and an extra "--" after the closing one. Changing it in one
        // place breaks the body.
        String boundary = "******";
        // Stays "" when any step throws, such as a network error, an unparsable reply, a reply
        // without an action object, or an ok reply without imgurl.
        String imageurl = "";
        try {
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(UrlManager.EXAMUPLOADIMG)
                    .openConnection();
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
            httpURLConnection.setRequestProperty("Charset", "UTF-8");
            httpURLConnection.setRequestProperty("Content-Type",
                    "multipart/form-data;" + "boundary=" + boundary);
            DataOutputStream dos = new DataOutputStream(httpURLConnection.getOutputStream());
            dos.writeBytes(twoHyphens + boundary + end);
            dos.writeBytes("Content-Disposition: form-data; "
                    + "name=\"uploadedfile\"; filename=\"photo.jpg\"" + end);
            dos.writeBytes(end);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, dos);
            dos.writeBytes(end);
            dos.writeBytes(twoHyphens + boundary + twoHyphens + end);
            dos.flush();
            InputStream is = httpURLConnection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(is, "utf-8"));
            // Only the first line is read, so the JSON reply must arrive on a single line.
            String result = br.readLine();
            dos.close();
            is.close();
            JSONObject action = new JSONObject(result).getJSONObject("action");
            if ("ok".equals(action.optString("result"))) {
                imageurl = action.getString("imgurl");
            } else {
                // Any result other than "ok", including a missing one, gives IMGINVALID.
                imageurl = IMGINVALID;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageurl;
    }
}
