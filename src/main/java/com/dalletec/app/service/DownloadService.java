/*
 * Downloads video files into /mnt/sdcard/dalletec/video/ with multi-threaded Downloader instances,
 * driven by Intents whose "flag" extra is startDownload, setState or delete. Starting a download
 * checks the URL, the file name and the database, and then, on a worker thread, either plans new
 * byte ranges from the server's content length or reloads saved ones. It saves them through Dao
 * and hands them to a Downloader cached per URL in the static downloaders map. Progress comes back
 * to mHandler as DOWNLOADING messages that add up bytes in ListState; near the full size, the
 * range records are replaced by a finished-file record. setState pauses a running download or
 * restarts a paused one.
 */
package com.dalletec.app.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.dalletec.app.util.download.Dao;
import com.dalletec.app.util.download.DownloadInfo;
import com.dalletec.app.util.download.Downloader;
import com.dalletec.app.util.download.FileState;
import com.dalletec.app.util.download.ListState;
import com.dalletec.app.util.download.LoadInfo;
import com.dalletec.app.util.download.Util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadService extends Service {
	public Dao dao = null; // 数据库辅助工具
	/**
	 * Number of byte ranges each file is split into, one Downloader thread per range.
	 */
	private int threadCount = 3; // 线程数量
	/**
	 * Static and keyed by download URL, so later commands find the Downloader that an earlier one
	 * created.
	 */
	public static Map<String, Downloader> downloaders = new HashMap<String, Downloader>(); // 保存下载中的线程
	private Downloader downloader;

	/**
	 * Range plan written by getDownloaderInfors and read right afterwards by the thread that
	 * called it.
	 */
	private List<DownloadInfo> infos;

	/**
	 * These values are stored per URL in ListState.state; DOWNLOADING also serves as the handler's
	 * progress message code.
	 */
	private static final int DOWNLOADING = 1; // 正在下载
	private static final int PAUSE = 2; // 暂停
	private static final int INIT = 0; // 初始化
	/**
	 * These fields are overwritten by every command, so the worker threads and handler see the
	 * values of the latest Intent.
	 */
	private String fileName;
	private String url;

	private String videoId;
	private String courseId;
	private String imgUrl;
	private String courseTitle;
	private int fileSize;

	@Override
	public void onCreate() {
		super.onCreate();

		Log.i("thread", "-------downloadservice-------------");
		dao = new Dao(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent does nothing.
		if (intent != null) {
			url = intent.getStringExtra("videoUrl");

			// The extension is always appended, so a missing fileName extra gives "null.mp4".
			fileName = intent.getStringExtra("fileName") + ".mp4";

			videoId = intent.getStringExtra("videoId");
			courseId = intent.getStringExtra("courseId");
			imgUrl = intent.getStringExtra("imgUrl");
			courseTitle = intent.getStringExtra("courseTitle");

			String flag = intent.getStringExtra("flag");

			if (flag.equals("startDownload")) {
				// A URL seen for the first time gets state 0 (INIT).
				if (ListState.state.get(url) == null) {
					ListState.state.put(url, 0);
				}
				startDownload(fileName);
			}

			if (flag.equals("setState")) {

				
				// The URL is looked up from the database by file name rather than taken from the
				// videoUrl extra.
				url = dao.getUrl(fileName);
				
				setState(url);

			}
			if (flag.equals("delete")) {

				deleteData(url);
			}
		}

		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 开始下载
	 * 
	 * @param fileName
	 */
	public void startDownload(String fileName) {

		final String downPath = url;

		// Checks run in order and each posts one handler code: no URL gives 6, a name resolving
		// outside the video directory gives 3, and isHasFile returning false gives 2. Only when
		// all pass does a worker start.
		if (downPath == null) {

			Message message = Message.obtain();
			message.what = 6;
			mHandler.sendMessage(message);

		}

		else if (!isInSaveDir("/mnt/sdcard/dalletec/video/", fileName)) {
			Message message = Message.obtain();
			message.what = 3;
			mHandler.sendMessage(message);

		}

		else if (dao.isHasFile(fileName) == false) {
			Message message = Message.obtain();
			message.what = 2;
			mHandler.sendMessage(message);

		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					LoadInfo loadInfo;
					List<DownloadInfo> infos;
					// Locking the service keeps the shared infos field tied to this
					// getDownloaderInfors call until it is copied into a local.
					synchronized (DownloadService.this) {
						loadInfo = getDownloaderInfors(downPath);
						infos = DownloadService.this.infos;
					}
					// Zero or less means init got no usable size; code 3 is reported and nothing
					// downloads.
					if (loadInfo.getFileSize() <= 0) {
						Message message = Message.obtain();
						message.what = 3;
						mHandler.sendMessage(message);
					} else {
						// The ranges are stored before the download starts so that a later start
						// can reload them.
						dao.saveInfos(infos, DownloadService.this);

						Message message = Message.obtain();
						message.what = 4;
						mHandler.sendMessage(message);

						Downloader downloader = downloaders.get(downPath); // 演示多个文件同时下载功能
						if (downloader == null) {
							ListState.fileSizes.put(downPath, 0);
							ListState.completeSizes.put(downPath, 0);
							downloader = new Downloader(downPath, "/mnt/sdcard/dalletec/video/",
									fileName, threadCount,
									getApplicationContext(), mHandler);
							downloaders.put(downPath, downloader);
						}
						// Overwrites the zeros set above, so a resumed download counts progress
						// from the bytes already saved.
						ListState.completeSizes.put(downPath,
								loadInfo.getComplete());
						ListState.fileSizes.put(downPath, loadInfo.getFileSize());
						downloader.download(infos);

					}
				}
			}).start();
		}
	}

	/**
	 * 获取Handler对象，用于处理得到的线程信息
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case DOWNLOADING:

				// obj is the URL and arg1 the newly written byte count. With fileSize 1000, saved
				// 900 and arg1 99, the total is 999, which counts as done because completeSize + 1
				// equals fileSize.
				String url = (String) msg.obj;
				int length = msg.arg1;
				int completeSize = ListState.completeSizes.get(url); // 已下载的完整数据
				int fileSize = ListState.fileSizes.get(url);// 文件总大小
				completeSize += length; // 总下载长度

				Log.i("文件大小", String.valueOf(fileSize));
				Log.i("完成大小", String.valueOf(completeSize));

				ListState.completeSizes.put(url, completeSize);

				if (completeSize == fileSize || (completeSize == fileSize + 1)
						|| ((completeSize + 1) == fileSize)
						|| completeSize > fileSize) { // 下载完成时,把数据库的下载信息删除
					// The saved details are read before dao.delete so they can be copied into the
					// FileState record.
					HashMap<String, String> map = dao.getInfo(url);

					dao.delete(url);
					print("下載完成---------刪除" + fileName + "的所有線程下載記錄");
					ListState.state.put(url, INIT);
					FileState fileState = new FileState(map.get("fileName"),
							url, fileSize, map.get("videoId"),
							map.get("courseId"), map.get("imgUrl"),
							map.get("courseTitle"));

					dao.insertFileState(fileState, getApplicationContext());

					print("下載完成---------插入一條文件信息" + fileName);

					Toast.makeText(
							getApplicationContext(), fileName + "下载完成",
							Toast.LENGTH_SHORT).show();

				}

				Message updatemsg = Message.obtain();
				updatemsg.what = DOWNLOADING;
				Map<String, String> map = new HashMap<String, String>();
				map.put("url", url);
				map.put("completeSize", completeSize + "");
				map.put("state", ListState.state.get(url) + "");
				updatemsg.obj = map;

				// 获取当前栈顶的Activity
				ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
				List<ActivityManager.RunningTaskInfo> runningTask = activityManager
						.getRunningTasks(1);
				if (runningTask == null || runningTask.isEmpty()) {
					break;
				}
				ActivityManager.RunningTaskInfo cinfo = runningTask.get(0);
				ComponentName component = cinfo.topActivity;
				break;
			case 2:
				// Codes 2 to 6 all dismiss the progress dialog and only differ in the toast text.
				Util.dismissProgressDialog();
				Toast.makeText(getApplicationContext(), "文件已经存在下载列表！",
						Toast.LENGTH_SHORT).show();
				break;

			case 3:
				Util.dismissProgressDialog();
				Toast.makeText(getApplicationContext(), "无法获取下载文件",
						Toast.LENGTH_SHORT).show();
				break;

			case 4:
				Util.dismissProgressDialog();
				Toast.makeText(getApplicationContext(), "开始下载……",
						Toast.LENGTH_SHORT).show();
				break;



			case 5:
				Util.dismissProgressDialog();
				Toast.makeText(
						getApplicationContext(),
						"网络故障,无法获取文件大小.",
						Toast.LENGTH_SHORT).show();
				break;
				
			case 6:
				Util.dismissProgressDialog();
				Toast.makeText(
						getApplicationContext(),
						"获取下载地址失败.",
						Toast.LENGTH_SHORT).show();
				break;



			default:
				break;
			}
		}

	};

	/**
	 * 获取线程信息
	 * 
	 * @param downPath
	 * @return
	 */
	public LoadInfo getDownloaderInfors(String downPath) {
		/**
		 * 函数意义：确定下载文件开始位置和结束为止
		 */

		if (dao.isHasInfors(downPath) == true) {
			init(downPath);

			// With fileSize 1000 and three threads, range is 333, giving 0-332, 333-665 and a last
			// range 666-1000 that ends at fileSize itself.
			int range = fileSize / threadCount;
			System.out.println("range is:" + range);

			infos = new ArrayList<DownloadInfo>();
			for (int i = 0; i < threadCount - 1; i++) {

				DownloadInfo info = new DownloadInfo(i, i * range, (i + 1)
						* range - 1, 0, downPath, fileName, videoId, courseId,
						imgUrl, courseTitle);
				System.out.println("set threaid：" + info.getThreadId()
						+ "startPos:" + info.getStartPos() + "endPos:"
						+ info.getEndPos() + "CompeleteSize:"
						+ info.getCompeleteSize() + "url:" + info.getUrl());
				infos.add(info);
			}

			DownloadInfo info = new DownloadInfo(threadCount - 1,
					(threadCount - 1) * range, fileSize, 0, downPath,
					fileName, videoId, courseId, imgUrl, courseTitle);
			System.out.println("set threaid：" + info.getThreadId() + "startPos:"
					+ info.getStartPos() + "endPos:" + info.getEndPos()
					+ "CompeleteSize:" + info.getCompeleteSize() + "url:"
					+ info.getUrl());
			infos.add(info);

			LoadInfo loadInfo = new LoadInfo(fileSize, 0, downPath);

			return loadInfo;

		} else {
			// Reloaded sizes are summed range lengths; for the plan above that gives 1001, one
			// more than the content length, which the handler's one-byte tolerance still accepts
			// as complete.
			infos = dao.getInfos(downPath);
			int size = 0;
			int completeSize = 0;
			for (DownloadInfo info : infos) {
				completeSize += info.getCompeleteSize();
				size += info.getEndPos() - info.getStartPos() + 1;
			}
			LoadInfo loadInfo = new LoadInfo(size, completeSize, downPath);
			return loadInfo;
		}
	}

	/**
	 * 初始化文件大小
	 * 
	 * @param downPaths
	 */
	private void init(String downPaths) {

		String downPath = downPaths;

		String savePath = "/mnt/sdcard/dalletec/video/";

		// Reset so that a failed request leaves 0, which startDownload reports as code 3.
		fileSize = 0;
		URL url;
		try {
			url = new URL(downPath);
			HttpURLConnection conn = (HttpURLConnection) url
					.openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Charset", "UTF-8");
			// Asks for an unencoded body so getContentLength matches the number of bytes written
			// to disk.
			conn.setRequestProperty("Accept-Encoding", "identity");

			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK
					|| conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL) {
				fileSize = conn.getContentLength(); // 根据响应获取文件大小
				// getContentLength returns -1 when the server sends no length, and that posts code
				// 5.
				if (fileSize <= 0) {
					Message msg = Message.obtain();
					msg.what = 5;
					mHandler.sendMessage(msg);

				} else {
					// 创建可读写的本地文件
					File dir = new File(savePath);
					if (!dir.exists()) {
						boolean result = dir.mkdirs();
						if (result) {
							System.out.println("mkdirs success.");
						}
					}

					if (isInSaveDir(savePath, fileName)) {
						File file = new File(savePath, fileName);

						// Mode "rwd" opens the file, and setLength grows it to the full size so
						// each range can be written at its own offset.
						RandomAccessFile randFile = new RandomAccessFile(file,
								"rwd");
						randFile.setLength(fileSize); // 将创建的文件大小设置为Video的文件大小
						randFile.close();
					}
					conn.disconnect();

				}
			}
		}

		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the url field from the latest command, reuses or creates the cached Downloader, and
	 * then recomputes ranges on a worker thread before downloading.
	 */
	public void reStartDownload(String fileName) {

		String downPath = url;
		String savePath = "/mnt/sdcard/dalletec/video/";

		if (!isInSaveDir(savePath, fileName)) {
			return;
		}

		downloader = downloaders.get(downPath); // 演示多个文件同时下载功能
		if (downloader == null) {
			downloader = new Downloader(downPath, savePath, fileName,
					threadCount, DownloadService.this, mHandler);
			downloaders.put(downPath, downloader);
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				LoadInfo loadInfo = getDownloaderInfors(downPath);
				ListState.completeSizes.put(downPath, loadInfo.getComplete());
				ListState.fileSizes.put(downPath, loadInfo.getFileSize());
				downloader.download(infos);

			}
		}).start();
	}

	/**
	 * With a cached Downloader, DOWNLOADING becomes PAUSE and PAUSE restarts, while INIT does
	 * nothing; without one, state is reset to INIT and the download restarts.
	 */
	public void setState(String url) {

		Downloader downloader = downloaders.get(url);
		// 获得当前下载状态
		if (downloader != null) {

			int state = ListState.state.get(url);
			if (state == DOWNLOADING) {
				state = PAUSE;
				ListState.state.put(url, state);
				System.out.println(url + "暂停");

			} else if (state == PAUSE) {
				reStartDownload(fileName);
				print(fileName + "继续下载");
			}
		} else {
			ListState.state.put(url, INIT);
			reStartDownload(fileName);
		}

	}

	/**
	 * 说明: 删除下载记录
	 * 
	 * @param url
	 *            下载地址
	 */
	private void deleteData(String url) {
		// Removes the database records and the cached Downloader and zeroes the counters, but
		// keeps the map keys and leaves the file on disk.
		print("刪除" + url + "--------------");
		dao.delete(url);
		if (downloaders.get(url) != null) {
			downloaders.remove(url);
		}
		if (ListState.completeSizes.get(url) != null) {
			ListState.completeSizes.put(url, 0);
		}
		if (ListState.fileSizes.get(url) != null) {
			ListState.fileSizes.put(url, 0);
		}
	}

	@Override
	public void onDestroy() {
		print("Service----------------退出");
		super.onDestroy();
	}

	private void print(String msg) {
		Log.d("DownloadService", msg);
	}

	/**
	 * Both paths are made canonical and the target must lie strictly inside the directory: "a.mp4"
	 * passes, while "../a.mp4" and the directory itself fail. A null name or an IOException gives
	 * false.
	 */
	private static boolean isInSaveDir(String dirPath, String name) {
		if (name == null) {
			return false;
		}
		try {
			File dir = new File(dirPath).getCanonicalFile();
			File target = new File(dir, name).getCanonicalFile();
			return target.getPath().startsWith(dir.getPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}



}
