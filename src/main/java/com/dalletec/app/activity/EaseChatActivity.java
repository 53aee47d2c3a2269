/*
 * Opens a chat with the receiver named by the intent, if a chat login already exists; otherwise it
 * shows a toast and closes. The receiver's user info is kept in a local database: it is looked up
 * by receiveid and, if missing, fetched on a worker thread and inserted on the main thread through
 * message 102. The chat type picks a single or group fragment, which gets the intent values as
 * arguments.
 */
package com.dalletec.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.dbhelper.UserInfoDBHelper;
import com.dalletec.app.fragment.MyEaseChatGroupFragment;
import com.dalletec.app.fragment.MyEaseChatSingleFragment;
import com.dalletec.app.model.ChatHelpModel;
import com.dalletec.app.network.AskAnswerNetwork;
import com.dalletec.app.util.AndroidBug5497Workaround;

public class EaseChatActivity extends BaseActivity {
	/**
	 * Chat type from the intent, 1 when absent; 1 selects the single-chat fragment and 2 the group
	 * one.
	 */
	private int EXTRA_CHAT_TYPE;
	private String title;
	private String receiveid;
	private String groupid;
	private ChatHelpModel chm;
	private UserInfoDBHelper uidb;

	@Override
	protected void initHandler() {
		hand = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 102:
					uidb.insert(chm);
					break;
				}
			}
		};

	}

	@Override
	public void rightButton_click(View v) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_easechat);

		AndroidBug5497Workaround.assistActivity(this);

		title = getIntent().getStringExtra("title");
		receiveid = getIntent().getStringExtra("receiveid");
		EXTRA_CHAT_TYPE = getIntent().getIntExtra("chatType", 1);
		if (EXTRA_CHAT_TYPE == 1) {
			// The group id is read only for type 1; for other types it stays null in the fragment
			// arguments.
			groupid = getIntent().getStringExtra("groupid");
		}
		uidb = new UserInfoDBHelper(this);
		chm = uidb.findById(receiveid);
		// Only a cache miss goes to the network; the insert waits for the handler, so the database
		// is written on the main thread.
		if (chm == null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					chm = AskAnswerNetwork.getalluserinfo(receiveid);
					sendMessage(102, null);
				}
			}).start();
		}
		if (EMClient.getInstance().isLoggedInBefore()) {
			shwoChatWidget();
		} else { // 未登录时提示并关闭
			showToast("请先登录");
			finish();
		}
	}

	private void shwoChatWidget() {
		//弹出聊天输入部件
		EaseChatFragment chatFragment = null;
		switch (EXTRA_CHAT_TYPE) {
			case 1:
				chatFragment = new MyEaseChatSingleFragment();
				break;
			case 2:
				chatFragment = new MyEaseChatGroupFragment();
				break;
			default:
				break;
		}
		//put arguments
		Bundle args = new Bundle();
		args.putInt("chatType", EXTRA_CHAT_TYPE);
		args.putString("userId", receiveid);
		args.putString("title", title);
		args.putString("groupid", groupid);
		args.putString("receiveid", receiveid);
		chatFragment.setArguments(args);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fragment_container, chatFragment).commit();//添加到xml
	}
}
