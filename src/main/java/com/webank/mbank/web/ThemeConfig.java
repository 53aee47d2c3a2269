/*
 * Builds and caches named visual themes for the browser's title bar, status bar and progress bar.
 * getThemeConfig keeps one instance per name in a static map and records that name as current, so
 * getTheme later returns the theme that was requested last. Each setter returns this so calls can
 * be chained. The resource-based setters resolve their values through the stored application
 * context at the moment they are called. Integer.MIN_VALUE marks a color that was left unset, and
 * isSet tests for it.
 */
package com.webank.mbank.web;

import android.content.Context;
import android.util.TypedValue;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unused")
public class ThemeConfig {
    private int backIcon;
    private String backText;
    private Context context;
    /**
     * Integer.MIN_VALUE is the not-set marker for every color field in this class. When this field
     * is unset, getStatusBarColor falls back to the title-bar color.
     */
    private int statusBarColor = Integer.MIN_VALUE;
    private int titleColor = Integer.MIN_VALUE;
    private float titleSize;
    private int titleSizeUnit;
    private int titlebarBackgroundColor = Integer.MIN_VALUE;
    private int titlebarBackgroundDrawable;
    private int titlebarHeight;
    /**
     * Shared across the whole process. A given name always returns the same instance, so a change
     * made through one caller is seen by every other caller.
     */
    private static Map<String, ThemeConfig> themeConfigs = new HashMap<>();
    /**
     * Every getThemeConfig call overwrites this field. It starts as null, so calling getTheme
     * before any lookup caches a theme under the null key, which HashMap allows.
     */
    private static String themeName;
    private boolean showProgressBar = true;


    public ThemeConfig(Context context) {
        // Stores the application context instead of the caller's context, so a cached theme does
        // not hold a reference to an Activity.
        this.context = context.getApplicationContext();
    }

    public static ThemeConfig getTheme(Context context) {
        return getThemeConfig(context, themeName);
    }

    public static ThemeConfig getThemeConfig(Context context) {
        return getThemeConfig(context, "_default");
    }

    public static ThemeConfig getThemeConfig(Context context, String name) {
        themeName = name;
        ThemeConfig themeConfig;
        if (themeConfigs.containsKey(name)) {
            themeConfig = themeConfigs.get(name);

        } else {
            themeConfig = new ThemeConfig(context);
            themeConfigs.put(name, themeConfig);
        }
        return themeConfig;
    }

    public static boolean isSet(int color) {
        return color != Integer.MIN_VALUE;
    }

    public ThemeConfig backIconRes(int iconRes) {
        backIcon = iconRes;
        return this;
    }

    public ThemeConfig backText(String backText) {
        this.backText = backText;
        return this;
    }

    public int getBackIcon() {
        return backIcon;
    }

    public String getBackText() {
        return backText;
    }

    /**
     * Uses the explicit status-bar color first, then the title-bar color, and otherwise returns
     * the not-set marker. For example, if only titlebarBgColor(0xFF2196F3) was set, the result is
     * 0xFF2196F3.
     */
    public int getStatusBarColor() {
        int statusBarColor = Integer.MIN_VALUE;
        if (this.statusBarColor != Integer.MIN_VALUE) {
            statusBarColor = this.statusBarColor;
        } else if (titlebarBackgroundColor != Integer.MIN_VALUE) {
            statusBarColor = titlebarBackgroundColor;
        }
        return statusBarColor;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public float getTitleSize() {
        return titleSize;
    }

    public int getTitleSizeUnit() {
        return titleSizeUnit;
    }

    public int getTitlebarBackgroundColor() {
        return titlebarBackgroundColor;
    }

    public int getTitlebarBackgroundDrawable() {
        return titlebarBackgroundDrawable;
    }

    public int getTitlebarHeight() {
        return titlebarHeight;
    }

    public boolean isShowProgressBar() {
        return showProgressBar;
    }

    public ThemeConfig showProgressBar(boolean show) {
        this.showProgressBar = show;
        return this;
    }

    public ThemeConfig statusBarColor(int color) {
        this.statusBarColor = color;
        return this;
    }

    public ThemeConfig titleColor(int titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    public ThemeConfig titleColorRes(int titleColorRes) {
        titleColor = context.getResources().getColor(titleColorRes);
        return this;
    }

    /**
     * Stores the size exactly as given, together with the caller's TypedValue unit. applyTheme
     * later passes both to setTextSize.
     */
    public ThemeConfig titleSize(int unit, int size) {
        titleSizeUnit = unit;
        titleSize = size;
        return this;
    }

    /**
     * getDimension already converts the resource value to pixels, which is why the unit is set to
     * pixels.
     */
    public ThemeConfig titleSizeRes(int sizeRes) {
        titleSizeUnit = TypedValue.COMPLEX_UNIT_PX;
        titleSize = context.getResources().getDimension(sizeRes);
        return this;
    }

    public ThemeConfig titleSizeSp(int titleSize) {
        titleSizeUnit = TypedValue.COMPLEX_UNIT_SP;
        this.titleSize = titleSize;
        return this;
    }

    public ThemeConfig titlebarBgColor(int color) {
        titlebarBackgroundColor = color;
        return this;
    }

    public ThemeConfig titlebarBgColorRes(int colorRes) {
        titlebarBackgroundColor = context.getResources().getColor(colorRes);
        return this;
    }

    public ThemeConfig titlebarBgDrawable(int res) {
        titlebarBackgroundDrawable = res;
        return this;
    }

    public ThemeConfig titlebarHeight(int height) {
        titlebarHeight = height;
        return this;
    }

    public ThemeConfig titlebarHeightRes(int heightRes) {
        // getDimensionPixelOffset resolves the value to whole pixels and drops any fraction.
        titlebarHeight = context.getResources().getDimensionPixelOffset(heightRes);
        return this;
    }
}
