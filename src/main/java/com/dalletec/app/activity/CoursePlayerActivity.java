/*
 * Plays a course's lessons one at a time in a landscape video view, with overlay panels for
 * picking a lesson, switching clarity, notes, homework and lesson materials. Network calls run on
 * plain threads. Each thread stores its result in a field and posts a code to the inherited
 * handler `hand`, whose cases update the views: 102 lesson loaded, 103 note, 104 materials, 105
 * purchase details, 144 hide overlay. Loading a lesson resets the position fields and sets the
 * video URI. The prepared listener then sizes the seek bar, seeks to CurrentPosition and starts
 * the one-second progress loop on myHandler. A clarity change restarts playback through the same
 * prepared listener, so it resumes at the position CurrentPosition still holds.
 */
package com.dalletec.app.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dalletec.app.Base2Activity;
import com.dalletec.app.R;
import com.dalletec.app.adapter.LessonMaterialAdapter;
import com.dalletec.app.model.CourseLessonsModel;
import com.dalletec.app.model.LessonMaterialModel;
import com.dalletec.app.model.MicroClassListModel;
import com.dalletec.app.network.MicroClassNetwork;
import com.dalletec.app.network.NetSchoolNetwork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.NetSchoolUrlmanager;
import com.dalletec.app.util.UserState;
import com.dalletec.app.widget.BiJiPopupWindow;
import com.dalletec.app.widget.MyAlertDialog;
import com.dalletec.app.widget.VideoView;
import com.dalletec.app.widget.WaterMarkView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 课程视频播放器，支持标清、高清、超清切换
 */
public class CoursePlayerActivity extends Base2Activity implements AdapterView.OnItemClickListener {
    private String courseid;
    private LinearLayout ll_videoPlayer_util, ll_videoPlayer_top, ll_videoPlayer_xuanji_kuang, ll_playerStartOrPause;
    private RelativeLayout rl_videoView;
    private LinearLayout ll_coursePlayer_qingxidu;
    private Button btn_videoPlayer_xuanji, btn_videoPlayer_pdf;
    private ImageView ib_xuanji_back;
    private TextView tv_duration, tv_has_played, tv_courseplay_qingxidu, tv_courseplay_1080p, tv_courseplay_720p, tv_courseplay_480p, tv_note, tv_work, tv_material,tv_list_title;//时间显示 清晰度
    private List<CourseLessonsModel> list;    //集列表
    private LinearLayout lin_more;
    private ListView mlv_videoPlayer_xuanji;
    private ImageView iv_playerPause;
    private VideoView vv_videoView;
    private SeekBar seekBar;
    private TextView tv_gengxinduoshao;
    private ProgressBar progressBar;
    private TextView tv_videoPlayer_name;//课程名称
    private WaterMarkView waterMarkView;
    private boolean playerUtilState = true;//true 代表控制面板显示
    private Timer utilHideTimer; //控制栏目隐藏 时间
    private int utilHideTime = 0;//隐藏面板秒数 设置为15秒
    /**
     * Holds the last buffered (secondary) progress in milliseconds, so each buffering update adds
     * only the difference. It is reset to 0 for every newly loaded lesson.
     */
    private int seekIndex = 0;//快进位置
    private CourseLessonsModel courseLessonsModel;//视频对象
    private List<LessonMaterialModel.DataBean> dataBeanList;//素材集合
    private String lessonsid;//课时id
    private LessonMaterialModel lessonMaterialModel; //素材对象
    private String content;//笔记内容
    private String currmentClarity;//当前清晰度
    /**
     * Indexed by the number decoded from the stream URI in case 102; for example a decoded 2
     * selects 高清. Three of these labels are also the strings that getClarityUri and the clarity
     * buttons compare against.
     */
    private String[] clarityArr = {"", "超清", "高清", "标清", "流畅"};
    /**
     * Index into list of the lesson being played. It picks lessonsid in loadData and the
     * highlighted row in XuanJiAdapter, so it must stay below list.size().
     */
    private int currentDrama;//下标
    /**
     * Window attributes used to dim the activity to alpha 0.7 while the note popup is open.
     */
    private WindowManager.LayoutParams params = null;
    private BiJiPopupWindow popupWindow = null;
    /**
     * Handles the popup's save button: it reads the typed note into content, sends it in the
     * background through addNote, and closes the popup, whose dismiss listener restores full
     * opacity.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.btn_savecontent) {
                content = popupWindow.et_notecontent.getText().toString();
                addNote(content);
                popupWindow.dismiss();
            }
        }
    };

    /**
     * 设置点击屏幕时的Dialog效果
     */
    public void showPopFormBottom() {
        // A new popup is built on every call, and case 103 writes into whichever popup the field
        // holds at that moment.
        popupWindow = new BiJiPopupWindow(this, itemsOnClick, courseid, lessonsid, getSchoolToken());
        popupWindow.showAtLocation((View) findViewById(R.id.courseplayer), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Dims the activity behind the popup; the dismiss listener below sets alpha back to 1.
        params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        popupWindow.setOnDismissListener(() -> {
            params = getWindow().getAttributes();
            params.alpha = 1f;
            getWindow().setAttributes(params);

        });
    }


    private XuanJiAdapter xadpter;//适配器 xuanji
    /**
     * Message code for the progress loop on myHandler. Every path that stops playback removes
     * pending messages with this code, so no further ticks run after the stop.
     */
    private static final int PROGRESS_CHANGED = 140;//Handler 常量
    /**
     * Static, so it is shared by every instance of this activity. It holds the last known position
     * in milliseconds: the seek bar advances by the difference from it, onPrepared seeks to it,
     * and case 102 resets it to 0 for a new lesson.
     */
    private static int CurrentPosition = 0;//设置当前位置，改变清晰度使用
    // 播放进度条
    Handler myHandler = new Handler() {
        // 当有消息发送出来的时候就执行Handler的这个方法
        public void handleMessage(Message msg) {
            // Each tick moves the seek bar by the time played since the previous tick, then
            // reschedules itself one second later. The loop keeps going until PROGRESS_CHANGED
            // messages are removed.
            if (msg.what == PROGRESS_CHANGED) {
                int i = vv_videoView.getCurrentPosition();
                Log.i("Application", "getCurrentPosition:" + i);
                seekBar.incrementProgressBy(i - CurrentPosition);
                CurrentPosition = i;
                // Example: 75,000 ms gives second 75, then minute 1 and second 15, shown as 01:15;
                // minutes are never wrapped into hours.
                int second = i / 1000;
                int minute = second / 60;
                second = second % 60;
                tv_has_played.setText(String.format("%02d:%02d", minute, second));
                myHandler.sendEmptyMessageDelayed(PROGRESS_CHANGED, 1000);
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void initHandler() {
        // Replaces the inherited handler. The worker threads below post result codes to it rather
        // than touching the views themselves.
        hand = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Posted by the hide timer once utilHideTime reaches 15. It hides every
                    // overlay panel and restarts the count from 0.
                    case 144://控制板隐藏计时循环
                        lin_more.setVisibility(View.GONE);
                        ll_videoPlayer_util.setVisibility(View.GONE);
                        playerUtilState = false;
                        ll_videoPlayer_top.setVisibility(View.GONE);
                        ll_videoPlayer_xuanji_kuang.setVisibility(View.GONE);
                        ll_coursePlayer_qingxidu.setVisibility(View.GONE);
                        utilHideTime = 0;
                        break;
                    case 102://视频信息加载
                        // The worker passes its StringBuffer as msg.obj. When isEmptySb accepts
                        // it, the lesson loaded; otherwise its text is the error to report.
                        if (FrameUtilClass.isEmptySb(msg.obj)) {
                            //非会员不显示更多按钮
                            if (courseLessonsModel.getIsMember() == 0) {
                                btn_videoPlayer_pdf.setVisibility(View.GONE);
                            }
                            // Clarity buttons whose URI is empty are hidden;
                            // changeClarityButtonState below also disables and greys the same
                            // ones.
                            if (TextUtils.isEmpty(courseLessonsModel.getPfour())) {
                                tv_courseplay_480p.setVisibility(View.GONE);
                            }
                            if (TextUtils.isEmpty(courseLessonsModel.getPseven())) {
                                tv_courseplay_720p.setVisibility(View.GONE);
                            }
                            if (TextUtils.isEmpty(courseLessonsModel.getPten())) {
                                tv_courseplay_1080p.setVisibility(View.GONE);
                            }
                            // currentDrama is zero based, so the first lesson is labelled 课时1.
                            tv_videoPlayer_name.setText(String.format("课时%d:%s", currentDrama + 1, courseLessonsModel.getTitle()));
                            //获取真实的地址
                            String m3u8= courseLessonsModel.getMediaM3U8();
                            // getRealUri reads the SD entry from the JSON held in the M3U8 field.
                            // This URI is played unless a chosen clarity supplies its own.
                            String videoUri =getRealUri(m3u8);//替换地址的
                            Log.d("TAG", "handleMessage: "+videoUri);
                            // The label is worked out only while no clarity has been chosen. Once
                            // the user picks one, it is kept across lesson changes, and the new
                            // lesson plays that clarity's URI when it has one.
                            if (currmentClarity == null) {
                                // Takes the text between code= and &pid=, Base64-decodes it as
                                // UTF-8, and parses what follows the first | as an index into
                                // clarityArr; a decoded 2 gives 高清. Any exception here, including
                                // an index outside 0..4, is only printed and leaves
                                // currmentClarity null, so the next loaded lesson tries again.
                                try {
                                    int startIndex = videoUri.indexOf("code=");
                                    String subUrl = videoUri.substring(startIndex + "code=".length(), videoUri.indexOf("&pid="));
                                    subUrl = new String(Base64.decode(subUrl, Base64.DEFAULT), "utf-8");
                                    int code = FrameUtilClass.parseInt(subUrl.substring(subUrl.indexOf("|") + 1));
                                    tv_courseplay_qingxidu.setText(clarityArr[code]);
                                    currmentClarity = clarityArr[code];
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Uses the same label-to-URI mapping as the clarity buttons; an
                                // empty result keeps the SD URI.
                                String clarityUri = getClarityUri();
                                if (!TextUtils.isEmpty(clarityUri)) {
                                    videoUri = clarityUri;
                                }
                            }
                            //获取标清高清超清清晰度状态
                            changeClarityButtonState();
                            // A new lesson starts from zero, so both the buffered marker and the
                            // played marker are cleared before onPrepared seeks to
                            // CurrentPosition.
                            seekIndex = 0;
                            CurrentPosition = 0;
                            // Once the stream is ready, onPrepared sizes the seek bar, seeks, and
                            // starts the progress loop.
                            vv_videoView.setVideoURI(Uri.parse(videoUri));
                            vv_videoView.start();
                        } else {
                            // On failure the current video is paused. The purchase text gets a
                            // non-cancelable dialog whose confirm button fetches course details
                            // for case 105; any other error is shown as a toast.
                            vv_videoView.pause();
                            if (msg.obj.toString().equals("请先购买课程然后学习")) {
                                MyAlertDialog mad = new MyAlertDialog(CoursePlayerActivity.this);
                                mad.setCancelable(false);
                                mad.setTitle("此课程为收费课件");
                                mad.setContent("请点击确定进行购买！");
                                mad.setConfirmText("确定").setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mad.dismiss();
                                        getBuy();
                                    }
                                });
                                mad.show();

                            } else {
                                showToast(msg.obj.toString());
                            }
                        }
                        break;
                    case 103://笔记界面
                        popupWindow.et_notecontent.setText(content);
                        break;
                    case 104://素材信息
                        // Posted only after a non-null model was stored. A new adapter is built
                        // each time, replacing the null adapter that was set when the materials
                        // panel opened.
                        tv_gengxinduoshao.setText("共" + lessonMaterialModel.getTotal() + "资料");
                        if (dataBeanList != null) {
                            LessonMaterialAdapter adapter = new LessonMaterialAdapter(CoursePlayerActivity.this, dataBeanList);
                            mlv_videoPlayer_xuanji.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    case 105: //购买
                        // Here an empty buffer means the details loaded. The purchase screen
                        // receives the course's title, price, expiry, id and picture, and this
                        // player then finishes.
                        if (FrameUtilClass.isEmpty(msg.obj)) {
                            startActivity(new Intent(CoursePlayerActivity.this, PayCourseActivity.class)
                                    .putExtra("name", microClassListModel.getTitle())
                                    .putExtra("price", microClassListModel.getPrice())
                                    .putExtra("youxiaoqi", microClassListModel.getExpiryDay())
                                    .putExtra("courseId", courseid)
                                    .putExtra("thumb", microClassListModel.getMiddlePicture()));
                            finish();
                        } else {
                            showToast(msg.obj.toString());
                        }
                        break;
                }
            }
        };
    }

    /**
     * 改变清晰度状态
     */
    private void changeClarityButtonState() {
        // The two arrays are index-aligned: 480p with Pfour, 720p with Pseven, 1080p with Pten. A
        // null or empty URI disables its button and turns it grey; any other value enables it in
        // white.
        TextView[] tvArr = {tv_courseplay_480p, tv_courseplay_720p, tv_courseplay_1080p};
        String[] urlArr = {courseLessonsModel.getPfour(), courseLessonsModel.getPseven(), courseLessonsModel.getPten()};
        for (int i = 0; i < urlArr.length; i++) {
            if (urlArr[i] != null && !"".equals(urlArr[i])) {
                tvArr[i].setEnabled(true);
                tvArr[i].setTextColor(getResources().getColor(R.color.white));
            } else {
                tvArr[i].setEnabled(false);
                tvArr[i].setTextColor(getResources().getColor(R.color.general_grey));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_course_player);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        courseid = getIntent().getStringExtra("courseid");
        try {
            // The lesson list arrives serialized in the intent. A failed cast is swallowed and
            // leaves list null, so the check below closes the activity.
            list = (List<CourseLessonsModel>) getIntent().getSerializableExtra("CourseLessonsModel");
        } catch (Exception e) {
        }
        if (list == null) {
            showToast("此课程异常，请观看其它课程");
            finish();
            return;
        }
        // Defaults to the first lesson when the extra is absent. It is used directly as a list
        // index in loadData.
        currentDrama = getIntent().getIntExtra("currentDrama", 0);
        findViewId();
        registerListener();
        // The lesson adapter is set first. Opening the materials panel swaps it out, and the
        // lesson button puts it back.
        xadpter = new CoursePlayerActivity.XuanJiAdapter();
        mlv_videoPlayer_xuanji.setAdapter(xadpter);
        loadData();
        //父布局消息不拦截
        rl_videoView.requestDisallowInterceptTouchEvent(true);
    }

    /**
     * lessonsid is fixed on the main thread before the worker starts, so notes, homework and
     * materials all refer to the lesson being loaded. The worker stores the fetched model in
     * courseLessonsModel, and sb carries any error text to case 102.
     */
    private void loadData() {
        progressBar.setVisibility(View.VISIBLE); //加载条显示
        lessonsid = list.get(currentDrama).getId();
        final String token = getSchoolToken();
        new Thread(() -> {
            StringBuffer sb=new StringBuffer();
             courseLessonsModel = MicroClassNetwork.getslsLesson(token, courseid, lessonsid,sb);
            sendMessage(102,sb);
        }).start();
    }

    /**
     * 获取笔记
     */
    public void showNote() {
        // The worker stores the fetched note in content and posts 103, which writes it into the
        // popup. The click handler that calls this opens that popup straight afterwards.
        new Thread(() -> {
            StringBuffer sb=new StringBuffer();
             content = NetSchoolNetwork.getLessonNote(courseid, lessonsid, getSchoolToken(),sb);
            sendMessage(103,sb);
        }).start();
    }

    /**
     * 增加笔记
     */
    private void addNote(final String notecontent) {
        // Fire and forget: no message is posted and the call's outcome is not checked.
        new Thread(() ->
            NetSchoolNetwork.addLessonNote(courseid, lessonsid, notecontent, getSchoolToken())).start();
    }

    /**
     * 获取课程资料
     */
    private void getLessonMaterial() {
        // Passes "0" and "3" through as given. Code 104 is posted only when a model came back;
        // otherwise the materials panel keeps the null adapter that was set when it opened.
        new Thread(() -> {
            lessonMaterialModel = NetSchoolNetwork.getLessonMaterial(courseid, lessonsid, "0", "3");
            if (lessonMaterialModel != null) {
                dataBeanList = lessonMaterialModel.getData();
                hand.sendEmptyMessage(104);

            }
        }).start();
    }

    private void findViewId() {
        /**
         * 视频播放
         */
        rl_videoView = (RelativeLayout) findViewById(R.id.rl_videoView); //视频容器
        ll_videoPlayer_util = (LinearLayout) findViewById(R.id.ll_videoPlayer_util);//视频暂停播放
        ll_videoPlayer_top = (LinearLayout) findViewById(R.id.ll_videoPlayer_top);//标题
        ll_videoPlayer_xuanji_kuang = (LinearLayout) findViewById(R.id.ll_videoPlayer_xuanji_kuang);//选集
        mlv_videoPlayer_xuanji = (ListView) findViewById(R.id.mlv_videoPlayer_xuanji);//选集
        btn_videoPlayer_xuanji = (Button) findViewById(R.id.btn_videoPlayer_xuanji);//选集
        iv_playerPause = (ImageView) findViewById(R.id.iv_playerPause);//播放暂停
        ll_playerStartOrPause = (LinearLayout) findViewById(R.id.ll_playerStartOrPause);//播放暂停
        vv_videoView = (VideoView) findViewById(R.id.vv_videoView);//视频
        progressBar = (ProgressBar) findViewById(R.id.pb_VideoView);//视频等待
        seekBar = (SeekBar) findViewById(R.id.seekbar);//滚动条
        tv_duration = (TextView) findViewById(R.id.tv_duration);//播放时长
        tv_has_played = (TextView) findViewById(R.id.tv_has_played);//已经播放
        tv_videoPlayer_name = (TextView) findViewById(R.id.tv_videoPlayer_name);//视频名称
        /**
         * 选集面板
         */
        tv_gengxinduoshao = (TextView) findViewById(R.id.tv_gengxinduoshao);//课时总结
        ib_xuanji_back = (ImageView) findViewById(R.id.ib_xuanji_back);//返回
        /**
         * 清晰度
         */
        tv_courseplay_qingxidu = (TextView) findViewById(R.id.tv_courseplay_qingxidu);//清晰度
        tv_courseplay_1080p = (TextView) findViewById(R.id.tv_courseplay_1080p);
        tv_courseplay_720p = (TextView) findViewById(R.id.tv_courseplay_720p);
        tv_courseplay_480p = (TextView) findViewById(R.id.tv_courseplay_480p);
        ll_coursePlayer_qingxidu = (LinearLayout) findViewById(R.id.ll_coursePlayer_qingxidu);
        /**
         * 更多/资料
         */
        btn_videoPlayer_pdf = (Button) findViewById(R.id.btn_videoPlayer_pdf);//更多
        btn_videoPlayer_pdf.setText("更多");
        lin_more = (LinearLayout) findViewById(R.id.lin_more);//更多面板
        tv_note = (TextView) findViewById(R.id.tv_note);
        tv_work = (TextView) findViewById(R.id.tv_work);
        tv_material = (TextView) findViewById(R.id.tv_material);
        tv_list_title = (TextView) findViewById(R.id.tv_list_title);

        //显示水印
        waterMarkView = (WaterMarkView) findViewById(R.id.containerView);
        // The watermark gets the member's nickname only for a logged-in user; otherwise it is not
        // set here.
        if (getLoginState() == UserState.NORMAL) {
            String name = FrameUtilClass.publicMemberInfo.getNickname() + ",欢迎观看星河学堂课程！";
            waterMarkView.setText(name);
        }

    }

    /**
     * One shared listener dispatches clicks by view id, while the list uses the activity itself as
     * its item listener.
     */
    private void registerListener() {
        COnClickListener listener = new COnClickListener();
        btn_videoPlayer_pdf.setOnClickListener(listener);//更多
        rl_videoView.setOnClickListener(listener);  //点击屏幕
        ll_playerStartOrPause.setOnClickListener(listener);//播放暂停
        ib_xuanji_back.setOnClickListener(listener);//返回
        tv_courseplay_qingxidu.setOnClickListener(listener);//清晰度
        btn_videoPlayer_xuanji.setOnClickListener(listener);//选集
        tv_courseplay_1080p.setOnClickListener(listener);
        tv_courseplay_720p.setOnClickListener(listener);
        tv_courseplay_480p.setOnClickListener(listener);
        tv_note.setOnClickListener(listener);//笔记
        tv_work.setOnClickListener(listener);//作业
        tv_material.setOnClickListener(listener);//资料
        mlv_videoPlayer_xuanji.setOnItemClickListener(this);//选集list点击事件
        // Returning true marks the error as handled, so the MediaPlayer does not go on to call the
        // completion listener and no next lesson starts.
        vv_videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                showToast("视频加载失败:" + i + "," + i1);
                return true;
            }
        });

        vv_videoView.setOnCompletionListener(new videViewCompletionListener());//播放完毕
        vv_videoView.setOnPreparedListener(new COnPreparedListener());//准备监听
        //i:seekbar的实时位置值。b:如果移动是由用户引起的（例如当用户拖动拖动器时）为true。
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Only user drags seek: b is false for the handler's incrementProgressBy, so the
                // progress loop never seeks itself. CurrentPosition is updated too, so the next
                // tick's difference starts from the new spot.
                if (b) {
                    CurrentPosition = i;
                    vv_videoView.seekTo(i);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Touching the seek bar restarts the 15-second hide count.
                utilHideTime = 0;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        //播放暂停状态监听器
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

    /**
     * 播放暂停
     */
    private void palyOrPasue() {
        // Toggles based on the view's current state; the icon follows through the
        // PlayPauseListener.
        if (vv_videoView.isPlaying()) {
            vv_videoView.pause();
        } else {
            vv_videoView.start();
        }
    }

    /**
     * Playback position in milliseconds, saved by onPause and used by onResume.
     */
    private int time = 0;

    @Override
    protected void onResume() {
        super.onResume();
        // Until the first lesson has loaded, courseLessonsModel is null and there is nothing to
        // restart; case 102 starts that first playback instead.
        if (vv_videoView == null) {
            return;
        }
        if (courseLessonsModel == null) {
            return;
        }
        Log.i("Application", "onResume.CurrentPosition: " + CurrentPosition);
        // getClarityUri returns the chosen clarity's URI, or getMediaUri when no clarity is set.
        // Playback then seeks to the position saved by onPause.
        vv_videoView.setVideoURI(Uri.parse(getClarityUri()));
        vv_videoView.seekTo(time);
        vv_videoView.start();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position must be read before stopPlayback releases the player.
        time = vv_videoView.getCurrentPosition();
        vv_videoView.stopPlayback();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onStop() {//当前activity不可见的时候停止播放
        if (vv_videoView != null) {
            // Removing the pending ticks first means the progress loop stops together with
            // playback.
            myHandler.removeMessages(PROGRESS_CHANGED);
            vv_videoView.stopPlayback();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The hide timer is created once in onPrepared and lives until here; cancel and purge drop
        // its task.
        if (utilHideTimer != null) {
            utilHideTimer.cancel();
            utilHideTimer.purge();
            utilHideTimer = null;
        }
    }

    /**
     * 更新视频Uri
     */
    public void changeVideo(int index) {
        // Switching lessons by index goes through the same loadData path used by the list and by
        // completion.
        currentDrama = index;
        loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // One ListView shows either lessons or materials. The title text, set when a panel is
        // opened, decides how a click is read.
        if (tv_list_title.getText().equals("剧集")) {
            // Stops the loop and playback, highlights the new row, then loads the lesson; case 102
            // resets the positions.
            myHandler.removeMessages(PROGRESS_CHANGED);
            vv_videoView.stopPlayback();
            currentDrama = position;
            xadpter.notifyDataSetChanged();
            loadData();

        } else if (tv_list_title.getText().equals("资料")) {
            // Only titles containing .jpg or .pdf open. .jpg is checked first, so a title
            // containing both opens as a picture. Each URL carries the course id, the material id
            // and the school token, and opens in the web view.
            if (dataBeanList.get(position).getTitle().contains(".jpg") || dataBeanList.get(position).getTitle().contains(".pdf")) {
                String url = null;
                if (dataBeanList.get(position).getTitle().contains(".jpg")) {
                    url = NetSchoolUrlmanager.getPictureMaterial + "?courseId=" + courseid + "&materialId=" + dataBeanList.get(position).getId() + "&token=" + getSchoolToken();
                } else if (dataBeanList.get(position).getTitle().contains(".pdf")) {
                    url = NetSchoolUrlmanager.getMaterial(courseid, dataBeanList.get(position).getId(), getSchoolToken());
                }
                Intent intent = new Intent(CoursePlayerActivity.this, WebViewBannerActivity.class);
                intent.putExtra("url", url).putExtra("title", "课程资料");
                startActivity(intent);
            } else {
                showToast("暂不支持打开该类型文件，请到电脑端观看");
            }
        }
    }

    /**
     * 获取视频Uri
     */
    private String getClarityUri() {

        // Maps the label set by case 102 or changeClarity to its URI getter. No label, or a label
        // such as 流畅 that has no getter here, falls back to getMediaUri.
        if (currmentClarity == null) {
            return courseLessonsModel.getMediaUri();
        }
        if ("标清".equals(currmentClarity)) {
            return courseLessonsModel.getPfour();
        } else if ("高清".equals(currmentClarity)) {
            return courseLessonsModel.getPseven();
        } else if ("超清".equals(currmentClarity)) {
            return courseLessonsModel.getPten();
        } else {
            return courseLessonsModel.getMediaUri();
        }
    }

    /**
     * Hides the clarity panel in every case. It returns false without restarting when the label
     * already shows this clarity. Otherwise it records the new clarity and stops playback but
     * keeps CurrentPosition, so onPrepared resumes there once the caller sets the new URI and
     * starts.
     */
    private boolean changeClarity(String currClarity) {
        ll_coursePlayer_qingxidu.setVisibility(View.GONE);
        if (currClarity.equals(tv_courseplay_qingxidu.getText().toString())) {
            return false;
        }
        tv_courseplay_qingxidu.setText(currClarity);
        currmentClarity = currClarity;

        myHandler.removeMessages(PROGRESS_CHANGED);
        vv_videoView.stopPlayback();
        return true;
    }

    private void getBuy() {
        // Fetches course details in the background; sb carries any error text to case 105.
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuffer sb=new StringBuffer();
                 microClassListModel = MicroClassNetwork.getCourseDetail(getSchoolToken(), courseid,sb);
                sendMessage(105,sb);
            }
        }).start();
    }
    private MicroClassListModel microClassListModel;//课程对象

    /**
     * Parses the input as a JSON object and returns its SD member as a string. If SD is missing,
     * get returns null and getAsString throws.
     */
    private String getRealUri(String json) {
        Log.d("getRealUri", "input: "+json);
        Gson gson = new Gson();
        JsonObject jsonObject = gson.fromJson(json, JsonObject.class);
        String sdValue = jsonObject.get("SD").getAsString();
        return sdValue;
    }

    /**
     * 网络课程播放监听器
     */
    class COnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Cases are keyed on the clicked view's id; each clarity button returns early when
            // changeClarity reports no change.
            switch (v.getId()) {
                case R.id.btn_videoPlayer_pdf://更多
                    //未登录进行绑定
                    if (isStartBingDing()) {
                        return;
                    }
                    if (lin_more.getVisibility() == View.VISIBLE) {
                        lin_more.setVisibility(View.GONE);
                    } else {
                        lin_more.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.tv_note://笔记
                    // The note fetch starts before the popup is built; case 103 fills the popup
                    // once the note arrives.
                    showNote();
                    showPopFormBottom();
                    lin_more.setVisibility(View.GONE);
                    break;
                case R.id.tv_work://作业
                    // Homework opens as a web page whose URL embeds the course id, the lesson id
                    // and the token.
                    String url = NetSchoolUrlmanager.getWork + courseid + "/lesson/" + lessonsid + "/enterHomework?token=" + getSchoolToken();
                    Intent intent = new Intent(CoursePlayerActivity.this, WebViewBannerActivity.class);
                    intent.putExtra("url", url).putExtra("title", "作业");
                    startActivity(intent);
                    lin_more.setVisibility(View.GONE);
                    break;
                case R.id.tv_material://资料
                    lin_more.setVisibility(View.GONE);
                    tv_list_title.setText("资料");
                    tv_gengxinduoshao.setText("");
                    ll_videoPlayer_xuanji_kuang.setVisibility(View.VISIBLE);
                    // Clears the old list at once; case 104 sets the materials adapter when the
                    // data arrives.
                    mlv_videoPlayer_xuanji.setAdapter(null);
                    getLessonMaterial();
                    break;
                case R.id.btn_videoPlayer_xuanji://选集按钮
                    tv_list_title.setText("剧集");
                    // Reinstates the lesson adapter, which the materials view may have replaced.
                    tv_gengxinduoshao.setText("共" + list.size() + "课时");
                    ll_videoPlayer_xuanji_kuang.setVisibility(View.VISIBLE);
                    mlv_videoPlayer_xuanji.setAdapter(xadpter);
                    break;
                case R.id.rl_videoView://屏幕点击事件
                    // Any tap restarts the hide count. Hiding closes every panel, while showing
                    // restores only the top bar and the control bar.
                    utilHideTime = 0;
                    if (playerUtilState) {
                        playerUtilState = false;
                        ll_videoPlayer_top.setVisibility(View.GONE);
                        ll_videoPlayer_util.setVisibility(View.GONE);
                        ll_videoPlayer_xuanji_kuang.setVisibility(View.GONE);
                        ll_coursePlayer_qingxidu.setVisibility(View.GONE);
                        lin_more.setVisibility(View.GONE);
                    } else {
                        playerUtilState = true;
                        ll_videoPlayer_top.setVisibility(View.VISIBLE);
                        ll_videoPlayer_util.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.ll_playerStartOrPause://播放/暂停点击按钮
                    palyOrPasue();
                    break;
                case R.id.ib_xuanji_back://选集返回
                    ll_videoPlayer_xuanji_kuang.setVisibility(View.GONE);
                    break;
                case R.id.tv_courseplay_qingxidu://清晰度
                    if (ll_coursePlayer_qingxidu.getVisibility() == View.GONE) {
                        ll_coursePlayer_qingxidu.setVisibility(View.VISIBLE);
                    } else {
                        ll_coursePlayer_qingxidu.setVisibility(View.GONE);
                    }
                    break;
                case R.id.tv_courseplay_1080p:
                    if (!changeClarity("超清")) {
                        return;
                    }
                    // Each clarity button loads its own URI; onPrepared then seeks to the
                    // CurrentPosition that changeClarity kept.
                    vv_videoView.setVideoURI(Uri.parse(courseLessonsModel.getPten()));
                    vv_videoView.start();
                    break;
                case R.id.tv_courseplay_720p:
                    if (!changeClarity("高清")) {
                        return;
                    }
                    vv_videoView.setVideoURI(Uri.parse(courseLessonsModel.getPseven()));
                    vv_videoView.start();
                    break;
                case R.id.tv_courseplay_480p:
                    if (!changeClarity("标清")) {
                        return;
                    }
                    vv_videoView.setVideoURI(Uri.parse(courseLessonsModel.getPfour()));
                    Log.i("vv_videoView1", "" +courseLessonsModel.getPfour());
                    vv_videoView.start();
                    break;
            }
        }
    }

    /**
     * OnPreparedListener，设置监听器，并实现其中的onPrepared（）方法
     */
    class COnPreparedListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            //获取视频总时长，设置给SeekBar最大值
            int duration = vv_videoView.getDuration();
            seekBar.setMax(duration);
            // The seek bar's range is in milliseconds, the same unit as CurrentPosition. Example:
            // 605,000 ms shows as 10:05.
            int s = duration / 1000;
            int m = s / 60;
            s = s % 60;
            tv_duration.setText(String.format("%02d:%02d", m, s));
            // Restores the played and buffered markers and seeks: to 0 for a new lesson, or to the
            // kept position after a clarity change.
            seekBar.setProgress(CurrentPosition);
            seekBar.setSecondaryProgress(seekIndex);
            mediaPlayer.seekTo(CurrentPosition);
            mediaPlayer.start();

            // Starts the one-second progress loop on myHandler.
            myHandler.sendEmptyMessage(PROGRESS_CHANGED);

            //缓冲进度更新时设置第二进度
            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
                    // i is the buffered percentage. With a max of 200,000 ms and i = 40, the
                    // secondary progress becomes 80,000, and only the change since the last update
                    // is added.
                    int secondProgress = i * seekBar.getMax() / 100;
                    seekBar.incrementSecondaryProgressBy(secondProgress - seekIndex);
                    seekIndex = secondProgress;
                }
            });

            //设置定时器
            if (utilHideTimer == null) {
                utilHideTimer = new Timer();
                utilHideTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (utilHideTime == 15) {//隐藏
                            hand.sendEmptyMessage(144);
                        } else {   //计时
                            utilHideTime++;
                        }
                    }
                }, 1000, 1000);
            }

            // Hides the spinner that loadData showed and redraws the lesson list so the playing
            // lesson is highlighted.
            progressBar.setVisibility(View.GONE);
            if (xadpter != null) {
                xadpter.notifyDataSetChanged();
            }
            //    精细化数据
            FrameUtilClass.saveTime(CoursePlayerActivity.this, 2);
        }
    }

    /***
     *  播完自动播下一个
     */
    class videViewCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Moves on to the next lesson while one remains. With 5 lessons, finishing index 4
            // closes the player instead.
            myHandler.removeMessages(PROGRESS_CHANGED);
            vv_videoView.stopPlayback();
            if (currentDrama < list.size() - 1) {
                currentDrama++;
                loadData();
            } else {
                finish();
            }
        }
    }

    /**
     * 选集适配器
     */
    class XuanJiAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list reports zero rows.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = null;
            // Rows are plain TextViews created here, so a recycled convertView can be cast back to
            // TextView.
            if (convertView == null) {
                tv = new TextView(CoursePlayerActivity.this);
            } else {
                tv = (TextView) convertView;
            }
            tv.setPadding(12, 12, 12, 12);
            tv.setSingleLine();
            tv.setTextSize(14);
            tv.setTextColor(getResources().getColor(R.color.white));
            //显示课程
            tv.setText(list.get(position).getTitle());
            //播放
            if (currentDrama == position) {
                tv.setBackgroundColor(getResources().getColor(R.color.general_back_blue));
            } else {
                tv.setBackgroundColor(getResources().getColor(R.color.transparency));
            }
            return tv;
        }
    }

    @Override
    public void rightButton_click(View view) {

    }

    /**
     * Applies the same title-based branching as the activity's own onItemClick.
     */
    class XuanjiOnItemClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (tv_list_title.getText().equals("剧集")) {
                myHandler.removeMessages(PROGRESS_CHANGED);
                vv_videoView.stopPlayback();
                currentDrama = position;
                xadpter.notifyDataSetChanged();
                loadData();

            } else if (tv_list_title.getText().equals("资料")) {
                if (dataBeanList.get(position).getTitle().contains(".jpg") || dataBeanList.get(position).getTitle().contains(".pdf")) {
                    String url = null;
                    if (dataBeanList.get(position).getTitle().contains(".jpg")) {
                        url = NetSchoolUrlmanager.getPictureMaterial + "?courseId=" + courseid + "&materialId=" + dataBeanList.get(position).getId() + "&token=" + getSchoolToken();
                    } else if (dataBeanList.get(position).getTitle().contains(".pdf")) {
                        url = NetSchoolUrlmanager.getMaterial(courseid, dataBeanList.get(position).getId(), getSchoolToken());
                    }
                    Intent intent = new Intent(CoursePlayerActivity.this, WebViewBannerActivity.class);
                    intent.putExtra("url", url).putExtra("title", "课程资料");
                    startActivity(intent);
                } else {
                    showToast("暂不支持打开该类型文件，请到电脑端观看");
                }
            }
        }
    }
}
