/*
 * Writes one SDK config into a private SharedPreferences file named NAME plus the config's name,
 * in the layout WeSdkConfigLoader reads back. It writes the version, each switch as an int under
 * SWITCH_PREFIX, and each property under a prefix that records its type.
 */
package com.webank.mbank.wepower;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class WeSdkConfigStore extends SdkConfigStore<WeSdkConfig> {

    public static final String NAME = "_we_sdk_base_";
    public static final String VERSION = "_version";
    public static final String SWITCH_PREFIX = "_Switch_";
    public static final String STRING_PREFIX = "_String_";
    public static final String LONG_PREFIX = "_Long_";
    public static final String INTEGER_PREFIX = "_Integer_";
    public static final String BOOLEAN_PREFIX = "_Boolean_";
    public static final String FLOAT_PREFIX = "_Float_";

    private Context mContext;

    public WeSdkConfigStore(Context context) {
        if (context == null) throw new NullPointerException("context must not be null");
        // Keeps the application context instead of the one passed in, so the store does not hold
        // on to a shorter-lived context.
        mContext = context.getApplicationContext();
    }

    @Override
    public void storeSdk(WeSdkConfig config) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(NAME + config.name(), Context.MODE_PRIVATE);

        Map<String, Object> properties = config.properties();
        Map<String, Integer> switches = config.switches();

        SharedPreferences.Editor edit = sharedPreferences.edit();
        // A null or missing version would be written as a null string.
        edit.putString(VERSION, config.version());

        // Switches and properties are added to the existing file; keys already in the file but no
        // longer in the config are not removed.
        for (Map.Entry<String, Integer> sw : switches.entrySet()) {
            edit.putInt(SWITCH_PREFIX + sw.getKey(), sw.getValue());
        }

        for (Map.Entry<String, Object> p : properties.entrySet()) {
            Object value = p.getValue();
            String k = p.getKey();

            // Only Long, Integer, String, Boolean and Float values are written; a property of any
            // other type, such as Double, is not stored.
            if (value instanceof Long) {
                edit.putLong(LONG_PREFIX + k, (Long) value);
            } else if (value instanceof Integer) {
                edit.putInt(INTEGER_PREFIX + k, (Integer) value);
            } else if (value instanceof String) {
                edit.putString(STRING_PREFIX + k, (String) value);
            } else if (value instanceof Boolean) {
                edit.putBoolean(BOOLEAN_PREFIX + k, (Boolean) value);
            } else if (value instanceof Float) {
                edit.putFloat(FLOAT_PREFIX + k, (Float) value);
            }
        }
        // commit() writes synchronously on the calling thread.
        edit.commit();
    }
}
