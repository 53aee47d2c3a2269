// Stand-in for the Hyphenate chat SDK's EMMessage: a text message with its attributes.
package com.hyphenate.chat;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {
	public enum ChatType {
		Chat, GroupChat
	}

	private final String from, to, text;
	private final Map<String, Object> attributes = new HashMap<>();
	private ChatType chatType = ChatType.Chat;

	EMMessage(String from, String to, String text) {
		this.from = from;
		this.to = to;
		this.text = text;
	}

	public static EMMessage createTxtSendMessage(String content, String username) {
		return new EMMessage(EMClient.getInstance().getCurrentUser(), username, content);
	}

	/** For tests: a message from another user, to the logged-in user or to a group or chat room; text null for a command message. */
	public static EMMessage createReceiveMessageForTest(String from, String to, String text) {
		return new EMMessage(from, to, text);
	}

	public String getFrom() {
		return from;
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

	public void setAttribute(String key, String value) {
		attributes.put(key, value);
	}

	public void setAttribute(String key, JSONObject value) {
		attributes.put(key, value);
	}

	public String getStringAttribute(String key, String defaultValue) {
		Object value = attributes.get(key);
		return value == null ? defaultValue : value.toString();
	}
}
