/*
 * Static helpers that each make one server call, parse the JSON reply and hand back a model, a
 * list or an EventBus event for the screens. Most calls go through BaseNetwork, check an ok flag
 * either inside the action object or at the top level, and map fields with org.json or, for larger
 * payloads, fastjson. A null reply, an IOException or an org.json JSONException is caught and
 * yields an empty or partly filled result; the two save methods post no event in that case.
 * Several calls read the member's userid or tokenid from FrameUtilClass.publicMemberInfo, which
 * must be set before they run.
 */
package com.dalletec.app.network;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.dalletec.app.model.Banner;
import com.dalletec.app.model.FenxiangModel;
import com.dalletec.app.model.FenxiangTotalModel;
import com.dalletec.app.model.Pagination;
import com.dalletec.app.model.PersonTongjiModel;
import com.dalletec.app.model.ShareTemplate;
import com.dalletec.app.model.TongjiModel;
import com.dalletec.app.model.TongjiTotalModel;
import com.dalletec.app.model.XinModel;
import com.dalletec.app.model.ZuiXinWeiKeModel;
import com.dalletec.app.model.ZuiXinZhiBoModel;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.NetSchoolUrlmanager;
import com.dalletec.app.util.SaveAppointEvent;
import com.dalletec.app.util.SaveEvent;
import com.dalletec.app.util.UrlManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerNetwork extends BaseNetwork {
    /**
     * Sends the given action to UrlManager.NEWS and, when action.result is ok, turns each dataset
     * entry into a Banner. A missing key in any entry throws a JSONException, which is caught, so
     * the returned list holds only the entries read before that point.
     */
    public static List<Banner> getNewsList(String action) {
        List<Banner> list = new ArrayList<Banner>();
        org.json.JSONObject jsonObject = new org.json.JSONObject();      //json对象
        try {
            jsonObject.put("action", action);
            String result = myURLConnection(UrlManager.NEWS, jsonObject.toString());
            // Logs the action name and the raw reply, including a null reply, before any parsing.
            Log.i("Application", action + "：\n" + result);
            if (result == null) {
                return list;
            }
            org.json.JSONObject jb = new org.json.JSONObject(result);
            org.json.JSONObject action1 = jb.getJSONObject("action");
            if ("ok".equals(action1.getString("result"))) {
                JSONArray jsonArray = jb.getJSONArray("dataset");
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                    Banner banner = new Banner();
                    banner.setThumb(jsonObject1.getString("thumb"));
                    banner.setUrl(jsonObject1.getString("title"));
                    banner.setDescription(action1.getString("description"));
                    list.add(banner);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Fetches share templates through BaseNetwork.getTemplate. On ok, the empty starting list is
     * replaced by whatever fastjson binds from the action object's data text.
     */
    public static List<ShareTemplate> getTempList() {
        List<ShareTemplate> list = new ArrayList<ShareTemplate>();
        try {
            String result = null;
            try {
                result = BaseNetwork.getTemplate();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("wuronggang", "getTempList: " + result);
            if (result == null) {
                return list;
            }
            org.json.JSONObject json = new org.json.JSONObject(result);
            JSONObject action = json.getJSONObject("action");
            String resultStr = action.getString("result");
            // getString coerces a nested array to its JSON text, which is what JSON.parseArray
            // expects. Because it runs before the ok check, a reply without data throws and the
            // empty list is returned.
            String message = action.getString("data");
            if ("ok".equals(resultStr)) {
                list = JSON.parseArray(message,ShareTemplate.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * Passes all six filter and paging arguments unchanged to BaseNetwork.getTongji. Unlike the
     * banner calls, it reads the status from the top-level result key rather than from inside
     * action.
     */
    public static TongjiTotalModel getTongjiList(String type,
                                                 String contents,
                                                 String memberid,
                                                 String viewmemberid,
                                                 String absolutepage,
                                                 String pagesize) {
        TongjiTotalModel tongjiTotalModel = new TongjiTotalModel();
        try {
            String result = null;
            try {
                result = BaseNetwork.getTongji(type, contents, memberid, viewmemberid, absolutepage, pagesize);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("wuronggang", "getTongjiList: " + result);
            if (result == null) {
                return tongjiTotalModel;
            }
            org.json.JSONObject json = new org.json.JSONObject(result);
            // result, message, action.data and action.paginate are all read before the ok check. A
            // reply missing any of them throws a JSONException, and the model comes back with both
            // fields null.
            String code = json.getString("result");
            json.getString("message");
            JSONObject action = json.getJSONObject("action");
            String data = action.getString("data");
            String paginate = action.getString("paginate");
            if ("ok".equals(code)) {
                // data and paginate arrive as JSON text for fastjson to bind. For example, a reply
                // whose data is [] yields an empty list together with the bound Pagination.
                List<TongjiModel> list = JSON.parseArray(data, TongjiModel.class);
                Log.d("wuronggang", "getTongjiList: " + list);
                Pagination pagination = JSON.parseObject(paginate,Pagination.class);
                Log.d("wuronggang", "getTongjiList: " + pagination);
                tongjiTotalModel.setPagination(pagination);
                tongjiTotalModel.setTongjiModelList(list);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tongjiTotalModel;
    }

    /**
     * Follows the same flow as getTongjiList, with seven arguments passed to
     * BaseNetwork.getFenxiang. Only an ok top-level result fills the FenxiangTotalModel, and every
     * envelope key must be present or both fields stay null.
     */
    public static FenxiangTotalModel getFenxiangList(String sh_action, String type,
                                                     String parent_id,
                                                     String typeid,
                                                     String mid,
                                                     String absolutepage,
                                                     String pagesize) {

        FenxiangTotalModel fenxiangTotalModel = new FenxiangTotalModel();
        try {
            String result = null;
            try {
                result = BaseNetwork.getFenxiang(sh_action, type, parent_id, typeid, mid, absolutepage, pagesize);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("wuronggang", "getFenxiangList: " + result);
            if (result == null) {
                return fenxiangTotalModel;
            }
            org.json.JSONObject json = new org.json.JSONObject(result);
            String code = json.getString("result");
            json.getString("message");
            JSONObject action = json.getJSONObject("action");
            String data = action.getString("data");
            String paginate = action.getString("paginate");
            if ("ok".equals(code)) {
                List<FenxiangModel> list = JSON.parseArray(data, FenxiangModel.class);
                Log.d("wuronggang", "getFenxiangList: " + list);
                Pagination pagination = JSON.parseObject(paginate,Pagination.class);
                Log.d("wuronggang", "getFenxiangList: " + pagination);
                fenxiangTotalModel.setPagination(pagination);
                fenxiangTotalModel.setFenxiangModelList(list);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return fenxiangTotalModel;
    }

    /**
     * Requests the data with the member's tokenid and copies seven action fields into an XinModel
     * when action.result is ok.
     */
    public static XinModel getTitle() {
        XinModel xinModel = new XinModel();
        try {
            String result = null;
            try {
                result = BaseNetwork.getColumnTitle(FrameUtilClass.publicMemberInfo.getTokenid());
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("wuronggang", "getTITLE: " + result);
            if (result == null) {
                return xinModel;
            }
            JSONObject jb = new JSONObject(result);
            JSONObject action = jb.getJSONObject("action");
            String stat = action.getString("result");
            // Every field is read before the status check, so a reply lacking any one of them
            // throws and an empty XinModel is returned. A complete reply that is not ok also
            // returns it empty.
            String share_parent = action.getString("share_parent");
            String share_type = action.getString("share_type");
            String share_mid = action.getString("share_mid");
            String nickname = action.getString("nickname");
            String realname = action.getString("realname");
            String cert_no = action.getString("cert_no");
            String cert_avatar = action.getString("cert_avatar");

            if ("ok".equals(stat)) {
                xinModel.setShare_parent(share_parent);
                xinModel.setShare_type(share_type);
                xinModel.setShare_mid(share_mid);
                xinModel.setNickname(nickname);
                xinModel.setRealname(realname);
                xinModel.setCert_no(cert_no);
                xinModel.setCert_avatar(cert_avatar);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return xinModel;
    }

    /**
     * Sends the new name with the member's userid and reports the outcome through EventBus instead
     * of a return value. It posts a SaveEvent with code 1 and the server message on ok, and code 2
     * with the message otherwise.
     */
    public static void setName(String name){
        try {
            String result=null;
            try {
                result = BaseNetwork.setName(name,FrameUtilClass.publicMemberInfo.getUserid());
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("wuronggang", "setName: "+result);
            // A null reply posts no event, and neither does a reply that fails to parse.
            // Subscribers waiting for a SaveEvent cannot count on always receiving one.
            if (result == null) {
                return;
            }
            JSONObject jb = new JSONObject(result);
            // message is read before result, so a reply without message throws and posts nothing
            // either.
            String message = jb.getString("message");
            String action = jb.getString("result");
            if ("ok".equals(action)) {
                EventBus.getDefault().post(new SaveEvent(1, message));
            } else {
                EventBus.getDefault().post(new SaveEvent(2, message));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors setName but calls BaseNetwork.setAppoint and posts a SaveAppointEvent. It uses the
     * same 1 and 2 codes and likewise posts nothing on a null or malformed reply.
     */
    public static void setAppoint(String name){
        try {
            String result=null;
            try {
                result = BaseNetwork.setAppoint(name,FrameUtilClass.publicMemberInfo.getUserid());
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("wuronggang", "setAppoint: "+result);
            if (result == null) {
                return;
            }
            JSONObject jb = new JSONObject(result);
            String message = jb.getString("message");
            String action = jb.getString("result");
            if ("ok".equals(action)) {
                EventBus.getDefault().post(new SaveAppointEvent(1, message));
            } else {
                EventBus.getDefault().post(new SaveAppointEvent(2, message));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests person info with the fixed action get_person_info and the member's userid. The
     * status comes from the top-level result, while the six fields come from the action object.
     */
    public static PersonTongjiModel getPersonInfo() {
        PersonTongjiModel personTongjiModel = new PersonTongjiModel();
        try {
            String result = null;
            try {
                result = BaseNetwork.getPersonInfo("get_person_info", FrameUtilClass.publicMemberInfo.getUserid());
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("wuronggang", "getPersonInfo: " + result);
            if (result == null) {
                return personTongjiModel;
            }
            JSONObject jb = new JSONObject(result);
            JSONObject action = jb.getJSONObject("action");
            String stat = jb.getString("result");
            // All six fields are read before the ok check, so any missing one throws and the
            // PersonTongjiModel is returned with nothing set.
            String share_reg_count = action.getString("share_reg_count");
            String share_template_count = action.getString("share_template_count");
            String share_count = action.getString("share_count");
            String nickname = action.getString("nickname");
            String realname = action.getString("realname");
            String user_id = action.getString("user_id");

            if ("ok".equals(stat)) {
                personTongjiModel.setShare_reg_count(share_reg_count);
                personTongjiModel.setShare_template_count(share_template_count);
                personTongjiModel.setShare_count(share_count);
                personTongjiModel.setNickname(nickname);
                personTongjiModel.setRealname(realname);
                personTongjiModel.setUser_id(user_id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return personTongjiModel;
    }

    /**
     * 手机端操作日志
     */
    public static String logShare(String logsType, String logsTitle, String logsContent) {
        // The reply is returned unparsed. An IOException leaves this initial empty string as the
        // result, so a failed send returns "" rather than null.
        String result = "";
        try {
            result = BaseNetwork.logShare(logsType, logsTitle, logsContent);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.d("wuronggang", "logShare: " + result);
        return result;
    }

    /**
     * Works like getNewsList but with the fixed action getappbanner, no logging and an extra
     * keywords field per banner. A missing keywords key in any entry also ends the loop through
     * the caught JSONException.
     */
    public static List<Banner> getIndexList() {
        List<Banner> list = new ArrayList<Banner>();
        org.json.JSONObject jsonObject = new org.json.JSONObject();      //json对象
        try {
            jsonObject.put("action", "getappbanner");
            String result = myURLConnection(UrlManager.NEWS, jsonObject.toString());
            if (result == null) {
                return list;
            }
            org.json.JSONObject jb = new org.json.JSONObject(result);
            org.json.JSONObject action1 = jb.getJSONObject("action");
            if ("ok".equals(action1.getString("result"))) {
                JSONArray jsonArray = jb.getJSONArray("dataset");
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                    Banner banner = new Banner();
                    banner.setThumb(jsonObject1.getString("thumb"));
                    banner.setUrl(jsonObject1.getString("title"));
                    banner.setKeywords(jsonObject1.getString("keywords"));
                    banner.setDescription(action1.getString("description"));
                    list.add(banner);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
    /**
     * 获取首页数据
     */
    public static List<?>[] NEWEST_COURSE(StringBuffer s) {
        // Slot 0 receives the latest courses as ZuiXinWeiKeModel items, and slot 1 the latest live
        // courses as ZuiXinZhiBoModel items. On a null reply both slots stay null and s gets a
        // network message, so s must not be null.
        List<?>[] lists = new ArrayList[2];
        String result = myURLConnection(NetSchoolUrlmanager.NEWEST_COURSE);
        if (result == null) {
            s.append("首页数据加载失败，请检查网络！");
            return lists;
        }
        try {
            org.json.JSONObject jb = new org.json.JSONObject(result);
            JSONArray jsonArray = jb.getJSONArray("latestCourses");
            List<ZuiXinWeiKeModel> list = new ArrayList<ZuiXinWeiKeModel>();
            // Slot 1 is pre-filled with an empty list. If parsing fails while reading
            // latestCourses entries, the caller gets slot 0 null and slot 1 empty. If it fails on
            // latestLiveCourses, slot 0 is filled and slot 1 is empty.
            lists[1] = new ArrayList<ZuiXinZhiBoModel>();
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                ZuiXinWeiKeModel zuiXinWeiKeModel = new ZuiXinWeiKeModel();
                // optString returns an empty string for an absent key instead of throwing, so a
                // course missing a field still appears. Only a missing array or a non-object entry
                // stops parsing.
                zuiXinWeiKeModel.setId(jsonObject1.optString("id"));
                zuiXinWeiKeModel.setTitle(jsonObject1.optString("title"));
                zuiXinWeiKeModel.setSubtitle(jsonObject1.optString("subtitle"));
                zuiXinWeiKeModel.setPrice(jsonObject1.optString("price"));
                zuiXinWeiKeModel.setCoinPrice(jsonObject1.optString("coinPrice"));
                zuiXinWeiKeModel.setOriginCoinPrice(jsonObject1.optString("originCoinPrice"));
                zuiXinWeiKeModel.setOriginPrice(jsonObject1.optString("originPrice"));
                zuiXinWeiKeModel.setMiddlePicture(jsonObject1.optString("largePicture"));
                zuiXinWeiKeModel.setViewNum(jsonObject1.optString("viewNum"));
                list.add(zuiXinWeiKeModel);
            }

            lists[0] = list;

            jsonArray = jb.getJSONArray("latestLiveCourses");
            List<ZuiXinZhiBoModel> zuiXinZhiBoModelList = new ArrayList<ZuiXinZhiBoModel>();
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                ZuiXinZhiBoModel zuiXinZhiBoModel = new ZuiXinZhiBoModel();
                zuiXinZhiBoModel.setId(jsonObject1.optString("id"));
                zuiXinZhiBoModel.setTitle(jsonObject1.optString("title"));
                zuiXinZhiBoModel.setSubtitle(jsonObject1.optString("subtitle"));
                zuiXinZhiBoModel.setMaxStudentNum(jsonObject1.optString("maxStudentNum"));
                zuiXinZhiBoModel.setPrice(jsonObject1.optString("price"));
                zuiXinZhiBoModel.setOriginPrice(jsonObject1.optString("originPrice"));
                zuiXinZhiBoModel.setCoinPrice(jsonObject1.optString("coinPrice"));
                zuiXinZhiBoModel.setOriginCoinPrice(jsonObject1.optString("originCoinPrice"));
                zuiXinZhiBoModel.setMiddlePicture(jsonObject1.optString("largePicture"));
                zuiXinZhiBoModel.setStudentNum(jsonObject1.optString("studentNum"));
                zuiXinZhiBoModel.setStartTime(jsonObject1.optString("startTime"));
                zuiXinZhiBoModel.setLiveStatus(jsonObject1.optString("liveStatus"));
                zuiXinZhiBoModelList.add(zuiXinZhiBoModel);
            }
            lists[1] = zuiXinZhiBoModelList;

        } catch (JSONException e) {
            // On a JSON failure s gets a system-error message, and any slots already filled are
            // still returned.
            s.append("首页数据加载失败，系统异常！");
            e.printStackTrace();
        }
        return lists;
    }
}
