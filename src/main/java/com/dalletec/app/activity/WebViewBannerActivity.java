/*
 * Shows a web page named by the intent's "url" extra in a WebView and turns some link patterns
 * into app actions: sharing, opening the main screen, or closing the screen. For the column index
 * page, a worker thread fetches a XinModel and posts message 102, which may reveal the team
 * button; tapping that button opens a profile dialog or a team or person screen. Tapped share
 * links are parsed by urlSplit into shareMap, then getRootPermissions asks for storage access and
 * either opens a share panel or fetches templates for ShareDialog through message 103. A sticky
 * SaveEvent refetches the model and posts 105 to refresh the title, and fullscreen video from
 * MyWebChromeClient hides the page and forces landscape.
 */
package com.dalletec.app.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.MainActivity;
import com.dalletec.app.DalletecApplication;
import com.dalletec.app.R;
import com.dalletec.app.model.ShareTemplate;
import com.dalletec.app.model.XinModel;
import com.dalletec.app.network.BannerNetwork;
import com.dalletec.app.util.CommonDialog;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.SaveEvent;
import com.dalletec.app.util.ShareDialog;
import com.dalletec.app.util.ToastUtils;
import com.dalletec.app.util.UserState;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebViewBannerActivity extends BaseActivity {
    private WebView wv_banner_ad;
    private String url;
    private String title;
    private MyWebChromeClient mMyWebChromeClient;
    private FrameLayout mFrameLayout;
    private LinearLayout mTopview;
    private ImageView imageView;
    /**
     * Prefix that message 103 joins to the current member's user id to build contentUrl; for user
     * id 123 the result ends in share_id=123.
     */
    private String registertUrl = "http://app.banner-host.example/index.php?m=column&c=index&a=invitation_reg&share_id=";
    private String contentUrl;
    private RelativeLayout team;
    private CommonDialog commonDialog;
    /**
     * Starts as an empty model so click and handler code have an object before any fetch; worker
     * threads replace the whole reference and the main thread only reads it.
     */
    private XinModel xinModel = new XinModel();
    private Bitmap bitmap;
    /**
     * Filled from the last share link caught in shouldOverrideUrlLoading, with lower-cased keys
     * and undecoded values; message 103 and the share callbacks read it afterwards.
     */
    private Map<String,String> shareMap;//分享数据map
    /**
     * Empty until a type-1 share replaces it with the fetched list; message 103 opens the dialog
     * only when it holds at least one template.
     */
    private List<ShareTemplate> shareTemplates = new ArrayList<>();
    private String share_title;
    private String share_text;
    private String share_img;
    private String share_type;
    /**
     * Built during activity construction on the main thread, so it runs there; worker threads post
     * 102, 103 and 105 so that view updates happen on the UI thread.
     */
    private Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only share types "2" to "5" make the team button visible; any other value leaves
                // it as the layout set it.
                case 102:
                    //判断是否显示在线
                    if (xinModel.getShare_type().equals("2") || xinModel.getShare_type().equals("3") ||
                            xinModel.getShare_type().equals("4") || xinModel.getShare_type().equals("5")) {
                        team.setVisibility(View.VISIBLE);
                    }
                    break;
                case 103:
                    contentUrl = registertUrl + FrameUtilClass.publicMemberInfo.getUserid();
                    // An empty list means the template fetch returned nothing, so the user is
                    // asked to tap again instead of seeing an empty dialog.
                    if (shareTemplates.size() > 0) {
                        ShareDialog shareDialog = new ShareDialog(WebViewBannerActivity.this);
                        // Type and type_relation come from the share link that started this fetch,
                        // together with the templates just loaded.
                        shareDialog.share(bitmap,shareMap.get("type"),shareMap.get("type_relation"),shareTemplates);
                        shareDialog.setCancelable(true);
                        shareDialog.setCanceledOnTouchOutside(true);
                        shareDialog.show();
                    }else{
                        showToast("未获取到分享模板，请再次点击在线邀约获取");
                    }
                    break;
                case 105:
                    // After a successful save, the title shows the refreshed share_parent and the
                    // shared member info takes the new real name.
                    WebViewBannerActivity.this.setActivityTitle(xinModel.getShare_parent());
                    FrameUtilClass.publicMemberInfo.setRealname(xinModel.getRealname());
                    break;
            }
        }
    };

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_banner);
        // Paired with unregister in onDestroy; because save() is sticky, a SaveEvent posted before
        // this call is still delivered here.
        EventBus.getDefault().register(this);
        wv_banner_ad = findViewById(R.id.wv_banner_ad);
        mFrameLayout = findViewById(R.id.mFrameLayout);
        mTopview = findViewById(R.id.top_view);
        team = findViewById(R.id.team);
        team.setOnClickListener(view->{
            // An empty real name opens the profile dialog; it is kept in a field so save() can
            // dismiss it after a successful save.
            if (TextUtils.isEmpty(xinModel.getRealname())) {
                commonDialog = new CommonDialog(WebViewBannerActivity.this);
                commonDialog.show();
            } else {
                // Types 2, 4 and 5 open TeamActivity with the name, title and certificate data;
                // any other type, such as 3, opens PersonTongjiActivity with the name as its
                // title.
                if (xinModel.getShare_type().equals("2") || xinModel.getShare_type().equals("4") || xinModel.getShare_type().equals("5")) {
                    Intent intent = new Intent(WebViewBannerActivity.this,TeamActivity.class);
                    intent.putExtra("name",xinModel.getRealname());
                    intent.putExtra("title",xinModel.getShare_parent());
                    intent.putExtra("cert_avatar",xinModel.getCert_avatar());
                    intent.putExtra("cert_no",xinModel.getCert_no());
                    WebViewBannerActivity.this.startActivity(intent);
                }else{
                    Intent intent = new Intent(WebViewBannerActivity.this,PersonTongjiActivity.class);
                    intent.putExtra("title",xinModel.getRealname());
                    WebViewBannerActivity.this.startActivity(intent);
                }
            }
        });
        imageView = findViewById(R.id.ib_frame_common_top_leftButton);
        // Applies the same navigation rules as the back key in onKeyDown.
        imageView.setOnClickListener((View v) -> {
            if (url.contains("http://app.banner-host.example/index.php?m=column&c=index&a=index")) {
                if (!wv_banner_ad.getUrl().equals(url)) {
                    // The list pages reload the start page instead of stepping back through their
                    // history; other inner pages go back one step.
                    if (wv_banner_ad.getUrl().contains("success_lists") || wv_banner_ad.getUrl().contains("student_lists")
                            || wv_banner_ad.getUrl().contains("excellent_lists") || wv_banner_ad.getUrl().contains("live_lists")){
                        wv_banner_ad.loadUrl(url);
                    }else{
                        wv_banner_ad.goBack();
                    }
                } else {
                    finish();
                }
            } else {
                finish();
            }
        });
        // Read after the listeners are attached; that is fine because the listeners read url only
        // when clicked, after onCreate has finished.
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        WebViewBannerActivity.this.setActivityTitle(title);
        // Only the column index page needs the XinModel, which controls the team button through
        // message 102.
        if (url != null && url.contains("http://app.banner-host.example/index.php?m=column&c=index&a=index")) {
            new Thread(() -> {
                xinModel = BannerNetwork.getTitle();
                hand.sendEmptyMessage(102);
            }).start();
        }
        // The address must begin with "http", which also matches https; null or other schemes show
        // a toast and close without loading anything.
        if (url != null && url.indexOf("http") == 0) {
            initWebView();
            wv_banner_ad.loadUrl(url);
        } else {
            Toast.makeText(this, "地址错误~", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void initWebView() {
        // This plain client is replaced by MyWebChromeClient a few lines below, and that later
        // client handles fullscreen video.
        wv_banner_ad.setWebChromeClient(new WebChromeClient());
        wv_banner_ad.getSettings().setJavaScriptEnabled(true);
        wv_banner_ad.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wv_banner_ad.getSettings().setPluginState(WebSettings.PluginState.ON);
        // File access is turned off, including access from file URLs, so pages cannot read local
        // files through the WebView.
        wv_banner_ad.getSettings().setAllowFileAccess(false);
        wv_banner_ad.getSettings().setAllowFileAccessFromFileURLs(false);
        wv_banner_ad.getSettings().setAllowUniversalAccessFromFileURLs(false);
        wv_banner_ad.getSettings().setLoadWithOverviewMode(true);
        wv_banner_ad.getSettings().setUseWideViewPort(true);
        wv_banner_ad.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The later call wins, so LOAD_DEFAULT is the cache mode in effect.
        wv_banner_ad.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        mMyWebChromeClient = new MyWebChromeClient();
        wv_banner_ad.setWebChromeClient(mMyWebChromeClient);
        wv_banner_ad.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("banner_url", url);
                if (url.contains("http://special.share.url/")) {
                    shareMap = urlSplit(url);
                    try {
                        // A percent sign not followed by two hex digits is escaped so URLDecoder
                        // does not throw; for example "50%off" becomes "50%25off" and decodes back
                        // to "50%off". URLDecoder also turns '+' into a space.
                        share_title = URLDecoder.decode(shareMap.get("title").replaceAll("%(?![0-9a-fA-F]{2})", "%25"),"UTF-8");
                        share_text = URLDecoder.decode(shareMap.get("description").replaceAll("%(?![0-9a-fA-F]{2})", "%25"),"UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    share_img = shareMap.get("image");
                    // Type "2" opens the direct share panel and "1" goes through the template
                    // dialog; any other type is parsed but starts nothing.
                    if(shareMap.get("type").equals("2")){
                        getRootPermissions(2);
                    }else if(shareMap.get("type").equals("1")){
                        getRootPermissions(1);
                    }
                }else if(url.contains("http://special.liv.url/")){
                    Intent intent = new Intent(WebViewBannerActivity.this,MainActivity.class);
                    WebViewBannerActivity.this.startActivity(intent);
                } else {
                    if (wv_banner_ad != null) {
                        if (url.contains("http://usemoneycardsuccess/")) {
                            // Splitting on '/' gives "http:", "", the host, and then the first
                            // path segment at index 3; ".../usemoneycardsuccess/42" passes "42".
                            // finish() does not return from this method, so view.loadUrl below
                            // still runs.
                            FrameUtilClass.calcPBAndSave(url.split("\\/")[3], WebViewBannerActivity.this, 1);
                            finish();
                        }
                    }
                    if (wv_banner_ad != null) {
                        if (url.contains("http://savehomeworksuccess/")) {
                            finish();
                        }
                    }
                    view.loadUrl(url);
                }
                // Returning true for every link keeps navigation in this method's hands.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

        });
    }

    @Override
    public void rightButton_click(View v) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the WebView with the activity also pauses the page's timers and media.
        wv_banner_ad.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the processing paused in onPause.
        wv_banner_ad.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is fully handled and returns true, so the system's default back does not
        // also finish the activity; all other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (url.contains("http://app.banner-host.example/index.php?m=column&c=index&a=index")) {
                if (!wv_banner_ad.getUrl().equals(url)) {
                    if (wv_banner_ad.getUrl().contains("success_lists") || wv_banner_ad.getUrl().contains("student_lists")
                            || wv_banner_ad.getUrl().contains("excellent_lists") || wv_banner_ad.getUrl().contains("live_lists")){
                        wv_banner_ad.loadUrl(url);
                    }else{
                        wv_banner_ad.goBack();
                    }
                } else {
                    finish();
                }
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                //切换为横向显示
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                //切换为竖向显示
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            default:
                break;
        }
    }

    /**
     * Shows at most one fullscreen view, such as a video, in mFrameLayout while the WebView and
     * top bar are hidden.
     */
    private class MyWebChromeClient extends WebChromeClient {

        private View mCustomView;
        private CustomViewCallback mCustomViewCallback;

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // A second request while a view is already shown is refused by telling its callback
            // that it is hidden straight away.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            mCustomView = view;
            mFrameLayout.addView(mCustomView);
            // The callback is kept so onHideCustomView can tell the page its fullscreen view is
            // gone.
            mCustomViewCallback = callback;

            wv_banner_ad.setVisibility(View.GONE);
            mTopview.setVisibility(View.GONE);

            //强制转为横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        }

        @Override
        public void onHideCustomView() {
            // The page and top bar are shown again even when no custom view is held.
            wv_banner_ad.setVisibility(View.VISIBLE);
            mTopview.setVisibility(View.VISIBLE);

            if (mCustomView == null) {
                return;
            }
            mCustomView.setVisibility(View.GONE);
            mFrameLayout.removeView(mCustomView);
            mCustomViewCallback.onCustomViewHidden();
            // Clearing the field lets the next onShowCustomView call be accepted.
            mCustomView = null;
            //切换为竖直
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.onHideCustomView();
        }
    }

    /**
     * 截取页面url
     *
     * @param url 页面url字符串
     * @return 参数字符串（最后一个"?"之后的部分）
     */
    private static String TruncateUrlPage(final String url) {
        String strAllParam = null;
        String[] arrSplit = null;
        String strUrlTmp = url.trim();// 去掉首尾空白
        arrSplit = strUrlTmp.split("[?]");// 正则表达式来分割字符串
        // The loop keeps only the last piece, so "a?b=1?c=2" gives "c=2"; with no '?' the result
        // is null, and so is "a?", because split drops the trailing empty piece.
        if (strUrlTmp.length() > 1) {
            if (arrSplit.length > 1) {
                for (int i = 1; i < arrSplit.length; i++) {
                    strAllParam = arrSplit[i];
                }
            }
        }

        return strAllParam;
    }

    public static Map<String, String> urlSplit(final String url) {
        // Returns an empty map, never null, when the URL has no query part.
        Map<String, String> mapRequest = new HashMap();
        String[] arrSplit = null;
        String strUrlTmp = TruncateUrlPage(url.trim());// 截取参数字符串，参数名转为小写
        if (strUrlTmp == null) {
            return mapRequest;
        }
        arrSplit = strUrlTmp.split("[&]");// 正则表达式来分割字符串
        for (String strSplit : arrSplit) {
            String[] arrSplitEqual;
            // Only the first '=' splits the text: "k=a=b" stores "a". A key with no value, like
            // "k" or "k=", maps to "", empty pieces are skipped, and for duplicate keys the last
            // one wins.
            arrSplitEqual = strSplit.split("[=]");
            //解析出键值
            if (arrSplitEqual.length > 1) {
                //正确解析
                mapRequest.put(arrSplitEqual[0].toLowerCase(), arrSplitEqual[1]);

            } else {
                if (!arrSplitEqual[0].isEmpty()) {
                    //只有参数没有值
                    mapRequest.put(arrSplitEqual[0].toLowerCase(), "");
                }
            }
        }

        return mapRequest;
    }

    //EventBus订阅事件
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    //用“@Subscribe”注解，明确订阅一个事件
    public void save(SaveEvent event) {
        // Flag 1 means the save succeeded; the model is then fetched again and message 105
        // refreshes the title and member name.
        if (event.getFlag() == 1) {
            ToastUtils.showToast(WebViewBannerActivity.this, "保存成功");
            new Thread(() -> {
                xinModel = BannerNetwork.getTitle();
                hand.sendEmptyMessage(105);
            }).start();
            // Closes the profile dialog that the team button opened for a member with no real
            // name.
            if (commonDialog.isShowing()) {
                commonDialog.dismiss();
            }
        } else {
            ToastUtils.showToast(WebViewBannerActivity.this, "服务器开小差啦~请重新保存");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView and stops EventBus delivery to this activity.
        wv_banner_ad.destroy();
        EventBus.getDefault().unregister(this);
    }

    public void getRootPermissions(int type) {
        RxPermissions rxPermissions = new RxPermissions(this);
        // RxPermissions emits one Boolean that is true only when both storage permissions are
        // granted.
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    if(type == 2){
                        ShareAction shareAction = new ShareAction(WebViewBannerActivity.this);
                        shareAction.setDisplayList(SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
                        // Shares the WebView's current page, not the caught share link, because
                        // that link was never loaded.
                        UMWeb web = new UMWeb(wv_banner_ad.getUrl());
                        web.setTitle(share_title);
                        web.setThumb(new UMImage(DalletecApplication.getInstance(), share_img));
                        web.setDescription(share_text);
                        shareAction.withMedia(web);
                        shareAction.setCallback(new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {
                                Log.d("banner_share", "onStart: " + share_media);
                                // The share is recorded on the server when sharing starts, on a
                                // worker thread, and only for users whose login state is NORMAL.
                                if (getLoginState() == UserState.NORMAL) {
                                    new Thread(() -> BannerNetwork.logShare(shareMap.get("type"), shareMap.get("relation_id"), shareMap.get("type_relation"))).start();
                                }
                            }

                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                                Log.d("banner_share", "onResult: " + share_media);
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                Log.d("banner_share", "onError: " + share_media);
                            }


                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {
                                Log.d("banner_share", "onCancel: " + share_media);
                            }
                        });
                        shareAction.open();
                    }else{
                        new Thread(() -> {
                            // Any type other than 2 fetches templates off the main thread; message
                            // 103 then shows the dialog or asks the user to try again.
                            shareTemplates = BannerNetwork.getTempList();
                            hand.sendEmptyMessage(103);
                        }).start();
                    }
                } else {
                    // A refusal is only logged; the user has to tap the share link again to be
                    // asked once more.
                    Log.e("banner_share", "您没有授权该权限，请再次点击分享申请权限或者在设置中打开授权");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
                Log.e("banner_share", "{run}");
            }
        });
    }
}
