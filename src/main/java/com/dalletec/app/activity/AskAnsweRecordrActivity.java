/*
 * A chat screen between the logged-in member and one other user. History pages are fetched on
 * worker threads and handed to the main-thread Handler `hand`, which rebuilds or refreshes the
 * list and its scroll position. Text goes straight out over the shared socket connection in
 * `FrameUtilClass.publicCommunication`. Images and voice recordings are uploaded first on a worker
 * thread, and `hand` then sends the returned URL and appends a local echo. The shared state is
 * `list`, `page` and the `receiveid`/`sendid` pair, which `onCreate` swaps when the member's own
 * id arrives as `receiveid`. For members of group "1", a local timer table records the first
 * message sent and drives a one-time timeout notice shown as if it came from the peer.
 */
package com.dalletec.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.czt.mp3recorder.MP3Recorder;
import com.dalletec.app.R;
import com.dalletec.app.adapter.AskAnswerRecordAdapter;
import com.dalletec.app.custominterface.IFaceViewOnItemListener;
import com.dalletec.app.dbhelper.TimerDBHelper;
import com.dalletec.app.model.AskAnswerRecordModel;
import com.dalletec.app.model.MemberInfoModel;
import com.dalletec.app.network.AskAnswerNetwork;
import com.dalletec.app.network.socket.Communication;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.UserState;
import com.dalletec.app.util.UserStateCallback;
import com.dalletec.app.util.loadingActivity;
import com.dalletec.app.widget.MyAlertDialog;
import com.dalletec.app.widget.MyFaceView;
import com.dalletec.app.widget.XListViewForChat;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 咨询记录
 */
public class AskAnsweRecordrActivity extends BaseActivity {
    /**
     * Request code for picking an image from the gallery; `onActivityResult` uses it to choose the
     * gallery branch.
     */
    private static final int IMAGE_REQUEST_CODE = 20;
    /**
     * Request code for the camera capture started by `getImageFromCamera`.
     */
    private static final int IMAGE_CAPTURE = 21;
    private XListViewForChat xlv;
    /**
     * Pull-to-refresh for older pages stays enabled only while this value is greater than the
     * current `page`; this class only reads it.
     */
    public static int pageCount = -1;
    /**
     * Size of the most recently fetched page. After an older page is prepended, case 103 scrolls
     * to this index so the view stays at the seam. For example, 20 older records put the first
     * previously shown message at position 20.
     */
    private static int currentCount = -1;
    private Button btn_send;
    private EditText mMessageEt;
    private ImageView chatting_mode_btn;
    private Button btn_rcd;
    private AskAnswerRecordAdapter aapter;
    private List<AskAnswerRecordModel> list;
    private AskAnswerOnclistener aaOnCllistener;
    private ImageView iv_face_msg;
    private ImageView iv_img_msg;
    private ImageView iv_yuyin_msg;
    private MyFaceView mfv_faceMsg;
    private LinearLayout ll_faceMsg;
    private LinearLayout ll_faceView_point;
    /**
     * One-based page number of the most recent history request; `onRefresh` asks for `page + 1`.
     */
    private int page = 1;
    /**
     * Page size passed to `getRecore`.
     */
    private int avg = 20;
    /**
     * After `onCreate` this holds the peer's id. It is also matched against the "self" extra of
     * incoming broadcasts.
     */
    private String receiveid = "";
    private String sendid = "";
    /**
     * Time of the last message received while this screen was open; `finish` reports it as read
     * only when it is non-empty.
     */
    private String lasttime = "";
    private String groupid = "";
    private ReceiveBroadCast receiveBroadCast;
    /**
     * File name in the app's private files directory where each picked or captured image is
     * re-encoded before upload; every new image overwrites it.
     */
    private String srcPath = "test.jpg";
    /**
     * Path of the photo file the camera was told to write; `IMAGE_CAPTURE` reads it back.
     */
    private String mPhotoPath;
    /**
     * Only the first successful send on this screen writes a timer row, because `sendDBOperation`
     * clears this flag.
     */
    private boolean isFirstSendMsg = true;
    /**
     * Selects how a gallery URI is turned into a file path in `onActivityResult`.
     */
    boolean isKitKat = Build.VERSION.SDK_INT >= 19;

    /**
     * Created during construction, so it runs on the main thread; worker threads post every list
     * and UI change through it. The codes used are 102 (rebuild and jump to the end), 103 (older
     * page added), 104 (error), 106 and 107 (upload results), 116 (redraw) and 1000 (reload).
     */
    private Handler hand = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A fresh adapter is built over `list`, because a page-1 load replaces the list
                // object itself. This case also dismisses the loading dialog, so every send path
                // that posts 102 ends the dialog here.
                case 102:
                    //刷新列表并定位到最后一条
                    xlv.stopRefresh();
                    xlv.setPullRefreshEnable(pageCount > page);

                    aapter = new AskAnswerRecordAdapter(AskAnsweRecordrActivity.this, list);
                    xlv.setAdapter(aapter);
                    // Jumps to the newest message, which is the last element because older pages
                    // are inserted at index 0.
                    xlv.setSelection(list.size() - 1);

                    // Runs before the timeout check, so a reply from the peer can delete the
                    // pending timer row first.
                    lastMessage();

                    // Only members of group "1" get the notice. `isShowTimeout` marks the overdue
                    // row with state "2" as it returns true, so a row yields the notice once.
                    if ("1".equals(FrameUtilClass.publicMemberInfo.getGroupid()) && isShowTimeout()) {
                        showTimeout();
                    }
                    loadingActivity.cancelDialog();
                    break;
                // Reached after an older page has been prepended to the same `list`; notifying the
                // existing adapter keeps the view, and `currentCount` restores the position.
                case 103:
                    xlv.stopRefresh();
                    xlv.setPullRefreshEnable(pageCount > page);

                    if (aapter != null) {
                        aapter.notifyDataSetChanged();
                    }
                    if (currentCount > 0) {
                        xlv.setSelection(currentCount);
                    }

                    break;
                // `msg.obj` is the `StringBuffer` of error text filled by `getRecore`.
                case 104://加载失败
                    xlv.stopRefresh();
                    loadingActivity.cancelDialog();
                    if (msg.obj != null) {
                        Toast.makeText(AskAnsweRecordrActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    }
                    break;
                // `msg.obj` is the string returned by `uploadImg`, and any result containing
                // "http" counts as a URL. The peer is whichever of `receiveid`/`sendid` is not the
                // member. The "member-peer" key is sent as the answer field. A local echo of type
                // "1" is appended only when the socket send returns true.
                case 106://image upload
                    if (msg.obj != null && msg.obj.toString().contains("http")) {
                        MemberInfoModel m = FrameUtilClass.publicMemberInfo;
                        String id = "";
                        if (receiveid.equals(m.getUserid())) {
                            id = sendid;
                        } else {
                            id = receiveid;
                        }
                        boolean result = FrameUtilClass.publicCommunication.sendImg(m.getUserid(), m.getNickname(), id, FrameUtilClass.getAbsoluteTime(), msg.obj.toString(),
                                m.getUserid() + "-" + id, m.getPortrait());
                        if (result) {
                            //显示在自己界面上
                            AskAnswerRecordModel am = new AskAnswerRecordModel();
                            am.setAnswer(m.getUserid() + "-" + id);
                            am.setContent(msg.obj.toString());
                            am.setNickname(m.getNickname());
                            am.setPortrait(m.getPortrait());
                            am.setReceiveid(id);
                            am.setSendid(m.getUserid());
                            am.setTime(FrameUtilClass.getAbsoluteTime());
                            am.setType("1");
                            list.add(am);
                            hand.sendEmptyMessage(102);
                            if (isFirstSendMsg) {
                                sendDBOperation("[图片]", m.getUserid(), id);
                            }
                        } else {
                            loadingActivity.cancelDialog();
                            Toast.makeText(AskAnsweRecordrActivity.this, "发送失败！", Toast.LENGTH_LONG).show();
                            // A failed socket send triggers a login-state check, which may prompt
                            // for login again.
                            getLoginState();
                        }
                    } else {
                        Toast.makeText(AskAnsweRecordrActivity.this, "图片发送失败！", Toast.LENGTH_SHORT).show();
                        loadingActivity.cancelDialog();
                    }
                    break;
                // Same flow as the image case, but for the URL returned by `uploadAudio`, and the
                // local echo has type "2".
                case 107://audio upload
                    if (msg.obj != null && msg.obj.toString().contains("http")) {
                        MemberInfoModel m = FrameUtilClass.publicMemberInfo;
                        String id = "";
                        if (receiveid.equals(m.getUserid())) {
                            id = sendid;
                        } else {
                            id = receiveid;
                        }
                        boolean result = FrameUtilClass.publicCommunication.sendAudio(m.getUserid(), m.getNickname(), id, FrameUtilClass.getAbsoluteTime(), msg.obj.toString(),
                                m.getUserid() + "-" + id, m.getPortrait());
                        if (result) {
                            //显示在自己界面上
                            AskAnswerRecordModel am = new AskAnswerRecordModel();
                            am.setAnswer(m.getUserid() + "-" + id);
                            am.setContent(msg.obj.toString());
                            am.setNickname(m.getNickname());
                            am.setPortrait(m.getPortrait());
                            am.setReceiveid(id);
                            am.setSendid(m.getUserid());
                            am.setTime(FrameUtilClass.getAbsoluteTime());
                            am.setType("2");
                            list.add(am);
                            hand.sendEmptyMessage(102);
                            if (isFirstSendMsg) {
                                sendDBOperation("[语音]", m.getUserid(), id);
                            }
                        } else {
                            loadingActivity.cancelDialog();
                            Toast.makeText(AskAnsweRecordrActivity.this, "发送失败！", Toast.LENGTH_LONG).show();
                            getLoginState();
                        }
                    } else {
                        Toast.makeText(AskAnsweRecordrActivity.this, "语音发送失败！", Toast.LENGTH_SHORT).show();
                        loadingActivity.cancelDialog();
                    }
                    break;
                // Redraws rows after a text record is flagged `sendFail` in `sendChatMessage`.
                case 116:
                    aapter.notifyDataSetChanged();
                    break;
                // Reloads history from page 1 and replaces the list.
                case 1000:
                    loadData();
                    break;
            }
        }

        ;
    };
    private Handler mHandler;

    @Override
    public void rightButton_click(View v) {
        // Opens the profile of the peer, meaning whichever of the two ids is not the logged-in
        // member.
        String s = "";
        if (receiveid.equals(FrameUtilClass.publicMemberInfo.getUserid())) {
            s = sendid;
        } else {
            s = receiveid;
        }
        Intent intent = new Intent(this, PersonalInfoActivity.class);
        intent.putExtra("userid", s);
        intent.putExtra("nickname", toNickName);
        startActivity(intent);
    }

    private String toNickName;
    private LinearLayout ll_mSensor_amin;
    private ImageView volume;
    private int[] location_btn_rct;
    private MP3Recorder mRecorder;
    private String voiceUrl;

    /**
     * Reads the peer's title and group from the intent and wires the recorder, emoticon panel,
     * list and input controls. The first history load starts while the loading dialog is shown,
     * and case 102 or 104 dismisses that dialog.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_answer);
        toNickName = getIntent().getStringExtra("title");
        groupid = getIntent().getStringExtra("groupid");
        setActivityTitle(toNickName);
        // Group "1" conversations get no profile button; the others label it "资料".
        if ("1".equals(groupid)) {
            hideRightButton();
        } else {
            setRightButtonText("资料");
        }

        isFirstSendMsg = true;
        mHandler = new Handler();
        aaOnCllistener = new AskAnswerOnclistener();
        volume = (ImageView) findViewById(R.id.volume);
        ll_mSensor_amin = (LinearLayout) findViewById(R.id.ll_mSensor_amin);
        // Every recording is written to this single file in internal storage, so each new
        // recording overwrites the last one.
        voiceUrl = getApplicationContext().getFilesDir().getAbsolutePath() + "/pennontest.mp3";
        mRecorder = new MP3Recorder(new File(voiceUrl));

        tdh = new TimerDBHelper(this);
        list = new ArrayList<AskAnswerRecordModel>();

        loadingActivity.showDialog(AskAnsweRecordrActivity.this);
        receiveid = getIntent().getStringExtra("receiveid");
        loadData();
        sendid = getIntent().getStringExtra("sendid");

        // Normalises the pair so that `receiveid` is the peer and `sendid` is the member,
        // whichever order the caller used.
        if (FrameUtilClass.publicMemberInfo.getUserid().equals(receiveid)) {
            receiveid = sendid;
            sendid = FrameUtilClass.publicMemberInfo.getUserid();
        }

        mfv_faceMsg = (MyFaceView) findViewById(R.id.mfv_faceMsg);
        ll_faceMsg = (LinearLayout) findViewById(R.id.ll_faceMsg);
        ll_faceView_point = (LinearLayout) findViewById(R.id.ll_faceView_point);
        mfv_faceMsg.Initialization(FrameUtilClass.getFaceMap(), ll_faceView_point);
        mfv_faceMsg.addFlowIndicator();
        mfv_faceMsg.setIFaceViewOnItemListener(new IFaceViewOnItemListener() {
            @Override
            public void onItemClickListener(String key, Integer value) {
                // The values -2 and -1 are control keys; any other value is a drawable resource id
                // for an emoticon whose text token is `key`.
                switch (value) {
                    case -2:
                        // 发送键，不做处理
                        break;
                    case -1:
                        // 删除键被点击,删除文字
                        int selection = mMessageEt.getSelectionStart();
                        String text = mMessageEt.getText().toString();
                        if (selection > 0) {
                            String text2 = text.substring(selection - 1);
                            if ("]".equals(text2) && text.lastIndexOf("[") >= 0) {
                                int start = text.lastIndexOf("[");
                                int end = selection;
                                mMessageEt.getText().delete(start, end);
                                return;
                            }
                            mMessageEt.getText().delete(selection - 1, selection);
                        }
                        break;
                    default:
                        // 添加文字
                        SpannableString ss = new SpannableString(key);
                        Drawable d = getResources().getDrawable(value);
                        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                        ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
                        ss.setSpan(span, 0, key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mMessageEt.getEditableText().insert(mMessageEt.getSelectionStart(), ss);
                        break;
                }
            }
        });

        xlv = (XListViewForChat) findViewById(R.id.xlistview1);
        xlv.setOnItemClickListener(new MessageOnItemClickLinstener());
        // Pull-up loading is unused; pull-down refresh is enabled by the Handler once more pages
        // exist.
        xlv.setPullLoadEnable(false);
        xlv.setPullRefreshEnable(false);
        xlv.setXListViewListener(new XListViewForChat.XListViewListener() {
            @Override
            public void onRefresh() {
                // Pulling down fetches the next older page, which is prepended to the list and
                // handled by case 103.
                loadData(page + 1);
            }

            @Override
            public void onLoadMore() {
                //不做操作
            }
        });

        mMessageEt = (EditText) findViewById(R.id.messageEt);
        mMessageEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the text box closes the emoticon panel, so the panel and the keyboard
                // are not both shown.
                if (hasFocus) {
                    ll_faceMsg.setVisibility(View.GONE);
                }
            }
        });

        btn_send = (Button) findViewById(R.id.btn_send);
        btn_send.setOnClickListener(aaOnCllistener);
        mMessageEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int
                    before, int count) {
                // With any text, the send button replaces the image button; an empty box brings
                // the image button back. `iv_img_msg` is assigned later in `onCreate`, before any
                // text can change.
                if (s.length() > 0) {
                    btn_send.setVisibility(View.VISIBLE);
                    iv_img_msg.setVisibility(View.GONE);
                } else {
                    btn_send.setVisibility(View.GONE);
                    iv_img_msg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int
                    count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The keyboard's Send action goes through the same path as the send button.
        mMessageEt.setOnEditorActionListener(new MessageOnEditorActionListener());
        iv_face_msg = (ImageView) findViewById(R.id.iv_face_msg);
        iv_face_msg.setOnClickListener(aaOnCllistener);
        iv_img_msg = (ImageView) findViewById(R.id.iv_img_msg);
        iv_img_msg.setOnClickListener(aaOnCllistener);
        iv_yuyin_msg = (ImageView) findViewById(R.id.iv_yuyin_msg);
        iv_yuyin_msg.setOnClickListener(aaOnCllistener);
        btn_rcd = (Button) findViewById(R.id.btn_rcd);
        btn_rcd.setOnClickListener(aaOnCllistener);
        // The touch listener does the recording: press inside the button to start, and release to
        // send or cancel.
        btn_rcd.setOnTouchListener(new RecordingOnTouchListener());
    }

    /**
     * Implements hold-to-talk. It starts the MP3 recorder on a press inside the button and polls
     * the recorder level every `POLL_INTERVAL` ms to animate `volume`. On release it either
     * uploads the file or deletes it.
     */
    class RecordingOnTouchListener implements View.OnTouchListener {
        private final int POLL_INTERVAL = 300;

        /**
         * The level is `log10(maxVolume / volume)`. With a max of 1000 and a current reading of
         * 10, the ratio is 100, the log is 2, and the icon is amp2. Each run reschedules itself
         * until `stop` removes it.
         */
        private Runnable mPollTask = new Runnable() {
            public void run() {
                double amp = mRecorder.getVolume();
                double ratio = mRecorder.getMaxVolume() / amp;
                ratio = Math.log10(ratio);
                updateDisplay(ratio);
                mHandler.postDelayed(mPollTask, POLL_INTERVAL);
            }
        };

        private Runnable mSleepTask = new Runnable() {
            public void run() {
                stop();
            }
        };

        /**
         * The value is truncated to an int and mapped to bands 1, 2–3, 4–5, 6, 7 and 8–9. Any
         * other value, including 0, falls to amp7.
         */
        private void updateDisplay(double signalEMA) {

            switch ((int) signalEMA) {
                case 1:
                    volume.setImageResource(R.drawable.amp1);
                    break;
                case 2:
                case 3:
                    volume.setImageResource(R.drawable.amp2);

                    break;
                case 4:
                case 5:
                    volume.setImageResource(R.drawable.amp3);

                    break;
                case 6:
                    volume.setImageResource(R.drawable.amp4);
                    break;
                case 7:
                    volume.setImageResource(R.drawable.amp5);

                    break;
                case 8:
                case 9:
                    volume.setImageResource(R.drawable.amp6);

                    break;
                default:
                    volume.setImageResource(R.drawable.amp7);
                    break;
            }
        }

        /**
         * The polling callbacks are removed before the recorder stops, so no poll reads a stopped
         * recorder. The icon is then reset to its first frame.
         */
        private void stop() {
            mHandler.removeCallbacks(mSleepTask);
            mHandler.removeCallbacks(mPollTask);
            mRecorder.stop();
            volume.setImageResource(R.drawable.amp1);
        }

        /**
         * Returns false when the recorder throws `IOException`. Polling is scheduled only after a
         * successful start, and the caller shows the overlay only on true.
         */
        public boolean start() {
            boolean started = false;
            try {
                mRecorder.start();
                mHandler.postDelayed(mPollTask, POLL_INTERVAL);
                started = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
            return started;
        }

        long startTime = 0;
        long endTime = 0;

        /**
         * Always returns false, so the button still gets the event for its own pressed state and
         * click handling. Recording is refused when the external storage directory does not exist.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (!Environment.getExternalStorageDirectory().exists()) {
                Toast.makeText(AskAnsweRecordrActivity.this, "未挂载存储设备", Toast.LENGTH_LONG).show();
                return false;
            }
            if (location_btn_rct == null) {
                location_btn_rct = new int[2];
                btn_rcd.getLocationInWindow(location_btn_rct);
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Recording starts only when the press lands inside the button's bounds, with
                    // y above 1.
                    if ((event.getX() >= 0)
                            && (event.getX() <= btn_rcd.getWidth())
                            && (event.getY() > 1)
                            && (event.getY() < btn_rcd.getHeight())) {
                        if (start()) {
                            startTime = System.currentTimeMillis();
                            ll_mSensor_amin.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                // Every release stops the recorder and hides the overlay. Releasing inside the
                // button sends the recording, and releasing outside deletes the file and reports
                // the send as cancelled.
                case MotionEvent.ACTION_UP:
                    stop();
                    ll_mSensor_amin.setVisibility(View.GONE);
                    if ((event.getX() >= 0)
                            && (event.getX() <= btn_rcd.getWidth())
                            && (event.getY() > 1)
                            && (event.getY() < btn_rcd.getHeight())) {
                        endTime = System.currentTimeMillis();
                        // Duration in whole seconds, so 1900 ms gives 1 and is sent, while 900 ms
                        // gives 0 and is rejected as too short.
                        long t = (endTime - startTime) / 1000;
                        if (t < 1) {
                            Toast.makeText(AskAnsweRecordrActivity.this, "时间过短！", Toast.LENGTH_SHORT).show();
                        } else {
                            File f = new File(voiceUrl);
                            if (!f.exists()) {
                                Toast.makeText(AskAnsweRecordrActivity.this, "发送语音已被取消！", Toast.LENGTH_LONG).show();
                            } else {
                                // Starts the audio upload; the outcome arrives in Handler case
                                // 107.
                                sendChatMessage(1044483, voiceUrl);
                            }
                        }
                    } else {
                        File f = new File(voiceUrl);
                        if (f.exists()) {
                            f.delete();
                        }
                        Toast.makeText(AskAnsweRecordrActivity.this, "发送语音已被取消！", Toast.LENGTH_LONG).show();
                    }

                    break;
            }
            return false;
        }
    }

    /**
     * Receives "chat_showMSg" broadcasts. Only messages whose "self" extra equals the current peer
     * id are appended. Each one also updates `lasttime` for the read report sent in `finish`.
     */
    public class ReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("chat_showMSg".equals(action)) {
                if (intent.getStringExtra("self").equals(receiveid)) {
                    AskAnswerRecordModel am = new AskAnswerRecordModel();
                    am.setAnswer(intent.getStringExtra("uuid"));
                    am.setContent(intent.getStringExtra("content"));
                    am.setNickname(intent.getStringExtra("friendName"));
                    am.setPortrait(intent.getStringExtra("portrait"));
                    am.setReceiveid(intent.getStringExtra("friend"));
                    am.setSendid(intent.getStringExtra("self"));
                    am.setTime(intent.getStringExtra("time"));
                    am.setType(intent.getStringExtra("type"));
                    // A missing time is stored as "", so `finish` skips the read report instead of
                    // sending a null time.
                    lasttime = am.getTime();
                    if (lasttime == null) {
                        lasttime = "";
                    }
                    list.add(am);
                    hand.sendEmptyMessage(102);
                }
            }
        }
    }

    /**
     * Handles the emoticon, send, voice-mode and image buttons; all of them share this one
     * instance, created in `onCreate`.
     */
    private class AskAnswerOnclistener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.iv_face_msg://表情click
                    // Opening the emoticon panel forces text mode and hides the soft keyboard; a
                    // second tap closes the panel.
                    if (ll_faceMsg.getVisibility() == View.GONE) {
                        ll_faceMsg.setVisibility(View.VISIBLE);
                        mMessageEt.setVisibility(View.VISIBLE);
                        btn_rcd.setVisibility(View.GONE);
                        hidekeyboard();
                    } else {
                        ll_faceMsg.setVisibility(View.GONE);
                    }
                    break;
                case R.id.btn_send:
                    readChatMessage();
                    break;
                case R.id.iv_yuyin_msg://语音click
                    // Toggles between the text box and the hold-to-talk button. Entering voice
                    // mode also hides the keyboard and the emoticon panel.
                    if (mMessageEt.getVisibility() == View.GONE) {
                        mMessageEt.setVisibility(View.VISIBLE);
                        btn_rcd.setVisibility(View.GONE);
                        iv_yuyin_msg.setImageResource(R.drawable.qa_voice);
                    } else {
                        hidekeyboard();
                        mMessageEt.setVisibility(View.GONE);
                        btn_rcd.setVisibility(View.VISIBLE);
                        ll_faceMsg.setVisibility(View.GONE);
                        iv_yuyin_msg.setImageResource(R.drawable.talk_t);
                    }
                    break;
                case R.id.iv_img_msg://图片click
                    // The dialog's confirm button opens the gallery (`IMAGE_REQUEST_CODE`) and its
                    // cancel button opens the camera (`IMAGE_CAPTURE`).
                    final MyAlertDialog madiog = new MyAlertDialog(AskAnsweRecordrActivity.this);
                    madiog.setTitle("请选择上传方式");
                    madiog.setConfirmText("相册").setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            madiog.dismiss();
                            Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
                            getAlbum.setType("image/*");
                            startActivityForResult(getAlbum, IMAGE_REQUEST_CODE);
                        }
                    });
                    madiog.setCancelText("拍照").setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            madiog.dismiss();
                            getImageFromCamera();
                        }
                    });
                    madiog.show();
                    break;
            }
        }
    }

    private class MessageOnEditorActionListener implements TextView.OnEditorActionListener {

        /**
         * Consumes only `IME_ACTION_SEND`; any other editor action is left to the default
         * handling.
         */
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                readChatMessage();
                handled = true;
            }
            return handled;
        }
    }

    //返回的图片地址
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case IMAGE_REQUEST_CODE:
                if (data == null || data.getData() == null) {
                    Toast.makeText(AskAnsweRecordrActivity.this, "选择失败，请重试！", Toast.LENGTH_SHORT).show();
                    return;
                }
                String path = null;

                Uri uri = data.getData();
                // On API 19 and later the path comes from `FrameUtilClass.getPath`. On older
                // versions a URI with an authority is looked up through the MediaStore DATA
                // column, and any other URI's path is used as it is.
                if (isKitKat) {
                    path = FrameUtilClass.getPath(this, uri);
                } else if (!TextUtils.isEmpty(uri.getAuthority())) {
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
                    if (null == cursor) {
                        Toast.makeText(AskAnsweRecordrActivity.this, "选择失败，请重试！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    Log.i("Application", "ColumnCount():" + cursor.getColumnCount());
                    Log.i("Application", "getCount():" + cursor.getCount());
                    if (cursor.moveToFirst()) {
                        path = cursor.getString(column_index);
                    } else {
                        Log.i("Application", "moveToFirst()失败");
                    }
                } else {
                    path = data.getData().getPath();
                }

                if (path == null) {
                    Toast.makeText(AskAnsweRecordrActivity.this, "选择失败，请重试！", Toast.LENGTH_SHORT).show();
                    return;
                }

                // `getimage` downsamples and JPEG-compresses the image, and `saveMyBitmap` then
                // writes the result to `srcPath`.
                Bitmap oimg = getimage(path);
                saveMyBitmap(oimg);
                String src = getApplicationContext().getFilesDir().getAbsolutePath() + "/" + srcPath;
                File f = new File(src);
                if (f.exists()) {

                } else {
                    Toast.makeText(AskAnsweRecordrActivity.this, "选择失败，请重试！", Toast.LENGTH_SHORT).show();
                    return;
                }
                sendChatMessage(1044482, src);
                break;
            // `getImageFromCamera` creates the target file empty before launching the camera, so
            // the file can exist without a photo in it. The length check above 10 bytes is what
            // detects a written photo, and the file is deleted afterwards either way.
            case IMAGE_CAPTURE:
                if (mPhotoPath != null) {
                    String photoPath = mPhotoPath;
                    File fPhoto = new File(photoPath);
                    if (!fPhoto.exists()) {
                        Toast.makeText(AskAnsweRecordrActivity.this, "选择失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Log.i("Application", "图片长度：" + fPhoto.length());
                    if (fPhoto.length() > 10) {
                        Bitmap oimg1 = getimage(photoPath);
                        // The bitmap from `getimage` is already compressed; it passes through
                        // `compressImage` once more before being saved.
                        Bitmap newImg = compressImage(oimg1);
                        saveMyBitmap(newImg);
                        String src1 = getApplicationContext().getFilesDir().getAbsolutePath() + "/" + srcPath;
                        File f1 = new File(src1);
                        if (!f1.exists()) {
                            Toast.makeText(AskAnsweRecordrActivity.this, "选择失败", Toast.LENGTH_SHORT).show();
                        } else {
                            sendChatMessage(1044482, src1);
                        }
                    }
                    fPhoto.delete();
                }
                break;
        }
    }

    /**
     * Decodes in two passes. The first reads only the bounds, so it returns no bitmap. Landscape
     * images compare width to 480 and portrait images compare height to 800. For example, a
     * 3264×2448 image gives `be` = 6, and the decoder may round that down to a power of two. The
     * downsampled bitmap is then JPEG-compressed.
     */
    private Bitmap getimage(String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        newOpts.inJustDecodeBounds = false;

        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 800f;
        float ww = 480f;
        int be = 1;
        if (w >= h && w > ww) {
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {
            be = (int) (newOpts.outHeight / hh);
        }
        // When the bounds could not be read, `outWidth` and `outHeight` are not positive, so
        // neither branch fires and `be` stays 1.
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;
        bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        return compressImage(bitmap);
    }

    /**
     * Writes the bitmap as PNG into the app-private file `srcPath`, replacing earlier content. If
     * the file cannot be opened it logs and returns without writing. PNG is lossless, so the
     * quality argument of 100 has no effect.
     */
    public void saveMyBitmap(Bitmap mBitmap) {
        FileOutputStream fOut = null;
        try {
            fOut = openFileOutput(srcPath, MODE_PRIVATE);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-encodes as JPEG, lowering the quality by 10 from 100 until the integer KB count is 100 or
     * less. For example, 250 KB at 100, then 180 KB at 90, then 95 KB at 80 stops at quality 80.
     * The returned bitmap is decoded from those JPEG bytes.
     */
    private Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        while (baos.toByteArray().length / 1024 > 100) {
            baos.reset();
            options -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
        return bitmap;
    }

    /**
     * Releases any voice player and stops its icon animation, so no callback touches a destroyed
     * view.
     */
    @Override
    protected void onDestroy() {
        Log.i("Application", "onDestroy");
        if (mMediaPlayer != null) {
            mHandler.removeCallbacks(mPlayTask);
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.onDestroy();

    }

    /**
     * When at least one message arrived, it reports the conversation read up to `lasttime` on a
     * background thread. This runs on every exit path, including the cancel button of the relogin
     * dialog.
     */
    @Override
    public void finish() {
        if (lasttime.length() > 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    AskAnswerNetwork.setquestionread(receiveid, sendid, lasttime);
                }
            }).start();
        }
        Log.i("Application", "finish");
        super.finish();

    }

    /**
     * Both receivers are registered on every resume and unregistered in `onPause`, so they only
     * deliver while the screen is in the foreground. `cancelAlias` here is paired with
     * `resumePush` in `onPause`.
     */
    @Override
    protected void onResume() {
        super.onResume();
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("chat_showMSg");
        registerAppReceiver(receiveBroadCast, filter);
        registerBoradcastReceiver();
        FrameUtilClass.cancelAlias(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(receiveBroadCast);
        unregisterReceiver(mBroadcast);
        FrameUtilClass.resumePush(this);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        loadData(1);
    }

    /**
     * `page` is set on the caller's thread before the worker starts. The results are applied in a
     * runnable posted to `hand`, so `list` is only changed on the main thread. Page 1 replaces
     * `list`, and later pages are inserted at index 0. When the error buffer is non-empty, code
     * 104 is sent, although the list has already been updated.
     */
    private void loadData(int p) {
        page = p;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String id = "";
                if (receiveid.equals(FrameUtilClass.publicMemberInfo.getUserid())) {
                    id = sendid;
                } else {
                    id = receiveid;
                }
                final StringBuffer sb = new StringBuffer();
                final Message msg = new Message();
                final List<AskAnswerRecordModel> listTemp = AskAnswerNetwork.getRecore(FrameUtilClass.publicMemberInfo.getTokenid(), id, avg, page, false, sb);
                hand.post(new Runnable() {
                    @Override
                    public void run() {
                        currentCount = listTemp.size();
                        if (page == 1) {
                            list = listTemp;
                            msg.what = 102;
                        } else {
                            list.addAll(0, listTemp);
                            msg.what = 103;
                        }
                        if (sb.length() > 0) {
                            msg.what = 104;
                            msg.obj = sb;
                        }
                        hand.sendMessage(msg);
                    }
                });
            }
        }).start();
    }

    /**
     * 调用手机相机拍照
     */
    protected void getImageFromCamera() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
            mPhotoPath = "mnt/sdcard/DCIM/Camera/" + getPhotoFileName();
            File mPhotoFile = new File(mPhotoPath);
            if (!mPhotoFile.exists()) {
                try {
                    mPhotoFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoFile));
            startActivityForResult(getImageByCamera, IMAGE_CAPTURE);
        } else {
            Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Produces "IMG_" followed by the local date and time as `yyyyMMdd_HHmmss` and ".jpg"; the
     * quotes make IMG a literal in the pattern.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    // 隐藏键盘
    private void hidekeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mMessageEt.getWindowToken(), 0);
    }

    // 发送按键消息
    private void readChatMessage() {
        String msg = mMessageEt.getText().toString().trim();
        if (msg != null) {
            msg = msg.replaceAll("\r", "");
            msg = msg.replaceAll("\t", "");
            msg = msg.replaceAll("\n", "");
            msg = msg.replaceAll("\f", "");
            if (!msg.isEmpty()) {
                sendChatMessage(1044481, msg);
                Log.i("Application", "readChatMessage：" + msg);
            } else {
                Toast.makeText(this, "请键入发送内容", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "请键入发送内容", Toast.LENGTH_SHORT).show();
        }

        mMessageEt.setText("");
    }

    // 发送消息
    private void sendChatMessage(int messageType, String msg) {


        FrameUtilClass.publicCommunication = Communication.newInstance(AskAnsweRecordrActivity.this);

        if (!FrameUtilClass.publicCommunication.isConnection()) {
            Toast.makeText(this, "服务器断开连接", Toast.LENGTH_SHORT).show();
            FrameUtilClass.publicCommunication.stopWork();
            Communication.setInstanceNull();
            FrameUtilClass.publicCommunication = Communication.newInstance(this);
            return;
        }

        // The peer is whichever of the two ids is not the logged-in member; it becomes the
        // receiver and part of the "member-peer" key.
        MemberInfoModel m = FrameUtilClass.publicMemberInfo;
        String id = "";
        if (receiveid.equals(m.getUserid())) {
            id = sendid;
        } else {
            id = receiveid;
        }
        boolean result = false;
        switch (messageType) {
            // The text record is appended and shown before the socket send. If the send fails, the
            // record is flagged `sendFail` and redrawn through 116, and tapping that row resends
            // it. The 102 message also dismisses the loading dialog again.
            case 1044481://文字消息
                loadingActivity.showDialog(AskAnsweRecordrActivity.this);
                AskAnswerRecordModel am = new AskAnswerRecordModel();
                am.setAnswer(m.getUserid() + "-" + id);
                am.setContent(msg);
                am.setNickname(m.getNickname());
                am.setPortrait(m.getPortrait());
                am.setReceiveid(id);
                am.setSendid(m.getUserid());
                am.setTime(FrameUtilClass.getAbsoluteTime());
                am.setType("0");
                list.add(am);
                hand.sendEmptyMessage(102);
                result = FrameUtilClass.publicCommunication.sendText(m.getUserid(), m.getNickname(), id, FrameUtilClass.getAbsoluteTime(), msg,
                        m.getUserid() + "-" + id, m.getPortrait());
                if (result) {
                    if (isFirstSendMsg) {
                        sendDBOperation(msg, m.getUserid(), id);
                    }
                    am.setSendFail(false);
                } else {
                    loadingActivity.cancelDialog();
                    am.setSendFail(true);
                    hand.sendEmptyMessage(116);
                    getLoginState();
                }
                break;
            // The upload runs off the main thread because it is a network call; its result string
            // is handed to Handler case 106.
            case 1044482://图片消息
                loadingActivity.showDialog(AskAnsweRecordrActivity.this);
                final String imgurl = msg;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String result = AskAnswerNetwork.uploadImg(imgurl);
                        Message msgResult = new Message();
                        msgResult.obj = result;
                        msgResult.what = 106;
                        hand.sendMessage(msgResult);
                    }
                }).start();
                break;
            // Same as the image branch, but the upload result goes to Handler case 107.
            case 1044483://语音消息
                loadingActivity.showDialog(AskAnsweRecordrActivity.this);
                final String adourl = msg;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String result = AskAnswerNetwork.uploadAudio(adourl);
                        Message msgResult = new Message();
                        msgResult.obj = result;
                        msgResult.what = 107;
                        hand.sendMessage(msgResult);
                    }
                }).start();
                break;
            default:
                break;
        }
    }

    //获取登陆账号的当前状态
    private void getLoginState() {
        FrameUtilClass.getUserState(new UserStateCallback() {

            @Override
            public void userStateCallback(UserState us) {

                if (us == UserState.INVALID) {
                    final MyAlertDialog bder = new MyAlertDialog(AskAnsweRecordrActivity.this);

                    bder.setTitle("上次登录失效，是否重新登录?");
                    bder.setConfirmText("确定").setOnClickListener(new tempOnclicListener(0, bder));
                    bder.setCancelText("取消").setOnClickListener(new tempOnclicListener(1, bder));
                    bder.show();
                } else if (us == UserState.FAILURE) {
                    Toast.makeText(AskAnsweRecordrActivity.this, "网络连接失败", Toast.LENGTH_LONG).show();
                } else if (us == UserState.NOTLOGIN) {
                    startActivity(new Intent(AskAnsweRecordrActivity.this, LoginActivity.class));
                }
            }

            // One listener class serves both dialog buttons. `bt` 0 opens login and 1 finishes
            // this screen; the dialog is dismissed first in both cases.
            class tempOnclicListener implements View.OnClickListener {

                int bt = 0;// 0为确定... 1为取消...
                MyAlertDialog bder;

                public tempOnclicListener(int bt, MyAlertDialog bder) {
                    this.bt = bt;
                    this.bder = bder;
                }

                @Override
                public void onClick(View v) {
                    if (bder != null) {
                        bder.dismiss();
                    }
                    switch (bt) {
                        case 0:// 0为确定
                            startActivity(new Intent(AskAnsweRecordrActivity.this, LoginActivity.class));
                            break;
                        case 1:// 1为取消
                            finish();
                            break;
                    }
                }
            }

        });
    }

    /**
     * Set by the item click before playback. 1 means the member sent the voice message and 2 means
     * the peer did; `updatePlayImg` uses it to pick the icon set for `voiceImageView`.
     */
    private int fromType;
    private ImageView voiceImageView;

    /**
     * Cycles three frames by `playCount % 3`. For example, `playCount` 4 gives 1, which shows the
     * "_01" frame of the chosen set.
     */
    private void updatePlayImg() {
        int amp = playCount % 3;
        switch (fromType) {
            case 1://自己发出的语音
                switch (amp) {
                    case 0:
                        voiceImageView.setImageResource(R.drawable.yuyin_07_03);
                        break;
                    case 1:
                        voiceImageView.setImageResource(R.drawable.yuyin_07_01);
                        break;
                    case 2:
                        voiceImageView.setImageResource(R.drawable.yuyin_07_02);
                        break;
                }
                break;
            case 2://对方发送的录音
                switch (amp) {
                    case 0:
                        voiceImageView.setImageResource(R.drawable.yuyin_03_03);
                        break;
                    case 1:
                        voiceImageView.setImageResource(R.drawable.yuyin_03_01);
                        break;
                    case 2:
                        voiceImageView.setImageResource(R.drawable.yuyin_03_02);
                        break;
                }
                break;
        }
    }

    /**
     * Only ever incremented; the modulo in `updatePlayImg` keeps the frame index in 0–2.
     */
    private int playCount = 0;
    /**
     * Advances the voice icon every 100 ms until `onCompletion`, `playMusic` or `onDestroy`
     * removes it.
     */
    private Runnable mPlayTask = new Runnable() {
        public void run() {
            playCount++;
            updatePlayImg();
            mHandler.postDelayed(mPlayTask, 100);
        }
    };

    private MediaPlayer mMediaPlayer;

    /**
     * Plays a voice message from its URL string. Any previous player and its animation are
     * released first, so only one message plays at a time. Preparation is asynchronous, and
     * playback plus the animation start in `onPrepared`. On completion the icon returns to its
     * resting "_03" frame. Setup exceptions are only logged.
     */
    private void playMusic(final String name) {
        Uri uri = Uri.parse(name);
        if (mMediaPlayer != null) {
            mHandler.removeCallbacks(mPlayTask);
            mMediaPlayer.release();
        }
        mMediaPlayer = new MediaPlayer();
        try {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(getApplicationContext(), uri);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    mHandler.postDelayed(mPlayTask, 10);
                }
            });
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    switch (fromType) {
                        case 1://自己发出的语音
                            voiceImageView.setImageResource(R.drawable.yuyin_07_03);
                            break;
                        case 2:
                            voiceImageView.setImageResource(R.drawable.yuyin_03_03);
                            break;
                    }
                    mHandler.removeCallbacks(mPlayTask);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The action depends on the record type. Type "1" opens the image viewer with the single URL.
     * Type "2" plays the voice message and animates that row's icon. Type "0" either opens the
     * chat for receiveid "211" or resends a failed text.
     */
    class MessageOnItemClickLinstener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            AskAnswerRecordModel am = (AskAnswerRecordModel) parent.getItemAtPosition(position);
            if (am != null) {
                if ("1".equals(am.getType())) {
                    String[] urls = new String[1];
                    urls[0] = am.getContent();
                    Intent intent = new Intent(AskAnsweRecordrActivity.this, ImageDetailsActivity.class);
                    intent.putExtra("urls", urls);
                    intent.putExtra("page", 0);
                    startActivity(intent);
                } else if ("2".equals(am.getType())) {//语音消息
                    if (am.getSendid().equals(FrameUtilClass.publicMemberInfo.userid)) {//是否是自己发的语音
                        fromType = 1;
                    } else {
                        fromType = 2;
                    }
                    voiceImageView = (ImageView) view.findViewById(R.id.iv_chatMessage_from);
                    playMusic(am.getContent());
                } else if ("0".equals(am.getType())) {
                    // Only the local notice from `showTimeout` has "-=-" in its answer key.
                    // Tapping it sets the alias "1_1", opens a new chat with "211", and closes
                    // this one.
                    if (am.getAnswer().contains("-=-")) {
                        FrameUtilClass.setAlias(AskAnsweRecordrActivity.this,"1_1");
                        Intent intent = new Intent(AskAnsweRecordrActivity.this, AskAnsweRecordrActivity.class);
                        intent.putExtra("title", "小秘书");
                        intent.putExtra("receiveid", "211");
                        intent.putExtra("sendid", FrameUtilClass.publicMemberInfo.getUserid());
                        startActivity(intent);
                        finish();
                    } else {
                        // The failed record is removed before resending, because `sendChatMessage`
                        // appends a new record for the same text.
                        if (am.isSendFail()) {
                            list.remove(am);
                            sendChatMessage(1044481, am.getContent());
                        }
                    }
                }
            }
        }
    }

    /**
     * Always clears `isFirstSendMsg`, so later sends skip this step. A timer row with state "0"
     * and the send time in epoch seconds is written only when the member is in group "1" and the
     * peer is not "211". Database errors are logged and ignored.
     */
    private void sendDBOperation(String content, String fromuser, String touser) {
        isFirstSendMsg = false;
        if ("1".equals(FrameUtilClass.publicMemberInfo.getGroupid()) && !"211".equals(receiveid)) {
            try {
                TimerDBHelper.TimerModel tm = new TimerDBHelper.TimerModel();
                tm.setContent(content);
                tm.setFromuser(fromuser);
                tm.setTouser(touser);
                tm.setSendtime(System.currentTimeMillis() / 1000 + "");
                tm.setState("0");
                tm.setTousername(toNickName);
                tdh.insertRecord(tm);
            } catch (Exception e) {
                Log.e("Application", "记录最后一次发送时间出错：" + e.getMessage());
            }
        }
    }

    /**
     * When the newest message is not from the member, the peer has replied, so the member→peer
     * timer row is deleted and no timeout notice follows. An empty list makes `get(-1)` throw,
     * which is logged and ignored.
     */
    private void lastMessage() {
        try {
            AskAnswerRecordModel arm = list.get(list.size() - 1);
            if (!arm.getSendid().equals(FrameUtilClass.publicMemberInfo.getUserid())) {
                tdh.deleteRecord(FrameUtilClass.publicMemberInfo.getUserid(), receiveid);
            }
        } catch (Exception e) {
            Log.e("Application", "lastMessage.error：" + e.getMessage());
        }
    }

    private TimerDBHelper tdh;

    /**
     * Returns true for the first row at least 120 seconds old whose update to state "2" changes a
     * row. For example, a send time of 1000 at a current time of 1130 is 130 seconds old, so it is
     * overdue. A non-numeric send time throws, is logged, and gives false.
     */
    private boolean isShowTimeout() {
        try {

            List<TimerDBHelper.TimerModel> list = tdh.selectRecordForActivity();
            for (TimerDBHelper.TimerModel timerModel : list) {
                if ((System.currentTimeMillis() / 1000 - Long.parseLong(timerModel.getSendtime())) >= 120) {
                    if (tdh.updateRecord(timerModel.getId(), "2") > 0) {
                        return true;
                    }

                }
            }
        } catch (Exception e) {
            Log.e("Application", e.getMessage());
        }
        return false;
    }

    /**
     * Appends a notice that appears to come from the peer, with the "-=-" answer key that the item
     * click recognises. The member→peer timer row is then set to state "2". Nothing is shown when
     * the peer is "211".
     */
    private void showTimeout() {
        if (!"211".equals(receiveid)) {
            AskAnswerRecordModel am = new AskAnswerRecordModel();
            am.setAnswer(FrameUtilClass.publicMemberInfo.getUserid() + "-=-" + receiveid);
            am.setContent("亲，现在我木有时间，若有急事可以留言或者私戳我身边的<a href='#'>小秘书</a>\u5466");
            am.setNickname(toNickName);
            am.setPortrait("");
            am.setReceiveid(FrameUtilClass.publicMemberInfo.getUserid());
            am.setSendid(receiveid);
            am.setTime(System.currentTimeMillis() / 1000 + "");
            am.setType("0");
            list.add(am);
            hand.sendEmptyMessage(102);
            tdh.updateRecord(FrameUtilClass.publicMemberInfo.getUserid(), receiveid, "2");
        }
    }

    /**
     * Listens for "showTimeout" broadcasts. The notice is shown only when `fromuser` is the
     * member, `touser` is the current peer, and the member is in group "1"; any exception is
     * swallowed.
     */
    private BroadcastReceiver mBroadcast = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("showTimeout".equals(action)) {
                try {
                    String fromuser = intent.getStringExtra("fromuser");
                    String touser = intent.getStringExtra("touser");
                    if (FrameUtilClass.publicMemberInfo.getUserid().equals(fromuser) && receiveid.equals(touser) && "1".equals(FrameUtilClass.publicMemberInfo.getGroupid())) {
                        showTimeout();
                    }
                } catch (Exception e) {
                }
            }
        }
    };

    /**
     * Registers `mBroadcast`; it is called from `onResume` and undone by `onPause`.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("showTimeout");
        // 注册广播
        registerAppReceiver(mBroadcast, myIntentFilter);
    }

    /**
     * From API 33 the overload with `RECEIVER_NOT_EXPORTED` is used, so other apps cannot deliver
     * to these receivers. Older versions use the two-argument form.
     */
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

}
