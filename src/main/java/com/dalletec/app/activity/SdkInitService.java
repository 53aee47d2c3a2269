/*
 * Started service that sets up the share SDK's WeChat and QQ platforms and the analytics/share SDK
 * on each start command, using the application instance as context.
 */
package com.dalletec.app.activity;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.dalletec.app.DalletecApplication;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

public class SdkInitService extends Service {

    public static final String        TAG = "SdkInitService";
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Setup runs in onStartCommand, not onCreate, so every start request repeats the platform
        // configuration and SDK init.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        //微信 appid appsecret
        PlatformConfig.setWXFileProvider("com.dalletec.app.fileProvider");
        //参数需与 provider 中 android:authorities 的设置一致。
        PlatformConfig.setQQFileProvider("com.dalletec.app.fileProvider");
        //参数需与 provider 中 android:authorities 的设置一致。
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        // QQ和Qzone appid appkey
        UMConfigure.init(DalletecApplication.getInstance(),"YOUR_UMENG_APP_KEY" , null,0, null);
        UMConfigure.setLogEnabled(true);
        UMShareAPI.get(DalletecApplication.getInstance());
        // Returns the base Service default, so the system's standard restart behaviour applies.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is used only through start
        // requests.
        return null;
    }


}
