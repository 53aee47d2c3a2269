/*
 * Shows a centered dialog with the bitmap passed to share() and a two-column grid of share
 * targets, WEIXIN and WEIXIN_CIRCLE. Tapping a target takes a snapshot of the image view, hands it
 * to a ShareAction for the matching SHARE_MEDIA platform and closes the dialog. share(Bitmap) must
 * run before the dialog is first shown, because onCreate reads mBitmap once to fill the image
 * view. The context from the one-argument constructor builds the grid and the UMImage, and is cast
 * to Activity when sharing. The share callbacks only write debug log lines.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalletec.app.R;
import com.dalletec.app.adapter.ShareIconAdapter;
import com.dalletec.app.model.ShareIconBean;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

import org.raphets.roundimageview.RoundImageView;

public class ShareCodeDialog extends Dialog {


    private Context mContext;
    private RecyclerView rvShare;
    private TextView textView;
    private ShareIconAdapter iconAdapter;
    /**
     * Icon entries for the grid; initView appends to this list and then hands this same list to
     * the adapter.
     */
    private List<ShareIconBean> listIcons = new ArrayList<>();
    private RelativeLayout llCancel;
    private ImageView share_code_pic;
    /**
     * Set by share() and read once in onCreate, so a call made after the dialog was created does
     * not change the shown image.
     */
    private Bitmap mBitmap;
    private FrameLayout frameLayout;
    private RoundImageView share_center_pic;

    /**
     * Snapshot of the image view, replaced on every grid tap.
     */
    private Bitmap mDoubleBitmap;

    public ShareCodeDialog(Context context) {
        // Only this constructor stores mContext, which initView and the tap handler read; the
        // other constructors leave it unset.
        super(context, R.style.RegisterSuccessDialog);
        this.mContext = context;
    }

    public ShareCodeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ShareCodeDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void share(Bitmap mBitmap) {
        this.mBitmap = mBitmap;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.layout_dialog_share_code);

        rvShare = findViewById(R.id.rv_share);
        textView = findViewById(R.id.team_remark);
        textView.setText("扫描二维码或通过以下分享方式加入团队");
        llCancel = findViewById(R.id.ll_cancel);
        share_code_pic = (ImageView) findViewById(R.id.share_code_pic);
        share_code_pic.setImageBitmap(mBitmap);

        setUpWindow();

        // The cancel area dismisses only while the dialog is visible, so a tap that arrives after
        // dismissal does nothing.
        llCancel.setOnClickListener(v -> {
            if (isShowing())
                dismiss();
        });

        initView();

    }

    private void initView() {
        listIcons.add(new ShareIconBean(R.drawable.umeng_socialize_wechat, "微信", SHARE_MEDIA.WEIXIN));
        listIcons.add(new ShareIconBean(R.drawable.umeng_socialize_wxcircle, "朋友圈", SHARE_MEDIA.WEIXIN_CIRCLE));


        // Two columns put the two entries in a single row.
        GridLayoutManager manager = new GridLayoutManager(mContext, 2);

        rvShare.setLayoutManager(manager);

        // The adapter starts with no data and gets listIcons just below.
        iconAdapter = new ShareIconAdapter(null);

        rvShare.setAdapter(iconAdapter);

        iconAdapter.setNewData(listIcons);

        iconAdapter.setOnItemClickListener((adapter, view, position) -> {

            ShareIconBean bean = iconAdapter.getItem(position);

            // The capture runs at tap time from the laid-out view, so the shared image has the
            // size and look of the view on screen, not the raw mBitmap.
            mDoubleBitmap = view2Bitmap(share_code_pic);

            UMImage image = new UMImage(mContext, mDoubleBitmap);


            // The bean type picks the platform; each case starts its own share with the same
            // image, and a type with no case starts nothing but still closes the dialog.
            switch (bean.getType()) {
                case QQ:

                    // The cast requires mContext to be an Activity; any other Context throws
                    // ClassCastException here.
                    new ShareAction((Activity) mContext)
                            .setPlatform(SHARE_MEDIA.QQ)
                            .withMedia(image)
                            .setCallback(umShareListener).share();
                    break;
                case WEIXIN:

                    new ShareAction((Activity) mContext)
                            .setPlatform(SHARE_MEDIA.WEIXIN)
                            .withMedia(image)
                            .setCallback(umShareListener).share();
                    break;
                case WEIXIN_CIRCLE:

                    new ShareAction((Activity) mContext)
                            .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .withMedia(image)
                            .setCallback(umShareListener).share();
                    break;
                case QZONE:

                    new ShareAction((Activity) mContext)
                            .setPlatform(SHARE_MEDIA.QZONE)
                            .withMedia(image)
                            .setCallback(umShareListener).share();
                    break;
            }

            // The dialog closes as soon as the share is started and does not wait for the
            // listener's callbacks.
            if (isShowing())
                dismiss();

        });

    }

    /**
     * Makes the window span the screen width, take the height of its content and sit in the
     * center.
     */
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
        // A null view returns null without drawing anything.
        if (view == null) {
            return null;
        }
        // The bitmap takes the view's current width and height, so the view must already be
        // measured and laid out; Bitmap.createBitmap throws for a zero width or height. For a 300
        // by 400 view, ARGB_8888 at 4 bytes per pixel needs 480,000 bytes.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            // Without a background the canvas is filled white first, so transparent parts of the
            // view come out white in the snapshot, not clear.
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Receives the start, success, failure and cancel callbacks for every share started here; each
     * one only logs the platform.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Log.d("ShareLog", "onResult: " + platform);
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("ShareLog", "onResult: " + platform);
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Log.d("ShareLog", "onResult: " + platform);
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Log.d("ShareLog", "onResult: " + platform);
        }
    };
}
