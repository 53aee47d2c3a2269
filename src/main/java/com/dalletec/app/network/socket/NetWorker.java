/*
 * Keeps one TCP connection to the chat server on a background thread, logs in with the current
 * member's user ID, and turns JSON messages pushed by the server into local broadcasts. The run
 * loop reads state on each pass: CONNECT makes connect() open the socket and streams and send the
 * login, and RUNNING makes rcvMsg() read and dispatch one chunk, with a 500 ms sleep between
 * passes. Outgoing text, image and audio messages go through makeJson with their action code and
 * are written to the same output stream. setOnWork(false) ends the loop and closes the socket,
 * while a read failure at other times sets state back to CONNECT so the loop reconnects.
 */
package com.dalletec.app.network.socket;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dalletec.app.util.FrameUtilClass;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * 功能:心跳包-处理JSON
 * 
 * @Package:com.dalletec.app.network.socket
 * @类名: NetWorker
 * @包名：com.dalletec.app.network.socket
 */
public class NetWorker extends Thread {

	private Context context;

	/**
	 * The host comes from the system property dalletec.socket.host, with a built-in default when
	 * it is unset; the port is fixed.
	 */
	private static final String IP = System.getProperty("dalletec.socket.host", "203.0.113.10");// ip

	private static final int PORT = 9997;// 端口
	private Socket mSocket;
	private DataOutputStream dos;
	private DataInputStream dis;
	/**
	 * The timer and task are created only by startHeartBeatThread.
	 */
	private Timer heartBeatTimer = null;
	private TimerTask heartBeatTask = null;
	/**
	 * Checked by run at the start of every pass; setOnWork(false) clears it to end the thread.
	 */
	private boolean onWork = true;// 初始化
	/**
	 * Holds CONNECT or RUNNING and chooses what each pass of run does.
	 */
	private byte state;

	private static final byte CONNECT = 1;
	private static final byte RUNNING = 2;
	/**
	 * Read by Communication.isConnection; connect sets it from the login result, or to false when
	 * opening the socket fails.
	 */
	public boolean isConnection = false;

	public NetWorker(Context context2) {
		context = context2;
		state = CONNECT;// 状态,初始化后状态为待连接
	}

	/*
	 * 开始线程，启动线程
	 * 
	 * @see java.lang.Thread#run()
	 */
	@Override
	public void run() {
		super.run();
		// A pass that cannot connect leaves state at CONNECT, so the attempt repeats on the next
		// pass, about 500 ms later.
		while (onWork) {
			switch (state) {
			case CONNECT:
				connect(); // 连接->登入
				break;
			case RUNNING:
				rcvMsg();// 连接信息处理
				break;
			}
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// 停止服务
		try {
			if (mSocket != null) {
				mSocket.close();// 释放流
			}
			if (dis != null) {
				dis.close();
			}
			if (dos != null) {
				dos.close();
			}
			onWork = false;// 线程关闭
			state = CONNECT;// 恢复待连接状态
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 连接并登入
	 */
	private synchronized void connect() {
		// Nothing is attempted while FrameUtilClass reports no network; state stays CONNECT.
		if (FrameUtilClass.isNetConnectting(context)) {
			try {
				mSocket = new Socket(IP, PORT);// 创建socket
				// RUNNING is set as soon as the socket opens, so the next pass reads from it.
				state = RUNNING;// 连接成功后开始接收
				dis = new DataInputStream(new BufferedInputStream(
						mSocket.getInputStream()));
				dos = new DataOutputStream(new BufferedOutputStream(
						mSocket.getOutputStream()));
				// login returns false for a null user ID or a failed write, and that result
				// becomes isConnection.
				isConnection = login(FrameUtilClass.publicMemberInfo
						.getUserid());
			} catch (UnknownHostException e) {
				isConnection = false;
				Log.e("socket", "socket连接异常" + e.getMessage());
				e.printStackTrace();
			} catch (IOException e) {
				isConnection = false;
				Log.e("socket", "socket.IO连接异常" + e.getMessage());
				e.printStackTrace();
			}
		}
	}

	/**
	 * 功能:从服务器接收JSON数据
	 */
	public synchronized void rcvMsg() {
		// NONE is the default, so an empty read or JSON that cannot be parsed reaches the no-op
		// case in the switch below.
		final int NONE = -1;
		int action = NONE; // 初始化
		String friend = "";
		String self = ""; // 自己的ID
		String content = ""; // 发布内容
		String intime = ""; // 发布时间
		String uuid = ""; // 消息对应标志
		String friendName = ""; // 朋友昵称
		String portrait = ""; // 朋友头像

		if (FrameUtilClass.isNetConnectting(context)) {
			try {
				// A single read of up to 512 bytes is treated as one whole JSON message.
				byte[] buf = new byte[512];// 待接收的数据
				int numread;// 读取数据总量
				String receiveData;
				// Blocks until data arrives; at end of stream it returns -1, which skips parsing,
				// so action stays NONE.
				numread = dis.read(buf);// 读取数据
				if (numread > 0) {
					receiveData = new String(buf, 0, numread, "utf-8");
					Log.i("Application", "receiveData" + receiveData);
					try {
						JSONObject mJsonObject = new JSONObject(receiveData);// 数据转换
						// action is set before the other fields are read, so if a later getString
						// throws, the switch still dispatches with the fields read so far and the
						// rest left as "".
						action = Integer.valueOf(mJsonObject.getString("action"));// 推送标志

						friend = mJsonObject.getString("receiveid"); 		// 好友
						self = mJsonObject.getString("userid"); 			// 自己
						friendName = mJsonObject.getString("sendusername"); // 昵称
						content = mJsonObject.getString("content"); 		// 内容
						intime = mJsonObject.getString("intime");			// 时间
						uuid = mJsonObject.getString("answer");
						portrait = mJsonObject.getString("portrait");

					} catch (NumberFormatException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				// 消息类型: "0" 文本, "2" 语音, "1" 图片
				switch (action) {
				// Any code other than 500, 501 or 502 is ignored.
				case 500:
					handReceiveText(self, friend, content, friendName, intime,
							uuid, portrait, "0");
					break;
				case 501:
					handReceiveText(self, friend, content, friendName, intime,
							uuid, portrait, "2");
					break;
				case 502:
					handReceiveText(self, friend, content, friendName, intime,
							uuid, portrait, "1");
					break;
				case NONE:
					break;
				}
			} catch (IOException e) { // 异常处理
				// Unless stopWork has cleared onWork, state returns to CONNECT, so run opens a new
				// socket and logs in again on the next pass.
				try {
					mSocket.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				} finally {
					if (onWork) {
						onWork = true;
						state = CONNECT;
					}
				}
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs sendHeartBeat on the Timer's own thread, first after 2500 ms and then every 2000 ms.
	 */
	public void startHeartBeatThread() {
		heartBeatTimer = new Timer();
		heartBeatTask = new TimerTask() {
			@Override
			public void run() {
				sendHeartBeat();
			}
		};
		heartBeatTimer.schedule(heartBeatTask, 2500, 2000);
	}

	public void sendHeartBeat() {
		try {
			// The heartbeat is an int followed by writeUTF's length-prefixed string, written to
			// the same stream as the JSON messages.
			dos.writeInt(10001);
			dos.writeUTF("heart beat");
			dos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called through Communication.stopWork: once the flag is cleared and the socket is closed, a
	 * read blocked in rcvMsg fails and run stops at its next check.
	 */
	public void setOnWork(boolean onWork) {
		this.onWork = onWork;
		// 停止服务
		try {
			if (mSocket != null) {
				mSocket.close();// 释放流
			}
			if (dis != null) {
				dis.close();
			}
			if (dos != null) {
				dos.close();
			}
			state = CONNECT;// 恢复待连接状态
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 功能:用户连接
	 * 
	 * @param userid
	 *            用户ID
	 * @return 是否发送成功
	 */
	public boolean login(String userid) {
		try {
			if (userid == null) {
				return false;
			}
			// Login is action 13 with only userid filled in; every other field is an empty string.
			byte message[] = makeJson(13, userid, "", "", "", "", "");
			dos.write(message);
			dos.flush();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 功能:JSON数据处理，便于数据传输
	 * 
	 * @param action
	 *            行为
	 * @param userId
	 *            用户ID
	 * @param sendusername
	 *            发送用户名
	 * @param receiveId
	 *            接受用户ID
	 * @param content
	 *            内容
	 * @param uuid
	 *            消息对应标志
	 * @param portrait
	 *            头像
	 * @return
	 */
	private byte[] makeJson(int action, String userId, String sendusername,
			String receiveId, String content, String uuid, String portrait) {
		JSONStringer mJsonStringer = null;
		try {
			// Builds one flat object; for example makeJson(17, "u1", "Ann", "u2", "hi", "x", "p")
			// gives
			// {"action":17,"userid":"u1","sendusername":"Ann","receiveid":"u2","content":"hi","answer":"x","portrait":"p"}.
			mJsonStringer = new JSONStringer().object().key("action")
					.value(action).key("userid").value(userId)
					.key("sendusername").value(sendusername).key("receiveid")
					.value(receiveId).key("content").value(content)
					.key("answer").value(uuid) // uuid
					.key("portrait").value(portrait).endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		byte[] message = null;
		try {
			// The UTF-8 bytes are written as they are, with no length prefix or delimiter after
			// them.
			message = mJsonStringer.toString().getBytes("utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		return message;
	}

	/**
	 * 功能:文本发送
	 * 
	 * @param senderId
	 *            发送用户
	 * @param senderName
	 *            发送用户名
	 * @param receiverId
	 *            接收用户名
	 * @param intime
	 *            发布时间
	 * @param content
	 *            发布内容
	 * @param uuid
	 *            消息对应标志
	 * @param portrait
	 *            头像
	 * @return
	 */
	public boolean sendText(String senderId, String senderName,
			String receiverId, String intime, String content, String uuid,
			String portrait) {
		try {
			// Text, image and audio use actions 17, 18 and 19; intime is accepted but is not put
			// into the JSON.
			final int ACTION_SEND_TXT = 17;
			byte[] message = makeJson(ACTION_SEND_TXT, senderId, senderName,
					receiverId, content, uuid, portrait);
			dos.write(message);
			dos.flush();
		} catch (Exception e) {
			// Because this catches any Exception, a write made before connect has created dos
			// returns false here instead of throwing.
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 功能:图片数据
	 * 
	 * @param senderId
	 *            发送用户
	 * @param senderName
	 *            发送用户名
	 * @param receiverId
	 *            接收用户ID
	 * @param intime
	 *            发送时间
	 * @param content
	 *            发送内容
	 * @param uuid
	 *            消息对应标志
	 * @param portrait
	 *            头像
	 * @return
	 */
	public boolean sendImg(String senderId, String senderName,
			String receiverId, String intime, String content, String uuid,
			String portrait) {
		try {
			final int ACTION_SEND_IMG = 18;
			byte[] message = makeJson(ACTION_SEND_IMG, senderId, senderName,
					receiverId, content, uuid, portrait);
			dos.write(message);
			dos.flush();
			Log.i("Application", "用户" + senderId + "向好友" + receiverId
					+ "发送图片消息：");
		} catch (IOException e) {
			Log.e("Application", "sendImg() exception:" + e.toString());
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public boolean sendAudio(String senderId, String senderName,
			String receiverId, String intime, String content, String uuid,
			String portrait) {
		final int ACTION_SEND_AUDIO = 19;
		try {
			byte[] message = makeJson(ACTION_SEND_AUDIO, senderId, senderName,
					receiverId, content, uuid, portrait);
			dos.write(message);
			dos.flush();
			Log.i("Application", "audio path=" + content);
			Log.i("Application", "用户" + senderId + "向好友" + receiverId + "发送语音消息");
		} catch (IOException e) {
			Log.e("Application", "sendAudio() exception:" + e.toString());
			e.printStackTrace();
			return false;
		}
		return true;
	}

	private void handReceiveText(String selfId, String friendId,
			String content, String sendUserName, String intime, String uuid,
			String portrait, String type) {
		// setPackage limits the chat_showMSg broadcast to this app; the extras carry the sender,
		// the receiver, the content, the time and the type string chosen in rcvMsg.
		context.sendBroadcast(new Intent().setAction("chat_showMSg")
				.setPackage(context.getPackageName())
				.putExtra("uuid", uuid).putExtra("content", content)
				.putExtra("friendName", sendUserName)
				.putExtra("portrait", portrait).putExtra("friend", friendId)
				.putExtra("self", selfId).putExtra("time", intime)
				.putExtra("type", type));
		Log.i("Application", uuid);
	}

}
