/*
 * Lets the page reconfigure image compression by writing its use_native_compress payload into
 * CommonConfig's static fields.
 */
package com.webank.walletsdk.plugin;

import com.webank.mbank.web.webview.NativeJsActionPlugin;
import com.webank.mbank.web.webview.WeBridge;

import org.json.JSONObject;

public class UseNativeCompressPlugin extends NativeJsActionPlugin {
    public static final String NAME = "use_native_compress";
    public UseNativeCompressPlugin(WeBridge apiInvoker) {
        super(apiInvoker);
    }

    @Override
    public boolean onAction(String action, JSONObject param) {
        if (NAME.equals(action)) {
            // Each absent key resets its field to the CommonConfig default rather than keeping the
            // previous value.
            CommonConfig.useNativeCompress = param.optBoolean(NAME, true);
            CommonConfig.max_file_size = param.optInt("max_file_size", CommonConfig.MAX_FILE_SIZE);
            CommonConfig.min_file_size = param.optInt("min_file_size", CommonConfig.MIN_FILE_SIZE);
            CommonConfig.maxCompressSize = param.optInt("max_compress_size", CommonConfig.COMPRESS_SIZE);
        }
        // Returns false even after applying the settings, so the call is reported as unhandled.
        return false;
    }
}
