// Stand-in for the Hyphenate chat SDK's EMMessageListener: messages and command (透传) messages that arrive
// for the user. The stand-in never reads, delivers, recalls or changes messages, so those have no-op defaults.
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {
	void onMessageReceived(List<EMMessage> messages);

	default void onCmdMessageReceived(List<EMMessage> messages) {
	}

	default void onMessageRead(List<EMMessage> messages) {
	}

	default void onMessageDelivered(List<EMMessage> messages) {
	}

	default void onMessageRecalled(List<EMMessage> messages) {
	}

	default void onMessageChanged(EMMessage message, Object change) {
	}
}
