/*
 * Lists the user's question-and-answer chats and opens one in AskQuestionActivity when it is
 * tapped. Each onResume shows a progress message and starts a LoadChatsRunnable on a new thread
 * with the application's tokenId, while the views are bound once in onCreate. Tapping a row finds
 * the other party from that row's ChatMessage, lowers the stored unread total by that chat's
 * unread count and passes the chat uuid on. queryTimedOutUsers separately reads the local chat
 * database for older sessions this user started.
 */
package com.ixtabex.peinuo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.privalio.app.BaseActivity;
import com.dalletec.app.R;
import com.ixtabex.adapter.AskAnswerAdapter;
import com.ixtabex.bean.ChatMessage;
import com.ixtabex.db.ChatDbHelper;
import com.ixtabex.util.MyApplication;
import com.ixtabex.util.StatisticsHelper;

import java.util.ArrayList;
import java.util.List;

public class MyAskAnswerActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

	private ImageView backButton;
	/**SharedPreferences对象**/
	private SharedPreferences prefs;
	private int noReadCount;
	ListView listView;
	ArrayList chatMessages;
	AskAnswerAdapter adapter;
	Handler handler=new MyAskAnswerHandler(this);
	private void playMediaViews() {
		backButton=(ImageView)findViewById(R.id.iv_myaskanswer_back);
		backButton.setOnClickListener(this);

		listView=(ListView)findViewById(R.id.lv_myaskanswer);
		listView.setOnItemClickListener(this);
	}
	private void loadChats(){
		showProgress("拼命加载中...");
		MyApplication application=(MyApplication)getApplication();
		final String tokenId=application.tokenId;
		new Thread(new LoadChatsRunnable(this, tokenId)).start();
	}
	/**
	 * Returns the recipients of last messages this user sent whose state is 0 or 1 and whose
	 * sendtime, stored as text in epoch seconds, is at least two minutes old. For example, with
	 * now at 1000 s a sendtime of 880 gives 120 and is included, and 881 is not.
	 */
	final List queryTimedOutUsers() {
		String userId=((MyApplication)getApplication()).userId;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		List timeoutUsers = null;
		try {
			String[] params = new String[] { userId };
			String sql = "select id,sendtime,touser from lastChatMessage where fromuser=? and (state=0 or state=1)";
			db = new ChatDbHelper(this).getWritableDatabase();
			cursor = db.rawQuery(sql, params);
			timeoutUsers = new ArrayList();
			while (cursor != null && cursor.moveToNext()) {
				String sendTime=cursor.getString(1);
				long time=Long.parseLong(sendTime);
				// 超过两分钟的会话
				if (System.currentTimeMillis() / 1000L - time >= 60*2L) {
					timeoutUsers.add(cursor.getString(2));
				}
			}
		} catch (Exception e) {
			// An exception, such as a sendtime that is not a number, is logged and stops the scan;
			// the users found so far are still returned.
			Log.e("Application", e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		return timeoutUsers;
	}
	@Override
	public void handleMessage2(Message message) {
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_myaskanswer_back:
			finish();
			break;
		}	
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_myaskanswer);
		playMediaViews();
	}
	
	@Override
	protected void onResume() {
		// Reloading on every resume refreshes the list after the user comes back from a chat.
		loadChats();
		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView arg0, View arg1, int position, long arg3) {
		String userId = ((MyApplication)getApplication()).userId;
		// The friend is whichever side of the chat is not the current user; position indexes
		// chatMessages, so it must line up with the list rows.
		if (userId.equals(((ChatMessage)chatMessages.get(position)).getFromUser())) {
			Log.i("ChatTest", ((ChatMessage)chatMessages.get(position)).getToUser());
		    currentFriend.setUserId(((ChatMessage)chatMessages.get(position)).getToUser());
		} else {
			currentFriend.setUserId(((ChatMessage)chatMessages.get(position)).getFromUser());
		    Log.i("ChatTest", ((ChatMessage)chatMessages.get(position)).getFromUser());
		}
		prefs = getSharedPreferences("peinuo",Context.MODE_PRIVATE);
		// The unread total is stored as a string, and a missing value counts as 0. For example, a
		// stored "5" and this chat's noRead of "2" leave "3".
		String noRead = prefs.getString("noread", "");
		if (!noRead.equals("")) {
		    noReadCount = Integer.parseInt(noRead);
		  } else {
		    noReadCount = 0;
		  }
		  String noRead2 = ((ChatMessage)this.chatMessages.get(position)).getNoRead();
		  int noReadCount2 = this.noReadCount - Integer.parseInt(noRead2);
		  SharedPreferences.Editor editor = prefs.edit();
		  editor.putString("noread", new StringBuilder(String.valueOf(noReadCount2)).toString());
		  editor.commit();
		  pendingText = ((ChatMessage)chatMessages.get(position)).getUuid();
		  currentFriend.setGroupId(((ChatMessage)chatMessages.get(position)).getGroupId());
		Log.i("AskQuestionActivity", currentFriend.toString());

		// Records event "1_1" before opening the chat, which AskQuestionActivity identifies by the
		// uuid extra.
		StatisticsHelper statsHelper = new StatisticsHelper(this);
		statsHelper.recordEvent(this,"1_1");
		Intent intent = new Intent(MyAskAnswerActivity.this,AskQuestionActivity.class);
		intent.putExtra("uuid", ((ChatMessage)this.chatMessages.get(position)).getUuid());		
		this.startActivity(intent);
	}
}
