package com.dalletec.app.network.socket;

import android.content.Context;

import java.security.MessageDigest;

/** socket网络处理
 * @Package:com.dalletec.app.network.socket
 * @类名: Communication     
 * @包名：com.dalletec.app.network.socket
 */
public class Communication {

	private static MessageDigest md;
	private static Communication instance = null;
	private static NetWorker netWorker;
	Context mContext;

	public boolean isConnection() {
		// True only after the worker's last login write succeeded; it does not track later socket
		// failures.
		return (null != netWorker && netWorker.isConnection);
	}

	/**
	 * Starts the worker thread at once; it keeps trying to connect every 500 ms until the network
	 * is up.
	 */
	private Communication(Context context) {
		netWorker = new NetWorker(context);
		netWorker.start();
	}

	/**
	 * Later calls return the existing instance and ignore the context they pass. The worker keeps
	 * the context from the first call.
	 */
	public static Communication newInstance(Context context) {
		if (instance == null) {
			instance = new Communication(context);
		}
		return instance;
	}

	/**
	 * 外部引用，完成对单例的销毁
	 */
	public static void setInstanceNull() {
		// This does not stop the worker. Call stopWork first, or the old thread keeps running
		// beside the next instance's worker, which replaces the shared static.
		instance = null;
	}

	/**
	 * 停止工作，监听
	 */
	public void stopWork() {
		netWorker.setOnWork(false);
	}

	/**
	 * 连接用户端
	 * 
	 * @param userid
	 *            用户ID
	 * @return 始终为true
	 */
	public boolean login(String userid) {
		netWorker.login(userid);
		// Always true. The worker's own result is dropped; poll isConnection instead.
		return true;
	}

	/**
	 * 发送文本消息 说明:
	 * 
	 * @param senderId
	 *            发送用户
	 * @param senderName
	 *            发送用户名称则
	 * @param receiverId
	 *            接受用户:
	 * @param intime
	 *            发送时间
	 * @param content
	 *            内容
	 * @param uuid
	 *            ->反馈
	 * @return
	 */
	public boolean sendText(String senderId, String senderName,
			String receiverId, String intime, String content, String uuid,
			String portrait) {
		return netWorker.sendText(senderId, senderName, receiverId, intime,
				content, uuid, portrait);
	}

	/**
	 * 说明:发送图片信息
	 * 
	 * @param senderId
	 *            发送用户
	 * @param senderName
	 *            发送用户名称则
	 * @param receiverId
	 *            接受用户:
	 * @param intime
	 *            发送时间
	 * @param content
	 *            内容
	 * @param uuid
	 *            ->反馈
	 */
	public boolean sendImg(String senderId, String senderName,
			String receiverId, String intime, String content, String uuid,
			String portrait) {
		return netWorker.sendImg(senderId, senderName, receiverId, intime,
				content, uuid, portrait);
	}

	public boolean sendAudio(String senderId, String senderName,
			String receiverId, String intime, String content, String uuid,
			String portrait) {
		return netWorker.sendAudio(senderId, senderName, receiverId, intime,
				content, uuid, portrait);
	}

}
