/*
 * Singleton entry point that sets up a shared base SDK and opens the browser activity for one of
 * three flows: the plain wallet, pay or confirm. Each start method records the H5 base URL and the
 * isPay/isConfirm flags, then calls launch. launch initializes lazily, validates the bundle
 * through BankSDKParam, builds the start URL and starts the activity for a result. Pay and confirm
 * outcomes come back through the flag setters and the exec methods, which forward to the callback
 * stored by the last pay or confirm start.
 */
package com.webank.walletsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.bugly.wemarket.crashreport.CrashReport;
import com.tencent.smtt.sdk.WebView;
import com.webank.mbank.web.BrowserActivity;
import com.webank.mbank.web.ErrorHandle;
import com.webank.mbank.web.SDKParam;
import com.webank.mbank.web.ThemeConfig;
import com.webank.mbank.web.WebViewStatus;
import com.webank.mbank.web.debug.NetConfig;
import com.webank.walletsdk.utils.AndroidUtils;
import com.webank.mbank.web.webview.WeBridgeLogger;
import com.webank.mbank.wepower.BuglyCrashReport;
import com.webank.mbank.wepower.WeBankLogger;
import com.webank.mbank.wepower.WeBaseSdk;
import com.webank.mbank.wepower.WeSdkConfig;
import com.webank.walletsdk.inputparam.BankData;
import com.webank.walletsdk.inputparam.BankSDKParam;
import com.webank.walletsdk.utils.WeWebLogger;
import com.webank.walletsdk.web.WalletConfig;

import java.util.LinkedHashMap;
import java.util.Map;

public class WeWalletSDK {

    public static final String SDK_NAME = "wewallet";
    /**
     * Created lazily by getInstance; every caller shares this one instance and its state.
     */
    private static WeWalletSDK _instance = null;

    /**
     * Null until init runs, so debug() has no effect before then.
     */
    private WeSdkConfig mWalletSdkConfig;
    private WeBaseSdk baseSdk;

    public final static String BUGLY_SDK_APP_ID = "YOUR_BUGLY_APP_ID";
    /**
     * Set as the last step of init; launch checks it to initialize on first use.
     */
    private boolean hasInit = false;

    private static final String TAG = "WeSdkStartup";

    /**
     * At most one of isPay and isConfirm is true, and both are reset by every start method.
     */
    private boolean isPay;
    private boolean isConfirm;
    /**
     * Passed to startActivityForResult so the caller's onActivityResult can tell this activity's
     * result apart.
     */
    public static final int REQUEST_CODE_H5_APP = 103;

    public static final String KEY_APP_ID = "app_id";
    public static final String KEY_NONCE = "nonce";
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_SIGNATURE = "signature";
    public static final String KEY_SEQUENCE_ID = "sequence_id";

    private String payFlag;
    private String confirmFlag;

    private WalletPayCallBack mPayCallback;
    private WalletConfirmCallback mConfirmCallback;

    public interface WalletPayCallBack {
        void payCallback(String payFlag);
    }
    public interface WalletConfirmCallback {
        void confirmCallback(String confirmFlag);
    }

    /**
     * Synchronized so two threads cannot each create an instance.
     */
    public synchronized static WeWalletSDK getInstance() {
        if (_instance == null) {
            _instance = new WeWalletSDK();
        }
        return _instance;
    }

    /**
     * Sets debug mode on the wallet sdk config.
     *
     * @param debug boolean
     * @return WeWalletSDK
     */
    public WeWalletSDK debug(boolean debug) {
        // Call this after init; before init the flag is silently dropped.
        if (null != mWalletSdkConfig) {
            mWalletSdkConfig.debug(debug);
        }
        return this;
    }

    /**
     * Initializes the wallet sdk and the third party sdks it uses.
     *
     * @param context context
     */
    public void init(Context context) {
        // The application context is used so the long-lived singleton holds no Activity.
        baseSdk = WeBaseSdk.get()
                            .context(context.getApplicationContext());
        baseSdk.debug(BuildConfig.DEBUG);
        mWalletSdkConfig = baseSdk.sdk(SDK_NAME, BuildConfig.VERSION_NAME);

        // Records name/version pairs of the bundled components with the base SDK.
        baseSdk.sdk("webridge", "v2.4.1");
        baseSdk.sdk("weweb", "v2.4.13");
        baseSdk.sdk("webugly", CrashReport.getBuglyVersion(context));
        baseSdk.sdk("tbs", "2.5.0.1037_36880");

        initCrashReport(context);
        // Debug builds set all three loggers to level 3; other builds close them.
        if (BuildConfig.DEBUG) {
            WeWebLogger.setLogLevel(3);
            WeBridgeLogger.setLogLevel(3);
            WeBankLogger.setLogLevel(3);
        } else {
            WeWebLogger.closeLog();
            WeBridgeLogger.closeLog();
            WeBankLogger.closeLog();
        }

        baseSdk.initTbs();
        // Set only after every step above succeeds, so an exception leaves it false and the next
        // launch retries init.
        hasInit = true;
    }

    public void startWeWallet(Activity from, String appId, String userId, String nonce, String sign) {
        Bundle data = new Bundle();
        data.putString(KEY_NONCE, nonce);
        data.putString(KEY_USER_ID, userId);
        data.putString(KEY_SIGNATURE, sign);
        data.putString(KEY_APP_ID, appId);
        // launch reads h5Url through getStartUrl, so it must be set before launch.
        h5Url = BuildConfig.WB_H5_URL;
        // The wallet flow clears both flags, but callbacks stored by earlier pay or confirm starts
        // remain.
        isPay = false;
        isConfirm = false;
        launch(from, data);
    }

    public void startWeWalletConfirm(Activity from, String appId, String userId, String nonce, String sign, String sequenceId, WalletConfirmCallback walletConfirmCallback) {
        Bundle data = new Bundle();
        data.putString(KEY_NONCE, nonce);
        data.putString(KEY_USER_ID, userId);
        data.putString(KEY_SIGNATURE, sign);
        data.putString(KEY_APP_ID, appId);
        data.putString(KEY_SEQUENCE_ID, sequenceId);
        h5Url = BuildConfig.WB_CONFIRM_H5_URL;
        // The callback is kept until a later confirm start replaces it; execConfirmCallBack uses
        // it.
        mConfirmCallback = walletConfirmCallback;
        isPay = false;
        isConfirm = true;
        launch(from, data);
    }

    public void startWeWalletPay(Activity from, String appId, String userId, String nonce, String sign, String sequenceId, WalletPayCallBack walletPayCallBack) {
        Bundle data = new Bundle();
        data.putString(KEY_NONCE, nonce);
        data.putString(KEY_USER_ID, userId);
        data.putString(KEY_SIGNATURE, sign);
        data.putString(KEY_APP_ID, appId);
        data.putString(KEY_SEQUENCE_ID, sequenceId);
        h5Url = BuildConfig.WB_PAY_H5_URL;
        // The callback is kept until a later pay start replaces it; execPayCallBack uses it.
        mPayCallback = walletPayCallBack;
        isPay = true;
        isConfirm = false;
        launch(from, data);
    }

    public NetConfig getNetConfig() {
        return NetConfig.get();
    }

    public ThemeConfig getThemeConfig(Context context) {
        return ThemeConfig.getThemeConfig(context);
    }
    public ThemeConfig getThemeConfig(Context context, String join) {
        return ThemeConfig.getThemeConfig(context, join);
    }

    /**
     * Requires init to have run, since baseSdk is null until then.
     */
    public void endSdk(){
        baseSdk.endSdk();
    }

    public boolean isPay() {
        return isPay;
    }

    public boolean isConfirm() {
        return isConfirm;
    }

    public String getPayFlag() {
        return payFlag;
    }

    public void setPayFlag(String payFlag) {
        this.payFlag = payFlag;
    }

    public String getConfirmFlag() {
        return confirmFlag;
    }

    public void setConfirmFlag(String confirmFlag) {
        this.confirmFlag = confirmFlag;
    }

    public void execPayCallBack(String payFlag){
        // Does nothing if no pay flow stored a callback; the callback is not cleared, so repeated
        // calls invoke it again.
        if(mPayCallback != null) {
            Log.i("wallet action", "execPayCallBack1" + payFlag);
            mPayCallback.payCallback(payFlag);
        }
    }
    public void execConfirmCallBack(String confirmFlag){
        if(mConfirmCallback != null) {
            Log.i("wallet action", "execSubmitCallBack1" + confirmFlag);
            mConfirmCallback.confirmCallback(confirmFlag);
        }
    }

    private void initCrashReport(Context context) {
        // Captured for the crash callback below so it does not hold the passed context.
        final Context app = context.getApplicationContext();
        baseSdk.setCrashReport(new BuglyCrashReport(baseSdk));
        baseSdk.initBugly(BUGLY_SDK_APP_ID);
        baseSdk.addWhenCrash(new WeBaseSdk.WhenCrash() {
            @Override
            public Map<String, String> onCrash() {
                // LinkedHashMap keeps insertion order, so the device and X5 entries come first;
                // putAll then overwrites any key it shares with them.
                Map<String, String> data = new LinkedHashMap<>();
                data.put("imei", AndroidUtils.getIMEI(app));
                data.put("x5 sdk version", "" + WebView.getTbsSDKVersion(app));
                data.put("x5 version", "" + WebView.getTbsCoreVersion(app));
                data.put("x5 status", WebViewStatus.getX5());
                data.putAll(WeBaseSdk.get().versions());
                return data;
            }
        });

        // Strips everything up to the first 'v'; for example "v1.0.5" gives indexOf 0 and
        // substring(1) "1.0.5". With no 'v', indexOf is -1, so the whole name is kept.
        String installedWeBankVersion =
                BuildConfig.VERSION_NAME.substring(BuildConfig.VERSION_NAME.indexOf('v') + 1);
        WeBankLogger.d(TAG, "sdk version=" + installedWeBankVersion);
        baseSdk.addBuglySdk(BUGLY_SDK_APP_ID, installedWeBankVersion);
        // Routes exceptions handed to ErrorHandle into the crash report as caught exceptions.
        ErrorHandle.setHandler(new ErrorHandle.ErrorHandler() {
            @Override
            public void post(Throwable th) {
                CrashReport.postCatchedException(th);
            }
        });
    }

    private String h5Url;
    /**
     * One shared instance; get(data) reloads it from each launch's bundle before it is validated.
     */
    private SDKParam<BankData> sdkParam = new BankSDKParam();
    private void launch(Activity from, Bundle data) {
        // generate intent, and start a h5 page.
        WeWebLogger.d(TAG, "launch webank sdk.");
        if (!hasInit) {
            // init takes the application context from this activity, so passing the Activity here
            // is fine.
            init(from);
        }

        Intent intent = new Intent(from, BrowserActivity.class);

        if (null != data) {
            intent.putExtras(data);
        }

        if (null != data) {
            CrashReport.setUserId(from, data.getString(KEY_USER_ID));
        }

        // If the bundle lacks required values, a toast is shown and no activity starts, so the
        // caller gets no result for request code 103.
        sdkParam.get(data);
        if (!sdkParam.isValid()) {
            Toast.makeText(from, "缺少足够的参数", Toast.LENGTH_SHORT).show();
            return;
        }

        String uri = sdkParam.getStartUrl(h5Url);
        intent.putExtra("KEY_APP_URI", uri);
        // The Class object travels as a Serializable extra naming the config for the browser
        // activity.
        intent.putExtra("KEY_CONFIG", WalletConfig.class);
        intent.putExtra("KEY_DEBUG", WeBaseSdk.get().isDebug());
        from.startActivityForResult(intent, REQUEST_CODE_H5_APP);
    }
}
