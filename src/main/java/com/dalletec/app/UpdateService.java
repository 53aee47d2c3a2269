/*
 * Downloads the APK from UpdateManager.downUrl on a worker thread and reports on one notification
 * that is rebuilt and re-posted under the same id. The download loop updates the static
 * loading_process and sends codes 1, 2 or -1 to handler. handler relays them as 102 or 103 to
 * mHandler, or handles the failure itself. mHandler refreshes the progress bar, marks completion
 * and opens the installer, or reports failure. A Timer firing every 20 seconds posts 104 to
 * mHandler when progress appears stalled.
 */
package com.dalletec.app;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.dalletec.app.util.UrlManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public class UpdateService extends Service {
	private Context context = this;
	private String downUrl;
	private String download_path;
	/**
	 * Integer percentage from 0 to 100, written by the download thread and read by the timer
	 * thread and both handlers.
	 */
	public static int loading_process;
	private String apkName;
	private DownLoadThread downLoadThread;
	NotificationCompat.Builder mBuilder;

	/**
	 * Set true when a progress refresh is handled and false when the completion message arrives.
	 */
	public boolean serviceisRuning = false;

	private Timer tmer = null;
	/**
	 * Running threshold for the stall check; starts at 1 and grows by each reading of
	 * loading_process.
	 */
	private int tmerI = 1;

	public NotificationManager notificationMrg;
	private String versionName;

	@Override
	public void onCreate() {
		super.onCreate();
		notificationMrg = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		downUrl = UpdateManager.downUrl;
		apkName = UrlManager.apkname+".apk";
		try {
			String pkName = this.getPackageName();
			// Any exception is swallowed, leaving versionName null, which then appears as "null"
			// in the title.
			versionName = this.getPackageManager().getPackageInfo(pkName, 0).versionName;
		} catch (Exception e) {
		}
		
		mBuilder = new NotificationCompat.Builder(this);
		mBuilder.setContentTitle("留学手拉手"+versionName+"版本更新");
		mBuilder.setSmallIcon(R.drawable.ic_launcher);
		mBuilder.setTicker("留学手拉手版本更新");
		mBuilder.setOngoing(true);
		mBuilder.setAutoCancel(true);
		// Every notify in this class uses this same id, so each call replaces the single update
		// notification instead of adding another.
		notificationMrg.notify(8242, mBuilder.build());
		
		downLoadThread = new DownLoadThread();
		downLoadThread.start();
		tmer = new Timer();
		// 每20秒检查一次进度，没有进展时提示用户
		tmer.schedule(new TimerTask() {
			@Override
			public void run() {
				// tmerI accumulates earlier readings plus 1. Example: readings of 30, 45 and 60
				// give thresholds of 1, 31 and 76, so only the third tick posts 104.
				if (loading_process < tmerI) {
					mHandler.sendEmptyMessage(104);
				}
				tmerI += loading_process;
			}
		}, 20000, 20000);
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	
	/**
	 * Runs on the main thread: 102 refreshes the bar, 103 finishes the download, 104 shows the
	 * wait-or-check-network title.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 102://刷新notification
				serviceisRuning = true;
				displayNotificationMessage(loading_process);
				break;
				
			case 103://下载完成
				File apkfile = new File(download_path, apkName);
				if(apkfile.exists()){
					// A file that exists but sits below 100 percent is treated as a failed
					// download, and its notification relaunches the app instead of installing.
					if(loading_process >= 100){ 
						mBuilder.setProgress(100, 100, false);
						mBuilder.setContentTitle("下载完成，点击安装");
						Intent resultIntent = new Intent(Intent.ACTION_VIEW);
						resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						resultIntent.setDataAndType(Uri.parse("file://" + apkfile.toString()),
								"application/vnd.android.package-archive");
						PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent,
								PendingIntent.FLAG_UPDATE_CURRENT);
						mBuilder.setContentIntent(resultPendingIntent);
						notificationMrg.notify(8242, mBuilder.build());
						// The notification is posted before installApk because that method ends
						// the process with System.exit.
						stopSelf();
						installApk();
					}else{
						stopSelf();
						mBuilder.setProgress(100, loading_process, false);
						mBuilder.setContentTitle("更新失败，请检查网络！");
						notificationMrg.notify(8242, mBuilder.build());
						// Launcher intent for this package; CLEAR_TOP reuses the existing activity
						// stack when the notification is tapped.
						Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, intent,
								PendingIntent.FLAG_UPDATE_CURRENT);
						mBuilder.setContentIntent(resultPendingIntent);
						notificationMrg.notify(8242, mBuilder.build());
						Toast.makeText(context, "更新失败，请检查网络！",Toast.LENGTH_SHORT).show();
					}
				}
				
				break;
			case 104://进度长时间无变化时提示
				mBuilder.setProgress(100, loading_process, false);
				mBuilder.setContentTitle("请检查网络或耐心等待");
				notificationMrg.notify(8242, mBuilder.build());
				break;
			}
		}
	};
	/**
	 * Receives raw codes from the download thread: 1 for progress, 2 for the end of the loop, -1
	 * for a URL or IO error.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {

			case 1:
				// Progress at 100 is not relayed; the final state is drawn by the 103 path
				// instead.
				if (loading_process < 100) {
					mHandler.sendEmptyMessage(102);
				}
				break;

			case 2:
				serviceisRuning = false;
				mHandler.sendEmptyMessage(103);
				break;

			case -1:
				// Stops the stall timer so no 104 messages follow; setOngoing(false) lets the user
				// swipe the notification away.
				tmer.cancel();
				mBuilder.setOngoing(false);
				mBuilder.setContentTitle("更新失败，请检查网络！");
				notificationMrg.notify(8242, mBuilder.build());
				Toast.makeText(context, "更新失败，请检查网络！",Toast.LENGTH_SHORT).show();
				stopSelf();
				break;
			default:
				break;
			}
		}
	};
	
	private void displayNotificationMessage(int process) {
		if (loading_process < 100) {
			mBuilder.setProgress(100, process, false);
			notificationMrg.notify(8242, mBuilder.build());
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private boolean exist(String down) {
		// Treats null, empty and the literal text "null" as no address, in which case the thread
		// ends without sending any message.
		if (down == null || "".equals(down) || "null".equals(down)) {
			return false;
		}
		return true;
	}

	private String getSavePath() {
		// Uses external storage when it is mounted, otherwise the device data directory.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? 
						Environment.getExternalStorageDirectory().getPath() : Environment.getDataDirectory().getPath();
	}
	
	private class DownLoadThread extends Thread {
		@Override
		public void run() {
			if (exist(downUrl)) {
				downloadFile(downUrl);
			}
		}
	}

	private void downloadFile(String path) {
		String temp_path = getSavePath();
		if(temp_path == null || temp_path.length() == 0){
			temp_path = "/data";
		}
		String SD_PATH = temp_path +"/";
		download_path = SD_PATH + download_path;
		try {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			float length = (float) conn.getContentLength();
			InputStream is = conn.getInputStream();
			FileOutputStream fos = null;
			if (is != null) {
				File file = new File(download_path);
				if (!file.exists()) {
					file.mkdir();
				}
				File apkfile = new File(download_path, apkName);
				fos = new FileOutputStream(apkfile);
				byte[] buf = new byte[1024];
				float ch = 0;
				float available = 0;
				while ((ch = is.read(buf)) != -1) {
					fos.write(buf, 0, (int) ch);
					available += ch;
					// Stops as soon as the bytes on disk equal the server-reported Content-Length.
					if (apkfile.length() == length) {
						break;
					}
					// Example: length 2,000,000 and 1,024 bytes read give ceil(0.0512) = 1
					// percent. A message is sent only when the rounded percentage rises, so at
					// most about 100 progress messages go out.
					if (Math.ceil(100 * available / length) > loading_process) {
						loading_process = (int) Math.ceil(100 * available / length);
						handler.sendEmptyMessage(1);
					}
				}
			}
			// Sent however the loop ended; mHandler then uses loading_process to decide between
			// success and failure.
			handler.sendEmptyMessage(2);
			fos.flush();
			if (fos != null) {
				fos.close();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(-1);
		} catch (IOException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(-1);
		}
	}

	/**
	 * 安装apk应用程序
	 */
	private void installApk() {
		// Rebuilds the same path and file name the download wrote to.
		File apkfile = new File(download_path, apkName);
		Log.i("Application", apkfile.toString());
		if (!apkfile.exists()) {
			return;
		}
		// 通过Intent安装APK文件
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
		context.startActivity(i);
		// 杀死该应用进程
		System.exit(0);
	}

}
