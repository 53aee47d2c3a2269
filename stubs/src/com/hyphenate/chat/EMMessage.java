// Stand-in for the Hyphenate chat SDK's EMMessage: a text message with its attributes.
package com.hyphenate.chat;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {
	public enum ChatType {
		Chat, GroupChat
	}

	private final String to, text;
	private final Map<String, Object> attributes = new HashMap<>();
	private ChatType chatType = ChatType.Chat;

	private EMMessage(String to, String text) {
		this.to = to;
		this.text = text;
	}

	public static EMMessage createTxtSendMessage(String content, String username) {
		return new EMMessage(username, content);
	}

	/** The sender: the logged-in user, and no user is logged in (see EMClient). */
	public String getFrom() {
		return null;
	}

	public String getTo() {
		return to;
	}

	/** The text of the message (the SDK keeps it in an EMTextMessageBody). */
	public String getText() {
		return text;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public void setAttribute(String key, JSONObject value) {
		attributes.put(key, value);
	}

	public String getStringAttribute(String key, String defaultValue) {
		Object value = attributes.get(key);
		return value == null ? defaultValue : value.toString();
	}
}
