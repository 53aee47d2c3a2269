// Stand-in for EaseUI 3.x's EaseConversationListFragment: a title bar over the list of the conversations
// kept by the EMClient stand-in, each row showing the user or group and the last message.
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
import com.hyphenate.easeui.widget.EaseTitleBar;

import java.util.ArrayList;
import java.util.List;

public class EaseConversationListFragment extends Fragment {
	protected EaseTitleBar titleBar;
	protected ListView conversationListView;
	protected List<EMConversation> conversationList = new ArrayList<>();
	private ArrayAdapter<EMConversation> adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		titleBar = new EaseTitleBar(getActivity());
		conversationListView = new ListView(getActivity());
		root.addView(titleBar);
		root.addView(conversationListView);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		adapter = new ArrayAdapter<EMConversation>(getActivity(), android.R.layout.simple_list_item_2,
				android.R.id.text1, conversationList) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = super.getView(position, convertView, parent);
				List<EMMessage> messages = getItem(position).getAllMessages();
				((TextView) row.findViewById(android.R.id.text1)).setText(getItem(position).getUserName());
				((TextView) row.findViewById(android.R.id.text2)).setText(messages.get(messages.size() - 1).getText());
				return row;
			}
		};
		conversationListView.setAdapter(adapter);
		refresh();
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	private void refresh() {
		conversationList.clear();
		// Lists every stored conversation in the order each was first messaged; EaseUI drops
		// conversations with no messages and sorts the rest by latest message time.
		conversationList.addAll(EMClient.getInstance().chatManager().getAllConversations().values());
		adapter.notifyDataSetChanged();
	}

	public void hideTitleBar() {
		titleBar.setVisibility(View.GONE);
	}
}
