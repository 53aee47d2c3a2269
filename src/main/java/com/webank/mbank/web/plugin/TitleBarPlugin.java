/*
 * Handles two JavaScript actions that style the browser's title bar. set_back_type picks a back
 * behaviour and icon, and set_title_bar applies background and title text colours. Both pick the
 * back icon from whether the bar's colour counts as dark under isDeepRGB, which weighs red, green
 * and blue into one brightness value. The useCloseIcon field carries the close-icon choice from
 * the last set_back_type into later set_title_bar calls.
 */
package com.webank.mbank.web.plugin;

import android.content.Context;
import android.graphics.Color;

import com.webank.mbank.web.BackType;
import com.webank.mbank.web.Browser;
import com.webank.mbank.web.R;
import com.webank.mbank.web.WeWebLogger;
import com.webank.mbank.web.webview.NativeJsActionPlugin;

import org.json.JSONObject;

/**
 * 处理H5页面设定标题栏的插件
 */

public class TitleBarPlugin extends NativeJsActionPlugin {

    // 设定TitleBar的背景色
    public static final String PLUGIN_TITLE_BAR = "set_title_bar";
    // 设定左上角退出按钮的功能
    public static final String PLUGIN_BACK_TYPE = "set_back_type";

    private Browser browser;
    private Context context;

    public TitleBarPlugin(Browser browser, Context context) {
        super(browser.getWeBridge());
        this.browser = browser;
        this.context = context;
    }

    /**
     * Any string other than the four listed values, including an unknown one, maps to BACK.
     */
    private BackType parseBackType(String str) {
        switch (str){
            case "close":
                return BackType.CLOSE;
            case "hidden":
                return BackType.HIDDEN;
            case "back":
                return BackType.BACK;
            case "by_h5":
                return BackType.BY_H5;
        }
       return  BackType.BACK;
    }

    /**
     * 设定标题栏背景和标题字体颜色
     *
     * @param titlebarColor
     * @param titleColor
     */
    private void applyTitleBar(String titlebarColor, String titleColor) {

        // A missing key or an unparsable colour leaves Integer.MIN_VALUE, which applyBackType
        // later treats as no colour set and replaces with the resource primary colour.
        int bgColor = Integer.MIN_VALUE;
        try {
            bgColor = Color.parseColor(titlebarColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        browser.setTitleBarBg(bgColor, bgColor);

        /**判断背景颜色是否为深色，据此设定返回按钮图标 */
        updateBackIcon(useCloseIcon, isDeepRGB(browser.status().getTitlebarColor()));
        int textColor = Integer.MIN_VALUE;
        try {
            textColor = Color.parseColor(titleColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        browser.setTitle(textColor, -1);
    }

    /**
     * Starts false, so a set_title_bar call before any set_back_type shows the plain back icon
     * rather than the close icon.
     */
    private boolean useCloseIcon = false;

    private void applyBackType(String backType, boolean useCloseIcon) {
        // Integer.MIN_VALUE here means no colour has been set yet, and the check below substitutes
        // the resource primary colour before the darkness test.
        int titlebarColor = browser.status().getTitlebarColor();//获取当前的默认

        if (titlebarColor == Integer.MIN_VALUE) {
            titlebarColor = context.getResources().getColor(R.color.weweb_primary_color);
        }

        BackType backTypeEnum = parseBackType(backType);

        browser.setBackType(backTypeEnum);

        boolean deep = isDeepRGB(titlebarColor);

        WeWebLogger.d("TitleBarPlugin",String.format("%s is deep color:%s", titlebarColor, deep + ""));
        updateBackIcon(useCloseIcon, deep);
    }

    /**
     * Dark backgrounds get the back or close drawables without the "_blue" suffix; light
     * backgrounds get the "_blue" variants.
     */
    private void updateBackIcon(boolean useCloseIcon, boolean deep) {
        /**是深色*/
        if (deep) {
            if (!useCloseIcon)
                browser.showBackIcon(true, R.drawable.weweb_skin_icon_back, null);
            else
                browser.showBackIcon(true, R.drawable.weweb_icon_close, null);
        }/**是浅色*/
        else {
            if (!useCloseIcon)
                browser.showBackIcon(true, R.drawable.weweb_icon_back_blue, null);
            else
                browser.showBackIcon(true, R.drawable.weweb_icon_close_blue, null);
        }
    }

    /**
     * 判断RGB颜色是深色还是浅色
     *
     * @param color 颜色值
     * @return true-代表深色；false-浅色
     */
    public static boolean isDeepRGB(int color) {
        // Weighted brightness with factors 0.299, 0.587 and 0.114, truncated and compared with
        // 192. White (255,255,255) gives 255, so it counts as light; pure red (255,0,0) gives 76,
        // so it counts as dark. Integer.MIN_VALUE has zero colour bytes, so it scores 0 and counts
        // as dark.
        if ((int) (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) <= 192) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onAction(String name, JSONObject data) {
        // A null payload becomes an empty object, so every optString and optBoolean below falls
        // back to its default.
        if (data == null) {
            data = new JSONObject();
        }

        if (PLUGIN_BACK_TYPE.equals(name)) {
            /**使用close的x图标*/
            String backType = data.optString("back_type", "back");
            /**默认使用关闭的X*/
            useCloseIcon = data.optBoolean("use_close_icon", true);
            applyBackType(backType, useCloseIcon);

        } else if (PLUGIN_TITLE_BAR.equals(name)) {

            /** 标题背景色 */
            String titlebarColor = data.optString("color_titlebar");
            /**标题字体颜色*/
            String titleColor = data.optString("color_title");
            applyTitleBar(titlebarColor, titleColor);
        }
        else {
            // Names other than the two plugin constants are reported as unhandled.
            return false;
        }
        return true;
    }

}
