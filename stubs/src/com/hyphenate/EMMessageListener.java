// Stand-in for the Hyphenate chat SDK's EMMessageListener: messages and command (透传) messages that arrive
// for the user.
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {
	void onMessageReceived(List<EMMessage> messages);

	void onCmdMessageReceived(List<EMMessage> messages);
}
