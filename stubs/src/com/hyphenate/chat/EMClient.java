// Stand-in for the Hyphenate chat SDK's EMClient: no chat server here and the code logs in to none, so the
// user is never logged in and joining a group or chat room fails as the SDK's does; conversations are kept
// in memory on this device, and no message arrives.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.LinkedHashMap;
import java.util.Map;

public class EMClient {
	private static final EMClient instance = new EMClient();
	private final EMChatManager chatManager = new EMChatManager();
	private final EMGroupManager groupManager = new EMGroupManager();
	private final EMChatRoomManager chatroomManager = new EMChatRoomManager();

	public static EMClient getInstance() {
		return instance;
	}

	/** No chat server here: nothing to connect, and the managers work as they are. */
	public void init(android.content.Context context, EMOptions options) {
	}

	public boolean isLoggedInBefore() {
		return false;
	}

	public boolean isConnected() {
		return false;
	}

	public EMChatManager chatManager() {
		return chatManager;
	}

	public EMGroupManager groupManager() {
		return groupManager;
	}

	public EMChatRoomManager chatroomManager() {
		return chatroomManager;
	}

	public static class EMChatManager {
		private final Map<String, EMConversation> conversations = new LinkedHashMap<>();

		/** Null when no message was sent to this user or group. */
		public EMConversation getConversation(String id) {
			return conversations.get(id);
		}

		public Map<String, EMConversation> getAllConversations() {
			return conversations;
		}

		public void sendMessage(EMMessage message) {
			EMConversation conversation = conversations.get(message.getTo());
			if (conversation == null) {
				conversation = new EMConversation(message.getTo(), message.getChatType() != EMMessage.ChatType.Chat);
				conversations.put(message.getTo(), conversation);
			}
			conversation.messages.add(message);
		}

		public void addMessageListener(EMMessageListener listener) {
		}
	}

	public static class EMGroupManager {
		/** The app's server names the groups, so any id is a group; no one has joined it. */
		public EMGroup getGroupFromServer(String groupId) throws HyphenateException {
			return new EMGroup();
		}

		public void joinGroup(String groupId) throws HyphenateException {
			throw new HyphenateException("User is not logged in");
		}
	}

	public static class EMChatRoomManager {
		public void joinChatRoom(String roomId, EMValueCallBack<EMChatRoom> callback) {
			// This answers at once, on the calling thread; the SDK answers later, from its own
			// thread.
			callback.onError(201, "User is not logged in");
		}

		public void leaveChatRoom(String roomId) {
		}
	}
}
