/*
 * Rebuilds a WeSdkConfig for one SDK from the SharedPreferences file that WeSdkConfigStore writes,
 * named NAME plus the SDK name. Keys with SWITCH_PREFIX become integer switches. Every other key
 * has its type prefix cut off and becomes a property. It returns null when the file is empty.
 */
package com.webank.mbank.wepower;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class WeSdkConfigLoader extends SdkConfigLoad<WeSdkConfig> {
    private static final String TAG = "WeSdkConfigLoader";

    public static final String NAME = "_we_sdk_base_";
    public static final String VERSION = "_version";
    public static final String SWITCH_PREFIX = "_Switch_";
    public static final String STRING_PREFIX = "_String_";
    public static final String LONG_PREFIX = "_Long_";
    public static final String INTEGER_PREFIX = "_Integer_";
    public static final String BOOLEAN_PREFIX = "_Boolean_";
    public static final String FLOAT_PREFIX = "_Float_";

    private Context mContext;
    private String mSdkName;
    private WeBaseSdk mWeBaseSdk;

    public WeSdkConfigLoader(WeBaseSdk weBaseSdk, Context context, String sdkName) {
        mContext = context;
        mWeBaseSdk = weBaseSdk;
        mSdkName = sdkName;
    }

    @Override
    public WeSdkConfig loadSdk() {
        WeSdkConfig sdkConfig = null;
        // Uses the same file name as WeSdkConfigStore, so both sides have to keep NAME and the
        // prefixes in step.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(NAME + mSdkName, Context.MODE_PRIVATE);
        Map<String, ?> map = sharedPreferences.getAll();
        // An empty file yields null rather than an empty config, so callers must handle null.
        if (map.size() > 0) {
            sdkConfig = new WeSdkConfig(mWeBaseSdk);
            sdkConfig.name(mSdkName);
            // Falls back to "v0.1.0" when no version was stored.
            sdkConfig.version(sharedPreferences.getString(VERSION, "v0.1.0"));
            for (Map.Entry<String, ?> s : map.entrySet()) {
                String k = s.getKey();
                Object v = s.getValue();
                // Example: "_Switch__switch_debug" with value 1 loses the 8-character prefix and
                // opens "_switch_debug" with 1; a switch whose value is not an Integer is logged
                // and skipped.
                if (k.startsWith(SWITCH_PREFIX)) {
                    if (v instanceof Integer) {
                        int start = SWITCH_PREFIX.length();
                        sdkConfig.open(k.substring(start), (Integer) v);
                    } else {
                        WeBankLogger.e(TAG, "error switch:" + k + ",value=" + v);
                    }
                } else {
                    if (k.length() < 1) {
                        WeBankLogger.e(TAG, "error property:" + k + ",value=" + v);
                        continue;
                    }
                    // strip the type prefix such as "_String_"
                    int index = k.indexOf("_", 1);
                    // Cuts at the second underscore. "_String__property_host" has it at index 7,
                    // so substring(8) gives "_property_host". The stored version key has no second
                    // underscore, so it falls into this branch; its value already reached the
                    // config through version() above.
                    if (index <= 0) {
                        WeBankLogger.e(TAG, "error property:" + k + ",value=" + v);
                        continue;
                    }
                    sdkConfig.property(k.substring(index + 1), v);
                }
            }
        }
        return sdkConfig;
    }
}
