/*
 * Plays a recorded lesson video streamed from an .m3u8 playlist built from the liveId extra, with
 * its own play/pause control, seek bar, played-time and duration labels, and an overlay panel that
 * shows a material page in a WebView. The playback position lives in the static CurrentPosition.
 * It is reset only on a launch without saved state, updated each second by myHandler's message 140
 * and by user seeks, and reapplied whenever the player is prepared. onResume and configuration
 * changes reload the URI, while onStop stops the 140 loop and playback. After the first prepare, a
 * Timer counts idle seconds and posts 144 to hand, which hides the controls. Reaching the end of
 * the video stops playback and closes the screen.
 */
package com.dalletec.app.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalletec.app.Base2Activity;
import com.dalletec.app.R;
import com.dalletec.app.widget.VideoView;
import com.dalletec.app.widget.WaterMarkView;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class HFCoursePlayerActivity extends Base2Activity {

    // VideoView基本控件
    private RelativeLayout rl_videoView;
    private ImageView iv_playerPause;
    private LinearLayout ll_playerStartOrPause;
    private VideoView vv_videoView;
    private ProgressBar progressBar;
    private SeekBar seekBar;
    private TextView tv_duration;      // 视频长度
    private TextView tv_has_played;    //已经播放时间
    private TextView tv_videoPlayer_name;    // 播放视频title
    private TextView tv_courseplay_qingxidu;    //切换清晰度
    private WebView pdfView;
    private Button ib_videoPlayer_xuanji;    //切换按钮
    private LinearLayout ll_videoPlayer_xuanji_kuang;        //清晰度选项框
    private LinearLayout ll_videoPlayer_util;                        //播放按钮的布局
    private LinearLayout ll_videoPlayer_top;                        //播放器头部的框
    private WaterMarkView containerView;    //水印的控件
    private FrameLayout fl_videoPlayer_pdf;    //pdf
    private TextView tv_ideoPlayer_back;    //关闭pdf
    private ImageView img_videoPlayer_pdf;
    private Button btn_videoPlayer_pdf;


    /**
     * True while the top bar and control bar are shown; flipped by taps on the video area and
     * cleared by message 144.
     */
    private boolean playerUtilState = true;    //播放器控件是否可见
    /**
     * Idle seconds counted by utilHideTimer; reset to 0 by a tap on the video area, a seek-bar
     * touch or message 144.
     */
    private int utilHideTime = 0;    //播放暂停按钮多长时间隐藏
    private String currmentClarity;    //当前的清晰度
    /**
     * Last buffered position in the seek bar's millisecond units, kept so each buffering update
     * adds only the difference to the secondary progress.
     */
    private int seekIndex = 0;
    private Timer utilHideTimer;// 播放器控件自动隐藏计时
    private String clarityArr[] = new String[]{"", "超清", "高清", "标清", "流畅"};
    /**
     * sd卡基础路径
     */
    private final String BASE_PATH = android.os.Environment.getExternalStorageDirectory().getPath()
            + File.separator;
    private String VideoUrl;
    private File file;
    private String courseid;
    private String liveId;
    private String title;
    private String liveStatus;
    /**
     * Static, so the position outlives this activity instance and is shared by every instance in
     * the process.
     */
    private static int CurrentPosition;    //当前视频的播放进度
    private String materialurl;
    private boolean haveMaterial = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        //透明状态栏
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_course_player);
        getMyIntent();
        // Only a fresh launch starts from 0; a recreated activity keeps the stored position.
        if (savedInstanceState == null) {
            CurrentPosition = 0;
        }
        // The stream address is a fixed prefix plus liveId and the .m3u8 playlist suffix.
        VideoUrl = "http://v.pennonedu.com/upload/video/record/dalletec/" + liveId + ".m3u8";
        findViewId();
        registerListener();
        tv_videoPlayer_name.setText(title);
        // Asks the parent views not to intercept touches that start on the video area.
        rl_videoView.requestDisallowInterceptTouchEvent(true);
        tv_courseplay_qingxidu.setVisibility(View.VISIBLE);
        ib_videoPlayer_xuanji.setVisibility(View.GONE);
        showPdf();
    }

    /**
     * 显示pdf
     */
    private void showPdf() {
        pdfView.getSettings().setJavaScriptEnabled(true);
        pdfView.setWebChromeClient(new WebChromeClient());
        pdfView.setWebViewClient(new WebViewClient());
        // 判断此节是否有材料
        if (haveMaterial) {
            pdfView.loadUrl(materialurl);
        } else {
            btn_videoPlayer_pdf.setVisibility(View.GONE);
        }
    }

    private void getMyIntent() {
        courseid = getIntent().getStringExtra("courseid");
        liveId = getIntent().getStringExtra("liveId");
        title = getIntent().getStringExtra("title");
        liveStatus = getIntent().getStringExtra("liveStatus");
        haveMaterial = getIntent().getBooleanExtra("haveMaterial", false);
        materialurl = getIntent().getStringExtra("materialurl");
    }

    private void findViewId() {
        rl_videoView = (RelativeLayout) findViewById(R.id.rl_videoView);
        ll_videoPlayer_util = (LinearLayout) findViewById(R.id.ll_videoPlayer_util);
        ll_videoPlayer_top = (LinearLayout) findViewById(R.id.ll_videoPlayer_top);
        ll_videoPlayer_xuanji_kuang = (LinearLayout) findViewById(R.id.ll_videoPlayer_xuanji_kuang);
        iv_playerPause = (ImageView) findViewById(R.id.iv_playerPause);
        ll_playerStartOrPause = (LinearLayout) findViewById(R.id.ll_playerStartOrPause);
        vv_videoView = (VideoView) findViewById(R.id.vv_videoView);
        progressBar = (ProgressBar) findViewById(R.id.pb_VideoView);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        tv_duration = (TextView) findViewById(R.id.tv_duration);
        tv_has_played = (TextView) findViewById(R.id.tv_has_played);
        tv_videoPlayer_name = (TextView) findViewById(R.id.tv_videoPlayer_name);
        tv_courseplay_qingxidu = (TextView) findViewById(R.id.tv_courseplay_qingxidu);
        ib_videoPlayer_xuanji = (Button) findViewById(R.id.btn_videoPlayer_xuanji);
        btn_videoPlayer_pdf = (Button) findViewById(R.id.btn_videoPlayer_pdf);
        pdfView = (WebView) findViewById(R.id.wb_videoPlayer_pdf);
        fl_videoPlayer_pdf = (FrameLayout) findViewById(R.id.fl_videoPlayer_pdf);
        tv_ideoPlayer_back = (TextView) findViewById(R.id.tv_ideoPlayer_back);
        containerView = (WaterMarkView) findViewById(R.id.containerView);
        containerView.setVisibility(View.INVISIBLE);
    }

    /**
     * 注册点击事件
     */
    private void registerListener() {
        COnClickListener listener = new COnClickListener();
        rl_videoView.setOnClickListener(listener);
        ll_playerStartOrPause.setOnClickListener(listener);
        btn_videoPlayer_pdf.setOnClickListener(listener);
        tv_ideoPlayer_back.setOnClickListener(listener);

        vv_videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                showToast("视频加载失败:" + what + "," + extra);
                return true;
            }
        });
        vv_videoView.setOnCompletionListener(new videViewCompletionListener());
        vv_videoView.setOnPreparedListener(new COnPreparedListener());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

                utilHideTime = 0;
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; the once-per-second incrementProgressBy calls from
                // myHandler arrive with fromUser false and so do not move playback.
                if (fromUser) {
                    CurrentPosition = progress;
                    vv_videoView.seekTo(progress);
                }
            }
        });
        // The icon follows the player state: the pause image while playing, the play image while
        // paused.
        vv_videoView.setPlayPauseListener(new VideoView.PlayPauseListener() {
            @Override
            public void onPlay() {
                iv_playerPause.setImageResource(R.mipmap.video_pause);
            }

            @Override
            public void onPause() {
                iv_playerPause.setImageResource(R.mipmap.video_plays);
            }
        });
    }

    private void palyOrPasue() {

        if (vv_videoView.isPlaying()) {
            vv_videoView.pause();
        } else {
            vv_videoView.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (vv_videoView != null) {
            Log.i("Application", "onResume.CurrentPosition: " + CurrentPosition);
            // The URI is reloaded on every resume; once prepared, COnPreparedListener seeks to
            // CurrentPosition, so playback continues where it stopped.
            vv_videoView.setVideoURI(Uri.parse(VideoUrl));

            vv_videoView.start();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (vv_videoView != null) {
            Log.i("Application", "onResume.CurrentPosition: " + CurrentPosition);
            vv_videoView.setVideoURI(Uri.parse(VideoUrl));

            vv_videoView.start();
        }
    }

    @Override
    protected void onStop() {
        Log.i("Application", "onStop.CurrentPosition: " + CurrentPosition);
        if (vv_videoView != null) {
            // The 140 loop is stopped before playback stops, so it no longer reads the position
            // from the stopped view.
            myHandler.removeMessages(140);
            vv_videoView.stopPlayback();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops it posting 144 to hand after the screen is gone.
        if (utilHideTimer != null) {
            utilHideTimer.cancel();
            utilHideTimer.purge();
            utilHideTimer = null;
        }
    }

    @Override
    protected void initHandler() {
        super.initHandler();
        hand = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 144 hides the top bar, the control bar and the clarity box, and restarts the
                // idle count.
                if (msg.what == 144) {
                    ll_videoPlayer_util.setVisibility(View.GONE);
                    playerUtilState = false;
                    ll_videoPlayer_top.setVisibility(View.GONE);
                    ll_videoPlayer_xuanji_kuang.setVisibility(View.GONE);
                    utilHideTime = 0;
                }
            }
        };
    }

    @Override
    public void rightButton_click(View v) {

    }

    class videViewCompletionListener implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mp) {
            // Stops the 140 loop and playback, as onStop does, and then closes the screen at the
            // end of the video.
            myHandler.removeMessages(140);
            vv_videoView.stopPlayback();
            finish();
        }
    }

    class COnPreparedListener implements MediaPlayer.OnPreparedListener {

        @Override
        public void onPrepared(MediaPlayer mp) {

            // The seek bar range is the duration in milliseconds, so progress values are playback
            // positions and can be passed straight to seekTo.
            int duration = vv_videoView.getDuration();
            seekBar.setMax(duration);// 获取视频文件的播放总时长

            // For example, 754000 ms gives 754 s, then 12 minutes and 34 seconds, shown as
            // "12:34".
            int seconds = duration / 1000;
            int minutes = seconds / 60;
            seconds = seconds % 60;

            tv_duration.setText(String.format("%02d:%02d", minutes, seconds));

            // On a fresh launch CurrentPosition is 0, so both the bar and the player start at the
            // beginning.
            seekBar.setProgress(CurrentPosition);
            seekBar.setSecondaryProgress(seekIndex);
            mp.seekTo(CurrentPosition);// 跳到上次退出的时间点
            mp.start();
            // Starts the once-per-second position loop that only removeMessages(140) ends.
            myHandler.sendEmptyMessage(140);// 获取当前播放时间点
            mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    // Buffer percent is turned into milliseconds and only the change is added;
                    // with max 600000 and 25 percent, bufferedProgress is 150000, and if seekIndex
                    // was 90000 the secondary progress grows by 60000.
                    int bufferedProgress = (percent * seekBar.getMax()) / 100;
                    seekBar.incrementSecondaryProgressBy(bufferedProgress - seekIndex);
                    seekIndex = bufferedProgress;
                }
            });
            // Created once per activity, with the first tick after 1000 ms and one tick each 1000
            // ms after that; the count reaches 15 on the fifteenth idle tick and 144 is posted on
            // the sixteenth, so controls hide after about 16 idle seconds.
            if (utilHideTimer == null) {
                utilHideTimer = new Timer();
                utilHideTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (utilHideTime == 15) {
                            hand.sendEmptyMessage(144);
                        } else {
                            utilHideTime++;
                        }

                    }
                }, 1000, 1000);
            }
            //设置屏幕竖屏显示
            if (vv_videoView.getVideoHeight() > vv_videoView.getVideoWidth()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            // Hides the loading spinner once the video is prepared.
            progressBar.setVisibility(View.GONE);
        }

    }

    Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 140) {
                // The bar moves by the change since the last tick; going from 12000 to 13000 ms
                // adds 1000, keeping bar progress equal to the position.
                int currentPosition = vv_videoView.getCurrentPosition();
                Log.i("Application", "getCurrentPosition:" + currentPosition);
                // 设置
                seekBar.incrementProgressBy(currentPosition - CurrentPosition);
                CurrentPosition = currentPosition;

                // 格式化数据，更新播放时间的中的数据
                {
                    int seconds = currentPosition / 1000;
                    int minutes = seconds / 60;
                    seconds = seconds % 60;
                    tv_has_played.setText(String.format("%02d:%02d", minutes, seconds));
                }
                // Reposts itself, so the position and label refresh every second until message 140
                // is removed.
                sendEmptyMessageDelayed(140, 1000);
            }

            super.handleMessage(msg);
        }
    };

    class COnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.rl_videoView:
                    // Any tap restarts the idle count; showing the controls again does not reopen
                    // the clarity box.
                    utilHideTime = 0;
                    if (playerUtilState) {
                        playerUtilState = false;
                        ll_videoPlayer_top.setVisibility(View.GONE);
                        ll_videoPlayer_util.setVisibility(View.GONE);
                        ll_videoPlayer_xuanji_kuang.setVisibility(View.GONE);
                    } else {

                        playerUtilState = true;
                        ll_videoPlayer_top.setVisibility(View.VISIBLE);
                        ll_videoPlayer_util.setVisibility(View.VISIBLE);

                    }

                    break;
                case R.id.ll_playerStartOrPause:
                    palyOrPasue();
                    break;
                // Closes the material panel over the video; the WebView keeps its loaded page.
                case R.id.tv_ideoPlayer_back:
                    fl_videoPlayer_pdf.setVisibility(View.GONE);

                    break;
                case R.id.btn_videoPlayer_pdf:
                    fl_videoPlayer_pdf.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }

        }
    }

}
