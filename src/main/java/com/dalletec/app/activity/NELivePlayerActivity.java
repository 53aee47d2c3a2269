/*
 * Plays a live video stream and runs a barrage (bullet-comment) overlay, a clarity switcher and an
 * optional course-material web page around it. onCreate reads the stream id, title, chat room,
 * status and material extras from the Intent, binds the views, wires one click listener, joins the
 * chat room and starts the standard-definition stream. It then registers a TouChuan object with
 * the application, which pushes barrage text and live-status changes in from outside. Those pushes
 * are not applied to views directly: they are posted to the handler as messages 103 and 106.
 * Playback only starts while liveStatus is "3".
 */
package com.dalletec.app.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.netease.neliveplayer.NELivePlayer;
import com.dalletec.app.Base2Activity;
import com.dalletec.app.DalletecApplication;
import com.dalletec.app.R;
import com.dalletec.app.model.BarrageModel;
import com.dalletec.app.network.DirectSeedingNetwork;
import com.dalletec.app.util.AndroidBug5497Workaround;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.widget.BarrageView;
import com.dalletec.app.widget.NEVideoView;

import java.io.File;
import java.util.List;

public class NELivePlayerActivity extends Base2Activity {
    /**
     * Passed to setHardwareDecoder in initSurface.
     */
    private boolean mHardware = true;

    public NEVideoView mVideoView;
    private String lastid = "";
    /**
     * Overwritten in onCreate from the "liveStatus" extra; "1", "2" and "3" are the codes the
     * handler and startToPlay act on.
     */
    private String liveStatus = "2";
    /**
     * Once true, changeUrl does nothing and the clarity menu no longer opens.
     */
    private boolean liveIsClose = false;
    private ImageButton tb_seeding_danmu;
    private BarrageView containerView;

    private Button tv_seeding_send;
    private Button tv_seeding_qingxidu;
    private EditText et_seeding_question;
    private LinearLayout ll_seeding_util;
    private LinearLayout ll_seeding_top;
    private LinearLayout ll_seeding_qingxidu;
    private RelativeLayout rl_videoView;
    private ProgressBar progressBar;
    private TextView tv_courseplay_1080p, tv_courseplay_720p, tv_courseplay_480p;
    private TextView tv_seeding_title;
    private Button btn_seeding_reset;
    private String liveId, title, hxChatRoom, courseId, mMediaType, mVideoPath,materialurl;
    private TextView tv_seeding_close;
    private View v_gai;
    private FrameLayout fl_videoPlayer_pdf;
    private WebView pdfView;
    private Button tv_seeding_pdf;
    private TextView tv_ideoPlayer_back;

    private List<String> danmuList;
    private final String MAXNUM = "20";
    /**
     * True while the top bar and tool bar are shown; zhuangTaiLan flips it.
     */
    private boolean playerUtilState = true;
    private int isGetBarrage = 1;
    private List<BarrageModel> listBarrage;
    private final int GETBARRAGETIME = 1000;
    /**
     * True while the barrage overlay is visible; the barrage button flips it.
     */
    private boolean isOpen = true;
    private int count = 1;
    private int pingmu = 1;
    private File file;
    private final String BASE_PATH = Environment.getExternalStorageDirectory().getPath() +
            File.separator;
    private boolean haveMaterial = false;
    /**
     * Guards against restarting the stream on every repeated "3" status; cleared again when status
     * "2" arrives.
     */
    private boolean isopenPlay = false;

    @Override
    public void rightButton_click(View view) {

    }
    public interface ITouChuan{
        void touChuanReceived(List<String> list);
    }
    public interface ILiveStatus{
        void liveStatuReceived(String status);
    }
    /**
     * Callback object handed to the application in onCreate; both methods only update fields and
     * post to hand, leaving view changes to handleMessage.
     */
    class TouChuan implements ITouChuan,ILiveStatus{
        @Override
        public void touChuanReceived(List<String> list) {
            danmuList = list;
            // Each item becomes its own message 103 with a random delay from 100 to 199 ms, e.g. a
            // random value of 0.37 gives 137 ms. Items in one batch therefore appear slightly
            // staggered rather than all at once.
            for (int i = 0; i < danmuList.size(); i++) {
                Message message = new Message();
                message.what = 103;
                message.obj = danmuList.get(i);
                hand.sendMessageDelayed(message, (int) (Math.random() * 100 + 100));
            }
        }

        @Override
        public void liveStatuReceived(String status) {
            // liveIsClose is set here, before message 106 is handled, so changeUrl and the clarity
            // button react to a close at once.
            liveStatus = status;
            liveIsClose = "1".equals(liveStatus);
            hand.sendEmptyMessage(106);

        }
    }

    @Override
    protected void initHandler() {
        super.initHandler();
        hand = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 103 adds one barrage item, 104 shows the send result as a toast, and 106 applies
                // the current liveStatus to the overlays and the player.
                switch (msg.what) {
                    case 103:
                        containerView.generateItem(msg.obj.toString());
                        break;
                    case 104:
                        if (!FrameUtilClass.isEmptySb(msg.obj)) {
                            showToast(msg.obj.toString());
                        }
                        break;
                    case 106:
                        if("1".equals(liveStatus)) {//结课
                            tv_seeding_close.setVisibility(View.VISIBLE);
                            btn_seeding_reset.setVisibility(View.GONE);
                            liveIsClose = true;
                            v_gai.setVisibility(View.VISIBLE);
                            if (mVideoView != null)
                                mVideoView.release_resource();
                        }else if("3".equals(liveStatus)){//直播中
                            if (!isopenPlay){
                                // The simulated click hides the reset button and calls
                                // startToPlay. The new text is shown only if an error later makes
                                // the button visible again.
                                btn_seeding_reset.performClick();
                                btn_seeding_reset.setText("加载失败，点击重试");
                                isopenPlay = true;
                                v_gai.setVisibility(View.GONE);
                                tv_seeding_close.setVisibility(View.GONE);
                                btn_seeding_reset.setVisibility(View.GONE);
                            }
                        }else if ("2".equals(liveStatus)){//调整中//释放资源
                            if (mVideoView != null)
                                mVideoView.release_resource();
                            btn_seeding_reset.setText("直播正在调整，请稍后~");
                            btn_seeding_reset.setVisibility(View.VISIBLE);
                            v_gai.setVisibility(View.VISIBLE);
                            tv_seeding_close.setVisibility(View.GONE);
                            // Resetting the flag lets the next "3" status start playback again.
                            isopenPlay = false;
                        }
                        break;
                }
            }
        };

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Translucent status bar; AndroidBug5497Workaround below is applied to this activity so
        // the layout can adjust when the keyboard opens.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_nelive_player);
        AndroidBug5497Workaround.assistActivity(this);
        liveId = getIntent().getStringExtra("liveId");
        title = getIntent().getStringExtra("title");
        courseId = getIntent().getStringExtra("courseId");
        liveStatus = getIntent().getStringExtra("liveStatus");
        hxChatRoom = getIntent().getStringExtra("hxChatRoom");
        haveMaterial = getIntent().getBooleanExtra("haveMaterial",false);
        materialurl = getIntent().getStringExtra("materialurl");
        mMediaType = "livestream";
        // Views must be bound before listeners, the title and initSurface use them.
        findViewId();
        registerListener();
        tv_seeding_title.setText(title);
        joinChatRoom();
        // Starts the stream, so liveStatus and liveIsClose must already hold the Intent values.
        initSurface();
        DalletecApplication application = (DalletecApplication) getApplication();
        TouChuan touChuan = new TouChuan();
        application.setTouChuan(touChuan);
        application.setLiveStatus(touChuan);
        // Called last; it needs pdfView and tv_seeding_pdf from findViewId.
        showPdf();
    }

    private void showPdf() {
        pdfView.getSettings().setJavaScriptEnabled(true);
        pdfView.setWebChromeClient(new WebChromeClient());
        // With a WebViewClient set, links clicked in the material open inside pdfView rather than
        // in another app.
        pdfView.setWebViewClient(new WebViewClient());
        if(haveMaterial){
            pdfView.loadUrl(materialurl);
        } else {
            // Without material the URL is never loaded and the button that opens the panel is
            // hidden.
            tv_seeding_pdf.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isGetBarrage = 3;
        // Leaves the chat room joined in onCreate before the player is released.
        EMClient.getInstance().chatroomManager().leaveChatRoom(hxChatRoom);//离开直播
        mVideoView.release_resource();
    }

    private void findViewId() {
        tb_seeding_danmu = (ImageButton) findViewById(R.id.tb_seeding_danmu);
        containerView = (BarrageView) findViewById(R.id.containerView);
        tv_seeding_send = (Button) findViewById(R.id.tv_seeding_send);
        tv_seeding_qingxidu = (Button) findViewById(R.id.tv_seeding_qingxidu);
        et_seeding_question = (EditText) findViewById(R.id.et_seeding_question);
        ll_seeding_top = (LinearLayout) findViewById(R.id.ll_seeding_top);
        ll_seeding_util = (LinearLayout) findViewById(R.id.ll_seeding_util);
        ll_seeding_qingxidu = (LinearLayout) findViewById(R.id.ll_seeding_qingxidu);
        rl_videoView = (RelativeLayout) findViewById(R.id.rl_videoView);
        progressBar = (ProgressBar) findViewById(R.id.pb_VideoView);
        tv_courseplay_1080p = (TextView) findViewById(R.id.tv_courseplay_1080p);
        tv_courseplay_720p = (TextView) findViewById(R.id.tv_courseplay_720p);
        tv_courseplay_480p = (TextView) findViewById(R.id.tv_courseplay_480p);
        tv_seeding_title  = (TextView)findViewById(R.id.tv_seeding_title);
        btn_seeding_reset = (Button) findViewById(R.id.btn_seeding_reset);
        tv_seeding_close = (TextView)findViewById(R.id.tv_seeding_close);
        mVideoView = (NEVideoView) findViewById(R.id.video_view);
        v_gai = findViewById(R.id.v_gai);
        tv_seeding_pdf = (Button) findViewById(R.id.tv_seeding_pdf);
        fl_videoPlayer_pdf = (FrameLayout)findViewById(R.id.fl_videoPlayer_pdf);
        tv_ideoPlayer_back= (TextView) findViewById(R.id.tv_ideoPlayer_back);
        pdfView = (WebView) findViewById(R.id.wb_videoPlayer_pdf);
    }

    private void initSurface() {
        // mMediaType is always "livestream" from onCreate, so strategy 0 is the branch taken.
        if (mMediaType.equals("livestream")) {
            mVideoView.setBufferStrategy(0);
        } else {
            mVideoView.setBufferStrategy(1);
        }
        mVideoView.setMediaType(mMediaType);
        mVideoView.setHardwareDecoder(mHardware);
        mVideoView.requestFocus();
        // Code 3 picks the "_sd" stream, so playback begins in standard definition.
        changeUrl(3);
    }

    private void registerListener() {
        // One listener serves every button; onClick tells them apart by view id.
        DOnClickListener clickListener = new DOnClickListener();
        tb_seeding_danmu.setOnClickListener(clickListener);
        tv_seeding_send.setOnClickListener(clickListener);
        tv_seeding_qingxidu.setOnClickListener(clickListener);
        rl_videoView.setOnClickListener(clickListener);
        rl_videoView.requestDisallowInterceptTouchEvent(true);
        tv_courseplay_1080p.setOnClickListener(clickListener);
        tv_courseplay_720p.setOnClickListener(clickListener);
        tv_courseplay_480p.setOnClickListener(clickListener);
        btn_seeding_reset.setOnClickListener(clickListener);
        tv_seeding_pdf.setOnClickListener(clickListener);
        tv_ideoPlayer_back.setOnClickListener(clickListener);
        mVideoView.setOnPreparedListener(new NOnPreparedListener());
        mVideoView.setOnErrorListener(new NOnErrorListener());
    }

    class DOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tb_seeding_danmu:
                    // Turning the overlay off uses INVISIBLE, so it keeps its space in the layout.
                    isOpen = !isOpen;
                    if (isOpen) {
                        tb_seeding_danmu.setImageResource(R.mipmap.barrage_on);
                        containerView.setVisibility(View.VISIBLE);
                    } else {
                        containerView.setVisibility(View.INVISIBLE);
                        tb_seeding_danmu.setImageResource(R.mipmap.barrage_off);
                        isGetBarrage = 3;
                    }
                    break;
                case R.id.tv_seeding_send:
                    hidekeyboard();
                    // Copied into a final local so the worker thread reads the text as typed, even
                    // though the field is cleared below.
                    final String temp = et_seeding_question.getText().toString();
                    if (TextUtils.isEmpty(temp)) {
                        showToast("请填写发送内容");
                        // Returning early leaves the input untouched so the user can fix it.
                        return;
                    }
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            StringBuffer sb = new StringBuffer();
                            // Runs off the UI thread; sendBarrage writes its result into sb, which
                            // is passed on with code 104 for the handler's toast case.
                            DirectSeedingNetwork.sendBarrage(liveId, temp, getSchoolToken(), sb);
                            sendMessage(104, sb);
                        }
                    }).start();
                    // Cleared right after the thread starts, without waiting for the send result.
                    et_seeding_question.setText("");
                    break;
                case R.id.tv_seeding_qingxidu:
                    if (!liveIsClose) {//如果结课了，不能再点击切换清晰度
                        if (ll_seeding_qingxidu.getVisibility() == View.GONE) {
                            ll_seeding_qingxidu.setVisibility(View.VISIBLE);
                        } else {
                            ll_seeding_qingxidu.setVisibility(View.GONE);
                        }
                    }
                    break;
                case R.id.rl_videoView:
                    zhuangTaiLan();
                    break;
                case R.id.tv_courseplay_1080p:           //1080p
                    // changeClarity returns false when this label is already selected, so picking
                    // the current clarity does not restart the stream.
                    if (changeClarity("超清")) {
                        changeUrl(1);
                    }
                    break;
                case R.id.tv_courseplay_720p:
                    if (changeClarity("高清")) {
                        changeUrl(2);
                    }
                    break;
                case R.id.tv_courseplay_480p:
                    if (changeClarity("标清")) {
                        changeUrl(3);
                    }
                    break;
                case R.id.btn_seeding_reset:
                        // Hides the retry button, then retries with the current mVideoPath.
                        btn_seeding_reset.setVisibility(View.GONE);
                        startToPlay();
                    break;
                case R.id.tv_seeding_pdf:
                    if(fl_videoPlayer_pdf.getVisibility() == View.GONE){
                        fl_videoPlayer_pdf.setVisibility(View.VISIBLE);
                    }else{
                        fl_videoPlayer_pdf.setVisibility(View.GONE);
                    }
                    break;
                case R.id.tv_ideoPlayer_back:
                    fl_videoPlayer_pdf.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Builds the stream path from liveId: code 1 uses liveId as is, 2 appends "_hd", 3 appends
     * "_sd", e.g. liveId "42" with code 2 ends in "42_hd". Any other code keeps the previous path.
     * Nothing happens once the live has closed.
     */
    private void changeUrl(int netStateCode) {
        if (!liveIsClose) {
            btn_seeding_reset.setVisibility(View.GONE);
            switch (netStateCode) {
                case 1:
                    mVideoPath = "rtmp://live.streamhost.example/live/" + liveId;
                    break;
                case 2:
                    mVideoPath = "rtmp://live.streamhost.example/live/" + liveId + "_hd";
                    break;
                case 3:
                    mVideoPath = "rtmp://live.streamhost.example/live/" + liveId + "_sd";
                    break;
            }
            startToPlay();
        }
    }

    /**
     * Always closes the clarity menu. Returns true and updates the button label only when the
     * requested label differs from the one shown.
     */
    private boolean changeClarity(String clarity) {
        ll_seeding_qingxidu.setVisibility(View.GONE);
        if (clarity.equals(tv_seeding_qingxidu.getText().toString())) {
            return false;
        }
        tv_seeding_qingxidu.setText(clarity);
        return true;
    }


    /**
     * Toggles the top bar and tool bar together. Hiding also closes the clarity menu, but showing
     * does not reopen it.
     */
    private void zhuangTaiLan() {
        if (playerUtilState) {
            playerUtilState = false;
            ll_seeding_util.setVisibility(View.GONE);
            ll_seeding_top.setVisibility(View.GONE);
            ll_seeding_qingxidu.setVisibility(View.GONE);
        } else {
            playerUtilState = true;
            ll_seeding_top.setVisibility(View.VISIBLE);
            ll_seeding_util.setVisibility(View.VISIBLE);
        }
    }

    private void hidekeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the input field's window token, so it works while that field holds focus.
        imm.hideSoftInputFromWindow(et_seeding_question.getWindowToken(), 0);
    }

    // ------------------------------共用播放窗口信号回调 start-----------------
    class NOnPreparedListener implements NELivePlayer.OnPreparedListener {
        public void onPrepared(NELivePlayer mp) {
            // Chooses orientation from the stream's shape: 720 wide by 1280 high gives portrait.
            // Equal or wider sizes give landscape.
            if(mp.getVideoHeight()>mp.getVideoWidth()) {
                NELivePlayerActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT); //设置成竖屏
            }else{
                NELivePlayerActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//设置成横屏
            }
            // Hides the spinner that startToPlay showed; onError hides it as well.
            progressBar.setVisibility(View.GONE);
        }
    }


    class NOnErrorListener implements NELivePlayer.OnErrorListener {
        public boolean onError(NELivePlayer mp, int what, int extra) {
            // Shows the reset button so the user can retry through startToPlay after the player is
            // released.
            btn_seeding_reset.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            if (mVideoView != null)
                mVideoView.release_resource();
            return true;
        }
    }
    /**
     * Shows the spinner and, only while liveStatus is "3", loads and starts mVideoPath. In any
     * other status the spinner is hidden at once and nothing plays.
     */
    public void startToPlay() {
        progressBar.setVisibility(View.VISIBLE);
        if("3".equals(liveStatus)) {//直播中
            mVideoView.setVideoPath(mVideoPath);
            mVideoView.start();
        }else{
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mVideoView != null) {
            // Restarts the stream when the activity returns from the stopped state, reusing the
            // last chosen path.
            startToPlay();
        }
    }

    //-----------------------------聊天室---------------------------------
    /**
     * 加入聊天室
     **/
    private void joinChatRoom() {
        // Neither callback does anything, so setup in onCreate goes on whatever the join result
        // is.
        EMClient.getInstance().chatroomManager().joinChatRoom(hxChatRoom, new EMValueCallBack<EMChatRoom>() {
            @Override
            public void onSuccess(EMChatRoom emChatRoom) {

            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Makes the barrage overlay visible again and restarts playback after a rotation, which
        // onPrepared can trigger by changing orientation.
        containerView.setVisibility(View.VISIBLE);
        if (mVideoView != null) {
            startToPlay();
        }
    }
}
