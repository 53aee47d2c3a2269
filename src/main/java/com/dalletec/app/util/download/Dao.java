/*
 * Keeps download bookkeeping in the SQLite file download.db, whose two tables are created on first
 * open. download_info holds one row per download thread per url, with its byte range and bytes
 * done; filestate holds one row per finished file. Each public method is synchronized on the Dao
 * instance and gets the database from the helper for one or two statements.
 */
package com.dalletec.app.util.download;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 下载记录数据库：download_info 保存下载中各线程的进度，filestate 保存下载完成的文件
 */
public class Dao {
	private DownloadDBHelper dbHelper;

	public Dao(Context context) {
		dbHelper = new DownloadDBHelper(context);
	}

	/**
	 * 是否没有该地址的下载记录
	 */
	public synchronized boolean isHasInfors(String url) {
		// Returns true when the count is zero, that is, when no thread row exists for the url.
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(
				"select count(*) from download_info where url=?", new String[] { url });
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return count == 0;
	}

	/**
	 * 是否没有该文件（下载中或已下载）
	 */
	public synchronized boolean isHasFile(String fileName) {
		// Adds the matches from both tables, so a file in either table counts; the result is true
		// only when neither table has the name.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select count(*) from download_info where fileName=?",
				new String[] { fileName });
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		cursor = db.rawQuery("select count(*) from filestate where fileName=?", new String[] { fileName });
		cursor.moveToFirst();
		count += cursor.getInt(0);
		cursor.close();
		return count == 0;
	}

	/**
	 * 保存各线程的下载信息
	 */
	public synchronized void saveInfos(List<DownloadInfo> infos, Context context) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		for (DownloadInfo info : infos) {
			// One row is inserted per thread, with values bound in the order the insert lists the
			// columns; updataInfos later finds each row by thread_id and url.
			db.execSQL("insert into download_info(thread_id,start_pos,end_pos,compelete_size,url,fileName,videoId,courseId,imgUrl,courseTitle) values (?,?,?,?,?,?,?,?,?,?)",
					new Object[] { info.getThreadId(), info.getStartPos(), info.getEndPos(),
							info.getCompeleteSize(), info.getUrl(), info.getFileName(), info.getVideoId(),
							info.getCourseId(), info.getImgUrl(), info.getCourseTitle() });
		}
	}

	/**
	 * 该地址各线程的下载信息
	 */
	public synchronized List<DownloadInfo> getInfos(String url) {
		List<DownloadInfo> list = new ArrayList<DownloadInfo>();
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(
				"select thread_id,start_pos,end_pos,compelete_size,url,fileName,videoId,courseId,imgUrl,courseTitle from download_info where url=?",
				new String[] { url });
		// Each row becomes one DownloadInfo, with integer columns 0 to 3 and string columns 4 to 9
		// in select order; no rows gives an empty list.
		while (cursor.moveToNext()) {
			list.add(new DownloadInfo(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3),
					cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7),
					cursor.getString(8), cursor.getString(9)));
		}
		cursor.close();
		return list;
	}

	/**
	 * 该地址的文件信息：fileName、videoId、courseId、imgUrl、courseTitle
	 */
	public synchronized HashMap<String, String> getInfo(String url) {
		HashMap<String, String> map = new HashMap<String, String>();
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(
				"select fileName,videoId,courseId,imgUrl,courseTitle from download_info where url=?",
				new String[] { url });
		// Only the first matching row is read; with no row, the returned map is empty rather than
		// null.
		if (cursor.moveToFirst()) {
			map.put("fileName", cursor.getString(0));
			map.put("videoId", cursor.getString(1));
			map.put("courseId", cursor.getString(2));
			map.put("imgUrl", cursor.getString(3));
			map.put("courseTitle", cursor.getString(4));
		}
		cursor.close();
		return map;
	}

	/**
	 * 文件的下载地址
	 */
	public synchronized String getUrl(String fileName) {
		String url = null;
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(
				"select url from download_info where fileName=?", new String[] { fileName });
		// The first row with that fileName gives the url; the result is null when no row exists.
		if (cursor.moveToFirst()) {
			url = cursor.getString(0);
		}
		cursor.close();
		return url;
	}

	/**
	 * 更新线程的已下载大小
	 */
	public synchronized void updataInfos(int threadId, int compeleteSize, String url) {
		// Overwrites compelete_size with the running total rather than adding to it; the row is
		// chosen by thread_id and url together.
		dbHelper.getWritableDatabase().execSQL(
				"update download_info set compelete_size=? where thread_id=? and url=?",
				new Object[] { compeleteSize, threadId, url });
	}

	/**
	 * 删除该地址的下载记录
	 */
	public synchronized void delete(String url) {
		// Removes every thread row for the url and leaves filestate rows as they are.
		dbHelper.getWritableDatabase().execSQL("delete from download_info where url=?", new Object[] { url });
	}

	/**
	 * 保存下载完成的文件
	 */
	public synchronized void insertFileState(FileState fileState, Context context) {
		dbHelper.getWritableDatabase().execSQL(
				"insert into filestate(fileName,url,fileSize,videoId,courseId,imgUrl,courseTitle) values (?,?,?,?,?,?,?)",
				new Object[] { fileState.getFileName(), fileState.getUrl(), fileState.getFileSize(),
						fileState.getVideoId(), fileState.getCourseId(), fileState.getImgUrl(),
						fileState.getCourseTitle() });
	}

	/**
	 * Opening the database the first time creates download.db at version 1 and runs onCreate;
	 * onUpgrade runs only if the version passed here is raised.
	 */
	private static class DownloadDBHelper extends SQLiteOpenHelper {

		DownloadDBHelper(Context context) {
			super(context, "download.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("create table download_info(_id integer PRIMARY KEY AUTOINCREMENT, thread_id integer, start_pos integer, end_pos integer, compelete_size integer, url char, fileName char, videoId char, courseId char, imgUrl char, courseTitle char)");
			db.execSQL("create table filestate(_id integer PRIMARY KEY AUTOINCREMENT, fileName char, url char, fileSize integer, videoId char, courseId char, imgUrl char, courseTitle char)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
