/*
 * Loads one page of a user's photo gallery. It posts a JSON body with action "gallery", the user
 * id, page size and page number to UrlManager.EXPERT_INFO, then maps each "dataset" element to a
 * PhotoModel holding id, original and thumb. As a side effect it writes action.pagecount into the
 * static MyPhotoAcitivity.pageCount, and only when the reply's result is "ok".
 */
package com.dalletec.app.network;

import com.dalletec.app.activity.MyPhotoAcitivity;
import com.dalletec.app.model.PhotoModel;
import com.dalletec.app.util.UrlManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 照片相关网络<BR>
 * 
 */
public class PhotoNetwork  extends BaseNetwork{
	/**
	 * 得到我的相册列表
	 * @param page 网络请求需要的参数
	 * @return 照片列表
	 */
	public static List<PhotoModel> getMyPhotoList(String userId, int size, int page) {
		List<PhotoModel> photoList = new ArrayList<PhotoModel>();
		PhotoModel photo;
		JSONObject params = new JSONObject();
		
		
		try {
			params.put("action", "gallery");
			params.put("userid",userId);
			params.put("pagesize", size);// 每页显示的个数
			params.put("absolutepage", page);//第几页
			String result = myURLConnection(UrlManager.EXPERT_INFO, params.toString());
			if (result == null) {		
				return photoList;
			}
			JSONObject json = new JSONObject(result);
			JSONObject action = json.getJSONObject("action");
			Object resultpage = action.opt("result");
			// opt returns the raw value, and equals matches only the string "ok". A null reply or
			// any other result returns the empty list and leaves pageCount unchanged.
			if ("ok".equals(resultpage)) {
				MyPhotoAcitivity.pageCount = action.getInt("pagecount");
				JSONArray dataset = json.getJSONArray("dataset");						
				// pageCount is already set before this loop. A missing key in any photo throws and
				// keeps only the photos added so far.
				for (int j = 0; j < dataset.length(); j++) {	
					JSONObject information = dataset.getJSONObject(j);									
					photo = new PhotoModel();
					photo.setId(information.getString("id"));
					photo.setOriginal(information.getString("original"));
					photo.setThumb(information.getString("thumb"));
					photoList.add(photo);
				}		    
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return photoList;
	}
}
