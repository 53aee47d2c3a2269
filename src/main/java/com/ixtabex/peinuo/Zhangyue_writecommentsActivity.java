/*
 * Lets the user write a comment with an emoji panel, a live count of remaining characters and a
 * send button. onCreate reads the comment id, position, type and title from the Intent, the token
 * from the "peinuo" preferences, and a draft from the application preferences. Typing, the delete
 * key and the emoji grid each rebuild the text and refresh leftNumTv against a limit of 140,
 * measured by Extends.getLength. Send packs the text and the saved values into a CommentBean and
 * hands it to SendCommentTask.
 */
package com.ixtabex.peinuo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privalio.app.BaseActivity;
import com.dalletec.app.R;
import com.ixtabex.adapter.FaceGridAdapter;
import com.ixtabex.adapter.ViewListPagerAdapter;
import com.ixtabex.bean.CommentBean;
import com.ixtabex.util.MyApplication;
import com.ixtabex.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class Zhangyue_writecommentsActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Only the delete-key listener uses this field; the emoji grid, the TextWatcher and the draft
	 * count use the literal 140.
	 */
	int maxLength = 140;
	EditText writeEdit;
	TextView sendTv;
	private TextView cancelTv;
	/**
	 * Shows "您还可以输入N个字...", where N is 140 minus the length of the text; gray when N is above 0,
	 * red otherwise.
	 */
	TextView leftNumTv;
	private String commentId;
	private String title;
	private String token;
	private String type;
	private boolean isLogin;
	private SharedPreferences prefs;
	private String draftText;
	int position;
	/** 每行显示表情数目 */
	private final static int COLUMNS = 7;
	private ImageView faceButton;
	/** 存放表情图片 */
	private ViewPager facePager;
	/**
	 * Filled by playMedia with the keys of the application's emoji map; it comes from a Set, so
	 * the order is whatever the map's key set yields.
	 */
	List keys;
	/** 存放当前选择项的索引 */
	int facePage = 0;
	/** 表情是否显示标记 */
	boolean faceVisible = false;
	private InputMethodManager inputMethodManager;
	WindowManager.LayoutParams windowParams;
	LinearLayout faceLayout;

	/**
	 * Left empty, so any message delivered through this hook is ignored.
	 */
	@Override
	public void handleMessage2(Message msg) {

	}

	/** 创建表情包GridView */
	private GridView createFaceGrid(int page) {
		// One grid per emoji page. The page index goes to FaceGridAdapter, which supplies that
		// page's cells. The touch listener returns false, so taps still reach the item-click
		// handling.
		GridView gridView = new GridView(this);
		gridView.setNumColumns(COLUMNS);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setBackgroundColor(Color.TRANSPARENT);
		gridView.setCacheColorHint(Color.TRANSPARENT);
		gridView.setHorizontalSpacing(1);
		gridView.setVerticalSpacing(10);
		gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		gridView.setGravity(Gravity.CENTER);
		gridView.setAdapter(new FaceGridAdapter(this, page));
		gridView.setOnTouchListener(createTouchListener());
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					final int position, long arg3) {
				// 最后一项是删除按钮，删除光标前的一个字符；其余项插入对应表情
				if (position == FaceGridAdapter.emojiArray.length) {
					// Delete cell: removes the single char before the cursor. For example, "abc"
					// with the cursor at 2 becomes "ac" with the cursor at 1. A multi-char emoji
					// code therefore goes one char per tap.
					int curPosition = writeEdit.getSelectionStart();

					writeEdit.requestFocus();
					String text = writeEdit.getText().toString();
					// With the cursor at 0 there is nothing before it, so the tap does nothing.
					if (curPosition > 0) {
						StringBuffer buffer = new StringBuffer();
						buffer.append(text);
						buffer.deleteCharAt(curPosition - 1);
						String text2 = buffer.toString();
						int byteLength = Extends.getLength(text2);
						int leftCount = 140 - byteLength;
						// Clamped so the count never shows a negative number here; at 0 the count
						// turns red.
						leftCount = leftCount > 0 ? leftCount : 0;
						leftNumTv.setText("您还可以输入"
								+ (leftCount) + "个字...");
						leftNumTv.setTextColor(leftCount > 0 ? 0xff666666
								: Color.RED);
						// setText also runs the TextWatcher registered in onCreate, which rewrites
						// leftNumTv right after the lines above.
						writeEdit.setText(text2);
						writeEdit.setSelection(curPosition - 1);
					}

				} else {
					int curPosition = -1;
					String emothText = FaceGridAdapter.emoths[position];
					writeEdit.requestFocus();

					String text = writeEdit.getText().toString();
					// Inserts at the selection end, so a selected range is kept and the code goes
					// after it. For example, "hi" with the cursor at 2 and a four-char code puts
					// the cursor at 6.
					curPosition = writeEdit.getSelectionEnd();
					StringBuffer buffer = new StringBuffer();
					buffer.append(text);
					buffer.insert(curPosition, emothText);
					String text2 = buffer.toString();
					int byteLength = Extends.getLength(text2);

					int leftCount = 140 - byteLength;
					leftCount = leftCount > 0 ? leftCount : 0;
					leftNumTv.setText("您还可以输入"
							+ (leftCount) + "个字...");
					leftNumTv.setTextColor(leftCount > 0 ? 0xff666666
							: Color.RED);
					writeEdit.setText(text2);
					writeEdit.setSelection(curPosition + emothText.length());
				}
			}
		});
		return gridView;
	}

	private void playMedia() {
		// Copies the emoji map's keys into a list; onCreate calls this after the face pager is
		// built.
		Set set = ((MyApplication) getApplication()).getEmojiMap().keySet();
		keys = new ArrayList();
		keys.addAll(set);
	}

	/** 初始化表情 */
	private void setupFacePager() {
		List<View> views = new ArrayList<View>();
		// Six emoji pages, indices 0 to 5; facePage picks the page shown first.
		for (int i = 0; i < 6; i++) {
			views.add(createFaceGrid(i));
		}
		ViewListPagerAdapter adapter = new ViewListPagerAdapter(views);
		facePager.setAdapter(adapter);
		facePager.setCurrentItem(facePage);
		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(facePager);
		adapter.notifyDataSetChanged();
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	/** 创建表情页的触屏事件监听 */
	private View.OnTouchListener createTouchListener() {
		// Returning false leaves each touch unconsumed, so the GridView still handles it as usual.
		return new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		};
	}

	private void submitComment() {
		// Empty text sends nothing; otherwise the bean carries the current text plus the token,
		// type, comment id and title read in onCreate and onResume.
		if (!writeEdit.getText().toString().equals("")) {
			CommentBean comment = new CommentBean();
			comment.setContent(writeEdit.getText().toString());
			comment.setToken(token);
			comment.setType(type);
			comment.setCommentId(commentId);
			comment.setTitle(title);
			sendTask = new SendCommentTask(this);
			sendTask.execute(comment);

		}

	}

	CommentBean comment;
	private SendCommentTask sendTask;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancle:
			this.finish();
			break;
		case R.id.tv_send:
			if (writeEdit.getText().toString().equals("")) {
				Toast.makeText(this, "请填写评论内容", Toast.LENGTH_SHORT).show();
			} else {
				// The send view is disabled before submitting, so repeated taps cannot start a
				// second SendCommentTask.
				v.setEnabled(false);
				submitComment();
			}
			break;
		case R.id.buttonface:
			if (!faceVisible) {
				// Opening the panel hides the keyboard first and pauses 80 ms on the main thread
				// before showing the faces. Closing reverses this: it hides the panel, then asks
				// for the keyboard again.
				inputMethodManager.hideSoftInputFromWindow(
						writeEdit.getWindowToken(), 0);
				try {
					Thread.sleep(80);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				faceLayout.setVisibility(View.VISIBLE);
				faceVisible = true;
			} else {
				faceLayout.setVisibility(View.GONE);
				inputMethodManager.showSoftInput(writeEdit, 0);
				faceVisible = false;
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_zhangyue_writecomments);
		Intent intent = getIntent();
		// position falls back to -1 when the extra is missing.
		commentId = intent.getStringExtra("commentid");
		position = intent.getIntExtra("position", -1);
		type = intent.getStringExtra("type");
		title = intent.getStringExtra("title");
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		windowParams = getWindow().getAttributes();
		faceButton = (ImageView) findViewById(R.id.buttonface);
		faceButton.setOnClickListener(this);
		facePager = (ViewPager) findViewById(R.id.face_pager);
		faceLayout = (LinearLayout) findViewById(R.id.face_ll);
		writeEdit = (EditText) findViewById(R.id.write);
		writeEdit.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// 删除键：删除光标前的一个字符并刷新剩余字数
				if (keyCode == KeyEvent.KEYCODE_DEL
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					String str = writeEdit.getText().toString();
					int cursor = writeEdit.getSelectionStart();
					if (cursor > 0) {
						StringBuffer buffer = new StringBuffer();
						buffer.append(str);
						buffer.deleteCharAt(cursor - 1);
						leftNumTv.setText("您还可以输入"
								+ (maxLength - Extends.getLength(buffer.toString()))
								+ "个字...");

						writeEdit.setText(buffer.toString());
						writeEdit.setSelection(cursor - 1);
						return true;
					}

				}
				// At cursor 0, or for any other key, the event is left to the EditText's default
				// handling.
				return false;
			}
		});
		leftNumTv = (TextView) findViewById(R.id.leftNumtv);
		sendTv = (TextView) findViewById(R.id.tv_send);
		cancelTv = (TextView) findViewById(R.id.tv_cancle);
		sendTv.setOnClickListener(this);
		cancelTv.setOnClickListener(this);
		prefs = this
				.getSharedPreferences("peinuo", MODE_PRIVATE);
		// Login state and token come from the "peinuo" preferences; onResume reloads the token.
		isLogin = prefs.getBoolean("isLogin", false);
		token = prefs.getString("tokenid", "");
		draftText = MyApplication.getInstance().preferences.getString("edt", "");
		// The draft is set before the TextWatcher is added, so the watcher does not fire for it;
		// the first count uses draftText.length() rather than Extends.getLength.
		writeEdit.setText(draftText);
		leftNumTv.setText("您还可以输入" + (140 - draftText.length()) + "个字...");
		writeEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {

			}

			@Override
			public void beforeTextChanged(CharSequence text, int start,
					int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence text, int start, int before,
					int count) {
				// Runs on every change, including setText calls from the emoji grid and the delete
				// key. For example, a length of 150 shows "-10" in red.
				int byteLength = Extends.getLength(text.toString());
				leftNumTv.setText("您还可以输入"
						+ (140 - byteLength) + "个字...");
				if (140 - byteLength < 0) {
					leftNumTv.setTextColor(Color.RED);
					Log.e("redcolor", "红色");
				} else {
					leftNumTv.setTextColor(0xff666666);

				}
			}
		});

		this.setupFacePager();

		this.playMedia();
	}

	final String getNetworkType() {
		ConnectivityManager connectivityManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns "" when there is no active network, otherwise the platform's type name such as
		// "WIFI" or "MOBILE".
		String type = connectivityManager.getActiveNetworkInfo() == null ? ""
				: connectivityManager.getActiveNetworkInfo().getTypeName();
		return type;
	}

	@Override
	public void onResume() {
		// Rereads the token on each return to this screen, so a token saved while another screen
		// was shown is used by the next send.
		token = prefs.getString("tokenid", "");
		super.onResume();
	}
}
