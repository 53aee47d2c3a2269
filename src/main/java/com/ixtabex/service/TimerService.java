package com.ixtabex.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.ai;
import android.util.Log;

import com.dalletec.app.R;
import com.ixtabex.db.ChatDbHelper;
import com.ixtabex.peinuo.MyAskAnswerActivity;

import java.util.Timer;

/**
 * Polls the chat database every 5 seconds for unnotified messages; the timer starts after a
 * 5-second delay.
 */
public class TimerService extends Service {
	private Timer timer = null;
	private SQLiteDatabase database;
	Handler handler = new MonitorHandler(TimerService.this);

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// One writable database is opened for the service's lifetime and used by every poll.
		database = new ChatDbHelper(this).getWritableDatabase();
		timer = new Timer();
		timer.schedule(new MonitorTask(TimerService.this), 5000, 5000);
	}

	final void showNotification(String user) {
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		ai builder = new ai(
				this);
		builder.a(user);
		builder.b(user + "向你发送了一条信息");
		builder.a(R.drawable.ic_icon);
		builder.b(-1);
		builder.c(user + "向你发送了一条信息");
		builder.a(true);
		builder.b(true);
		Intent intent = new Intent(this, MyAskAnswerActivity.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.a(pendingIntent);
		Notification notification = builder.a();
		// A fixed notification id means each new notification replaces the previous one.
		manager.notify(8242, notification);
	}

	/**
	 * Returns fromuser, touser and tousername for one unread message older than two minutes,
	 * marking it state=1 so it is reported only once; returns null when none qualify or on error.
	 */
	final String[] monitorChatMessages() {
		try {
			Log.i("Application", "开始监控...");

			Cursor cursor = database
					.rawQuery(
							"select id,fromuser,touser,content,sendtime,state,tousername from lastChatMessage where state=0",
							null);

			long now, sendTime;
			while (cursor != null && cursor.moveToNext()) {
				// Send time is stored in seconds, so the current time is divided by 1000 before
				// comparing.
				sendTime = Long.parseLong(cursor.getString(4));
				now = System.currentTimeMillis();
				long diff = now / 1000 - sendTime;

				Log.i("Application", "\n\n" + cursor.getString(0) + "-"
						+ cursor.getString(1) + "-" + cursor.getString(2) + "-"
						+ cursor.getString(3) + "-" + cursor.getString(4) + "-"
						+ cursor.getString(5) + "-" + cursor.getString(6) + "-"
						+ diff + "\n\n");

				// Messages newer than 120 seconds are skipped and picked up by a later poll.
				if (now / 1000 - Long.parseLong(cursor.getString(4)) < 2 * 60)
					continue;

				String[] users = new String[3];
				users[0] = cursor.getString(1);
				users[1] = cursor.getString(2);
				users[2] = cursor.getString(6);

				String sql = "update lastChatMessage set state=1 where id="
						+ cursor.getString(0);
				database.execSQL(sql);
				cursor.close();

				return users;
			}
		} catch (Exception e) {
			Log.e("Application", "监控出错:" + e.getMessage());
		}

		return null;
	}
}
