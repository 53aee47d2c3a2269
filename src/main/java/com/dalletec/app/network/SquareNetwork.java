/*
 * Talks to the DIARY, EXPERT_INFO and COMMON endpoints for diary posts: paged lists, a post's
 * favorite and praise flags, adding and removing favorites, deleting a post, and posting a new one
 * with images. Most methods send a JSON object with an action field through myURLConnection, read
 * the reply's "action" object and treat result "ok" as success. uploadfile instead opens its own
 * HttpURLConnection and writes a multipart body by hand. The list methods also store the reply's
 * page count in SquareActivity.pageCount or MyLogActivity.pageCount. Errors come back as empty
 * lists, false, "" or text appended to the caller's StringBuffer, not as exceptions.
 */
package com.dalletec.app.network;

import android.util.Log;

import com.dalletec.app.activity.MyLogActivity;
import com.dalletec.app.activity.SquareActivity;
import com.dalletec.app.model.SquareModel;
import com.dalletec.app.util.BitmapManager;
import com.dalletec.app.util.UrlManager;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *民族文化广场网络访问类
 *
 */
public class SquareNetwork extends BaseNetwork {

	/**
	 * 获取民族文化广场列表
	 */
	public static List<SquareModel> getList(String tokenid, String key,
			int pagesize, int absolutepage) {
		// Returned on every path: a null reply or a non-ok result gives it empty, and a
		// JSONException gives the posts parsed before the failure.
		List<SquareModel> list = new ArrayList<SquareModel>();
		JSONObject parJSONObject = new JSONObject();
		try {
			parJSONObject.put("action", "getdiary");
			parJSONObject.put("tokenid", tokenid);
			parJSONObject.put("key", key);
			parJSONObject.put("pagesize", pagesize);
			parJSONObject.put("absolutepage", absolutepage);
			String json = myURLConnection(UrlManager.DIARY,
					parJSONObject.toString());
			if (json == null)
				return list;
			JSONObject object = new JSONObject(json);
			JSONObject actionObject = object.getJSONObject("action");
			// Appending "" to opt turns a missing result into the text "null", so the reply fails
			// the ok test instead of throwing.
			String msg = actionObject.opt("result")+"";
			if ("ok".equals(msg)) {
				// Here the page count is stored only for an ok reply, so a failed call leaves
				// SquareActivity.pageCount at its previous value.
				SquareActivity.pageCount=actionObject.getInt("pagecount");
				JSONArray jsonArray = object.getJSONArray("dataset");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					SquareModel squareModel = new SquareModel();
					squareModel.setComment(jsonObject.getString("comment"));
					squareModel.setContent(jsonObject.getString("content"));
					squareModel
							.setExtra_field(jsonObject.getString("extra_field"));
					// Each post's gallery becomes a list of maps with the keys thumb and original.
					// An empty gallery array gives an empty list, while a missing gallery throws
					// and stops parsing at that post.
					JSONArray galleryArray = jsonObject
							.getJSONArray("gallery");
					List<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
					for (int j = 0; j < galleryArray.length(); j++) {
						JSONObject childJsonObject = galleryArray
								.getJSONObject(j);
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("thumb", childJsonObject.getString("thumb"));
						map.put("original",
								childJsonObject.getString("original"));
						items.add(map);
					}
					squareModel.setGallery(items);
					squareModel.setId(jsonObject.getString("id"));
					squareModel
							.setInputtime(jsonObject.getString("inputtime"));
					squareModel.setIsfavorite(jsonObject
							.getString("isfavorite"));
					squareModel.setIspraise(jsonObject.getString("ispraise"));
					squareModel.setNickname(jsonObject.getString("nickname"));
					squareModel.setPoints(jsonObject.getString("points"));
					squareModel.setPortrait(jsonObject.getString("portrait"));
					squareModel.setShare(jsonObject.getString("share"));
					squareModel.setUserid(jsonObject.getString("userid"));
					list.add(squareModel);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;

	}

	/**
	 * 获取我的日志
	 */
	public static List<SquareModel> getMyLogList(String tokenid, String userid,
			int pagesize, int absolutepage) {
		List<SquareModel> list = new ArrayList<SquareModel>();
		JSONObject parJSONObject = new JSONObject();
		try {
			parJSONObject.put("action", "getdiary");
			parJSONObject.put("tokenid", tokenid);
			parJSONObject.put("userid", userid);
			parJSONObject.put("pagesize", pagesize);
			parJSONObject.put("absolutepage", absolutepage);
			// The action is the same getdiary, but it goes to EXPERT_INFO and is filtered by
			// userid instead of key.
			String json = myURLConnection(UrlManager.EXPERT_INFO,
					parJSONObject.toString());
			if (json == null)
				return list;
			JSONObject object = new JSONObject(json);
			JSONObject actionObject = object.getJSONObject("action");
			String msg = actionObject.opt("result") + "";
			if ("ok".equals(msg)) {
				// As in getList, the count is stored only on an ok reply.
				MyLogActivity.pageCount = actionObject.getInt("pagecount");
				JSONArray jsonArray = object.getJSONArray("dataset");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					// Fewer fields are read than in getList: nickname, portrait, userid and
					// extra_field are not set on these models.
					SquareModel squareModel = new SquareModel();
					squareModel.setComment(jsonObject.getString("comment"));
					squareModel.setContent(jsonObject.getString("content"));
					JSONArray galleryArray = jsonObject.getJSONArray("gallery");
					List<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
					for (int j = 0; j < galleryArray.length(); j++) {
						JSONObject childJsonObject = galleryArray
								.getJSONObject(j);
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("thumb", childJsonObject.getString("thumb"));
						map.put("original",
								childJsonObject.getString("original"));
						items.add(map);
					}
					squareModel.setGallery(items);
					squareModel.setId(jsonObject.getString("id"));
					squareModel
							.setInputtime(jsonObject.getString("inputtime"));
					squareModel.setIsfavorite(jsonObject
							.getString("isfavorite"));
					squareModel.setIspraise(jsonObject.getString("ispraise"));
					squareModel.setShare(jsonObject.getString("share"));
					squareModel.setPoints(jsonObject.getString("points"));
					list.add(squareModel);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;

	}
	/**
	 * 获取日志信息
	 * @param tokenid
	 * @param sb
	 * @return
	 */
	public static boolean[] getInfo(String id, String tokenid, StringBuffer sb) {
		// Index 0 is the favorite flag and index 1 the praise flag. Both start false, which is
		// also what a null reply returns, with sb untouched.
		boolean[] result = new boolean[2];
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("action", "getdiaryinfo");
			jsonObject.put("tokenid", tokenid);
			jsonObject.put("id", id);
			String json = myURLConnection(UrlManager.DIARY,
					jsonObject.toString());
			if (json == null)
				return result;
			JSONObject jsonResult = new JSONObject(json);
			JSONObject actionObject = jsonResult.getJSONObject("action");
			if ("ok".equals(actionObject.getString("result"))) {
				// Any value other than the string "0" counts as true, so "1" or "2" both do;
				// getString also turns a numeric 0 into "0".
				result[0] = !"0".equals(actionObject.getString("isfavorite"));
				result[1] = !"0".equals(actionObject.getString("ispraise"));
			} else {
				// A non-ok reply leaves both flags false and appends the server's message for the
				// caller.
				sb.append(actionObject.getString("message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * 加入收藏
	 * @param type
	 * @param contentid
	 * @param title
	 * @param tokenid
	 * @param sb
	 * @return
	 */
	public static boolean addFavorite(String tokenid, String type,
			String contentid, String title, StringBuffer sb) {
		// A null sb is replaced by a local buffer so the appends below cannot fail; the caller
		// then never sees the message.
		if (sb == null) {
			sb = new StringBuffer();
		}
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("action", "addfavorite");
			jsonObject.put("tokenid", tokenid);
			jsonObject.put("type", type);
			jsonObject.put("fid", contentid);
			jsonObject.put("title", title);
			String json = myURLConnection(UrlManager.COMMON,
					jsonObject.toString());
			// A null reply gets a network message, while a JSONException falls through to the
			// final false with nothing appended.
			if (json == null) {
				sb.append("收藏失败：请检查网络");
				return false;
			}
			JSONObject jsonResult = new JSONObject(json);
			JSONObject actionObject = jsonResult.getJSONObject("action");
			if ("ok".equals(actionObject.optString("result"))) {
				return true;
			} else {
				sb.append(actionObject.getString("message"));
				return false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 取消收藏
	 * @param sb
	 * @return
	 */
	public static boolean delFavorite(String tokenid, String type,
			String contentid, StringBuffer sb) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("action", "delfavorite");
			jsonObject.put("tokenid", tokenid);
			jsonObject.put("type", type);
			jsonObject.put("fid", contentid);
			String json = myURLConnection(UrlManager.COMMON,
					jsonObject.toString());
			// Unlike addFavorite, a null reply returns false with no message, and sb must not be
			// null, because the non-ok branch appends to it and only JSONException is caught.
			if (json == null)
				return false;
			JSONObject jsonResult = new JSONObject(json);
			JSONObject actionObject = jsonResult.getJSONObject("action");
			if ("ok".equals(actionObject.optString("result"))) {
				return true;
			} else {
				sb.append(actionObject.getString("message"));
				return false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Deletes a post through EXPERT_INFO and returns only a boolean, with no failure message.
	 */
	public static boolean delMyLog(String tokenId,String diaryId)
	{
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("action", "deletediary");
			jsonObject.put("tokenid", tokenId);
			jsonObject.put("diaryid", diaryId);
			String json = myURLConnection(UrlManager.EXPERT_INFO,
					jsonObject.toString());
			if (json == null)
				return false;
			JSONObject jsonResult = new JSONObject(json);
			JSONObject actionObject = jsonResult.getJSONObject("action");
			if ("ok".equals(actionObject.optString("result"))) {
				return true;
			} else {
				return false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * Builds a multipart/form-data POST by hand to BASE_URL plus "adddiary" and returns the result
	 * string from the reply's action object, or "" on any exception.
	 */
	public static String uploadfile(String tokenId, String content,
			List<String> imageList)
	{
		try
		{
			String urlStr = UrlManager.BASE_URL + "adddiary";
			URL url = new URL(urlStr);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setDoInput(true); // 允许输入流
			con.setDoOutput(true); // 允许输出流
			con.setUseCaches(false); // 不允许使用缓存
			con.setRequestMethod("POST"); // 请求方式
			con.setRequestProperty("Connection", "Keep-Alive"); // 保持联接
			con.setRequestProperty("Charset", "UTF-8"); // 设置编码
			String BOUNDARY = "******"; // 定义数据分隔线
			con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);

			DataOutputStream dos = new DataOutputStream(con.getOutputStream());
			// The text fields sit in a HashMap, so their order in the body follows the map's
			// iteration, not the put order; filecount tells the server how many file parts follow,
			// for example "2" for two paths.
			Map<String, String> map = new HashMap<String, String>();
			map.put("tokenid", tokenId);
			map.put("content", content);
			map.put("filecount", imageList.size() + "");

			if (map.size() > 0)
			{
				Set<String> keys = map.keySet();
				Iterator<?> itor = keys.iterator();
				while (itor.hasNext())
				{
					// Each text part is the boundary line, a Content-Disposition line, a blank
					// line, then the value, with every line ended by CRLF.
					StringBuffer sb = new StringBuffer();
					String key = (String) itor.next();
					String value = (String) map.get(key);
					sb.append("--");
					sb.append(BOUNDARY);
					sb.append("\r\n");
					sb.append("Content-Disposition: form-data; name=\"");
					sb.append(key);
					sb.append("\"");
					sb.append("\r\n");
					sb.append("\r\n");
					sb.append(value);
					sb.append("\r\n");
					Log.i("tag", key + "##");

					// getBytes() uses the platform default charset, while the file-part headers
					// below use writeBytes, which keeps only the low byte of each char.
					dos.write(sb.toString().getBytes());
				}
			}

			// File parts are named by list index: uploadedfile0, uploadedfile1 and so on.
			for (int i = 0; i < imageList.size(); i++)
			{
				dos.writeBytes("--" + BOUNDARY + "\r\n");
				// The filename is the text after the last '/', so "/sdcard/a/b.jpg" gives "b.jpg";
				// a path with no '/' is used whole because lastIndexOf returns -1.
				dos.writeBytes("Content-Disposition: form-data; name=\"uploadedfile" + i + "\""
						+ "; filename=\"" + imageList.get(i).substring(imageList.get(i).lastIndexOf('/') + 1) + "\"");
				dos.writeBytes("\r\n");
				dos.writeBytes("\r\n");

				// The bytes sent come from BitmapManager, not straight from the file; an exception
				// here or in the write ends the upload and returns "".
				byte[] bytes = BitmapManager.getImageByteByPath(imageList.get(i), 720, 1280, 200);
				dos.write(bytes, 0, bytes.length);

				dos.writeBytes("\r\n");
			}
			// The closing boundary ends the body once, after the last part.
			dos.writeBytes("--" + BOUNDARY + "--" + "\r\n");
			dos.flush();

			// The reply is read only after the body is complete; getInputStream throws on an HTTP
			// error status, and that ends in the catch.
			InputStream is = con.getInputStream();
			InputStreamReader isr = new InputStreamReader(is, "utf-8");
			BufferedReader br = new BufferedReader(isr);

			// Only the first line of the reply is parsed, so it must hold the whole JSON object; a
			// null line makes parsing throw, and "" is returned.
			String result = br.readLine();

			// The streams are closed only on this success path.
			dos.close();
			is.close();
			JSONObject object = new JSONObject(result);
			object = object.getJSONObject("action");
			return object.getString("result");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("123", e.toString());
			return "";
		}

	}

}
