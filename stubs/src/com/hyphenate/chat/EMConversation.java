// Stand-in for the Hyphenate chat SDK's EMConversation (3.x names): the messages with one user or group, in memory.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
	final List<EMMessage> messages = new ArrayList<>();
	private final String id;
	private final boolean group;

	EMConversation(String id, boolean group) {
		this.id = id;
		this.group = group;
	}

	public String getUserName() {
		return id;
	}

	public boolean isGroup() {
		return group;
	}

	public int getAllMsgCount() {
		return messages.size();
	}

	public List<EMMessage> getAllMessages() {
		return new ArrayList<>(messages);
	}
}
