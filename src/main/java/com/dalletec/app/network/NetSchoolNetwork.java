/*
 * Wraps the school-site API calls. Each static method packs its arguments into name/value pairs or
 * a query string, sends them through the inherited myURLConnection (usually with the caller's
 * token), and maps the JSON reply onto model objects. Eight of the methods pass the raw reply to
 * checkResult and treat status 0 as success. Most of those put a call-specific failure message in
 * front of err for 404 or 500, and append a different message when the JSON cannot be parsed. List
 * methods hand back an empty or partly filled list on failure. getUserCoinLogs and getUserOrders
 * also report the server's total through a second buffer.
 */
package com.dalletec.app.network;

import android.util.Log;

import com.dalletec.app.model.ClassRoomModel;
import com.dalletec.app.model.GetLessonNoteModel;
import com.dalletec.app.model.LessonMaterialModel;
import com.dalletec.app.model.MyClassListModel;
import com.dalletec.app.model.NewAskAnswerModel;
import com.dalletec.app.model.SchoolUserinfoModel;
import com.dalletec.app.model.UserCoinLogModel;
import com.dalletec.app.model.UserOrders;
import com.dalletec.app.util.NetSchoolUrlmanager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 网校网络请求接口<BR>
 * 
 */
public class NetSchoolNetwork extends BaseNetwork {
	
	/**
	 * 
	 * 注册<BR>
	 * 
	 * @param email 邮箱地址
	 * @param password 密码
	 * @param nickname 昵称
	 * @param err 错误信息
	 * @return
	 */
	public static SchoolUserinfoModel user_regist(String email,String password,String nickname,StringBuffer err) {

		// Stays null unless the status is 0 and the reply holds a "user" object with id and
		// nickname, plus a top-level token. Any missing key throws, and the catch resets it to
		// null.
		SchoolUserinfoModel userinfo = null;
		List<String[]> params = new ArrayList<String[]>();
		String[] arg1 = new String[] { "email", email };
		params.add(arg1);
		String[] arg2 = new String[] { "password", password };
		params.add(arg2);
		String[] arg3 = new String[] { "nickname", nickname };
		params.add(arg3);

		// Uses the overload without a token, since registration happens before the user has one.
		String result = myURLConnection(NetSchoolUrlmanager.regist, params);
		int status = checkResult(result, err);
		if(status == 0){
			try {
				JSONObject json = new JSONObject(result);
				userinfo = new SchoolUserinfoModel();
				JSONObject tUserinfo = json.getJSONObject("user");
				userinfo.setId(tUserinfo.getString("id"));
				userinfo.setNickname(tUserinfo.getString("nickname"));

				// The token is read from the top level of the reply, not from inside the "user"
				// object.
				userinfo.setToken(json.getString("token"));
			} catch (JSONException e) {
				userinfo = null;
				err.append("\u6ce8\u518c\u7f51\u6821\u5931\u8d25\uff0c\u7cfb\u7edf\u5f02\u5e38");
				e.printStackTrace();
			}
		}else if(status==404 || status == 500){
			err.insert(0, "\u6ce8\u518c\u7f51\u6821\u5931\u8d25\uff0c");
		}
		return userinfo;
	}
	
	
	/**
	 * 
	 * 获取充值记录<BR>
	 * 
	 * @return
	 */
	public static List<UserCoinLogModel> getUserCoinLogs(String token,int absPage,int pageSize,StringBuffer err,StringBuffer total) {

		// Created up front so the caller always gets a list, never null. After a failure it is
		// empty or holds the entries parsed before the error.
		List<UserCoinLogModel> userCoinLogs = new ArrayList<UserCoinLogModel>();
		List<String[]> params = new ArrayList<String[]>();
		// absPage is sent unchanged as "start" and pageSize as "limit". For example, absPage 2
		// with pageSize 10 sends start=2 and limit=10.
		String[] arg2 = new String[] { "start", "" + absPage};
		params.add(arg2);
		String[] arg3 = new String[] { "limit", ""+pageSize};
		params.add(arg3);
		
		String result = myURLConnection(NetSchoolUrlmanager.getUserCoinLogs, params, token);
		Log.w("network", "reuslt:"+result);
		int status = checkResult(result, err);
		if(status == 0){
			try {
				JSONObject json = new JSONObject(result);
				// opt returns null when "total" is absent, and StringBuffer.append then adds the
				// text "null". The caller has to parse this buffer itself.
				total.append(json.opt("total"));
				
				JSONArray tUerCoinLogs = json.getJSONArray("data");
				// Every field is read with getString, which throws when a key is missing. So one
				// incomplete entry ends the loop, and the list keeps only the entries before it.
				for(int i=0 ; i<tUerCoinLogs.length() ; i++){
					JSONObject item = tUerCoinLogs.getJSONObject(i);
					
					UserCoinLogModel userCoinLog = new UserCoinLogModel();
					userCoinLog.setAmount(item.getString("amount"));
					userCoinLog.setCash(item.getString("cash"));
					userCoinLog.setCashType(item.getString("cashType"));
					userCoinLog.setCategory(item.getString("category"));
					userCoinLog.setId(item.getString("id"));
					userCoinLog.setCreatedTime(item.getString("createdTime"));
					userCoinLog.setName(item.getString("name"));
					userCoinLog.setNote(item.getString("note"));
					userCoinLog.setOrderSn(item.getString("orderSn"));
					userCoinLog.setParentSn(item.getString("parentSn"));
					userCoinLog.setPayment(item.getString("payment"));
					userCoinLog.setSn(item.getString("sn"));
					userCoinLog.setType(item.getString("type"));
					userCoinLog.setUserId(item.getString("userId"));
					
					userCoinLogs.add(userCoinLog);
				}
			} catch (JSONException e) {
				err.append("\u83b7\u53d6\u5145\u503c\u8bb0\u5f55\u5931\u8d25\uff0c\u7cfb\u7edf\u5f02\u5e38");
				e.printStackTrace();
			}
		}else if(status==404 || status == 500){
			err.insert(0, "\u83b7\u53d6\u5145\u503c\u8bb0\u5f55\u5931\u8d25\uff0c");
		}
		return userCoinLogs;
	}
	
	/**
	 * 
	 * 获取我的购买记录<BR>
	 * 
	 * @return
	 */
	public static List<UserOrders> getUserOrders(String token,String status,int absPage,int pageSize,StringBuffer err,StringBuffer total) {

		List<UserOrders> userOrders = new ArrayList<UserOrders>();
		List<String[]> params = new ArrayList<String[]>();
		String[] arg2 = new String[] { "start", "" + absPage};
		params.add(arg2);
		String[] arg3 = new String[] { "limit", ""+pageSize};
		params.add(arg3);
		// The order status filter is passed through exactly as the caller gave it.
		String[] arg4 = new String[] { "status", status};
		params.add(arg4);
		String result = myURLConnection(NetSchoolUrlmanager.getUserOrders, params, token);
		// Named statusCode because status already holds the order-status argument.
		int statusCode = checkResult(result, err);
		if(statusCode == 0){
			try {
				JSONObject json = new JSONObject(result);
				total.append(json.opt("total"));
				
				JSONArray tUserOrders = json.getJSONArray("data");
				// Same rule as the coin log loop: a missing key in any entry stops parsing, and
				// earlier orders stay in the list.
				for(int i=0 ; i<tUserOrders.length() ; i++){
					JSONObject item = tUserOrders.getJSONObject(i);
					
					UserOrders order = new UserOrders();
					order.setAmount(item.getString("amount"));
					order.setBank(item.getString("bank"));
					order.setCashSn(item.getString("cashSn"));
					order.setCoinAmount(item.getString("coinAmount"));
					order.setCoinRate(item.getString("coinRate"));
					order.setCoupon(item.getString("coupon"));
					order.setCouponDiscount(item.getString("couponDiscount"));
					order.setCourseTitle(item.getString("courseTitle"));
					order.setCreatedTime(item.getString("createdTime"));
					order.setData(item.getString("data"));
					order.setDiscount(item.getString("discount"));
					order.setDiscountId(item.getString("discountId"));
					order.setExpiryDay(item.getString("expiryDay"));
					order.setGiftTo(item.getString("giftTo"));
					order.setId(item.getString("id"));
					order.setIsGift(item.getString("isGift"));
					order.setNote(item.getString("note"));
					order.setPaidTime(item.getString("paidTime"));
					order.setPayment(item.getString("payment"));
					order.setPriceType(item.getString("priceType"));
					order.setRefundId(item.getString("refundId"));
					order.setSmallPicture(item.getString("smallPicture"));
					order.setMiddlePicture(item.getString("middlePicture"));
					order.setSn(item.getString("sn"));
					order.setStatus(item.getString("status"));
					order.setTargetId(item.getString("targetId"));
					order.setTargetType(item.getString("targetType"));
					order.setTitle(item.getString("title"));
					order.setToken(item.getString("token"));
					order.setTotalPrice(item.getString("totalPrice"));
					order.setUserId(item.getString("userId"));
					
					userOrders.add(order);
				}
			} catch (JSONException e) {
				err.append("\u83b7\u53d6\u8d2d\u4e70\u8bb0\u5f55\u5931\u8d25\uff0c\u7cfb\u7edf\u5f02\u5e38");
				e.printStackTrace();
			}
		}else if(statusCode==404 || statusCode == 500){
			err.insert(0, "\u83b7\u53d6\u8d2d\u4e70\u8bb0\u5f55\u5931\u8d25\uff0c");
		}
		return userOrders;
	}

	/**
	 * Returns the note's "content" string on success, or null on a non-zero status or a parse
	 * error. Because optString yields "" for a missing key, a reply without content gives ""
	 * rather than null. No prefix is added to err for 404 or 500.
	 */
	public static String getLessonNote(String courseId, String lessonID, String token, StringBuffer err) {

		List<String[]> params = new ArrayList<String[]>();
		String[] arg1 = new String[] { "courseId", courseId };
		params.add(arg1);
		String[] arg2 = new String[] { "lessonId", lessonID };
		params.add(arg2);

		String result = myURLConnection(NetSchoolUrlmanager.getLessonNote, params, token);
		int status = checkResult(result, err);
		if(status == 0){
			try {
				JSONObject json = new JSONObject(result);
				GetLessonNoteModel getLessonNoteModel = new GetLessonNoteModel();
				getLessonNoteModel.setContent(json.optString("content"));
				return json.optString("content");
			} catch (JSONException e) {
				err.append("\u83b7\u53d6\u7b14\u8bb0\u5931\u8d25\uff0c\u7cfb\u7edf\u5f02\u5e38");
				e.printStackTrace();
			}
		}
		return null;
	}




	/**
	 * Sends the note with a fixed status of "0" and discards the reply, so the caller gets no
	 * signal of success or failure.
	 */
	public static void addLessonNote(String courseId,String lessonID,String content,String token) {
		List<String[]> params = new ArrayList<String[]>();
		String[] arg1 = new String[] { "courseId", courseId };
		params.add(arg1);
		String[] arg2 = new String[] { "lessonId", lessonID };
		params.add(arg2);
		String[] arg3 = new String[] { "content", content };
		params.add(arg3);
		String[] arg4 = new String[] { "status", "0" };
		params.add(arg4);

		myURLConnection(NetSchoolUrlmanager.addLessonNote, params, token);
	}




	/**
	 * Skips checkResult: any reply that parses as a JSON object, whatever its status, is handed to
	 * ReflectionParsing.getObject and the model is returned. A parse failure returns null.
	 */
	public static NewAskAnswerModel newAnswer(String courseId,String title,String content,String category,String token) {

		NewAskAnswerModel newAskAnswerModel = null;
		List<String[]> params = new ArrayList<String[]>();
		String[] arg1 = new String[] { "courseId", courseId };
		params.add(arg1);
		String[] arg2 = new String[] { "title", title };
		params.add(arg2);
		String[] arg3 = new String[] { "content", content };
		params.add(arg3);
		// The category argument travels under the parameter name "type".
		String[] arg4 = new String[] { "type",category};
		params.add(arg4);

		String result = myURLConnection(NetSchoolUrlmanager.newAnswer, params, token);
			try {
				JSONObject json = new JSONObject(result);
				newAskAnswerModel = new NewAskAnswerModel();
				ReflectionParsing.getObject(newAskAnswerModel,json);



			} catch (JSONException e) {
			e.printStackTrace();
			}
		return newAskAnswerModel;
	}

	/**
	 * Sends no token. It appends its parameters to the URL itself and calls the single-argument
	 * myURLConnection.
	 */
	public static LessonMaterialModel getLessonMaterial(String courseId, String lessonId, String start, String limit) {

		LessonMaterialModel lessonMaterialModel = null;

		// Values are inserted as given. For example, courseId 5, lessonId 7, start 0 and limit 20
		// produce the suffix ?courseId=5&lessonId=7&start=0&limit=20.
		String resultpar = NetSchoolUrlmanager.getLessonMaterial
				+ "?" + "courseId" + "=" +courseId+ "&" + "lessonId" + "=" + lessonId + "&"+"start"+"="+start+"&"+"limit"+"="+limit;

		String ss = myURLConnection(resultpar);
		// A null reply returns null. A reply that is not a JSON object also ends with null,
		// because the model is created only after parsing succeeds.
		if (ss == null) {
			return null;
		}

		try {
			JSONObject json = new JSONObject(ss);
			lessonMaterialModel = new LessonMaterialModel();
			// optString gives "" when "total" is missing, so the model still gets a non-null
			// total.
			lessonMaterialModel.setTotal(json.optString("total"));

			List<LessonMaterialModel.DataBean> lessonMModels = new ArrayList<LessonMaterialModel.DataBean>();
			JSONArray data = json.optJSONArray("data");

			// optJSONArray returns null when "data" is missing, and the list is then left
			// empty.
			for(int i = 0;data != null && i<data.length();i++){
				LessonMaterialModel.DataBean	dataBean = new LessonMaterialModel.DataBean();

				JSONObject json1 = data.optJSONObject(i);
				dataBean.setTitle(json1.optString("title"));
				dataBean.setId(json1.optString("id"));
				lessonMModels.add(dataBean);
			}
			lessonMaterialModel.setData(lessonMModels);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lessonMaterialModel;
	}


	/**
	 * Returns "userCount" on success. It returns 0 when the status is non-zero, when the reply
	 * fails to parse, or when the key is missing (the optInt default), so a caller sees 0 in all
	 * of these cases.
	 */
	public static int getPeopleNum(String token, String roomId, StringBuffer err) {

		List<String[]> params = new ArrayList<String[]>();
		String[] arg1 = new String[] { "roomId", roomId };
		params.add(arg1);


		String result = myURLConnection(NetSchoolUrlmanager.getPeopleNum, params, token);
		int status = checkResult(result, err);
		int peopleNum = 0;
		if(status == 0){
			try {
				JSONObject json = new JSONObject(result);
				peopleNum = json.optInt("userCount");
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}else if(status==404 || status == 500){
			err.insert(0, "\u83b7\u53d6\u804a\u5929\u5ba4\u4eba\u6570\u5931\u8d25,");
		}
		return peopleNum;
	}


	public static MyClassListModel getClasslist( String token, StringBuffer err) {

		MyClassListModel myClassListModel = new MyClassListModel();

		// Passes an empty string instead of a parameter list, so the request carries only the
		// token.
		String result = myURLConnection(NetSchoolUrlmanager.getClassList, "", token);
		int status = checkResult(result, err);
		if(status == 0){
			try {
				JSONObject json = new JSONObject(result);

				// The top-level fields go through ReflectionParsing.getObject first. The "data"
				// array is then built entry by entry and set last, replacing whatever data value
				// the model held.
				ReflectionParsing.getObject(myClassListModel, json);

				// getJSONArray throws if "data" is missing. The model then keeps the fields
				// already filled above, but setData is never reached.
				JSONArray data = json.getJSONArray("data");
				List<MyClassListModel.DataBean> dataBeen = new ArrayList<MyClassListModel.DataBean>();
				for(int i=0;i<data.length();i++){
					JSONObject item = data.getJSONObject(i);
					MyClassListModel.DataBean dataBean = new MyClassListModel.DataBean();
					ReflectionParsing.getObject(dataBean,item);
					dataBeen.add(dataBean);
				}

				myClassListModel.setData(dataBeen);

			} catch (JSONException e) {
				err.append("\u83b7\u53d6\u73ed\u7ea7\u5217\u8868\u5931\u8d25,\u7cfb\u7edf\u5f02\u5e38");
				e.printStackTrace();
			}
		}else if(status==404 || status == 500){
			err.insert(0, "\u83b7\u53d6\u73ed\u7ea7\u5217\u8868\u5931\u8d25,");
		}
		// A model is returned even on failure; it is only filled when the status is 0.
		return myClassListModel;
	}

	public static List<ClassRoomModel> getClassRoomCourses(String classRoomId,StringBuffer err) {

		List<ClassRoomModel> classRoomModelList = new ArrayList<ClassRoomModel>();
		List<String[]> params = new ArrayList<String[]>();
		String[] arg1 = new String[] { "classRoomId", classRoomId };
		params.add(arg1);

		// Sent with an empty token, and the reply must be a top-level JSON array rather than an
		// object.
		String result = myURLConnection(NetSchoolUrlmanager.getClassRoomCourses, params, "");
		int status = checkResult(result, err);
		if (status == 0) {
			try {
				JSONArray json = new JSONArray(result);

				for (int i = 0; i < json.length(); i++) {
					ClassRoomModel classRoomModel = new ClassRoomModel();
					ReflectionParsing.getObject(classRoomModel,json.getJSONObject(i));
					classRoomModelList.add(classRoomModel);
				}

			} catch (JSONException e) {
				err.append("\u83b7\u53d6\u73ed\u7ea7\u8bfe\u7a0b\u5931\u8d25,\u7cfb\u7edf\u5f02\u5e38");
				e.printStackTrace();
			}
		} else if (status == 404 || status == 500)
			err.insert(0, "\u83b7\u53d6\u73ed\u7ea7\u8bfe\u7a0b\u5931\u8d25,");
		return classRoomModelList;
	}


	/**
	 * 获取分享链接
	 * @param token
	 * @param err
	 * @return
	 */
	public static String shareInvite(String token,StringBuffer err){
		// Passes an empty string as the parameters, so only the token identifies the request.
		String result =  myURLConnection(NetSchoolUrlmanager.shareInvite,"",token);
		Log.d("shareInvite",""+result);
		int status =checkResult(result,err);
		if(status ==404||status ==500){
			err.insert(0,"\u83b7\u53d6\u9080\u8bf7\u94fe\u63a5\u5931\u8d25,");
		}
		// Returns the raw reply text, even when checkResult reports failure, so callers must check
		// err before using it.
		return result;
	}

}
