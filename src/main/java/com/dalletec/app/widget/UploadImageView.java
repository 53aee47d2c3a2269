/*
 * Image view that uploads its local image file to a URL as a multipart POST and reports progress
 * and the result. Callers set localPath and targetUrl, may attach a TextView for progress, then
 * call upload, which checks the file and starts a worker thread. The worker stores progress in
 * currentProgress and the server's image path in serverPath, then messages the handler, which
 * reads those fields on its own thread and updates the TextView or calls the callback.
 */
package com.dalletec.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class UploadImageView extends WebImageView {
    private final int PROGRESS_UPDATE = 0xf123;
    private final int UPLOADSUCCESS = 0xf124;
    private final int UPLOADERROR = 0xf125;
    private TextView tv_progress;
    private int currentProgress = 0;
    private String localPath;
    private String targetUrl;
    private String serverPath;
    private IUploadImageCallback UICallback;

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread creating the
     * view, where the TextView and callback are touched.
     */
    private Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PROGRESS_UPDATE:
                    // 进度显示是可选的
                    if (tv_progress == null) {
                        break;
                    }
                    tv_progress.setText(currentProgress + "%");
                    if (currentProgress >= 100) {
                        tv_progress.setVisibility(GONE);
                    }
                    break;
                case UPLOADSUCCESS:
                    // UICallback is assigned in upload before the thread starts, so it is set by
                    // the time this message arrives.
                    UICallback.success(serverPath);
                    break;
                case UPLOADERROR:
                    String errorMsg = "未知错误";
                    if (msg.obj != null) {
                        errorMsg = msg.obj.toString();
                    }
                    UICallback.error(errorMsg);
            }
        }
    };

    public UploadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    /**
     * Returns an error message for a missing path, missing file or non-image extension. It returns
     * "success" only when the worker thread has been started, and only then will the callback
     * fire.
     */
    public String upload(IUploadImageCallback callback) {
        if (localPath == null) {
            return "未设置需上传的图片";
        }
        if (!new File(localPath).exists()) {
            return "找不到指定的图片";
        }

        if (!isImage()) {
            return "图片类型错误";
        }

        UICallback = callback;
        new Thread(new Runnable() {
            @Override
            public void run() {
                uploadImg();
            }
        }).start();

        return "success";
    }

    public void addProgressDisplayByTraditional(TextView progress) {
        if (progress == null) {
            return;
        }

        progress.setBackgroundColor(Color.argb(0xcc, 0x33, 0x33, 0x33));
        progress.setText(currentProgress + "%");
        progress.setGravity(Gravity.CENTER);
        // setTextSize takes sp, so the size is 20 divided by density, rounded: density 2.0 gives
        // (int)10.5 = 10.
        progress.setTextSize((int)(20 / getContext().getResources().getDisplayMetrics().density + 0.5f));
        progress.setTextColor(Color.WHITE);
        tv_progress = progress;
    }

    private void uploadImg() {
        String end = "\r\n";
        String twoHyphens = "--";
        String boundary = "******";
        try {
            URL url = new URL(targetUrl);
            HttpURLConnection request = (HttpURLConnection) url.openConnection();
            request.setDoInput(true);
            request.setDoOutput(true);
            request.setUseCaches(false);
            request.setRequestMethod("POST");
            request.setRequestProperty("Connection", "Keep-Alive");
            request.setRequestProperty("Charset", "UTF-8");
            request.setRequestProperty("Content-Type", "multipart/form-data;"
                    + "boundary=" + boundary);

            // Body layout: a boundary line, a Content-Disposition header naming the field
            // uploadedfile and the file name after the last slash, a blank line, the raw bytes,
            // then CRLF and the closing boundary ending in two hyphens.
            DataOutputStream dos = new DataOutputStream(request.getOutputStream());
            dos.writeBytes(twoHyphens + boundary + end);
            dos.writeBytes("Content-Disposition: form-data; name=\"uploadedfile\"; filename=\""
                    + localPath.substring(localPath.lastIndexOf("/") + 1)
                    + "\"" + end);
            dos.writeBytes(end);

            FileInputStream fis = new FileInputStream(localPath);
            // Progress is bytes sent over the size from available(): for a 2500-byte file,
            // 1024-byte chunks give 40, 81, then 100, with a 30 ms pause after each.
            double available = fis.available();
            double size = 0;
            byte[] buffer = new byte[1024];
            int count = 0;
            while ((count = fis.read(buffer)) != -1) {
                dos.write(buffer, 0, count);
                size += count;
                currentProgress = (int) ((size / available) * 100);
                hand.sendEmptyMessage(PROGRESS_UPDATE);
                Thread.sleep(30);
            }
            fis.close();

            dos.writeBytes(end);
            dos.writeBytes(twoHyphens + boundary + twoHyphens + end);
            dos.flush();

            InputStream is = request.getInputStream();
            InputStreamReader isr = new InputStreamReader(is, "utf-8");
            BufferedReader br = new BufferedReader(isr);
            // Only the first response line is parsed; it must be JSON with an action object
            // holding imgurl, or the catch reports the failure.
            String result = br.readLine();

            dos.close();
            is.close();

            JSONObject json = new JSONObject(result);
            json = json.getJSONObject("action");
            serverPath = json.getString("imgurl");
            hand.sendEmptyMessage(UPLOADSUCCESS);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("123", e.toString());
            hand.obtainMessage(UPLOADERROR, e.toString()).sendToTarget();
        }
    }

    /**
     * Returns the lowercased text after the last dot, so "photos/a.JPG" gives "jpg". A null path
     * or one without a dot gives an empty string, which isImage rejects.
     */
    private String getFileType(String pathString) {
        String type = "";
        if (pathString != null) {
            int firIndex = pathString.lastIndexOf(".");
            if (firIndex != -1) {
                type = pathString.substring(firIndex + 1).toLowerCase();
            }
        }
        return type;
    }

    private boolean isImage() {
        String fileType = getFileType(localPath);
        if (fileType != null) {
            if (fileType.equals("jpg") || fileType.equals("gif") || fileType.equals("png")
                    || fileType.equals("jpeg") || fileType.equals("bmp") || fileType.equals("wbmp")
                    || fileType.equals("ico") || fileType.equals("jpe"))
                return true;
        }
        return false;
    }

    public interface IUploadImageCallback {
        void success(String serverPath);

        void error(String errorMsg);
    }

}
