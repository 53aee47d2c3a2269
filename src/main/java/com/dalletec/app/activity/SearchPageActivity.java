/*
 * Shows a cloud of 15 keywords and starts a video search from a tapped word or from the typed
 * text. A background LoadKeywordsTask picks the words into key_words and posts Msg_Load_End, and
 * the handler then refills the KeywordsView on the UI thread. Flinging over the cloud reshuffles
 * it the same way. Each search opens SearchVideoPlayerListActivity with the keyword and the
 * "typeid" extra taken from this activity's own intent. isOutter lets a tapped word start only one
 * search until back is pressed, and back then puts showKeywords back into searchLayout.
 */
package com.dalletec.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalletec.app.R;
import com.dalletec.app.view.KeywordsView;

import java.util.ArrayList;
import java.util.List;

public class SearchPageActivity extends BaseActivity implements View.OnClickListener {
	protected static final String TAG = "SearchPage";

	private static final int Msg_Start_Load = 258;
	private static final int Msg_Load_End = 515;// 完成
	private String[] totalKeys = null;
	/**
	 * Written by both the loader thread and the fling handler, and read on the UI thread. It is
	 * replaced whole each time, never edited in place.
	 */
	private String[] key_words = new String[15];
	private GestureDetector mggd;
	private KeywordsView showKeywords = null;
	private EditText search_Keywords;
	private ImageButton search_button;
	private ImageButton ib_return;
	private boolean isOutter;
	private LinearLayout searchLayout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchpage_dalletec);
		searchLayout = (LinearLayout) findViewById(R.id.searchContent);
		showKeywords = (KeywordsView) findViewById(R.id.word);
		ib_return = (ImageButton) findViewById(R.id.ib_return);
		search_button = (ImageButton) findViewById(R.id.search_button);
		search_Keywords = (EditText) findViewById(R.id.search_Keywords);
		showKeywords.setDuration(2000);
		showKeywords.setOnClickListener(this);
		// 添加手势
		mggd = new GestureDetector(new Mygdlinseter());

		// getIntent().getExtras() is non-null only if the launching intent carried extras, so this
		// activity must be started with "typeid" set.
		search_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(SearchPageActivity.this,
						SearchVideoPlayerListActivity.class);
				i.putExtra("keywords", search_Keywords.getText().toString());
				i.putExtra("typeid", getIntent().getExtras().getString("typeid"));
				startActivity(i);
			}
		});
		ib_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// Sending the cloud's touches to the detector is what lets flings reshuffle the words.
		// onDown returns true, so the detector goes on to receive the rest of each gesture.
		showKeywords.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mggd.onTouchEvent(event);
			}
		});
		isOutter = true;
		// The first load is queued through the handler instead of being started inline. This lets
		// onCreate return before the worker thread starts.
		handler.sendEmptyMessage(Msg_Start_Load);
	}

	/**
	 * This Handler is created during construction on the main thread, so handleMessage runs there.
	 * The view calls for Msg_Load_End must happen here and not on the loader thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Msg_Start_Load:
				task = new LoadKeywordsTask();
				new Thread(task).start();
				break;
			case Msg_Load_End:
				showKeywords.rubKeywords();
				feedKeywordsFlow(showKeywords, key_words);
				showKeywords.go2Shwo(1);
				break;
			}

		}
	};

	class Mygdlinseter implements GestureDetector.OnGestureListener {

		@Override
		public boolean onDown(MotionEvent arg0) {
			return true;
		}

		@Override
		public void onLongPress(MotionEvent arg0) {

		}

		@Override
		public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
				float arg3) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent arg0) {

		}

		@Override
		public boolean onSingleTapUp(MotionEvent arg0) {
			return false;
		}

		/**
		 * Horizontal movement is checked before vertical, so a diagonal fling that passes 100 px
		 * on both axes takes a horizontal branch. For example, x going from 50 to 200 is +150,
		 * which reshuffles and calls go2Shwo(2). A fling under 100 px on both axes returns false
		 * and changes nothing.
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			if (e2.getX() - e1.getX() > 100) {
				key_words = getRandomArray();
				showKeywords.rubKeywords();
				feedKeywordsFlow(showKeywords, key_words);
				showKeywords.go2Shwo(2);
			} else if (e2.getX() - e1.getX() < -100) {
				key_words = getRandomArray();
				showKeywords.rubKeywords();
				feedKeywordsFlow(showKeywords, key_words);
				showKeywords.go2Shwo(1);
			} else if (e2.getY() - e1.getY() < -100) {
				key_words = getRandomArray();
				showKeywords.rubKeywords();
				feedKeywordsFlow(showKeywords, key_words);
				showKeywords.go2Shwo(1);
			} else if (e2.getY() - e1.getY() > 100) {
				key_words = getRandomArray();
				showKeywords.rubKeywords();
				feedKeywordsFlow(showKeywords, key_words);
				showKeywords.go2Shwo(2);
			} else {
				return false;
			}

			return true;
		}
	}

	/**
	 * Any exception is swallowed, and the cloud then keeps its old words. getRandomArray returns
	 * 15 entries on both of its paths, so the message is sent whenever no exception occurs.
	 */
	private class LoadKeywordsTask implements Runnable {

		public void run() {
			try {
				key_words = getRandomArray();
				if (key_words.length > 0) {
					handler.sendEmptyMessage(Msg_Load_End);
				}
			} catch (Exception e) {
			}

		}
	}

	/**
	 * When totalKeys has entries, they are copied into a list and 15 are drawn without repeats by
	 * removing random indices. This needs at least 15 keys, because remove on an emptied list
	 * throws. When totalKeys is null or empty, a fixed list of 15 words is returned instead.
	 */
	private String[] getRandomArray() {
		String[] result = null;
		if (totalKeys != null && totalKeys.length > 0) {
			result = new String[15];
			List<String> ks = new ArrayList<String>();
			for (int i = 0; i < totalKeys.length; i++) {
				ks.add(totalKeys[i]);
			}
			for (int i = 0; i < result.length; i++) {
				// The index is in [0, size). For example, with 20 keys left and Math.random()
				// giving 0.37, k = (int) 7.4 = 7.
				int k = (int) (ks.size() * Math.random());
				result[i] = ks.remove(k);
				if (result[i] == null) {
					System.out.println("nulnulnulnulnul");
				}
			}
			System.out.println("result's length = " + result.length);
		} else {
			result = new String[] { "QQ", "单机", "联网", "游戏", "美女", "冒险",
					"uc", "安卓", "app", "谷歌", "多多米", "财迷", "快播", "YY", "MSN" };
		}

		return result;
	}

	/**
	 * The loop reads exactly 15 entries, so arr must hold at least 15.
	 */
	private void feedKeywordsFlow(KeywordsView keyworldFlow, String[] arr) {
		for (int i = 0; i < 15; i++) {
			String tmp = arr[i];
			keyworldFlow.feedKeyword(tmp);
		}
	}

	private LoadKeywordsTask task = null;

	/**
	 * Only the first tap acts while isOutter is true. The search layout is cleared only when the
	 * word isn't blank, but the search starts in both cases.
	 */
	@Override
	public void onClick(View v) {
		System.out.println("V" + v);
		if (isOutter) {
			isOutter = false;
			// v is assumed to be a TextView; the search sends the tapped word.
			String kw = ((TextView) v).getText().toString();
			Log.i(TAG, "keywords = " + kw);
			if (!kw.trim().equals("")) {
				searchLayout.removeAllViews();
			}
			Intent i = new Intent(SearchPageActivity.this,
					SearchVideoPlayerListActivity.class);
			i.putExtra("keywords", kw);
			i.putExtra("typeid", getIntent().getExtras().getString("typeid"));
			startActivity(i);
		}

	}

	/**
	 * Back consumes the event. After a tapped word it restores the cloud into the emptied layout,
	 * and otherwise it closes the screen. All other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isEvent = false;
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			if (!isOutter) {
				isOutter = true;
				searchLayout.removeAllViews();
				searchLayout.addView(showKeywords);
			} else {
				finish();
			}
			
			isEvent=true;
			break;

		default:
			isEvent = super.onKeyDown(keyCode, event);
			break;
		}
		return isEvent;
	}

	@Override
	public void rightButton_click(View arg0) {

	}

}
