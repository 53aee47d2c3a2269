// Stand-in for the Hyphenate chat SDK's EMClient: no chat server here, so users, conversations, groups and
// chat rooms are kept in memory on this device, and messages are delivered to the listeners registered here.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMClient {
	private static final EMClient instance = new EMClient();
	private final EMChatManager chatManager = new EMChatManager();
	private final EMGroupManager groupManager = new EMGroupManager();
	private final EMChatRoomManager chatroomManager = new EMChatRoomManager();
	private String currentUser;

	public static EMClient getInstance() {
		return instance;
	}

	public void login(String username, String password, EMCallBack callback) {
		currentUser = username;
		callback.onSuccess();
	}

	public int logout(boolean unbindToken) {
		currentUser = null;
		return 0;
	}

	public String getCurrentUser() {
		return currentUser;
	}

	public boolean isLoggedInBefore() {
		return currentUser != null;
	}

	public boolean isConnected() {
		return currentUser != null;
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
		private final List<EMMessageListener> listeners = new ArrayList<>();

		/** Null when no message was sent to or received from this user or group. */
		public synchronized EMConversation getConversation(String id) {
			return conversations.get(id);
		}

		public synchronized Map<String, EMConversation> getAllConversations() {
			return new LinkedHashMap<>(conversations);
		}

		public void sendMessage(EMMessage message) {
			store(message.getTo(), message);
		}

		public synchronized void addMessageListener(EMMessageListener listener) {
			listeners.add(listener);
		}

		public synchronized void removeMessageListener(EMMessageListener listener) {
			listeners.remove(listener);
		}

		/**
		 * For tests: a message from another user arrives, as the chat server would deliver it (see
		 * EMMessage.createReceiveMessageForTest). One without text is a command (透传) message, which is
		 * only passed to the listeners.
		 */
		public void receiveForTest(EMMessage message) {
			boolean cmd = message.getText() == null;
			if (!message.getTo().equals(instance.currentUser)) {
				message.setChatType(EMMessage.ChatType.GroupChat);
			}
			if (!cmd) {
				store(message.getChatType() == EMMessage.ChatType.Chat ? message.getFrom() : message.getTo(), message);
			}
			List<EMMessageListener> copy;
			synchronized (this) {
				copy = new ArrayList<>(listeners);
			}
			for (EMMessageListener listener : copy) {
				if (cmd) {
					listener.onCmdMessageReceived(Collections.singletonList(message));
				} else {
					listener.onMessageReceived(Collections.singletonList(message));
				}
			}
		}

		private synchronized void store(String id, EMMessage message) {
			EMConversation conversation = conversations.get(id);
			if (conversation == null) {
				conversation = new EMConversation(id, message.getChatType() != EMMessage.ChatType.Chat);
				conversations.put(id, conversation);
			}
			conversation.messages.add(message);
		}
	}

	public static class EMGroupManager {
		private final Map<String, EMGroup> groups = new LinkedHashMap<>();

		/** The app's server names the groups, so any id is a group; its members are those who joined. */
		public synchronized EMGroup getGroupFromServer(String groupId) throws HyphenateException {
			EMGroup group = groups.get(groupId);
			if (group == null) {
				group = new EMGroup();
				groups.put(groupId, group);
			}
			return group;
		}

		public synchronized void joinGroup(String groupId) throws HyphenateException {
			if (instance.currentUser == null) {
				throw new HyphenateException("User is not logged in");
			}
			List<String> members = getGroupFromServer(groupId).members;
			if (!members.contains(instance.currentUser)) {
				members.add(instance.currentUser);
			}
		}
	}

	public static class EMChatRoomManager {
		private final List<String> joined = new ArrayList<>();

		public void joinChatRoom(String roomId, EMValueCallBack<EMChatRoom> callback) {
			if (instance.currentUser == null) {
				callback.onError(201, "User is not logged in");
				return;
			}
			synchronized (this) {
				joined.add(roomId);
			}
			callback.onSuccess(new EMChatRoom());
		}

		public synchronized void leaveChatRoom(String roomId) {
			joined.remove(roomId);
		}
	}
}
