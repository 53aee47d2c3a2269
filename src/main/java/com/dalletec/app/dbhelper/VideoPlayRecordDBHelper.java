/*
 * Stores and reads video play records in a VideoPlayRecord table through one shared DBHelper,
 * mapping each row to and from a VideoPlayRecordListModel. insert replaces any record with the
 * same id by calling delete(String) before inserting. The no-argument delete passes the sentinel
 * "-1" to delete(String), which then clears the whole table. The two query methods read the same
 * nine columns in the same order and close their cursor themselves.
 */
package com.dalletec.app.dbhelper;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.dalletec.app.model.VideoPlayRecordListModel;

import java.util.ArrayList;
import java.util.List;

/**  
 * 视频播放记录数据库辅助类
 */
public class VideoPlayRecordDBHelper {
	private Context context;
	/**
	 * Single shared instance, created by the first call to getVideoPlayRecordDBHelper.
	 */
	private static VideoPlayRecordDBHelper videoPlayRecordDBHelper;
	private DBHelper dbh;
	
	private VideoPlayRecordDBHelper(Context context){
		this.dbh = new DBHelper(context);
		this.context = context;
	}
	
	/**
	 * Later calls return the same instance and ignore their context argument, so the DBHelper
	 * keeps the context from the first call.
	 */
	public static VideoPlayRecordDBHelper getVideoPlayRecordDBHelper(Context context) {
		if(videoPlayRecordDBHelper == null) {
			videoPlayRecordDBHelper = new VideoPlayRecordDBHelper(context);
		}
        return videoPlayRecordDBHelper;  
   }
	
	/** 
	 * 添加播放记录，存在同样的id会先删除后添加 
	 */   
	public int insert(VideoPlayRecordListModel videoPlayRecordListModel) {
		// Deleting by id first keeps one row per id for records added here; an id of "-1" would
		// make this delete clear the whole table.
		delete(videoPlayRecordListModel.getId());
		String sql="insert into VideoPlayRecord(id ,title,thumb,duration,section,low_url,high_url,standard_url,lecturer) values(?,?,?,?,?,?,?,?,?)";
		// The array order must match the column list in the insert statement, and every value is
		// bound as a String.
		String[] obs=new String[]{videoPlayRecordListModel.getId(),videoPlayRecordListModel.getTitle(),videoPlayRecordListModel.getThumb(),videoPlayRecordListModel.getDuration(),videoPlayRecordListModel.getSection(),videoPlayRecordListModel.getLow_url(),videoPlayRecordListModel.getHigh_url(),videoPlayRecordListModel.getStandard_url(),videoPlayRecordListModel.getLecturer()};
		int result=dbh.executeNonQuery(sql,obs);
		return result;
	}
	
	/** 
	 * 删除所有播放记录 
	 */  
	public int delete() {
		// "-1" is the sentinel that delete(String) treats as delete everything.
		return delete("-1");  
	}
	
	/** 
	 * 删除特定id的播放记录，-1为删除全部 
	 */  
	public int delete(String id) {
		String sql = "";
		// args stays null for the delete-all statement, which has no placeholder.
		String[] args = null;
		if(!"-1".equals(id)) {  
			sql = "delete from VideoPlayRecord where id=?";
			args = new String[]{id};
		} else {
			sql = "delete from VideoPlayRecord";
		}
		int result = dbh.executeNonQuery(sql,args);
		return result;  
	}
	
	/** 
	 * 取得所有视频的播放记录 
	 */  
	public List<VideoPlayRecordListModel> getRecordAll() {
		List<VideoPlayRecordListModel> vprmList = new ArrayList<VideoPlayRecordListModel>(); 
		Cursor cursor = null;
		try {
			String sql = "select id ,title,thumb,duration,section,low_url,high_url,standard_url,lecturer from VideoPlayRecord";
			cursor = dbh.executeCursor(sql,null);
			if(cursor!=null){
				while (cursor.moveToNext()) {
					VideoPlayRecordListModel videoPlayRecordListModel=new VideoPlayRecordListModel();
					// The getString indices follow the select column order, 0 for id through 8 for
					// lecturer, so changing the select list means shifting these.
					videoPlayRecordListModel.setId(cursor.getString(0));
					videoPlayRecordListModel.setTitle(cursor.getString(1));
					videoPlayRecordListModel.setThumb(cursor.getString(2));
					videoPlayRecordListModel.setDuration(cursor.getString(3));
					videoPlayRecordListModel.setSection(cursor.getString(4));
					videoPlayRecordListModel.setLow_url(cursor.getString(5));
					videoPlayRecordListModel.setHigh_url(cursor.getString(6));
					videoPlayRecordListModel.setStandard_url(cursor.getString(7));
					videoPlayRecordListModel.setLecturer(cursor.getString(8));
					vprmList.add(videoPlayRecordListModel);
				}
			}
		} catch (Exception e) {
			// On failure the rows read so far are still returned, so callers get a possibly
			// partial or empty list instead of an exception.
			Log.e("error", "查询播放记录出错：" + e.getMessage());
		} finally {
			if(cursor!=null){
				cursor.close();
			}
		}
		return vprmList;  
	}
	
	/** 
	 * 取得某个视频的播放记录 
	 * @param id 视频id 
	 */  
	public VideoPlayRecordListModel getRecord(String id) {
		VideoPlayRecordListModel videoPlayRecordListModel = null; 
		Cursor cursor = null;
		try {
			String sql = "select id ,title,thumb,duration,section,low_url,high_url,standard_url,lecturer from VideoPlayRecord where id=?";
			cursor = dbh.executeCursor(sql,new String[]{id});
			if(cursor!=null){
				// Only the first matching row is read; with no match or on an error the method
				// returns null.
				if (cursor.moveToNext()) {
					videoPlayRecordListModel=new VideoPlayRecordListModel();
					videoPlayRecordListModel.setId(cursor.getString(0));
					videoPlayRecordListModel.setTitle(cursor.getString(1));
					videoPlayRecordListModel.setThumb(cursor.getString(2));
					videoPlayRecordListModel.setDuration(cursor.getString(3));
					videoPlayRecordListModel.setSection(cursor.getString(4));
					videoPlayRecordListModel.setLow_url(cursor.getString(5));
					videoPlayRecordListModel.setHigh_url(cursor.getString(6));
					videoPlayRecordListModel.setStandard_url(cursor.getString(7));
					videoPlayRecordListModel.setLecturer(cursor.getString(8));
				}
			}
		} catch (Exception e) {
			Log.e("error", "查询播放记录出错：" + e.getMessage());
		} finally {
			if(cursor!=null){
				cursor.close();
			}
		}
		return videoPlayRecordListModel;  
	}
	
}
