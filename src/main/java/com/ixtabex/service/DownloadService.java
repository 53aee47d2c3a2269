/*
 * Runs video downloads driven by start intents. Each command copies its extras into fields and,
 * depending on its "flag" extra, starts a download, toggles pause or deletes. Tasks live in a
 * static map keyed by URL, and per-URL integer states sit in DownloadStates.states, so both
 * outlive a single command. computeProgress either splits a new file into threadCount byte ranges
 * after preallocateFile reserves it on disk, or sums the saved ranges from the DAO for a resumed
 * one. Cases with no data to fetch are reported to DownloadHandler as message codes.
 */
package com.ixtabex.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.download.core.task.DownloadTask;
import com.ixtabex.bean.DownloadProgress;
import com.ixtabex.bean.DownloadRange;
import com.ixtabex.bean.DownloadStates;
import com.ixtabex.dao.DownloadDao;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadService extends Service {
	public DownloadDao dao = null;
	/**
	 * Filled by computeProgress with newly built DownloadRange blocks for a first download, or
	 * with the blocks read back from the DAO. It is left empty when the size is unknown.
	 */
	List ranges;
	int threadCount = 3;
	private String videoUrl;// 视频地址
	private String videoId;
	private String courseId;
	private String imgUrl;
	private String courseTitle;
	/**
	 * Set only by preallocateFile, and stays 0 after any failure or an unknown content length.
	 */
	private int fileSize;
	/**
	 * Keyed by video URL and static, so a task started by one command is found again by later
	 * togglePause and delete commands.
	 */
	public static Map downloadTasks = new HashMap();
	// 文件名
	String fileName;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	Handler handler = new DownloadHandler(DownloadService.this);
	DownloadTask task;

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("thread", "-------downloadservice-------------");
		dao = new DownloadDao(this);
	}

	// 启动service
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			// These fields are overwritten on every command, so the later methods act on the most
			// recent intent's values.
			videoUrl = intent.getStringExtra("videoUrl");// 视频地址
			fileName = intent.getStringExtra("fileName")+".mp4";// 文件名fileName
			videoId=intent.getStringExtra("videoId");
			courseId=intent.getStringExtra("courseId");
			imgUrl=intent.getStringExtra("imgUrl");
			courseTitle=intent.getStringExtra("courseTitle");

			String action = intent.getStringExtra("flag");
			if (action.equals("startDownload")) {
				// The state is seeded with 0 only when the URL has none yet, so an existing state
				// survives a repeated start.
				if(DownloadStates.states.get(videoUrl)==null){
					DownloadStates.states.put(videoUrl, 0);
				}
				startDownload(fileName);
			}

			if (action.equals("setState")) {
			// For this command the URL is looked up from the stored record by file name, replacing
			// the one taken from the intent.
			videoUrl = dao.getUrl(fileName);

			togglePause(videoUrl);

			}
			if (action.equals("delete")) {
				delete(videoUrl);
			}

		}
		return super.onStartCommand(intent, flags, startId);
	}

	// 在这启动下载
	public void startDownload(String fileName) {
		String urlstr = videoUrl;
		if (urlstr == null){// 没有视频地址时发送消息
			Message message = Message.obtain();
			// Code 6 is sent when no URL was supplied.
			message.what = 6;
			handler.sendMessage(message);
			return;
		}

		// Only a file the DAO reports as new gets a DownloadRunnable thread; otherwise code 2 is
		// sent and nothing starts.
		if (dao.isNewFile(fileName)) {// 开启一个新的线程进行下载
			new Thread(new DownloadRunnable(this, urlstr, fileName)).start();
		} else {
			Message message = Message.obtain();
			message.what = 2;
			handler.sendMessage(message);
		}
	}

	// 计算下载进度
	public DownloadProgress computeProgress(String fileName) {

		int compeleteSize = 0;
		if (dao.isFirstDownload(fileName)) {
			// 预分配一个文件
			preallocateFile(fileName);
			// With no known size, ranges is left empty and a 0/0 progress is returned instead of
			// dividing by the thread count.
			if (fileSize <= 0) {// 无法获知文件大小时不划分下载块
				ranges = new ArrayList();
				return new DownloadProgress(0, 0, fileName);
			}
			// Integer division: for fileSize 1000 and 3 threads, range is 333. The loop builds
			// blocks 0–332 and 333–665, and the last block, 666–1000, takes the remainder.
			int range = fileSize / threadCount;
			System.out.println("range is:" + range);
			ranges = new ArrayList();

			int i = 0;
			for (i = 0; i < threadCount - 1; i++) {
				DownloadRange rrange = new DownloadRange(i, i * range, (i + 1)
						* range - 1, 0, fileName,this.fileName,videoId,courseId,imgUrl,courseTitle);
				System.out.println("set threaid：" + rrange.getThreadId() + "startPos:"
						+ rrange.getStartPos() + "endPos:" + rrange.getEndPos() + "CompeleteSize:"
						+ rrange.getCompleteSize() + "url:" + rrange.getUrl());

				ranges.add(rrange);
			}
			DownloadRange rrange = new DownloadRange(threadCount - 1,
					(threadCount - 1) * range, fileSize, 0, fileName,this.fileName,videoId,courseId,imgUrl,courseTitle);
			System.out.println("set threaid：" + rrange.getThreadId() + "startPos:"
					+ rrange.getStartPos() + "endPos:" + rrange.getEndPos() + "CompeleteSize:"
					+ rrange.getCompleteSize() + "url:" + rrange.getUrl());

			ranges.add(rrange);
			return new DownloadProgress(fileSize, 0, fileName);
		} else {// 从数据库中读取每块的下载进度
			// For a resumed file each block counts endPos − startPos + 1 bytes. For example,
			// blocks 0–499 and 500–999 with 200 and 100 bytes done give total 1000 and complete
			// 300.
			ranges = dao.getRanges(fileName);
			int totalSize = 0;
			for (DownloadRange rr : (List<DownloadRange>) ranges) {
				compeleteSize += rr.getCompleteSize();
				totalSize += rr.getEndPos() - rr.getStartPos() + 1;
			}
			return new DownloadProgress(totalSize, compeleteSize, fileName);
		}
	}

	public void startTask(String fname) {
		String urlstr = videoUrl;
		// An existing task for the URL is reused, but a new TaskRunnable thread is started on
		// every call.
		task = (DownloadTask) downloadTasks.get(urlstr);
		if (task == null) {
			task = new DownloadTask(urlstr,"/mnt/sdcard/dalletec/video/" , fname, threadCount, this,
					handler);
			downloadTasks.put(urlstr, task);
		}
		new Thread(new TaskRunnable(this, urlstr)).start();
	}

	// 设置下载状态
	public void togglePause(String videoUrl) {
		DownloadTask task = (DownloadTask) downloadTasks.get(videoUrl);
		if (task != null) {
			int state = (Integer) DownloadStates.states.get(videoUrl);
			// State 1 becomes 2, logged as a pause; state 2 restarts the task, logged as resuming;
			// any other state leaves the task untouched.
			if (state == 1) {
				DownloadStates.states.put(videoUrl, 2);
				System.out.println(videoUrl + "暂停");
			} else if (state == 2) {
				// startTask receives the fileName field set by the last command, not a value
				// looked up from videoUrl.
				startTask(fileName);
				log(fileName + "继续下载");
			}
		} else {
			// Without a task, the state is reset to 0 and a task is created and started.
			DownloadStates.states.put(videoUrl, 0);
			startTask(fileName);

		}
	}

	private void preallocateFile(String urlstring) {
	
		URL url;
		// Reset first so that any early return or exception leaves fileSize at 0, which
		// computeProgress treats as an unknown size.
		fileSize = 0;
		try {
			url = new URL(urlstring);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setConnectTimeout(10 * 1000);
			con.setRequestMethod("GET");
			con.setRequestProperty("Charset", "UTF-8");
			// Asking for identity encoding keeps the server from compressing the body, so
			// Content-Length matches the bytes that will be written.
			con.setRequestProperty("Accept-Encoding", "identity");
			// Both 200 and 206 are accepted; any other status returns with fileSize still 0 and no
			// message sent.
			if (con.getResponseCode() == HttpURLConnection.HTTP_OK
					|| con.getResponseCode() == 206) {
				// 获得文件的长度
				fileSize = con.getContentLength();// 视频完整的大小
				if (fileSize <= 0) {// 无法获知文件大小
					Message message = Message.obtain();
					message.what = 5;
					handler.sendMessage(message);
					return;
				}
				File dir = new File("/mnt/sdcard/dalletec/video/");
				if (!dir.exists()) {
					boolean result = dir.mkdirs();
					if (result) {
						System.out.println("mkdirs success.");
					}
				}
				File file = new File("/mnt/sdcard/dalletec/video/", fileName);
				// 创建一个RandomAccessFile类的对象
				RandomAccessFile raf = new RandomAccessFile(file, "rwd");
				// Reserving the full length up front lets each range write at its own offset. The
				// "rwd" mode writes content updates to storage synchronously.
				raf.setLength(fileSize);// 给文件设置大小
				raf.close();
				con.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			fileSize = 0;
			Message message = Message.obtain();
			message.what = 5;
			handler.sendMessage(message);
		}

	}

	private void delete(String Url) {
		log("刪除"+Url+"--------------");
		dao.delete(Url);
		// Clears the DAO record, the cached task and the progress counters for this URL. Counters
		// that are missing from the maps stay missing rather than being added as 0.
		if (downloadTasks.get(Url) != null) {
			downloadTasks.remove(Url);// 移除Map中此文件的任务
		}
		if (DownloadStates.completeSizes.get(Url) != null) {
			DownloadStates.completeSizes.put(Url, 0);
		}
		if (DownloadStates.progresses.get(Url) != null) {
			DownloadStates.progresses.put(Url, 0);
		}

	}

	// 退出时输出log
	@Override
	public void onDestroy() {
		log("Service----------------退出");
		super.onDestroy();
	}

	final void log(String msg) {
		Log.d("DownloadService", msg);
	}

}
