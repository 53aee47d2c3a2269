/*
 * Applies a ThemeConfig, and later runtime changes, to the browser screen's window and views: the
 * status-bar spacer, title bar, back and right buttons, progress bar, background image and web
 * view. init must run first to hand over the views, because the apply and show methods dereference
 * them. Colors pass through applyBarColors, which picks the status-bar color and hands it to
 * applyStatusBarColor to set the window flags, while setTitlebarBgColor paints the title bar. Most
 * runtime setters write what they applied back into the shared Status, so its fields follow the
 * visible state.
 */
package com.webank.mbank.web;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.webank.mbank.web.utils.ScreenUtils;
import com.webank.mbank.web.utils.StatusBarUtil;
import com.webank.mbank.web.webview.WeBridgeWebView;

/**
 * 主题配置管理类
 * 用于配置 主界面 状态栏、标题栏颜色
 */
public class ThemeHelper {
    private ProgressBar progressBar = null;
    private ImageView backgroundImageView;
    private View backBtn;
    private ImageView backIconView;
    private TextView backTextView;
    private View statusBarView;
    private TextView titleView;
    private LinearLayout rightLayout;
    private RelativeLayout rootLayout;
    private ViewGroup titleBarLayout;
    private ImageView rightIconView;
    /**
     * The shared page state. This class reads its translucency settings and writes its visibility
     * and color fields after changing the UI.
     */
    private Status status;
    private Activity activity;
    private WeBridgeWebView webView;

    public ThemeHelper(Activity activity, Status status) {
        this.activity = activity;
        this.status = status;
    }

    /**
     * Falls back to a black status bar only when StatusBarUtil.StatusBarLightMode returns a
     * negative value.
     */
    private void setDefaultStatusBar() {
        if (StatusBarUtil.StatusBarLightMode(activity) < 0) {
            applyStatusBarColor(Color.BLACK, true);
        }
    }

    /**
     * Does nothing unless Status.useTranslucentStatus is on. On Lollipop and later, content is
     * laid out beneath the status bar and the window draws the bar's background itself. On KitKat
     * only the translucent flags are added, so the color shows only through rootLayout.
     */
    private void applyStatusBarColor(int color, boolean lightMode) {
        if (status.useTranslucentStatus) {
            rootLayout.setBackgroundColor(color);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                //取消状态栏透明
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                //添加Flag把状态栏设为可绘制模式
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                );

                //由窗口绘制系统栏背景
                window.addFlags(
                        WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // Translucency of the navigation bar is opt-in through Status, and it is off by
                // default.
                if (status.useTranslucentNavigation) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                }
                // Integer.MIN_VALUE would be read as a real ARGB color, so an unset color leaves
                // the window's status-bar color as it is.
                if (ThemeConfig.isSet(color)) {
                    window.setStatusBarColor(color);
                }
                //底部导航栏透明
                if (status.useTranslucentNavigation) {
                    window.setNavigationBarColor(Color.TRANSPARENT);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                if (status.useTranslucentNavigation) {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                }
            }
        }
    }

    /**
     * On KitKat and later, statusBarView is resized to the system status-bar height reported by
     * ScreenUtils and made visible, so it acts as a spacer behind the bar. On older versions the
     * spacer is removed with GONE.
     */
    private void applyStatusBar(ThemeConfig themeConfig) {
        int color = themeConfig.getTitlebarBackgroundColor();
        int statusBarColor = themeConfig.getStatusBarColor();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
            params.height = ScreenUtils.getStatusBarHeight(activity);
            statusBarView.setLayoutParams(params);
            statusBarView.setVisibility(View.VISIBLE);
        } else {
            statusBarView.setVisibility(View.GONE);
        }
        applyBarColors(color, statusBarColor);
    }

    private void setTitlebarBgResource(int res) {
        titleBarLayout.setBackgroundResource(res);
    }

    /**
     * Picks the status-bar color in this order: the explicit statusBarColor, then the title-bar
     * color, then the weweb_primary_color resource. For example, color 0xFF2196F3 with
     * statusBarColor unset gives a status bar of 0xFF2196F3, and with both unset the resource
     * color is used. When the title-bar color is set, the root layout takes it too, so the
     * background behind the status bar matches.
     */
    private void applyBarColors(int color, int statusBarColor) {
        //先设置顶部标题栏目背景色
        if (ThemeConfig.isSet(color)) {
            //浏览器背景色和标题背景保持一致
            rootLayout.setBackgroundColor(color);
        }
        int statusColor = color;

        //如果单独设置了statusBar颜色，直接使用
        if (!ThemeConfig.isSet(statusBarColor)) {

            if (!ThemeConfig.isSet(statusColor)) {
                //statusBarColor和标题栏颜色都没有设置
                statusColor = activity.getResources().getColor(R.color.weweb_primary_color);
            }
        } else statusColor = statusBarColor;
        // Only a color other than the not-set marker is passed on to the window.
        if (ThemeConfig.isSet(statusColor)) {
            applyStatusBarColor(statusColor, true);
        }
    }

    private void setStatusBarDarkMode(int statusColor) {
        StatusBarUtil.StatusBarDarkMode(activity, statusColor
        );
    }

    //设置标题背景颜色
    @SuppressWarnings("deprecation")
    void setTitlebarBgColor(int bgColor) {
        // Transparent clears only the title-bar background and leaves the background image and web
        // view untouched. Any other color hides the image and makes the web view white.
        if (bgColor == Color.TRANSPARENT) {
            titleBarLayout.setBackgroundColor(Color.TRANSPARENT);
        } else {
            backgroundImageView.setVisibility(View.GONE);
            //设置webview 背景颜色为白色
            webView.setBackgroundColor(Color.WHITE);

            // A white title bar gets the default status-bar handling. Every other color goes to
            // the dark-mode call.
            if (bgColor == Color.WHITE) {
                setDefaultStatusBar();
            } else {
                setStatusBarDarkMode(bgColor);
            }
            // A ShapeDrawable filled with the color replaces the previous background, including
            // any drawable that setTitlebarBgResource set.
            ShapeDrawable drawable = new ShapeDrawable();
            drawable.getPaint().setColor(bgColor);
            // setBackground exists only from API 16, so older versions need the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= 16) {
                titleBarLayout.setBackground(
                        drawable);
            } else {
                titleBarLayout.setBackgroundDrawable(
                        drawable);
            }
        }
    }

    //设置标题文字样式
    void setTitleStyle(int titleColor, int sp) {
        // Integer.MIN_VALUE leaves the color unchanged, and a size of zero or less leaves the size
        // unchanged. Sizes are in sp.
        if (titleColor != Integer.MIN_VALUE) titleView.setTextColor(titleColor);
        if (sp > 0) titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    /**
     * The order of steps matters. The status-bar and root colors come first. Then the title-bar
     * background is set, and a drawable resource id above zero takes priority over a color.
     * Height, title text, back icon and text, and the progress bar follow. The web view is made
     * white last, so it ends white even when the title bar is transparent.
     */
    public void applyTheme(ThemeConfig config) {
        //设置 状态栏 和标题布局背景颜色
        applyStatusBar(config);
        int bgDrawable = config.getTitlebarBackgroundDrawable();
        int bgColor = config.getTitlebarBackgroundColor();

        if (bgDrawable > 0) {
            setTitlebarBgResource(bgDrawable);
        } else if (ThemeConfig.isSet(bgColor)) {
            setTitlebarBgColor(bgColor);
        }
        // A height of zero or less keeps the layout's own height.
        if (config.getTitlebarHeight() > 0 &&
                titleBarLayout != null) {
            //设置标题栏高度
            ViewGroup.LayoutParams params = titleBarLayout.getLayoutParams();
            params.height = config.getTitlebarHeight();
            titleBarLayout.setLayoutParams(params);
        }
        if (titleView != null) {
            //设置 标题栏字体大小、颜色
            if (ThemeConfig.isSet(config.getTitleColor()))
                titleView.setTextColor(config.getTitleColor());
            if (config.getTitleSize() > 0)
                titleView.setTextSize(
                        config.getTitleSizeUnit(), config.getTitleSize());
        }
        // If no back icon id is configured, the built-in weweb_skin_icon_back is used.
        int backRes = config.getBackIcon();
        if (backRes <= 0) backRes = R.drawable.weweb_skin_icon_back;
        setBackIconRes(backRes);
        if (backTextView != null) {
            // An empty back text leaves the view's visibility as it was; this method only ever
            // shows the back text, it never hides it.
            if (!TextUtils.isEmpty(config.getBackText())) {
                backTextView.setVisibility(View.VISIBLE);
                backTextView.setText(config.getBackText());
            }
            // The back text uses the same color as the title.
            if (ThemeConfig.isSet(config.getTitleColor())) {
                backTextView.setTextColor(config.getTitleColor());
            }
        }
        if (progressBar != null) {
            if (!config.isShowProgressBar() && progressBar != null) {
                progressBar.setVisibility(View.GONE);
            } else {
                // When the progress bar is kept, its range is fixed at 0 to 100 and the packaged
                // weweb_color_progressbar drawable replaces the default one.
                progressBar.setMax(100);
                Resources res = activity.getResources();
                Drawable drawable = res.getDrawable(R.drawable.weweb_color_progressbar);
                progressBar.setProgressDrawable(drawable);
            }
        }
        webView.setBackgroundColor(Color.WHITE);
    }

    //设置返回按钮图标
    void setBackIconRes(int iconRes) {
        // Ids of zero or less are ignored, and so is a call when there is no back icon view.
        if (iconRes > 0) {
            if (backIconView != null)
                backIconView.setImageResource(iconRes);
        }
    }

    //设置返回按钮文字样式
    void setBackTextStyle(int titleColor, int sp) {
        // Uses the same not-set and sp rules as setTitleStyle, applied to the back text.
        if (titleColor != Integer.MIN_VALUE) backTextView.setTextColor(titleColor);
        if (sp > 0) backTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    /**
     * INVISIBLE, unlike GONE, keeps the button's space, so the surrounding views stay where they
     * are.
     */
    @SuppressWarnings("deprecation")
    public void hideBackBtn() {
        backBtn.setVisibility(View.INVISIBLE);
    }

    /**
     * Stores the views that the other methods use. Call it before applyTheme or any setter, or
     * those calls will reach null views. It only assigns fields and does no checking.
     */
    public void init(RelativeLayout rootLayout,
                     ImageView backgroundImageView,
                     View statusBarView,
                     RelativeLayout titleLayout,
                     TextView titleView,
                     View backBtn,
                     ImageView backIconView,
                     TextView backTextView,
                     LinearLayout rightLayout,
                     ImageView rightIconView,
                     ProgressBar progressBar,
                     WeBridgeWebView webView) {
        this.rootLayout = rootLayout;
        this.backgroundImageView = backgroundImageView;
        this.statusBarView = statusBarView;
        this.titleBarLayout = titleLayout;
        this.titleView = titleView;
        this.rightLayout = rightLayout;
        this.rightIconView = rightIconView;
        this.progressBar = progressBar;
        this.backBtn = backBtn;
        this.backIconView = backIconView;
        this.backTextView = backTextView;
        this.webView = webView;
    }

    /**
     * 设置浏览器背景图片Drawable
     *
     * @param drawable        图片
     * @param navigationColor 导航栏颜色
     * @param fullScreen      全屏模式
     * @param wvBackTransfer  WebView背景是否透明
     */
    public void setBrowserBgDrawable(Drawable drawable,
                                     int navigationColor,
                                     boolean fullScreen,
                                     boolean wvBackTransfer) {
        // A null drawable turns the whole call into a no-op, including the Status update.
        if (drawable != null) {
            // Full-screen mode shows the image behind everything: the status bar, root layout and
            // title bar become transparent, and backgroundImageView displays the drawable.
            if (fullScreen) {
                setDefaultStatusBar();
                applyStatusBarColor(Color.TRANSPARENT, false);
                backgroundImageView.setVisibility(View.VISIBLE);
                backgroundImageView.setImageDrawable(drawable);
                rootLayout.setBackgroundColor(Color.TRANSPARENT);
                titleBarLayout.setBackgroundColor(Color.TRANSPARENT);
            } else {
                // Otherwise the drawable is used only as the title-bar background, and the status
                // bar takes navigationColor through the dark-mode call.
                setStatusBarDarkMode(navigationColor);
                titleBarLayout.setBackgroundDrawable(drawable);
                backgroundImageView.setVisibility(View.GONE);
            }
            // wvBackTransfer chooses between a transparent web view, which lets the image show
            // through, and a white one.
            if (wvBackTransfer) {
                webView.setBackgroundColor(Color.TRANSPARENT);
            } else {
                webView.setBackgroundColor(Color.WHITE);
            }
            // navigationColor is recorded as the status color even in full-screen mode, where the
            // bar itself was made transparent.
            status.statusColor = navigationColor;
        }
    }

    /**
     * 设置浏览器颜色
     *
     * @param titleBarColor  标题栏颜色
     * @param navigationColor 导航栏颜色
     */
    public void setBrowserColor(int titleBarColor, int navigationColor) {
        // Status is updated before painting so that it holds the requested colors. navigationColor
        // is passed as the explicit status-bar color, so it wins over the title-bar color. If it
        // is Integer.MIN_VALUE, the title-bar color is used instead.
        status.titlebarColor = titleBarColor;
        status.statusColor = navigationColor;
        applyBarColors(titleBarColor, navigationColor);
        // Repaints the title bar. Unless titleBarColor is transparent, this also hides the
        // background image and makes the web view white.
        setTitlebarBgColor(titleBarColor);

    }

    /**
     * 设置WebView背景颜色
     */
    public void setWebViewBgColor(int color) {
        if (webView != null) {
            webView.setBackgroundColor(color);
        }
    }

    /**
     * 浏览器元素显示
     *
     * @param titleBar        是否显示标题栏
     * @param statusBar       是否显示状态栏
     * @param navigationBar   是否显示导航栏
     */
    @SuppressWarnings("WeakerAccess")
    public void show(boolean titleBar, boolean statusBar, boolean navigationBar) {
        // Only title-bar visibility goes through showTitleBar. All three flags are written to
        // Status at the end.
        showTitleBar(titleBar);
        // Hiding the status bar removes the spacer view and adds FLAG_FULLSCREEN and
        // FLAG_LAYOUT_NO_LIMITS. Showing it reverses all three changes.
        if (!statusBar) {
            statusBarView.setVisibility(View.GONE);
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();

            //设置全屏Flag

            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(attrs);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            statusBarView.setVisibility(View.VISIBLE);

            //去掉全屏Flag
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();

            // Clears only the full-screen bit and keeps every other window flag.
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);

            activity.getWindow().setAttributes(attrs);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        }
        // Hiding replaces the entire system UI visibility value with the two hide flags, which
        // drops the layout flags set in applyStatusBarColor. Showing removes only those two bits
        // and keeps the rest.
        if (!navigationBar) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                activity.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                activity.getWindow().getDecorView().setSystemUiVisibility(
                        activity.getWindow().getDecorView().getSystemUiVisibility()
                                & ~(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN));
            }
        }
        status.showTitleBar = titleBar;
        status.showNavigatorBar = navigationBar;
        status.showStatusBar = statusBar;

    }

    @SuppressWarnings("deprecation")
    public void showBackBtn() {
        backBtn.setVisibility(View.VISIBLE);
        // The back text is emptied every time the button is shown, so text set by applyTheme does
        // not survive this call.
        backTextView.setText("");
    }

    /**
     * Status is updated only when the icon view exists. A null icon keeps the current image.
     */
    public void showBackIcon(boolean show, Drawable icon) {
        if (backIconView != null) {
            if (show) {
                backIconView.setVisibility(View.VISIBLE);
                if (icon != null)
                    backIconView.setImageDrawable(icon);
            } else {
                backIconView.setVisibility(View.GONE);
            }
            status.showBackIcon = show;
        }
    }

    /**
     * Follows the same rules as showBackIcon, applied to the right icon and Status.showRightBtn.
     */
    public void showRightIcon(boolean show, Drawable icon) {
        if (rightIconView != null) {
            if (show) {
                rightIconView.setVisibility(View.VISIBLE);
                if (icon != null)
                    rightIconView.setImageDrawable(icon);
            } else rightIconView.setVisibility(View.GONE);
            status.showRightBtn = show;
        }
    }

    /**
     * Unlike show, this method does not write Status.showTitleBar.
     */
    public void showTitleBar(boolean show) {
        if (show)
            titleBarLayout.setVisibility(View.VISIBLE);
        else {
            titleBarLayout.setVisibility(View.GONE);
        }
    }

}
