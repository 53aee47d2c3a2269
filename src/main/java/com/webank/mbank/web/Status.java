/*
 * Mutable state for one browser page: the visibility flags for the title bar, status bar and
 * navigation bar, the bar colors, the back-button behavior, free-form string entries and native
 * info. The flag and color fields are package-private, so ThemeHelper writes them directly each
 * time it changes the matching UI. initFrom seeds the progress bar and the colors from a
 * ThemeConfig.
 */
package com.webank.mbank.web;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Status {
    /**
     * Holds string entries written by put and read by status. A key that is not present makes
     * status return null.
     */
    private Map<String, String> statusMap = new HashMap<>();
    String title;
    ThemeConfig themeConfig;
    HashMap<String, Object> nativeInfoMap = new HashMap<>();

    boolean showTitleBar = true;
    boolean showStatusBar = true;
    boolean showNavigatorBar = true;
    boolean showBackText = false;
    boolean showBackIcon = true;
    boolean showRightBtn = false;
    boolean showProgressBar = true;
    boolean useBackTextShowTitle = false;
    boolean useTranslucentStatus = true;
    boolean useTranslucentNavigation = false;
    /**
     * Integer.MIN_VALUE means no color has been chosen, which matches ThemeConfig.isSet. initFrom
     * and ThemeHelper replace this value.
     */
    int titlebarColor = Integer.MIN_VALUE;
    int statusColor = Integer.MIN_VALUE;
    BackType backButtonType = BackType.BACK;
    /**
     * Computed once, at construction, from the starting backButtonType, so it reads "BACK". Later
     * changes to backButtonType do not update it.
     */
    String backType = backButtonType.name();
    int backStep = -1;
    boolean forceClose = false;

    public BackType getBackButtonType() {
        return backButtonType;
    }

    public int getBackStep() {
        return backStep;
    }

    public String getBackType() {
        return backType;
    }

    public HashMap<String, Object> getNativeInfoMap() {
        return nativeInfoMap;
    }

    public int getStatusColor() {
        return statusColor;
    }

    public Map<String, String> getStatusMap() {
        return statusMap;
    }

    public ThemeConfig getThemeConfig() {
        return themeConfig;
    }

    public String getTitle() {
        return title;
    }

    public int getTitlebarColor() {
        return titlebarColor;
    }

    /**
     * Copies only three values: progress-bar visibility, the title-bar color and the status-bar
     * color. The status-bar value already falls back to the title-bar color inside
     * ThemeConfig.getStatusBarColor.
     */
    public void initFrom(ThemeConfig themeConfig) {
        showProgressBar = themeConfig.isShowProgressBar();
        titlebarColor = themeConfig.getTitlebarBackgroundColor();
        statusColor = themeConfig.getStatusBarColor();
    }

    public boolean isForceClose() {
        return forceClose;
    }

    public boolean isShowBackIcon() {
        return showBackIcon;
    }

    public boolean isShowBackText() {
        return showBackText;
    }

    public boolean isShowNavigatorBar() {
        return showNavigatorBar;
    }

    public boolean isShowProgressBar() {
        return showProgressBar;
    }

    public boolean isShowRightBtn() {
        return showRightBtn;
    }

    public boolean isShowStatusBar() {
        return showStatusBar;
    }

    public boolean isShowTitleBar() {
        return showTitleBar;
    }

    public boolean isUseBackTextShowTitle() {
        return useBackTextShowTitle;
    }

    public boolean isUseTranslucentNavigation() {
        return useTranslucentNavigation;
    }

    public boolean isUseTranslucentStatus() {
        return useTranslucentStatus;
    }

    /**
     * Returns an iterator over the live HashMap entry set. Calling put during iteration makes that
     * iterator fail fast.
     */
    public Iterator<Map.Entry<String, String>> iterator() {
        return statusMap.entrySet().iterator();
    }

    public void put(String key, String value) {
        statusMap.put(key, value);
    }

    public void setForceClose(boolean forceClose) {
        this.forceClose = forceClose;
    }

    public String status(String key) {
        return statusMap.get(key);
    }
}
