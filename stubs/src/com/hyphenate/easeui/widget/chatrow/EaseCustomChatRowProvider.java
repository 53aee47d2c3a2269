// Stand-in for EaseUI 3.x's EaseCustomChatRowProvider: custom message rows (the code supplies none).
package com.hyphenate.easeui.widget.chatrow;

/**
 * This declares nothing; the library's interface declares the custom row methods.
 */
public interface EaseCustomChatRowProvider {
}
