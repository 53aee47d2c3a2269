// Stand-in for EaseUI 3.x's EaseChatFragment: a chat screen (title bar, message list, input menu) over the
// in-memory chat of the EMClient stand-in. Messages sent are stored and listed.
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.widget.EaseChatInputMenu;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

public class EaseChatFragment extends Fragment {
	public interface EaseChatFragmentHelper {
		void onSetMessageAttributes(EMMessage message);

		void onEnterToChatDetails();

		void onAvatarClick(String username);

		void onAvatarLongClick(String username);

		boolean onMessageBubbleClick(EMMessage message);

		void onMessageBubbleLongClick(EMMessage message);

		boolean onExtendMenuItemClick(int itemId, View view);

		EaseCustomChatRowProvider onSetCustomChatRowProvider();
	}

	protected EaseTitleBar titleBar;
	protected EaseChatInputMenu inputMenu;
	protected int chatType;
	protected String toChatUsername;
	protected EaseChatInputMenu.EaseChatExtendMenuItemClickListener extendMenuItemClickListener;
	private EaseChatFragmentHelper chatFragmentHelper;
	private ListView messageList;
	private ArrayAdapter<EMMessage> adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		titleBar = new EaseTitleBar(getActivity());
		messageList = new ListView(getActivity());
		inputMenu = new EaseChatInputMenu(getActivity());
		root.addView(titleBar);
		root.addView(messageList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		root.addView(inputMenu);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		chatType = getArguments().getInt(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_SINGLE);
		toChatUsername = getArguments().getString(EaseConstant.EXTRA_USER_ID);
		extendMenuItemClickListener = (itemId, view) -> chatFragmentHelper.onExtendMenuItemClick(itemId, view);
		registerExtendMenuItem();
		inputMenu.setChatInputMenuListener(this::sendTextMessage);
		setUpView();
	}

	/**
	 * Registers no extend menu items, unlike EaseUI, whose chat screen adds take-picture,
	 * pick-picture and location items here.
	 */
	protected void registerExtendMenuItem() {
	}

	protected void setUpView() {
		titleBar.setTitle(toChatUsername);
		titleBar.setLeftLayoutClickListener(v -> getActivity().finish());
		if (chatType != EaseConstant.CHATTYPE_SINGLE) {
			titleBar.setRightLayoutClickListener(v -> chatFragmentHelper.onEnterToChatDetails());
		}
		adapter = new ArrayAdapter<EMMessage>(getActivity(), 0) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return messageRow(getItem(position));
			}
		};
		EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
		if (conversation != null) {
			adapter.addAll(conversation.getAllMessages());
		}
		messageList.setAdapter(adapter);
	}

	private View messageRow(EMMessage message) {
		LinearLayout row = new LinearLayout(getActivity());
		TextView avatar = new TextView(getActivity());
		avatar.setText(message.getFrom());
		TextView bubble = new TextView(getActivity());
		bubble.setText(message.getText());
		row.addView(avatar);
		row.addView(bubble);
		avatar.setOnClickListener(v -> chatFragmentHelper.onAvatarClick(message.getFrom()));
		avatar.setOnLongClickListener(v -> {
			chatFragmentHelper.onAvatarLongClick(message.getFrom());
			return true;
		});
		bubble.setOnClickListener(v -> chatFragmentHelper.onMessageBubbleClick(message));
		bubble.setOnLongClickListener(v -> {
			chatFragmentHelper.onMessageBubbleLongClick(message);
			return true;
		});
		return row;
	}

	public void setChatFragmentListener(EaseChatFragmentHelper chatFragmentHelper) {
		this.chatFragmentHelper = chatFragmentHelper;
	}

	protected void sendTextMessage(String content) {
		sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
	}

	protected void sendMessage(EMMessage message) {
		// The helper is called with no null check, so setChatFragmentListener must run before any
		// send or click; EaseUI skips a null helper.
		chatFragmentHelper.onSetMessageAttributes(message);
		if (chatType == EaseConstant.CHATTYPE_GROUP) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		}
		EMClient.getInstance().chatManager().sendMessage(message);
		adapter.add(message);
	}
}
