/*
 * Shows a centered dialog with a ViewPager of share templates, the bitmap passed to share, and a
 * four-column grid of share targets. Tapping a target takes a snapshot of the whole frame
 * container, starts a ShareAction for the matching SHARE_MEDIA platform and closes the dialog.
 * When the login state is NORMAL, the tap first reports the share on a background thread with
 * type, type_relation and the id of the template on the current page. share(...) must run before
 * the dialog is first shown, because onCreate reads mBitmap and templates once to build the image
 * and the pager.
 */
package com.dalletec.app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalletec.app.R;
import com.dalletec.app.adapter.ShareIconAdapter;
import com.dalletec.app.adapter.ViewpagerAdapter;
import com.dalletec.app.model.ShareIconBean;
import com.dalletec.app.model.ShareTemplate;
import com.dalletec.app.network.BannerNetwork;
import com.dalletec.app.network.MemberManagerNetwork;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends Dialog {


    private Context mContext;
    private RecyclerView rvShare;
    private ShareIconAdapter iconAdapter;
    private List<ShareIconBean> listIcons = new ArrayList<>();
    private RelativeLayout llCancel;
    private String mTitle, url;
    private String describe;
    private ImageView imageView;
    private Bitmap mBitmap;
    private String type;
    private String type_relation;
    private List<Integer> list;
    private FrameLayout frameLayout;
    /**
     * Backs both the pager and the share log; the second share overload replaces this field with
     * the caller's list reference, not a copy.
     */
    private List<ShareTemplate> templates = new ArrayList<>();
    /**
     * Filled by initData with one image view per template.
     */
    private List<ImageView> listIV;
    private ViewPager viewPager;

    public ShareDialog(Context context) {
        // Only this constructor stores mContext, which the pager adapter, the grid and the share
        // handler read; the other constructors leave it unset.
        super(context, R.style.RegisterSuccessDialog);
        this.mContext = context;
    }

    public ShareDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ShareDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Of the four values stored here, onCreate reads only mBitmap.
     */
    public void share(String url, String title, Bitmap mBitmap, String describe) {
        this.mTitle = title;
        this.url = url;
        this.mBitmap = mBitmap;
        this.describe = describe;
    }

    /**
     * Supplies the shown bitmap and the template list; type and type_relation are passed on
     * unchanged to the share log in tolog.
     */
    public void share(Bitmap mBitmap, String type, String type_relation, List<ShareTemplate> list) {
        this.mBitmap = mBitmap;
        this.type = type;
        this.type_relation = type_relation;
        this.templates = list;

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.layout_dialog_share);

        rvShare = findViewById(R.id.rv_share);
        llCancel = findViewById(R.id.ll_cancel);
        imageView = (ImageView) findViewById(R.id.qrcode);
        frameLayout = (FrameLayout) findViewById(R.id.frame);
        imageView.setImageBitmap(mBitmap);

        viewPager = (ViewPager) findViewById(R.id.viewpager);

        // The adapter gets the list held at creation time, so a later reassignment of templates
        // does not change the list the adapter was given.
        ViewpagerAdapter adapter = new ViewpagerAdapter(mContext, templates);
        viewPager.setAdapter(adapter);

        setUpWindow();

        llCancel.setOnClickListener(v -> {
            if (isShowing())
                dismiss();
        });

        initView();

    }

    private Bitmap mDoubleBitmap;

    private void initData() {
        // Writes the template list to the debug log through toString.
        Log.d("ShareLog", "initData: " + templates.toString());
        // The same placeholder shows while an image loads and when it fails.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.noimg_450)
                .error(R.mipmap.noimg_450);


        // The list is rebuilt on each call, so views from an earlier call are dropped.
        listIV = new ArrayList<>();


        for (int i = 0; i < templates.size(); i++) {

            ImageView imageView_bottom = new ImageView(mContext);
            imageView_bottom.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView_bottom.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            // Adding the index to a fixed base gives each view its own id.
            imageView_bottom.setId(268090586 + i);

            // Glide loads asynchronously, so the image may appear after initData returns.
            Glide.with(mContext).load(templates.get(i).getImage()).apply(options).into(imageView_bottom);

            listIV.add(imageView_bottom);

        }
    }

    private void initView() {
        listIcons.add(new ShareIconBean(R.drawable.umeng_socialize_qq, "QQ", SHARE_MEDIA.QQ));
        listIcons.add(new ShareIconBean(R.drawable.umeng_socialize_qzone, "QQ空间", SHARE_MEDIA.QZONE));
        listIcons.add(new ShareIconBean(R.drawable.umeng_socialize_wechat, "微信", SHARE_MEDIA.WEIXIN));
        listIcons.add(new ShareIconBean(R.drawable.umeng_socialize_wxcircle, "朋友圈", SHARE_MEDIA.WEIXIN_CIRCLE));


        // Four columns put the four targets in one row.
        GridLayoutManager manager = new GridLayoutManager(mContext, 4);

        rvShare.setLayoutManager(manager);

        iconAdapter = new ShareIconAdapter(null);

        rvShare.setAdapter(iconAdapter);

        iconAdapter.setNewData(listIcons);

        iconAdapter.setOnItemClickListener((adapter, view, position) -> {

            ShareIconBean bean = (ShareIconBean) adapter.getItem(position);

            // The whole frame container is captured, with everything drawn inside it at tap time,
            // so the shared image matches what is on screen.
            mDoubleBitmap = view2Bitmap(frameLayout);

            UMImage image = new UMImage(mContext, mDoubleBitmap);

            // For every listed platform tolog runs first, then a share starts with the same image;
            // only the platform differs between the cases.
            switch (bean.getType()) {
                case QQ:
                    tolog();
                    // The cast requires mContext to be an Activity; any other Context throws
                    // ClassCastException.
                    new ShareAction((Activity) mContext)
                            .setPlatform(SHARE_MEDIA.QQ)
                            .withMedia(image)
                            .setCallback(umShareListener).share();
                    break;
                case WEIXIN:
                    tolog();
                    new ShareAction((Activity) mContext)
                            .setPlatform(SHARE_MEDIA.WEIXIN)
                            .withMedia(image)
                            .setCallback(umShareListener).share();
                    break;
                case WEIXIN_CIRCLE:
                    tolog();
                    new ShareAction((Activity) mContext)
                            .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .withMedia(image)
                            .setCallback(umShareListener).share();
                    break;
                case QZONE:
                    tolog();
                    new ShareAction((Activity) mContext)
                            .setPlatform(SHARE_MEDIA.QZONE)
                            .withMedia(image)
                            .setCallback(umShareListener).share();
                    break;
            }

            // The dialog closes right after the share starts, without waiting for any callback.
            if (isShowing())
                dismiss();

        });

    }

    private void setUpWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    /**
     * 截屏
     */
    public static Bitmap view2Bitmap(View view) {
        if (view == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return bitmap;
    }

    /**
     * All four callbacks are empty, so the share outcome has no effect in this dialog.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        /**
         * @param platform 平台类型
         * @descrption 分享开始的回调
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        /**
         * @param platform 平台类型
         * @descrption 分享成功的回调
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        /**
         * @param platform 平台类型
         * @param t        错误原因
         * @descrption 分享失败的回调
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        /**
         * @param platform 平台类型
         * @descrption 分享取消的回调
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    private void tolog() {
        // Only the NORMAL login state logs the share; NOTLOGIN, INVALID and FAILURE skip it.
        if (MemberManagerNetwork.getLoginState() == UserState.NORMAL) {
            // The network call runs on a new thread so the tap handler goes on without waiting,
            // and no result is read back.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The modulo maps the pager position onto the template list: with 3 templates
                    // and current item 7, 7 % 3 = 1 picks templates.get(1). An empty list makes
                    // the modulo divide by zero, which throws inside this thread.
                    BannerNetwork.logShare(type, templates.get(viewPager.getCurrentItem() % templates.size()).getId(),type_relation);
                }
            }).start();
        }
    }
}
