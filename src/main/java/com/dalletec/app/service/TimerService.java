/*
 * A background service polls a local record store every five seconds for messages sent at least
 * two minutes earlier. It marks the first such record as handled, then tells the user about it. A
 * java.util.Timer fires on its own thread but only posts message 102 to the Handler. The database
 * read, the foreground-activity check and the broadcast or notification therefore run on the
 * Handler's thread. The service also publishes itself through the static FrameUtilClass.ts field.
 */
package com.dalletec.app.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.dalletec.app.R;
import com.dalletec.app.activity.MyAskAnswerListActivity;
import com.dalletec.app.dbhelper.TimerDBHelper;
import com.dalletec.app.util.FrameUtilClass;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TimerService extends Service {

	private TimerDBHelper tdh;
	private Timer timr = null;
	/**
	 * Handles message 102 only. If a timed-out record exists and the top activity is the record
	 * screen, that screen gets a package-restricted "showTimeout" broadcast with the sender and
	 * receiver. Otherwise a notification is posted using the display name ft[2] and the receiver
	 * id ft[1].
	 */
	private Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 102:// 定时检查超时未回复的记录

				String[] ft = getTimeoutItem();
				if (ft != null) {

					String acty = getCurrentActivity();
					// This is a substring test on the short class name. An empty name from
					// getCurrentActivity never matches, so that case falls through to the
					// notification.
					if (acty.contains("AskAnsweRecordrActivity")) {
						Intent mIntent = new Intent("showTimeout");
						mIntent.setPackage(getPackageName());
						mIntent.putExtra("fromuser", ft[0]);
						mIntent.putExtra("touser", ft[1]);
						sendBroadcast(mIntent);
					} else {
						showNotification(ft[2], ft[1]);

						Log.i("Application", "timerServices:" + acty);
					}
				}

				break;

			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		tdh = new TimerDBHelper(this);
		timr = new Timer();
		// The first run comes after a 5000 ms delay, then repeats every 5000 ms until stopTimer
		// cancels it.
		timr.schedule(new TimerTask() {
			@Override
			public void run() {
				hand.sendEmptyMessage(102);
			}
		}, 5000, 5000);
		FrameUtilClass.ts = this;
	}
	
	/**
	 * Cancel stops further runs and purge drops the cancelled task. A cancelled Timer cannot be
	 * rescheduled, so polling only resumes through a new onCreate.
	 */
	public void stopTimer(){
		timr.cancel();
		timr.purge();
		timr = null ;
	}

	private String getCurrentActivity() {
		ActivityManager cat = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);

		// Reads only the top task; an empty list yields an empty name.
		List<ActivityManager.RunningTaskInfo> tasks = cat.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty()) {
			return "";
		}
		ActivityManager.RunningTaskInfo cinfo = tasks.get(0);
		ComponentName component = cinfo.topActivity;
		return component.getShortClassName();

	}

	private void showNotification(String tousername, String touser) {
		NotificationManager notificationMrg = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this);
		mBuilder.setContentTitle(tousername);
		mBuilder.setContentText(tousername + "向你发送了一条信息");
		mBuilder.setSmallIcon(R.drawable.ic_launcher);
		mBuilder.setDefaults(Notification.DEFAULT_ALL);
		mBuilder.setTicker(tousername + "向你发送了一条信息");
		// 点击后自动删除
		mBuilder.setOngoing(true);
		mBuilder.setAutoCancel(true);

		Intent resultIntent = new Intent(this, MyAskAnswerListActivity.class);
		resultIntent.putExtra("touser", touser);
		resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);

		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
		// extras. A tap therefore opens the list for the most recently notified touser.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0,
				resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		mBuilder.setContentIntent(resultPendingIntent);

		// The fixed id 8242 makes each new timeout notification replace the previous one instead
		// of stacking.
		notificationMrg.notify(8242, mBuilder.build());

	}

	// 取第一条发送超过两分钟的记录, 标记为已处理后返回
	private String[] getTimeoutItem() {
		List<TimerDBHelper.TimerModel> list = tdh.selectRecordForService();
		String[] ss = null;
		for (TimerDBHelper.TimerModel timerModel : list) {

			// sendtime is a decimal string of epoch seconds. For example, with sendtime 1000 and
			// now 1120000 ms, 1120 - 1000 = 120 >= 120, so the record counts as timed out. A
			// non-numeric value makes parseLong throw out of handleMessage.
			if ((System.currentTimeMillis() / 1000 - Long.parseLong(timerModel.getSendtime()) >= 2 * 60)) {

				// A record is returned only if marking it "1" changed at least one row; otherwise
				// the loop keeps looking. If none qualify, the result stays null.
				if (tdh.updateRecord(timerModel.getId(), "1") > 0) {
					ss = new String[] { timerModel.getFromuser(), timerModel.getTouser(), timerModel.getTousername() };
					break;
				}

			}
		}
		return ss;
	}

}
