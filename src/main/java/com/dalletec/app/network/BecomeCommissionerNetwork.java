/*
 * Sends a commissioner application to the server in two steps. submitInfo posts the profile fields
 * as a JSON "special_step1" request, and uploadfile posts image files with a "special_step2"
 * action as a multipart/form-data body to a second address. getSpecialStatus asks the first
 * endpoint for the current application status. All three return the raw reply string, or null when
 * the helper returns null or an exception is caught, so callers must check for null.
 */
package com.dalletec.app.network;

import android.util.Log;

import com.dalletec.app.model.BecomeCommissionerModel;
import com.dalletec.app.util.UrlManager;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BecomeCommissionerNetwork extends BaseNetwork{
	/**
	 * tokenId goes out as "tokenid" beside the six model fields; the reply is handed back unparsed
	 * for the caller to interpret.
	 */
	public static String submitInfo(BecomeCommissionerModel model, String tokenId){
		JSONObject jObject = new JSONObject();
		String result = null;
		try {
			jObject.put("action", "special_step1");
			jObject.put("tokenid", tokenId);
			jObject.put("nickname", model.getNickname());
			jObject.put("truename", model.getTruename());
			jObject.put("school", model.getSchool());
			jObject.put("major", model.getMajor());
			jObject.put("specialty", model.getSpecialty());
			jObject.put("introduction", model.getIntroduction());
			result = myURLConnection(UrlManager.becomeCommissioner, jObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static String getSpecialStatus(String tokenId){
		JSONObject jObject = new JSONObject();
		String result = null;
		try {
			jObject.put("action", "getspecialstatus");
			jObject.put("tokenid", tokenId);
			result = myURLConnection(UrlManager.becomeCommissioner, jObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/***
	 * 以multipart/form-data方式上传图片及参数
	 * */
	public static String uploadfile(String tokenid, List<String> imgList) {
		// The boundary declared in the Content-Type header must be the same one used for every
		// part separator and for the closing "--boundary--" line.
		String boundary = "******";
		String RequestURL = UrlManager.becomeCommissioner2;
		String urlString = RequestURL;
		String result = null;
		try {
			URL url = new URL(urlString);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");/* 设置请求方式,注意是大写 */

			/* 设置Header */
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type",
					"multipart/form-data;" + "boundary=" + boundary);
			/* 获取DataOutputStream流，向服务器写数据 */
			DataOutputStream dos = new DataOutputStream(
					conn.getOutputStream());

			// Plain form fields are written before the images; HashMap iteration order is
			// unspecified, so the action and tokenid parts may go out in either order.
			Map<String, String> params = new HashMap<String, String>();
			params.put("action", "special_step2");
			params.put("tokenid", tokenid);
			if (params != null && params.size() > 0) {
				Iterator<String> it = params.keySet().iterator();
				while (it.hasNext()) {
					StringBuffer sb = new StringBuffer();
					String key = it.next();
					String value = params.get(key);
					sb.append("--").append(boundary).append("\r\n");
					sb.append("Content-Disposition: form-data; name=\"")
							.append(key).append("\"").append("\r\n").append("\r\n");
					sb.append(value).append("\r\n");
					Log.i("tag", key + "##");
					dos.write(sb.toString().getBytes());
				}
			}
			
			for(int i=0; i< imgList.size(); i++){
				// Image fields are numbered from one, so the first path is sent as img1, the
				// second as img2, and so on.
				int j = i+1;
				StringBuffer sb = new StringBuffer();
				sb.append("--").append(boundary).append("\r\n");
				
				dos.writeBytes(sb.toString());
				
				// The sent filename is the text after the last slash, e.g. /sdcard/pics/a.jpg
				// gives a.jpg; a path with no slash gives lastIndexOf -1 and so the whole string.
				int lastIndex = imgList.get(i).lastIndexOf("/");
				String iname = imgList.get(i).substring(lastIndex+1);
				
				dos.writeBytes("Content-Disposition: form-data; name=\"img"+j+"\"; filename=\"" + iname+ "\"\r\n");
				dos.write("\r\n".getBytes());

				// The file is copied in 8 KB chunks, and the CRLF written after the loop ends this
				// part before the next boundary.
				FileInputStream fis = new FileInputStream(imgList.get(i));
				byte[] buffer = new byte[8192]; // 8k
				int count = 0;
				while ((count = fis.read(buffer)) != -1) {
					dos.write(buffer, 0, count);
				}
				fis.close();
				dos.write("\r\n".getBytes());
			}
			/* 所有部分写完后写入结束分隔符 */
			dos.write(("--" + boundary + "--" + "\r\n").getBytes());
			dos.flush();

			// Only the first line of the response body becomes the result; any exception before
			// this point leaves result null.
			InputStream is = conn.getInputStream();
			InputStreamReader isr = new InputStreamReader(is, "utf-8");
			BufferedReader br = new BufferedReader(isr);
			result = br.readLine();
			dos.close();
			is.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
