package com.webank.mbank.web;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * 控制页面的风格和样式
 *
 */
@SuppressWarnings("unused")
public interface WebTheme {
    /**
     * 显示标题栏
     *
     * @param show
     */
    @Deprecated
    void show(boolean show, boolean backAllow, boolean refreshAllow);

    /**
     * 显示返回按钮
     *
     * @param show
     * @param res
     * @param resBmp
     */
    void showBackIcon(boolean show, int res, Bitmap resBmp);

    /**
     * The third parameter, left, decides on which side the text is placed.
     */
    void showBackText(boolean show, String res, boolean left);

    /**
     * 标题栏背景颜色
     *
     * @param res
     */
    void setTitleBarBg(int res, int bgRes);

    /**
     * 设置WebView的颜色
     *
     * @param color
     */
    void setWebViewBgColor(int color);

    void setTitle(String title);

    /**
     * Both arguments are ints, so this overload takes resource values rather than a literal title
     * string.
     */
    void setTitle(int title, int res);

    /**
     * 设置背景颜色
     *
     * @param color
     * @param bitmap
     * @param alpha_type
     * @param show
     * @param loading
     */
    void setTitleBarBg(int color, Bitmap bitmap, int alpha_type, boolean show, boolean loading);

    /**
     * 设置标题栏的右侧按钮状态
     *
     * @param show
     * @param res
     * @param resBmp
     */
    void setRightBtnStatus(boolean show, int res, Bitmap resBmp);

    /**
     * These expose the title bar views, so callers can attach listeners or style them directly.
     */
    View getBackView();

    ImageView getRightBtn();

}
