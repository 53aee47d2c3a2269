/*
 * Runs a one-to-one chat screen. It loads the stored history for the current friend and
 * conversation uuid into the static chatMessages list that ChatAdapter shows. It sends text, image
 * and voice messages through the MessageSender singleton and keeps one lastChatMessage row per
 * self/friend pair for the latest outgoing message. onCreate runs initViews before initData,
 * initFacePager and initChatHistory because the later steps use the views, handler and recorder
 * that initViews creates. Input switches between a text bar with emoji and attachment panels and a
 * hold-to-record voice button driven by onTouchEvent. The timeout receiver is registered in
 * onResume and unregistered in onStop.
 */
package com.ixtabex.peinuo;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.privalio.app.BaseActivity;
import com.dalletec.app.R;
import com.ixtabex.db.ChatDbHelper;
import com.ixtabex.adapter.ChatAdapter;
import com.ixtabex.adapter.FaceGridAdapter;
import com.ixtabex.adapter.FacePagerAdapter;
import com.ixtabex.bean.AccountRequest;
import com.ixtabex.bean.ChatMessage;
import com.ixtabex.config.AppConfig;
import com.ixtabex.chat.MessageListener;
import com.ixtabex.chat.MessageSender;
import com.ixtabex.service.VoiceRecorder;
import com.ixtabex.util.MyApplication;
import com.ixtabex.viewpagerindicator.CirclePageIndicator;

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
import java.util.Locale;
import java.util.Set;

import me.maxwin.view.XListView;

public class AskQuestionActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, MessageListener,
		me.maxwin.view.d {

	/**
	 * Static, so every instance of this screen shares it. playMedia replaces it with the query
	 * result, and sendBusyAutoReply and handleMessage2 append to it. onItemClick indexes it by
	 * list position, so it must match what the adapter shows.
	 */
	static ArrayList chatMessages = new ArrayList();
	ChatAdapter chatAdapter;
	EditText messageEdit;

	/**
	 * conversationUuid is either selfId followed by "-211", when initData runs in open mode 1101,
	 * or BaseActivity.pendingText otherwise.
	 */
	String selfId, conversationUuid;
	String appDirName = "/dalletec";
	/**
	 * initData sets pageIndex to 1 and pageSize to 10.
	 */
	int pageIndex;
	int pageSize;
	int currentPage = 0;
	/**
	 * faceVisible and addVisible track the two bottom panels; onClick flips them as each panel is
	 * shown or hidden.
	 */
	boolean faceVisible = false;
	boolean addVisible = false;
	boolean tooShortFlag = false;
	/**
	 * When true, the next successful synchronous send writes a lastChatMessage row through
	 * saveLastMessage, which clears the flag again. onCreate and sendBusyAutoReply set it.
	 */
	private boolean pendingLastMessage = false;
	/**
	 * True while the hold-to-record button replaces the text bar; onTouchEvent does nothing
	 * recording-related unless it is set.
	 */
	private boolean voiceMode = false;
	List friendIds;
	ImageView addImage;
	private ImageView faceIcon;
	ImageView sendAddImage;
	TextView friendNameView;
	private ImageView backImage;
	private ImageView atImage;

	private TextView recordButton;
	ListView historyList;

	LinearLayout faceLayout;
	LinearLayout addLayout;
	private ViewPager facePager;
	private LinearLayout imageLayout;
	private LinearLayout pictureLayout;
	private LinearLayout questionLayout;
	private InputMethodManager inputMethodManager;
	private ImageView cancelHintImage; // 取消


	private LinearLayout expertLayout;
	WindowManager.LayoutParams windowParams;
	/**
	 * Reads true only on the first launch, because onCreate stores false right after reading it.
	 */
	boolean firstAsk = false;
	private SharedPreferences defaultPrefs;
	/**
	 * One scratch file is reused for every picked, captured or thumbnail image, so each new image
	 * overwrites the previous one before it is sent.
	 */
	private String imageFilePath = Environment.getExternalStorageDirectory()
			+ "/dalletec/test.jpg";
	private LoadMessagesTask loadMessagesTask;
	private String selfName;

	private LinearLayout deleteLayout;
	private ImageView recordImage;
	Handler handler;
	/**
	 * Single player shared by all voice messages; playVoice stops and resets it before loading a
	 * new source.
	 */
	private MediaPlayer mediaPlayer2 = new MediaPlayer();
	LinearLayout loadingHintLayout;
	LinearLayout tooShortHintLayout;
	private LinearLayout bottomLayout;
	View recordPopup;
	private SharedPreferences friendPrefs;
	/**
	 * Holds the direction of the clicked voice message; animateVoiceStateIcon reacts to -1 and -2
	 * only.
	 */
	int voiceMessageState;
	LinearLayout recordingHintLayout;
	VoiceRecorder recorder;
	
	/**
	 * Guards the gesture so ACTION_DOWN starts a recording only in state 1 and ACTION_UP finishes
	 * one only in state 2.
	 */
	private int recordState = 1; // 1 不在录音中； 2
										// 在录音中
	private long recordStartCpuTime;
	private long recordEndCpuTime;
	private long recordStartTime;
	private long recordEndTime;
	private String recordFileName;

	private ImageView voiceSwitchIcon; // 切换到语音
	private ImageView volumeImage; // 显示录音的音量
	ImageView voiceStateImage;
	List questionList;
	QuestionAdapter questionAdapter;
	private ImageView dialogCloseImage;
	XListView questionListView;
	private int clickedPosition; // 在用户点击播放语音时记录点击的位置
	String uploadImagePath; // 待上传文件的本地路径
	/**
	 * Taken modulo 3 by animateVoiceStateIcon to choose one of three frames.
	 */
	int animFrame = 0; // 播放动画帧
	String voiceFilePath = Environment.getExternalStorageDirectory()
			+ "/dalletec/voice/pennontest.amr";


	/**
	 * Each task is built with a reference to this activity; the handler posts them to poll
	 * playback, refresh the volume and warm up the recorder.
	 */
	Runnable playProgressTask = new PlayProgressTask(this);
	private Runnable volumeUpdateTask = new VolumeUpdateTask(this);
	Runnable recorderWarmupTask = new RecorderWarmupTask(this);
	private BroadcastReceiver timeoutReceiver = new TimeoutReceiver(this);
	AlertDialog questionDialog;


	private CleanupTask cleanupTask;

	/**
	 * Removes the pending volume and warm-up callbacks before stopping the recorder, so neither
	 * runs against a stopped recorder. The volume icon then returns to its lowest level.
	 */
	final void stopVoiceRecording() {
		handler.removeCallbacks(volumeUpdateTask);
		handler.removeCallbacks(recorderWarmupTask);
		recorder.stop();
		volumeImage.setImageResource(R.drawable.amp1);
	}

	/**
	 * 显示发送忙的回复
	 */
	final void sendBusyAutoReply() {
		// Skipped for the conversation whose uuid is selfId plus "-211". Otherwise a local reply
		// is added with direction -2 and a uuid containing "-=-", the marker onItemClick checks
		// for.
		if (!conversationUuid.equals(selfId + "-" + 211)) {
			ChatMessage chatMessage1 = new ChatMessage();
			chatMessage1.setContent("亲，现在我木有时间，若有急事可以留言或者私戳我身边的<a href='#'>小秘书</a>呦");
			chatMessage1.setDirection(-2);
			chatMessage1.setToUser(currentFriend.getFriendId());
			chatMessage1.setFromUser(selfId);
			chatMessage1.setId("");
			chatMessage1
					.setSendTime(System.currentTimeMillis() / 1000 + "");
			chatMessage1.setType(0);
			chatMessage1.setUuid(selfId + "-=-" + currentFriend.getFriendId());
			chatMessages.add(chatMessage1);

			// A new adapter is created instead of notifying the old one; setSelection then scrolls
			// to the added last item.
			chatAdapter = new ChatAdapter(this, chatMessages);
			historyList.setAdapter(chatAdapter);
			// 滚动到底部
			historyList.setSelection(chatMessages.size() - 1);

			pendingLastMessage = true; // 向记录表插入新的记录
			SQLiteDatabase db = null;
			try {
				ChatDbHelper chatDbHelper = new ChatDbHelper(
						this);
				db = chatDbHelper.getWritableDatabase();

				// Marks the existing row for this pair with state 2; saveLastMessage later
				// replaces the row because pendingLastMessage was just set.
				String sql = "update lastChatMessage set state=2 where fromuser=? and touser=?";

				db.execSQL(sql,
						new String[] { selfId, currentFriend.getFriendId() });
			} catch (Exception e) {
				Log.e("Application", e.getMessage());
			} finally {
				db.close();
			}
		}
	}

	/**
	 * Builds one emoji page as a 7-column grid whose FaceGridAdapter receives the page index;
	 * initFacePager calls this for pages 0 to 5.
	 */
	private GridView createFaceGrid(int adapterPosition) {

		GridView gv = new GridView(this);
		gv.setNumColumns(7);
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 去掉点击时的黄色背景
		gv.setBackgroundColor(Color.TRANSPARENT);
		gv.setCacheColorHint(0);
		gv.setHorizontalSpacing(1);
		gv.setVerticalSpacing(10);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		gv.setLayoutParams(lp);
		gv.setGravity(Gravity.CENTER);

		gv.setAdapter(new FaceGridAdapter(this, adapterPosition));

		gv.setOnTouchListener(createTouchListener());

		gv.setOnItemClickListener(new FaceItemClickListener(this));

		return gv;
	}

	/**
	 * Truncates the level to an int and maps each pair of values to one image. For example 5.7
	 * becomes 5, which selects amp3; 12 and above fall to amp7.
	 */
	private void setVolumeIcon(double volume) {
		switch ((int) volume) {
		case 0:
		case 1:
			volumeImage.setImageResource(R.drawable.amp1);
			break;
		case 2:
		case 3:
			volumeImage.setImageResource(R.drawable.amp2);
			break;
		case 4:
		case 5:
			volumeImage.setImageResource(R.drawable.amp3);
			break;
		case 6:
		case 7:
			volumeImage.setImageResource(R.drawable.amp4);
			break;
		case 8:
		case 9:
			volumeImage.setImageResource(R.drawable.amp5);
			break;
		case 10:
		case 11:
			volumeImage.setImageResource(R.drawable.amp6);
			break;
		default:
			volumeImage.setImageResource(R.drawable.amp7);
			break;
		}

	}

	/**
	 * 保存聊天记录项
	 *
	 * @param direct
	 *            消息方向
	 * @param type
	 *            消息类型
	 * @param time
	 *            发送或接收消息的时间
	 * @param contents
	 *            发送或接收的消息内容
	 * @param conversationId
	 *            会话编号
	 */
	private void insertChatRecord(int direct, int type, String time,
			String contents, String conversationId) {

		// self_Id and friend_Id are stored wrapped in single quotes, so anything matching on these
		// columns sees the quoted form.
		ContentValues contentValues = new ContentValues();

		contentValues.put("self_Id", "\'" + selfId + "\'");
		contentValues
				.put("friend_Id", "\'" + currentFriend.getFriendId() + "\'");
		contentValues.put("direction", direct);
		contentValues.put("type", type);
		contentValues.put("time", time);
		contentValues.put("content", contents);
		contentValues.put("uuid", conversationId);
		// helper is the database helper inherited from the base class; the row carries the
		// caller's direction and the given conversation id.
		helper.insertRecord(contentValues);
	}

	/**
	 * 发送聊天消息
	 *
	 * @param flag
	 *            0.文本消息；1.图片文件；2.语音文件；8888.语音消息内容；9999.图片消息内容
	 * @param content
	 *            聊天消息内容
	 */
	private void sendMessage(int flag, String content) {
		// Flags 0, 8888 and 9999 send synchronously and, on success, reload the list through
		// loadMessages. Flags 1 and 2 hand off to async tasks and leave isSucceed false, so the
		// upload thread at the end starts only after a successful synchronous send.
		boolean isSucceed = false;

		String currentTimeString = com.ixtabex.util.TimeUtil
				.currentTimeString();

		// Re-registers this activity as the sender's listener on every send, as onResume also
		// does.
		sharedState = MessageSender.getInstance(this);
		sharedState.setMessageListener(this);
		// 普通文本聊天消息
		if (flag == 0) {
			Log.i("Chat", "sendChatMessage():MESAGE_TYPE_TXT, content="
					+ content);

			isSucceed = sharedState
					.sendTextMessage(selfId, selfName,
							currentFriend.getFriendId(), currentTimeString,
							content, conversationUuid,
							((MyApplication) getApplication()).preferences.getString("portrait", ""));

			Log.i("AskQuestion", "username" + selfName);
			if (isSucceed) {
				// saveLastMessage runs only while pendingLastMessage is set, so after onCreate
				// only the first successful send writes the last-message row.
				if (pendingLastMessage)
					saveLastMessage(content);
				loadMessages();
				chatAdapter.notifyDataSetChanged();
			} else {
				showShortToast("消息发送失败，请重新发送");
			}

			// 发送语音文件
		} else if (flag == 2) {
			// An empty AccountRequest is passed here; content is not used in this branch.
			new SendAutoReplyTask(this).execute(new AccountRequest());
			// 发送图片文件
		} else if (flag == 1) {
			AccountRequest request = new AccountRequest();
			request.setFilePath(content);
			// The image path travels to SendRequestTask inside the request's file path.
			new SendRequestTask(this).execute(request);
		} else if (flag == 8888) {

			// Voice and image sends both pass the uploadImagePath field as the file; content goes
			// only to saveLastMessage.
			isSucceed = sharedState.sendVoiceMessage(selfId, selfName, currentFriend.getFriendId(),
					currentTimeString, uploadImagePath, conversationUuid,
					((MyApplication) getApplication()).preferences.getString(
							"portrait", ""));

			if (isSucceed) {
				if (pendingLastMessage) {
					saveLastMessage(content);
				}
				loadMessages();
				chatAdapter.notifyDataSetChanged();
			} else {
				showShortToast("消息发送失败，请重新发送");
			}

		} else if (flag == 9999) {
			Log.i("Application", "发送图片：" + uploadImagePath);
			isSucceed = sharedState.sendImageMessage(selfId, selfName, currentFriend.getFriendId(),
					currentTimeString, uploadImagePath, conversationUuid,
					((MyApplication) getApplication()).preferences.getString(
							"portrait", ""));
			if (isSucceed) {
				loadMessages();
				if (pendingLastMessage)
					saveLastMessage(content);
			} else {
				showShortToast("消息发送失败!");
			}
		}

		// The background upload runs only when AppConfig.uploadAfterSend is set and the send
		// returned true.
		if (isSucceed && AppConfig.uploadAfterSend) {
			new Thread(new UploadRunnable(this)).start();
		}

	}

	/**
	 * Re-encodes as JPEG starting at quality 100 and lowers quality by 10 while the output exceeds
	 * 100 KB in integer kilobytes. For example 350 KB at 100, then 180 KB at 90, then 95 KB at 80
	 * stops at quality 80. The final bytes are decoded back, so the returned bitmap carries the
	 * JPEG loss.
	 */
	private Bitmap compressBitmap(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int compressLevel = 100;
		while (baos.toByteArray().length / 1024 > 100) {
			baos.reset();
			compressLevel -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, compressLevel, baos);
		}
		ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
		bitmap = BitmapFactory.decodeStream(bais, null, null);
		return bitmap;
	}

	/**
	 *
	 * 记录最后一次发送的时间，并且在数据库中插入新的记录项
	 *
	 * @param contents
	 *            消息内容
	 */
	private void saveLastMessage(String contents) {
		// Deleting and then inserting leaves one row for the self/friend pair, holding the
		// content, the send time in seconds, state 0 and the friend's name.
		try {

			// The flag is cleared before the database work, so a failed insert still leaves it
			// false.
			pendingLastMessage = false; // 重置标志为“否”
			
			// The same uuid check as sendBusyAutoReply skips the "-211" conversation.
			if (!conversationUuid.equals(selfId + "-" + 211)) {

				ChatDbHelper historyDbHelper = new ChatDbHelper(this);
				SQLiteDatabase db = historyDbHelper.getWritableDatabase();
			
				
				String insertOrReplace = "delete from lastChatMessage where fromuser=? and touser=?";
				
				
				db.execSQL(
						insertOrReplace,
						new String[] {
								selfId,
								currentFriend.getFriendId() });
				
				
				insertOrReplace = "insert into lastChatMessage(fromuser,touser,content,sendtime,state,tousername) values(?,?,?,?,?,?)";
				db.execSQL(
						insertOrReplace,
						new String[] {
								selfId,
								currentFriend.getFriendId(),
								contents,
								System.currentTimeMillis()
										/ 1000
										+ "",
								0 + "",
								currentFriend
										.getFriendName() });

				db.close();


			}
		} catch (Exception error) {
			Log.e("Application", "记录最后一次发送时间出错：" + error.getMessage());
		}

	}

	/**
	 * The first decode reads only the bounds. Landscape images wider than 480 and portrait images
	 * taller than 800 get an integer sample size from the ratio; for example 1920 by 1080 gives
	 * 1920/480 = 4 and decodes at 480 by 270. Square images keep scale 1. The result then goes
	 * through compressBitmap.
	 */
	private Bitmap loadScaledBitmap(String filePath) {
		int scale = 1;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, opts);

		opts.inJustDecodeBounds = false;

		float sw = 480;
		float sh = 800;

		int w = opts.outWidth;
		int h = opts.outHeight;
		if (w > h && w > sw) {
			scale = (int) (opts.outWidth / sw);
		} else if (w < h && h > sh) {
			scale = (int) (opts.outHeight / sh);
		}

		if (scale <= 0)
			scale = 1;
		opts.inSampleSize = scale;

		Bitmap bitmap = BitmapFactory.decodeFile(filePath, opts);
		bitmap = compressBitmap(bitmap);
		return bitmap;
	}

	private void playVoice(String msg) {
		// msg is the message content, such as a path ending in .amr, parsed as a URI.
		Uri uri = Uri.parse(msg);
		try {
			if (mediaPlayer2.isPlaying()) {
				mediaPlayer2.stop();
			}
			// reset returns the player to idle, which setDataSource needs after any earlier
			// playback; prepare blocks until the file is ready.
			mediaPlayer2.reset();
			mediaPlayer2.setDataSource(getApplicationContext(), uri);
			mediaPlayer2.prepare();
			mediaPlayer2.start();
			// Starts polling playback 10 ms after start, through playProgressTask.
			handler.postDelayed(playProgressTask, 10);

			mediaPlayer2.setOnCompletionListener(new PlaybackCompletionListener(this));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The warm-up task runs 300 ms after the recorder starts; stopVoiceRecording removes it if the
	 * user lets go first.
	 */
	private void startRecording(String filePath) {
		recorder.start(filePath);
		handler.postDelayed(recorderWarmupTask, 300);
	}

	/**
	 * 是否存在SD卡
	 */
	public static boolean isSdCardMounted() {

		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * Creates the handler, recorder and adapters and binds every view and listener; initData and
	 * the later init steps need these to exist.
	 */
	private void initViews() {

		questionList = new ArrayList();
		questionAdapter = new QuestionAdapter(this,
				getApplicationContext());
		handler = new Handler();
		recordButton = (TextView) findViewById(R.id.btn_rcd);

		voiceSwitchIcon = (ImageView) findViewById(R.id.yuyin_iv);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_ll);
		voiceSwitchIcon.setOnClickListener(this);

		deleteLayout = (LinearLayout) findViewById(R.id.del_re);
		recordPopup = findViewById(R.id.rcChat_popup);
		recordingHintLayout = (LinearLayout) findViewById(R.id.voice_rcd_hint_rcding);
		loadingHintLayout = (LinearLayout) findViewById(R.id.voice_rcd_hint_loading);
		tooShortHintLayout = (LinearLayout) findViewById(R.id.voice_rcd_hint_tooshort);
		recorder = new VoiceRecorder();
		recordImage = (ImageView) findViewById(R.id.img1);
		cancelHintImage = (ImageView) findViewById(R.id.sc_img1);
		volumeImage = (ImageView) findViewById(R.id.volume);
		inputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Keeps a reference to the window's attributes for later use.
		windowParams = getWindow().getAttributes();

		facePager = (ViewPager) findViewById(R.id.face_pager);
		faceLayout = (LinearLayout) findViewById(R.id.face_ll);
		addLayout = (LinearLayout) findViewById(R.id.add_ll);
		imageLayout = (LinearLayout) findViewById(R.id.img_ll);
		pictureLayout = (LinearLayout) findViewById(R.id.picture_ll);
		expertLayout = (LinearLayout) findViewById(R.id.expert_ll);
		questionLayout = (LinearLayout) findViewById(R.id.question_ll);

		imageLayout.setOnClickListener(this);
		pictureLayout.setOnClickListener(this);
		expertLayout.setOnClickListener(this);
		questionLayout.setOnClickListener(this);

		faceIcon = (ImageView) findViewById(R.id.faceIv);
		faceIcon.setOnClickListener(this);

		friendNameView = ((TextView) findViewById(R.id.friendTv));

		atImage = (ImageView) findViewById(R.id.iv_askquestion_at);
		atImage.setOnClickListener(this);

		backImage = (ImageView) findViewById(R.id.iv_askquestion_back);
		backImage.setOnClickListener(this);

		historyList = (ListView) findViewById(R.id.chatting_history_lv);
		historyList.setOnItemClickListener(this);

		sendAddImage = (ImageView) findViewById(R.id.sendAndAddIv);
		sendAddImage.setOnClickListener(this);
		addImage = (ImageView) findViewById(R.id.addIv);
		addImage.setOnClickListener(this);

		messageEdit = (EditText) findViewById(R.id.messageEt);
		messageEdit.setOnKeyListener(new MessageKeyListener(this));

		messageEdit.addTextChangedListener(new MessageTextWatcher(this));

		messageEdit.setOnClickListener(new MessageClickListener(this));

		recordButton.setOnTouchListener(new RecordTouchListener(this));

	}

	/* 保存好友信息 */
	private void saveFriendPrefs() {

		// Stores the current friend's id and name under the same keys that onActivityResult writes
		// for request 3.
		friendPrefs = getSharedPreferences("peinuo", MODE_PRIVATE);
		if (currentFriend != null) {
			SharedPreferences.Editor localEditor = friendPrefs.edit();
			localEditor.putString("friendId", currentFriend.getFriendId());
			localEditor.putString("friendName", currentFriend.getFriendName());
			localEditor.commit();
		}
	}

	/**
	 * Copies the emoji map's keys into friendIds. It then chooses the conversation: open mode 1101
	 * forces the "-211" conversation and resets the mode to -1 so it applies to one launch only;
	 * otherwise the uuid comes from BaseActivity.pendingText.
	 */
	private void initData() {
		pageSize = 10;
		pageIndex = 1;

		Set set = ((MyApplication) getApplication()).getEmojiMap().keySet();
		friendIds = new ArrayList();
		friendIds.addAll(set);

		selfId = ((MyApplication) getApplication()).userId;

		selfName = ((MyApplication) getApplication()).nickname;

		if (AppConfig.openMode == 1101) {
			conversationUuid = selfId + "-" + 211;
			Log.i("UUID", "ASK:" + conversationUuid);
			friendNameView.setText("小秘书");
			currentFriend.setFriendId("211");
			currentFriend.setFriendName("小秘书");
			AppConfig.openMode = -1;
			saveFriendPrefs();
		} else {
			conversationUuid = BaseActivity.pendingText;
			Log.i("UUID", "askquestion uuid:" + conversationUuid);
			Log.i("UUID", "askquestion FriendName:" + currentFriend.getFriendName());
			Log.i("UUID", "askquestion FriendID:"
					+ currentFriend.getFriendId());
			// When the signed-in id is "211", the title also shows the friend's id in parentheses.
			if (selfId.equals("211")) {
				friendNameView.setText(currentFriend.getFriendName() + "("
						+ currentFriend.getFriendId() + ")");
			} else {

				friendNameView.setText(currentFriend.getFriendName());
			}

		}
		Log.i("newuuid", conversationUuid + "1");

		// A non-empty id is re-read from the application; an empty one is replaced by a time-based
		// guest id with a fixed guest name.
		if (!selfId.equals("")) {
			selfId = ((MyApplication) getApplication()).userId;
			selfName = ((MyApplication) getApplication()).nickname;
			Log.i("Application", "askquestion.userid:" + selfId);
			Log.i("Application",
							"askquestion.userName:"
									+ selfName);
		} else {
			selfId = createGuestId();
			selfName = "游客";
		}

		loadMessages();
		Log.i("AskQuestionActivity", currentFriend.toString());

	}

	/* 以当前时间（精确到毫秒）生成游客编号 */
	private String createGuestId() {

		long time = System.currentTimeMillis();

		Date date = new Date(time);

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyyMMddHHmmssSSSS", Locale.CHINA);

		String timeString = simpleDateFormat.format(date);

		return timeString;

	}

	/**
	 * Builds six emoji grid pages, shows page currentPage and binds the circle indicator after the
	 * pager has its adapter; page changes go to PageChangeListener.
	 */
	private void initFacePager() {

		List views = new ArrayList();

		GridView view;
		for (int i = 0; i < 6; i++) {
			view = createFaceGrid(i);
			views.add(view);
		}

		FacePagerAdapter adapter = new FacePagerAdapter(views);
		facePager.setAdapter(adapter);
		facePager.setCurrentItem(currentPage);

		CirclePageIndicator pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		pageIndicator.setViewPager(facePager);
		adapter.refresh();

		pageIndicator.setOnPageChangeListener(new PageChangeListener(this));

	}

	/**
	 * A new task is created on each call because an AsyncTask can run only once; the field keeps
	 * the latest one.
	 */
	private void loadMessages() {
		loadMessagesTask = new LoadMessagesTask(this);
		loadMessagesTask.execute();
	}

	/**
	 * 如果最后一条消息不是自己发送的，删除最后消息记录
	 */
	final void deleteLastMessage() {
		try {
			int lingeringIndex = chatMessages.size() - 1;
			if (!((ChatMessage) chatMessages.get(lingeringIndex)).getFromUser().equals(selfId)) {
				String sql = "delete from lastChatMessage where  fromuser=? and touser=?";
				String[] args = { selfId,
						currentFriend.getFriendId() };
				ChatDbHelper historyDbHelper = new ChatDbHelper(
						this);
				SQLiteDatabase db = historyDbHelper.getWritableDatabase();
				db.execSQL(sql, args);
				db.close();
			}

		} catch (Exception error) {
			Log.e("Application", "lastMessage.error：" + error.getMessage());

		}
	}

	/**
	 * 如果间隔超过2分钟，将最后消息记录标记为超时
	 */
	final boolean markMessageTimedOut() {
		try {
			String query = "select id,sendtime from lastChatMessage where fromuser=? and touser=?";
			String[] args = { selfId,
					currentFriend.getFriendId() };
			ChatDbHelper historyDbHelper = new ChatDbHelper(
					this);
			SQLiteDatabase db = historyDbHelper.getWritableDatabase();
			Cursor cur = db.rawQuery(query, args);
			if (cur != null && cur.moveToNext()) {
				String sendTimeString = cur.getString(1);
				long sendTime = Long.parseLong(sendTimeString);
				if (System.currentTimeMillis() / 1000 - sendTime >= 2 * 60) {

					String lastMessageId = cur.getString(0);

					String sqlUpdate = "update lastChatMessage set state=1 where id="
							+ lastMessageId;
					db.execSQL(sqlUpdate);
					cur.close();
					db.close();
					return true;
				} else {
					return false;
				}
			}
		} catch (Exception error) {
			Log.e("Application", error.getMessage());

		}
		return false;
	}

	private void initChatHistory() {
		playMedia();

		if (chatMessages == null) {
			chatMessages = new ArrayList();
		}

		chatAdapter = new ChatAdapter(this, chatMessages);
		historyList.setAdapter(chatAdapter);
	}

	private View.OnTouchListener createTouchListener() {
		View.OnTouchListener touchListener = new FaceGridTouchListener(this);
		return touchListener;
	}

	/**
	 * Calls the list's a and b, then sets the refresh time. The hh pattern is 12-hour with no
	 * AM/PM marker, so 1 am and 1 pm print the same.
	 */
	final void finishQuestionListRefresh() {
		questionListView.a();
		questionListView.b();
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd hh:mm:ss");
		String date = dateFormat.format(new Date());
		questionListView.setRefreshTime(date);
	}

	/**
	 * Shows frame animFrame % 3 from one of two icon sets chosen by direction; for example
	 * animFrame 7 gives frame 1. Any state other than -1 or -2 leaves the icon unchanged.
	 */
	final void animateVoiceStateIcon() {
		int frame = animFrame % 3;
		switch (voiceMessageState) {

		case -1:
			switch (frame) {
			case 0:
				voiceStateImage.setImageResource(R.drawable.yuyin_07_03);
				break;

			case 1:
				voiceStateImage.setImageResource(R.drawable.yuyin_07_01);
				break;

			case 2:
				voiceStateImage.setImageResource(R.drawable.yuyin_07_02);
				break;
			}
			break;

		case -2:
			switch (frame) {
			case 0:
				voiceStateImage.setImageResource(R.drawable.yuyin_03_03);
				break;

			case 1:
				voiceStateImage.setImageResource(R.drawable.yuyin_03_01);
				break;

			case 2:
				voiceStateImage.setImageResource(R.drawable.yuyin_03_02);
				break;
			}
			break;
		}
	}

	/**
	 * Writes the bitmap as JPEG at quality 90 to the shared scratch path; errors are only printed.
	 */
	public void saveImageFile(Bitmap image) {

		try {
			FileOutputStream out = new FileOutputStream(imageFilePath);

			if (out != null) {

				image.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Writes b as a PNG at quality 100 to imageFilePath; both callers pass imageFilePath as
	 * fileName.
	 */
	public void saveAsPng(String fileName, Bitmap b) {

		File f1 = new File(imageFilePath);

		try {
			f1.createNewFile();
		} catch (IOException e1) {
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f1);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}

		b.compress(Bitmap.CompressFormat.PNG, 100, fOut);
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
	 * Compares the message's recipient with the current friend's id.
	 */
	@Override
	public boolean isFromFriend(ChatMessage chatMessage) {
		return chatMessage.getToUser()
				.equals(currentFriend.getFriendId());
	}

	/**
	 * Posts a RefreshRunnable one second later.
	 */
	@Override
	public void a_() {
		handler.postDelayed(new RefreshRunnable(this), 1000);
	}

	/**
	 * 接收并处理实时消息(如果是当前聊天窗口的消息，刷新聊天列表并保存聊天记录)
	 */
	@Override
	public void handleMessage2(Message msg) {
		Log.i("Chat", "****聊天界面中接收到新的消息****");
		if (msg.what == 503) {
			ChatMessage chatMessage = (ChatMessage) msg.getData()
					.getSerializable("chatMessage");
			if (chatMessage.getFromUser().equals(selfId)
					&& chatMessage
							.getToUser().equals(
									currentFriend.getFriendId())) {
				chatMessages.add(chatMessage);
				chatAdapter = new ChatAdapter(this, chatMessages);
				historyList.setAdapter(chatAdapter);
				historyList.setSelection(chatMessages.size() - 1);

				insertChatRecord(-2,
						chatMessage.getType(), chatMessage.getSendTime(),
						chatMessage.getContent(), conversationUuid);
				
			}
		} else
			Log.i("Chat", "--跳转到聊天界面中来了，接收到一条消息，但并没有更新聊天列表--");
	}

	/**
	 * 读取聊天记录
	 */
	public void playMedia() {

		chatMessages = helper.queryMessages(selfId,
				currentFriend.getFriendId(), conversationUuid);
		Log.i("Chat", "uuid:" + conversationUuid + "messages=" + chatMessages);

		if (chatMessages != null) {

			Log.i("Chat",
					"initMessages() messages.size="
							+ chatMessages.size());
		}

	}

	/**
	 * Posts a LoadMoreRunnable one second later.
	 */
	@Override
	public void l() {
		handler.postDelayed(new LoadMoreRunnable(this), 1000);
	}

	/**
	 * Listens for the "showTimeout" action; onResume registers it each time and onStop unregisters
	 * it.
	 */
	public void registerTimeoutReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("showTimeout");
		registerReceiver(timeoutReceiver, intentFilter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bitmap photo;

		ContentResolver mContentResolver = getContentResolver();

		if (resultCode != 0) {
			switch (requestCode) {
			case 0:
				Uri originalUri = data.getData();
				try {
					MediaStore.Images.Media.getBitmap(
							mContentResolver, originalUri);
				} catch (FileNotFoundException e3) {
					e3.printStackTrace();
				} catch (IOException e3) {
					e3.printStackTrace();
				}

				// Resolves the picked content URI to a file path through the MediaStore DATA
				// column; an empty cursor ends the case without sending.
				String[] proj = { MediaStore.Images.Media.DATA };

				Cursor cursor = managedQuery(originalUri, proj, null, null,
						null);

				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				if (!cursor.moveToFirst())
					break;

				Bitmap bm = loadScaledBitmap(cursor
						.getString(column_index));
				saveAsPng(imageFilePath, bm);
				sendMessage(1, imageFilePath);
				break;
			case 1:
				// The camera wrote to the scratch path through EXTRA_OUTPUT, so the file is read
				// back, scaled, rewritten as PNG and sent.
				if (isSdCardMounted()) {
					Bitmap bitmap1 = loadScaledBitmap(imageFilePath);

					saveAsPng(imageFilePath, bitmap1);

					sendMessage(1, imageFilePath);
				} else {
					showProgress("未找到存储卡，无法存储照片！");
				}

				break;
			case 2:

				Bundle extras = data.getExtras();
				photo = extras.getParcelable("data");
				saveImageFile(photo);
				sendMessage(1, imageFilePath);
				break;

			case 3:

				// Switches the current friend and saves it to preferences; the shown history is
				// not reloaded here.
				currentFriend
						.setFriendId(data.getStringExtra("userId"));
				currentFriend
						.setFriendName(data.getStringExtra("nickname"));
				Toast.makeText(this, data.getStringExtra("nickname"),
						Toast.LENGTH_SHORT).show();

				friendPrefs = getSharedPreferences("peinuo", MODE_PRIVATE);
				SharedPreferences.Editor localEditor = friendPrefs.edit();
				localEditor.putString("friendId",
						data.getStringExtra("userId"));
				localEditor.putString("friendName",
						data.getStringExtra("nickname"));
				localEditor.commit();

				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {

		// Dispatches on the id of the clicked view.
		switch (view.getId()) {

		// 返回
		case R.id.iv_askquestion_back:

			// Reports statistics with the user id before finishing, as onKeyDown also does.
			new com.ixtabex.util.StatisticsHelper(this).report(
					this,
					((MyApplication) getApplication()).userId);
			finish();
			break;
		// 选择专员
		case R.id.iv_askquestion_at:

			new com.ixtabex.util.StatisticsHelper(this).report(
					this,
					((MyApplication) getApplication()).userId);
			startActivityForResult(new Intent(this,
					SpecityTheCommissionerActivity.class), 3);
			break;

		// Swaps the text bar and the record button and flips voiceMode, which onTouchEvent checks.
		case R.id.yuyin_iv:
			if (voiceMode) {
				recordButton.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.VISIBLE);
				voiceMode = false;
				voiceSwitchIcon
						.setImageResource(R.drawable.chatting_setmode_msg_btn);
			} else {
				recordButton.setVisibility(View.VISIBLE);
				bottomLayout.setVisibility(View.GONE);
				voiceSwitchIcon
						.setImageResource(R.drawable.chatting_setmode_voice_btn);
				voiceMode = true;
			}

			break;

		case R.id.sendAndAddIv:

			// Trims, then strips CR, tab, LF and form feed; for example "  hi\n there " becomes
			// "hi there". An empty result sends nothing, but the field is still cleared.
			String message = messageEdit.getText().toString().trim();

			if (message != null) {
				// 过滤回车键、制表符、换行符、换页符
				String regEx = "\r|\t|\n|\f";
				message = message.replaceAll(regEx, "");

				if (!message.equals("")) {
					sendMessage(0,
							message);
				}
			}
			messageEdit.setText("");
			break;

		case R.id.faceIv:

			if (!faceVisible) {

				// Hides the keyboard and pauses 80 ms on the UI thread before showing the emoji
				// panel; opening it also hides the add panel.
				inputMethodManager.hideSoftInputFromWindow(
						messageEdit.getWindowToken(), 0);
				try {
					Thread.sleep(80);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				faceLayout.setVisibility(View.VISIBLE);
				faceVisible = true;

				if (addVisible) {
					addLayout.setVisibility(View.GONE);
				}
			} else {
				faceLayout.setVisibility(View.GONE);
				inputMethodManager.showSoftInput(messageEdit, 0);
				faceVisible = false;
			}

			break;

		case R.id.addIv:

			// Same sequence as the emoji panel: hide the keyboard, pause 80 ms, show the add panel
			// and hide the emoji panel.
			if (!addVisible) {
				inputMethodManager.hideSoftInputFromWindow(
						messageEdit.getWindowToken(), 0);
				try {
					Thread.sleep(80);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				addLayout.setVisibility(View.VISIBLE);
				addVisible = true;
				if (faceVisible) {
					faceLayout.setVisibility(View.GONE);
				}

			} else {
				addLayout.setVisibility(View.GONE);
				addVisible = false;
			}
			break;

		case R.id.img_ll:
			Intent intent;
			intent = new Intent(
					Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			// Request code 0 is handled by the gallery branch of onActivityResult.
			startActivityForResult(intent, 0);
			break;

		case R.id.picture_ll:
			Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			// The camera output points at the scratch image path only when external storage is
			// mounted; request 1 checks the mount again before reading it.
			if (isSdCardMounted()) {
				it.putExtra(
						MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(Environment
								.getExternalStorageDirectory() + "/dalletec",
								"test.jpg")));

			}
			startActivityForResult(it, 1);
			break;

		case R.id.expert_ll:

			// Started without a request code, so a selection made here does not reach
			// onActivityResult.
			Intent questionintent = new Intent(this,
					SpecityTheCommissionerActivity.class);

			startActivity(questionintent);
			break;

		case R.id.question_ll:
			// A new dialog is built on every click and the question list is cleared before
			// LoadQuestionsTask refills it; pull-to-refresh is on and load-more is off.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			LayoutInflater inflater = LayoutInflater.from(this);
			View itemView = inflater
					.inflate(R.layout.questiondialog, null);
			dialogCloseImage = (ImageView) itemView
					.findViewById(R.id.dialog_close_image);
			dialogCloseImage.setOnClickListener(this);

			questionListView = (XListView) itemView
					.findViewById(R.id.questionlist);
			questionListView.setPullLoadEnable(false);
			questionListView.setPullRefreshEnable(true);
			questionListView.setAdapter(questionAdapter);
			questionListView.setXListViewListener(this);
			questionListView.setOnItemClickListener(new QuestionItemClickListener(this));

			builder.setView(itemView);

			questionDialog = builder.create();
			questionDialog.show();
			questionList.clear();
			questionAdapter.notifyDataSetInvalidated();
			new LoadQuestionsTask(this).execute();
			break;

		case R.id.dialog_close_image:
			// Closes the dialog opened from the question panel.
			questionDialog.dismiss();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The window feature is requested before setContentView, as Android requires.
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_askquestion);

		// firstAsk is read before false is written, so only the first launch sees true.
		defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		firstAsk = defaultPrefs.getBoolean("firstAsk", true);

		SharedPreferences.Editor e = defaultPrefs.edit();
		e.putBoolean("firstAsk", false);
		e.commit();
		pendingLastMessage = true;

		initViews();
		initData();
		initFacePager();
		initChatHistory();


	}

	@Override
	protected void onDestroy() {
		Log.i("AskQuestion", "onDestroy()");
		// Starts CleanupTask before super.onDestroy.
		cleanupTask = new CleanupTask(this);
		cleanupTask.execute();

		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView parent, View itemView, int position, long id) {
		// position indexes the shared list directly. Type 2 entries play only when the content
		// contains ".amr", and type 0 entries whose uuid contains "-=-" reopen this screen.
		int messageType = ((ChatMessage) chatMessages.get(position)).getType();
		Log.i("Application",
				messageType + ","
						+ ((ChatMessage) chatMessages.get(position)).getContent());
		if (messageType == 2) {
			if (((ChatMessage) chatMessages.get(position)).getContent()
					.contains(".amr")) {
				clickedPosition = position;
				// The direction and the row's state icon are stored so animateVoiceStateIcon can
				// animate the clicked row.
				voiceMessageState = ((ChatMessage) chatMessages
						.get(position)).getDirection();
				playVoice(((ChatMessage) chatMessages.get(position)).getContent());
				voiceStateImage = (ImageView) itemView
						.findViewById(R.id.chatting_state_iv);
			}

		} else if (messageType == 0) {
			// 点击系统消息回复链接

			if (((ChatMessage) chatMessages.get(position)).getUuid()
					.contains("-=-")) {
				// Open mode 1101 makes initData in the new instance open the "-211" conversation.
				AppConfig.openMode = 1101;
				finish();
				new com.ixtabex.util.StatisticsHelper(this).report(this,
						"1_1");
				startActivity(new Intent(this, AskQuestionActivity.class));
			}
		}

	}

	@Override
	public boolean onKeyDown(int keycode, KeyEvent event) {
		// On back it reports and finishes, then still passes the key to super.
		if (keycode == KeyEvent.KEYCODE_BACK) {
			new com.ixtabex.util.StatisticsHelper(this).report(
					this,
					((MyApplication) getApplication()).userId);

			finish();

		}
		return super.onKeyDown(keycode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		try {
			Log.i("AskQuestion", "onNewInetent()");
			// Pops activities off the inherited stack until this screen is last; any exception
			// ends the loop silently.
			while (!(activityStack.getLast() instanceof AskQuestionActivity)) {
				activityStack.removeLast();
			}
		} catch (Exception e) {

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerTimeoutReceiver();
		cn.jpush.android.api.JPushInterface.onResume(this);
		Log.i("Main", "onResume()");
		Log.i("AskQuestion", "onResume()");

		sharedState = MessageSender.getInstance(this);
		sharedState.setMessageListener(this);

		// Open mode 11002 empties the list, refreshes the title and reloads messages; the mode is
		// reset to -1 so it applies once.
		if (AppConfig.openMode == 11002) {
			chatMessages.clear();
			chatAdapter.notifyDataSetChanged();
			AppConfig.openMode = -1;
			if (selfId.equals("211")) {
				friendNameView.setText(currentFriend.getFriendName() + "("
						+ currentFriend.getFriendId() + ")");
			} else {

				friendNameView.setText(currentFriend.getFriendName());
			}

			loadMessages();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStop() {

		// Unregistering can throw if the receiver is not registered, so the error is ignored.
		try {
			unregisterReceiver(timeoutReceiver);
		} catch (Exception e) {

		}

		// Playback stops when the screen leaves the foreground.
		if (mediaPlayer2.isPlaying()) {
			mediaPlayer2.stop();
		}

		super.onStop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returns false at once when external storage is missing; otherwise only voice mode runs
		// the recording gesture.
		if (!Environment.getExternalStorageDirectory().exists()) {
			Toast.makeText(this, "No SDCard", Toast.LENGTH_LONG).show();
			return false;
		} else {
			if (voiceMode) {

				System.out.println("1");
				int[] recordButtonLocation2D = new int[2]; // 范围检测
				recordButton.getLocationInWindow(recordButtonLocation2D);
				int btn_rc_Y = recordButtonLocation2D[1];
				int btn_rc_X = recordButtonLocation2D[0];
				int[] del_Location = new int[2];
				deleteLayout.getLocationInWindow(del_Location);
				int del_Y = del_Location[1];
				int del_x = del_Location[0];
				if (event.getAction() == MotionEvent.ACTION_DOWN
						&& recordState == 1) {
					if (!Environment.getExternalStorageDirectory().exists()) {
						Toast.makeText(this, "No SDCard", Toast.LENGTH_LONG)
								.show();
						return false;
					}
					System.out.println("2");
					// A press counts as on the record button when it lies below and to the right
					// of the button's top-left corner in window coordinates.
					if (event.getY() > btn_rc_Y
							&& event.getX() > btn_rc_X) {// 判断手势按下的位置是否是语音录制按钮的范围内
						System.out.println("3");
						recordButton
								.setBackgroundResource(R.drawable.voice_rcd_btn_pressed);
						recordPopup.setVisibility(View.VISIBLE);
						loadingHintLayout.setVisibility(View.VISIBLE);
						recordingHintLayout.setVisibility(View.GONE);
						tooShortHintLayout.setVisibility(View.GONE);
						// The popup first shows the loading hint; RecordStartRunnable runs 300 ms
						// later while the recorder starts immediately.
						handler.postDelayed(new RecordStartRunnable(this),
								300);
						recordImage.setVisibility(View.VISIBLE);
						deleteLayout.setVisibility(View.GONE);
						recordStartCpuTime = SystemClock
								.currentThreadTimeMillis();
						recordStartTime = System.currentTimeMillis(); // 开始录音的时刻
						recordFileName = "pennontest.amr";
						// The recorder gets only the bare file name; the cancel and send branches
						// below both assume it lands in /mnt/sdcard/dalletec/voice/.
						startRecording(recordFileName); // 开始录音
						recordState = 2;
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP
						&& recordState == 2) {// 松开手势时执行录制完成
					System.out.println("4");
					recordButton
							.setBackgroundResource(R.drawable.voice_rcd_btn_nor);
					// Releasing inside the delete area cancels: recording stops, the state returns
					// to 1 and the recorded file is deleted.
					if (event.getY() >= del_Y
							&& event.getY() <= del_Y
									+ deleteLayout.getHeight()

							&& event.getX() >= del_x
							&& event.getX() <= del_x
									+ deleteLayout.getWidth()) {
						recordPopup.setVisibility(View.GONE);
						recordImage.setVisibility(View.VISIBLE);
						deleteLayout.setVisibility(View.GONE);
						stopVoiceRecording();
						recordState = 1;
						File file = new File("/mnt/sdcard/dalletec/voice/"
								+ recordFileName);
						if (file.exists()) {
							file.delete();
						}
					} else {
						// 没有与取消按钮重叠，
						recordingHintLayout.setVisibility(View.GONE);
						stopVoiceRecording();
						recordEndCpuTime = SystemClock
								.currentThreadTimeMillis();
						recordEndTime = System.currentTimeMillis();
						recordState = 1;
						// Whole seconds by integer division, so 900 ms gives 0 and counts as too
						// short, while 2500 ms gives 2 and is sent.
						int recordTime = (int) ((recordEndTime - recordStartTime) / 1000);
						Log.i("time", recordTime + "");
						if (recordTime < 1) {
							tooShortFlag = true;
							loadingHintLayout.setVisibility(View.GONE);
							recordingHintLayout.setVisibility(View.GONE);
							tooShortHintLayout.setVisibility(View.VISIBLE);
							// The too-short hint is handled 500 ms later by
							// RecordTooShortRunnable; the method returns without reaching super.
							handler.postDelayed(new RecordTooShortRunnable(this), 500);

							return false;
						}
						Log.i("voice", "/mnt/sdcard/dalletec/voice/"
								+ recordFileName);
						sendMessage(2,
								"/mnt/sdcard/dalletec/voice/"
										+ recordFileName);

						recordPopup.setVisibility(View.GONE);
					}
				}
				// Runs for every event in voice mode, including moves. Above the button's top edge
				// the cancel area is shown, and it is highlighted and animated while the finger is
				// inside it; below the edge the normal record image returns.
				if (event.getY() < btn_rc_Y) {

					System.out.println("5");
					Animation rotateAnimation, rotateAnimationreverse;

					rotateAnimation = AnimationUtils.loadAnimation(this,
							R.anim.cancel_rc);
					rotateAnimationreverse = AnimationUtils.loadAnimation(this,
							R.anim.cancel_rc2);
					recordImage.setVisibility(View.GONE);
					deleteLayout.setVisibility(View.VISIBLE);
					deleteLayout
							.setBackgroundResource(R.drawable.voice_rcd_cancel_bg);
					if (event.getY() >= del_Y
							&& event.getY() <= del_Y
									+ deleteLayout.getHeight()

							&& event.getX() >= del_x
							&& event.getX() <= del_x
									+ deleteLayout.getWidth()) {
						deleteLayout
								.setBackgroundResource(R.drawable.voice_rcd_cancel_bg_focused);
						cancelHintImage.startAnimation(rotateAnimation);
						cancelHintImage.startAnimation(rotateAnimationreverse);
					}
				} else {
					recordImage.setVisibility(View.VISIBLE);
					deleteLayout.setVisibility(View.GONE);
					deleteLayout.setBackgroundResource(0);
				}
			}
		}
		return super.onTouchEvent(event);
	}

}
