/*
 * Downloads one url into localPath/fileName with one thread per DownloadInfo. Each thread fetches
 * its own byte range with an HTTP Range request and writes it at the matching file offset.
 * Progress goes to Dao after each chunk, so a later download call can resume. The shared
 * ListState.state entry for the url is set when threads start and is polled by each thread to
 * stop.
 */
package com.dalletec.app.util.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * 多线程分段下载一个文件，进度以消息 what=1、obj=地址、arg1=本次下载长度 发给 Handler
 */
public class Downloader {
	private static final int INIT = 0; // 初始化
	private static final int DOWNLOADING = 1; // 正在下载
	private static final int PAUSE = 2; // 暂停

	private String urlstr; // 下载地址
	private String localPath; // 保存目录
	private String fileName; // 文件名
	private Handler mHandler;
	private Dao dao;

	public Downloader(String urlstr, String localPath, String fileName, int threadcount,
			Context context, Handler mHandler) {
		this.urlstr = urlstr;
		this.localPath = localPath;
		this.fileName = fileName;
		this.mHandler = mHandler;
		dao = new Dao(context);
	}

	/**
	 * 按各线程信息开始下载，已在下载时不重复开始
	 */
	public void download(List<DownloadInfo> infos) {
		// A call while the url is already DOWNLOADING starts nothing; any other state, including
		// no entry, starts one thread per info.
		Integer state = ListState.state.get(urlstr);
		if (state != null && state == DOWNLOADING) {
			return;
		}
		ListState.state.put(urlstr, DOWNLOADING);
		for (DownloadInfo info : infos) {
			new MyThread(info.getThreadId(), info.getStartPos(), info.getEndPos(),
					info.getCompeleteSize()).start();
		}
	}

	private class MyThread extends Thread {
		private int threadId;
		private int startPos;
		private int endPos;
		private int compeleteSize;

		MyThread(int threadId, int startPos, int endPos, int compeleteSize) {
			this.threadId = threadId;
			this.startPos = startPos;
			this.endPos = endPos;
			this.compeleteSize = compeleteSize;
		}

		@Override
		public void run() {
			HttpURLConnection connection = null;
			RandomAccessFile randomAccessFile = null;
			InputStream is = null;
			try {
				connection = (HttpURLConnection) new URL(urlstr).openConnection();
				connection.setConnectTimeout(10 * 1000);
				connection.setRequestMethod("GET");
				// identity asks for uncompressed bytes, so the byte count read matches the file
				// offsets being written.
				connection.setRequestProperty("Accept-Encoding", "identity");
				// 从上次下载完成的位置开始
				connection.setRequestProperty("Range", "bytes=" + (startPos + compeleteSize) + "-" + endPos);
				// With startPos 1000, endPos 1999 and compeleteSize 300, the request is
				// bytes=1300-1999 and writing starts at offset 1300; rwd mode writes content
				// through to storage on each write.
				randomAccessFile = new RandomAccessFile(new File(localPath, fileName), "rwd");
				randomAccessFile.seek(startPos + compeleteSize);
				// 服务器不支持分段时不能写入本段位置
				if (connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
					throw new IOException("Range not honored: " + connection.getResponseCode());
				}
				is = connection.getInputStream();
				byte[] buffer = new byte[4096];
				int length;
				while ((length = is.read(buffer)) != -1) {
					randomAccessFile.write(buffer, 0, length);
					compeleteSize += length;
					// Stores the running total after each chunk so a later run can resume from it.
					// arg1 carries only this chunk's length, so receivers must add these up for
					// the total.
					dao.updataInfos(threadId, compeleteSize, urlstr);
					Message message = Message.obtain();
					message.what = DOWNLOADING;
					message.obj = urlstr;
					message.arg1 = length;
					mHandler.sendMessage(message);
					// Polled after every chunk: setting the url to PAUSE or INIT, or removing its
					// entry, stops each thread after its current chunk.
					Integer state = ListState.state.get(urlstr);
					if (state == null || state == PAUSE || state == INIT) {
						return;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// 下载失败时暂停，可以继续下载，并提示无法获取下载文件
				ListState.state.put(urlstr, PAUSE);
				mHandler.sendEmptyMessage(3);
			} finally {
				try {
					if (is != null) {
						is.close();
					}
					if (randomAccessFile != null) {
						randomAccessFile.close();
					}
					if (connection != null) {
						connection.disconnect();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
