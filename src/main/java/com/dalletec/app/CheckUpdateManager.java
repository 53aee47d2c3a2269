/*
 * Checks whether the server has a newer build than the installed one and, if so, shows an update
 * dialog that can start a download. One shared instance reads the installed versionCode when it is
 * built, then fetches the server's version details on a background thread. checkUpdate resets the
 * server version to -1, fetches again and polls the field every 10 ms for up to 200 rounds before
 * comparing. The fetch fills the download URL, version label, description and forced flag that
 * showDialog reads, so a dialog shown before a successful fetch has none of them.
 */
package com.dalletec.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import com.dalletec.app.network.BaseNetwork;
import com.dalletec.app.util.UrlManager;
import com.dalletec.app.widget.DownloadDialog;
import com.dalletec.app.widget.UpdateDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 升级管理类
 *
 */
public class CheckUpdateManager {
    /**
     * -1 means "not yet known": checkUpdate's wait loop keeps going while the value is -1, and a
     * JSON parse failure sets it to 0 so the wait ends.
     */
    private int serviceVersion = -1;
    /**
     * Kept if the package lookup fails, since getLocalVersion also falls back to 100.
     */
    private int localVersion = 100;
    private Context context;
    private String downUrl = null;
    private String version_num , updateContent;
    /**
     * True when the server's is_update equals 1; showDialog then hides the close image so only the
     * download path remains.
     */
    public boolean isConstraint = false;
    private static CheckUpdateManager updateManager;
    private UpdateDialog ud;

    /**
     * The fetch starts before the constructor returns, so the server fields may be filled in
     * later, from another thread.
     */
    private CheckUpdateManager(Context context) {
        localVersion = getLocalVersion(context);
        this.context = context;
        new Thread(new Runnable() {
            @Override
            public void run() {
                getServiceVersion();
            }
        }).start();
    }

    /**
     * Builds the instance on the first call only; later calls just replace the stored context, so
     * dialogs attach to the most recent caller's context.
     */
    public static CheckUpdateManager getUpdateManager(Context context) {
        if (updateManager == null) {
            updateManager = new CheckUpdateManager(context);
        } else {
            updateManager.context = context;
        }
        return updateManager;
    }

    /**
     * Compares plain version codes, e.g. server 12 against local 11 shows the dialog and returns
     * true; equal codes, -1 or 0 return false for a positive local code.
     */
    public boolean isUpdate() {
        if (serviceVersion > localVersion) {
            showDialog();
            return true;
        }
        return false;
    }

    /**
     * 检测更新
     */
    public boolean checkUpdate() {
        // Reset before the thread starts so the loop below cannot see a value left over from an
        // earlier fetch.
        serviceVersion = -1;
        new Thread(new Runnable() {
            @Override
            public void run() {
                getServiceVersion();
            }
        }).start();
        int count = 0;
        // Blocks the calling thread. If the response is null or its result is not "ok", the value
        // stays -1, the loop runs all 200 rounds of 10 ms, and isUpdate then compares -1.
        while (serviceVersion == -1 && count < 200) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            count++;
        }
        if (count > 200) {
            return false;
        } else {
            return isUpdate();
        }
    }

    /**
     * 获取本地版本信息
     */
    private int getLocalVersion(Context ctx) {
        int localVersion = 100;
        try {
            PackageInfo packageInfo = ctx.getApplicationContext().getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            localVersion = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }

    /**
     * 获取服务器信息
     */
    private boolean getServiceVersion() {
        // Posts a JSON body whose action is updateversion; a null reply leaves every field
        // unchanged.
        String str = BaseNetwork.myURLConnection(UrlManager.GET_APP_VERSION, new JSONObject() {
            {
                try {
                    put("action", "updateversion");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.toString());
        if (str == null) {
            return false;
        }
        JSONObject js = null;
        try {
            js = new JSONObject(str);
            // The reply nests its fields in an "action" object whose "result" must be "ok" before
            // any field is read.
            js = js.getJSONObject("action");
            if ("ok".equals(js.optString("result"))) {
                downUrl = js.getString("version_address");
                serviceVersion = js.getInt("version");
                isConstraint = js.getInt("is_update") == 1;
                version_num = js.getString("version_num");
                updateContent = js.getString("version_des");
                return true;
            }
        } catch (JSONException e) {
            // Set even if version was already stored, since a later missing key also lands here; 0
            // lets the wait end at once.
            serviceVersion = 0;
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 显示下载对话框
     */
    private void showDialog() {
        ud = new UpdateDialog(context);
        ud.setContent(updateContent);
        ud.setCanceledOnTouchOutside(false);
        ud.setCancelable(false);
        // Confirm closes this dialog and opens a download dialog titled with version_num that
        // fetches downUrl.
        ud.setBtnConfirm().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ud.dismiss();
                DownloadDialog dialog = new DownloadDialog(context);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.setTitle("留学手拉手v"+version_num+"版本更新中…");
                dialog.show(downUrl);
            }
        });
        // For a forced update the dialog cannot be cancelled and has no visible close image,
        // leaving confirm as the only way out.
        if (isConstraint) {
            ud.setImgConfirm().setVisibility(View.INVISIBLE);
        } else {
            ud.setImgConfirm().setVisibility(View.VISIBLE);
            ud.setImgConfirm().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ud.dismiss();
                }
            });
        }

        ud.show();
    }
}
