/*
 * Builds a debug dialog for a given WeBridgeWebView. It inflates a layout, fills a text panel with
 * X5 status and page details, and wires buttons that clear the target view's cache, form data and
 * history, cycle its cache mode, and switch X5 off temporarily or permanently through WeConfig.
 * The constructor must store the target view, launch URL and debug flag before calling getView,
 * because getView, setInfo and the click handlers read them. With the debug flag false, the
 * embedded inspector page, the cache-mode and temporary-switch buttons and the URL and user-agent
 * lines are skipped. show, dismiss, isShowing and the chained setters all act on the one Dialog
 * built in the constructor.
 */
package com.webank.mbank.web.debug;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.smtt.sdk.WebView;
import com.webank.mbank.web.R;
import com.webank.mbank.web.WeConfig;
import com.webank.mbank.web.webview.PageStatusListener;
import com.webank.mbank.web.webview.WeBridgeWebView;

/**
 * 提供调试
 *
 */
public class OpenInspectDialog {
        protected Context context;
        private Dialog dialog;
        private Display display;

    /**
     * Defaults the debug flag to on, so every debug-only control and info line is included.
     */
    public OpenInspectDialog(WeBridgeWebView webview, Context context, String url) {
        this(webview, context, url,true);
    }

    /**
     * Field initializers like this one, cacheMode and url run before any constructor body, so the
     * constructor's assignments replace them before getView reads them.
     */
    private boolean debugMode = true;

    public OpenInspectDialog(WeBridgeWebView webview,Context context,String url,boolean debugmode) {
        // These three assignments must come before the getView call below, which reads all of them
        // directly and through setInfo.
        this.context = context;
        this.webView = webview;
        this.url = url;
        this.debugMode = debugmode;
        WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        dialog = new Dialog(context);
        /** Dialog的内容容器. */
        View view = getView(context);
        // 定义Dialog布局和参数
        FrameLayout.LayoutParams dialogWindowAttr = new FrameLayout.LayoutParams(
                    (int) (display.getWidth() * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        // The content view is sized to 80% of the display width, truncated to int, with height
        // wrapping its content; for example a 1080 px wide display gives 864 px.
        view.setLayoutParams(dialogWindowAttr);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Keeps the soft keyboard hidden when the dialog window appears.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

        public void dismiss() {
            dialog.dismiss();
        }

        /**
         * Returns the inflated root with every listener attached; the handlers read webView and
         * cacheMode at click time, so they always act on the web view given to the constructor.
         */
        protected View getView(Context context) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rootView = inflater.inflate(R.layout.webank_layout_debug, null);
            setInfo((TextView) rootView.findViewById(R.id.info));
            //web容器
            if(debugMode) {
                // This inspector view is a second web view inside the layout, separate from the
                // target webView; it gets a listener whose callbacks do nothing and loads a fixed
                // debug page.
                WeBridgeWebView  inspectWebView = (WeBridgeWebView) rootView.findViewById(R.id.webview_open_inspect);
                inspectWebView.setPageStatusListener(new PageStatusListener() {
                    @Override
                    public void onProcessChanged(int newProgress) {

                    }

                    @Override
                    public void onPageStart(String url) {

                    }

                    @Override
                    public void onPageFinish(String url) {

                    }

                    @Override
                    public void onReceivedError(int errorCode, String description, String failingUrl) {

                    }
                });
                inspectWebView.loadUrl("http://debugx5.qq.com/");
            }
            //清除缓存
            View btnClearCache = rootView.findViewById(R.id.btn_clear_cache);
            btnClearCache.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clears the target web view's state, not the inspector view's; the toast
                    // confirms it afterwards.
                    webView.clearCache(true);
                    webView.clearFormData();
                    webView.clearHistory();
                    Toast.makeText(context, "清除成功", Toast.LENGTH_SHORT).show();
                }
            });
            //修改缓存模式
            if(debugMode) {
                View btnChangeCacheMode = rootView.findViewById(R.id.btn_change_cache_mode);
                btnChangeCacheMode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Cycles -1 (LOAD_DEFAULT) → 1 (LOAD_CACHE_ELSE_NETWORK) → 2
                        // (LOAD_NO_CACHE) → 3 (LOAD_CACHE_ONLY) → -1; since cacheMode starts at -1
                        // for each dialog instead of reading the view's current mode, the first
                        // click always selects cache-else-network.
                        if (cacheMode == -1) {
                            cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK;
                        } else {
                            // From 3, the next value 4 exceeds LOAD_CACHE_ONLY, so the mode wraps
                            // back to -1.
                            cacheMode = cacheMode + 1 <= WebSettings.LOAD_CACHE_ONLY ? cacheMode + 1 : -1;
                        }
                        webView.getSettings().setCacheMode(cacheMode);
                        // The toast names the mode just applied; the default branch covers any
                        // value outside the four cases, such as 0, which this cycle never
                        // produces.
                        switch (cacheMode) {
                            case WebSettings.LOAD_DEFAULT:
                                Toast.makeText(context, "默认缓存模式", Toast.LENGTH_SHORT).show();
                                break;
                            case WebSettings.LOAD_CACHE_ELSE_NETWORK:
                                Toast.makeText(context, "缓存优先模式", Toast.LENGTH_SHORT).show();
                                break;
                            case WebSettings.LOAD_NO_CACHE:
                                Toast.makeText(context, "无缓存模式", Toast.LENGTH_SHORT).show();
                                break;
                            case WebSettings.LOAD_CACHE_ONLY:
                                Toast.makeText(context, "仅缓存模式", Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                Toast.makeText(context, "默认缓存模式", Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                });
            }

            //临时启用系统Webview
            if (debugMode) {
                View forceSysWebView = rootView.findViewById(R.id.btn_fore_sys);
                forceSysWebView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The toasts describe closeX5(true) as a temporary switch and
                        // closeX5(false), in the handler below, as a permanent one.
                        WeConfig.get(context).closeX5(true);
                        Toast.makeText(context, "临时关闭X5成功.", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            //永久切换为系统内核
            View btnUninstallX5 = rootView.findViewById(R.id.btn_no_x5);
            btnUninstallX5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WeConfig.get(context).closeX5(false);
                    Toast.makeText(context, "永久关闭X5成功,卸载后重新启用.", Toast.LENGTH_SHORT).show();
                }
            });

                return rootView;
            }

        public boolean isShowing() {
            return dialog.isShowing();
        }
        /**
         * Holds the last cache mode chosen through this dialog, shared by successive clicks of the
         * cache-mode button.
         */
        int cacheMode = -1;
        WeBridgeWebView webView;
        public OpenInspectDialog setCancelable(boolean cancel) {
            dialog.setCancelable(cancel);
            return this;
        }

        public OpenInspectDialog setDismissListener(DialogInterface.OnDismissListener listener) {
            dialog.setOnDismissListener(listener);
            return this;
        }
        private String url = "";
        /**
         * Builds the text once, while the dialog is being constructed, so it is a snapshot; later
         * navigation in the target view does not update it while the dialog stays open.
         */
        public void setInfo(final TextView info){
            final StringBuilder sb = new StringBuilder();
            // X5 is reported as on when the view returns a non-null X5 extension.
            sb.append("X5状态: " + (webView.getX5WebViewExtension()!=null ? "开启" : "未开启") + "\n");
            sb.append("X5内核版本号: " + WebView.getTbsCoreVersion(context) + "\n");
            sb.append("X5 SDK版本号: " + WebView.getTbsSDKVersion(context) + "\n");
            if(debugMode) {
                sb.append("启动URL: " + url).append("\n");
                sb.append("当前URL: " + webView.getUrl() + "\n");
                sb.append("来源URL: " + webView.getOriginalUrl() + "\n");
                sb.append("User Agent: " + webView.getSettings().getUserAgentString() + "\n");
            }
            info.setText(sb.toString());

            info.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // HONEYCOMB is API level 11; from there the android.content ClipboardManager
                    // is used, and older devices fall back to the android.text one, both copying
                    // the panel's current text.
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {
                        android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) context.getSystemService(
                                Context.CLIPBOARD_SERVICE);
                        clipboardManager.setText(info.getText());
                    }else{
                        android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager) context.getSystemService(
                                Context.CLIPBOARD_SERVICE);
                        clipboardManager.setText(info.getText());
                    }
                    Toast.makeText(context,"复制成功",Toast.LENGTH_SHORT).show();
                    // Returning true consumes the long press so no further long-click handling
                    // runs.
                    return true;
                }
            });
        }
        public void show() {
            dialog.show();
        }
}
