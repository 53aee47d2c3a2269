/*
 * Handles the page's set_full_bg bridge call by decoding a Base64 image from its img field and
 * handing the bitmap to the browser as the title bar background.
 */
package com.webank.walletsdk.plugin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.webank.mbank.web.Browser;
import com.webank.mbank.web.webview.NativeJsActionPlugin;

import org.json.JSONObject;

public class BrowserBgPlugin extends NativeJsActionPlugin {
    public static final String ACTION_NAME = "set_full_bg";
    public static final String PARAM_IMG = "img";

    private Browser mBrowser;

    public BrowserBgPlugin(Browser browser) {
        super(browser.getWeBridge());
        mBrowser = browser;
    }

    @Override
    public boolean onAction(String action, JSONObject param) {
        if ("set_full_bg".equals(action)) {
            String image = param == null ? null : param.optString("img", (String) null);
            // A missing or empty img still counts as handled, but leaves the background unchanged.
            if (!TextUtils.isEmpty(image)) {
                Bitmap bitmap = string2Bitmap(image);
                mBrowser.setTitleBarBg(-2147483648, bitmap, -1, true, true);
            }
            return true;
        }

        return false;
    }

    /**
     * Flag 0 is Base64.DEFAULT; malformed Base64 throws IllegalArgumentException, and bytes that
     * are not an image make decodeByteArray return null.
     */
    public static Bitmap string2Bitmap(String st) {
        byte[] bitmapArray = Base64.decode(st, 0);
        return BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
    }
}
