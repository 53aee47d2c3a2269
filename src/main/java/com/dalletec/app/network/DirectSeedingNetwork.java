/*
 * Wraps the live-course endpoints: listing and searching lives, course details, barrage polling
 * and sending, enrolment, status changes, applying for and editing a live course, and image
 * templates. Each method collects name/value String[] pairs and calls a
 * BaseNetwork.myURLConnection overload. It then passes the raw reply to checkResult, where 0 means
 * the body can be parsed and any other code means failure. For 404 and 500 a task-specific prefix
 * is inserted before whatever text checkResult put into the caller's errMessage. Parsed data comes
 * back as a list (empty on failure), a model (null on failure), or is appended to extra
 * StringBuffers supplied by the caller.
 */
package com.dalletec.app.network;

import android.util.Log;

import com.dalletec.app.model.ApplyLiveModel;
import com.dalletec.app.model.BarrageModel;
import com.dalletec.app.model.DirectSeedingModel;
import com.dalletec.app.model.LiveCourseModel;
import com.dalletec.app.model.LiveCoursesByProvider;
import com.dalletec.app.model.LiveInfoModel;
import com.dalletec.app.model.MyLiveImgModel;
import com.dalletec.app.model.OrderPayHelpModel;
import com.dalletec.app.util.NetSchoolUrlmanager;
import com.dalletec.app.util.UrlManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DirectSeedingNetwork extends BaseNetwork {

    /**
     * Paged list of live courses. For example, start=20 and limit=10 send start "20" and limit
     * "10". The server's total is appended as text to the total buffer.
     */
    public static List<DirectSeedingModel> getLiveCourses(int start, int limit, String tokenid, StringBuffer errMessage, StringBuffer total) {
        List<DirectSeedingModel> list = new ArrayList<>();
        List<String[]> params = new ArrayList<>();
        String[] para = new String[]{"start", start + ""};
        params.add(para);
        para = new String[]{"limit", limit + ""};
        params.add(para);
        String result = myURLConnection(NetSchoolUrlmanager.getLiveCourses, params, tokenid);
        DirectSeedingModel dsModel;
        int errorCode = checkResult(result, errMessage);
        // Only 404 and 500 get the prefix, and both get the same one. Other non-zero codes leave
        // errMessage as checkResult wrote it. insert(0, …) puts the prefix ahead of that existing
        // text.
        if (errorCode != 0) {
            if (errorCode == 404) {
                errMessage.insert(0, "获取直播列表失败，");
            } else if (errorCode == 500) {
                errMessage.insert(0, "获取直播列表失败，");
            }
        } else {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // total is appended before "data" is read, so a reply without "data" leaves total
                // filled while the returned list stays empty.
                total.append(jsonObject.getString("total"));
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // The loop reuses jsonObject for each element, because the top-level object is
                    // not needed once the array has been taken.
                    jsonObject = jsonArray.getJSONObject(i);
                    dsModel = new DirectSeedingModel();
                    ReflectionParsing.getObject(dsModel, jsonObject);
                    list.add(dsModel);
                }
            } catch (JSONException e) {
                errMessage.append("获取直播列表失败，系统异常");
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 获取直播课程详情
     *
     * @param courseId
     * @param tokenid
     * @param errMessage
     * @return
     */
    public static LiveCourseModel getLiveCourse(String courseId, String tokenid, StringBuffer errMessage) {
        // Loads one live course. Returns null on any error code or parse failure, and errMessage
        // explains why.
        List<String[]> params = new ArrayList<>();
        String[] para = new String[]{"courseId", courseId};
        params.add(para);
        String result = myURLConnection(NetSchoolUrlmanager.getLiveCourse, params, tokenid);
        Log.i("getLiveCourse", "" + result);
        LiveCourseModel liveCourseModel = null;
        int errorCode = checkResult(result, errMessage);
        if (errorCode != 0) {
            if (errorCode == 404) {
                errMessage.insert(0, "获取直播信息失败，");
            } else if (errorCode == 500) {
                errMessage.insert(0, "获取直播信息失败，");
            }
        } else {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // The details sit under "course". If it is missing, getJSONObject throws before
                // the model is created, so the result stays null.
                jsonObject = jsonObject.getJSONObject("course");
                liveCourseModel = new LiveCourseModel();
                ReflectionParsing.getObject(liveCourseModel, jsonObject);
                // optJSONObject yields null when "material" is absent or not an object; material
                // is then left unset rather than failing the whole parse.
                JSONObject obj2 = jsonObject.optJSONObject("material");
                if (obj2 != null) {
                    LiveCourseModel.MaterialBean materialBean = new LiveCourseModel.MaterialBean();
                    ReflectionParsing.getObject(materialBean, obj2);
                    liveCourseModel.setMaterial(materialBean);
                }
            } catch (JSONException e) {
                errMessage.append("获取直播信息失败，系统异常");
                e.printStackTrace();
            }
        }

        return liveCourseModel;
    }

    /**
     * 老师的直播列表
     *
     * @param tokenid
     * @param errMessage
     * @return
     */
    public static LiveCoursesByProvider getLiveCoursesByProvider(String tokenid, StringBuffer errMessage) {
        // Calls the empty-string overload, so no request parameters are sent. The whole top-level
        // object is mapped onto LiveCoursesByProvider.
        String result = myURLConnection(NetSchoolUrlmanager.getLiveCoursesByProvider, "", tokenid);
        Log.i("LiveCoursesByProvider", "" + result);
        LiveCoursesByProvider liveCourseModel = null;
        JSONObject jsonObject;
        int errorCode = checkResult(result, errMessage);
        if (errorCode != 0) {
            if (errorCode == 404) {
                errMessage.insert(0, "获取直播信息失败，");
            } else if (errorCode == 500) {
                errMessage.insert(0, "获取直播信息失败，");
            }
        } else {
            try {
                jsonObject = new JSONObject(result);
                liveCourseModel = new LiveCoursesByProvider();
                ReflectionParsing.getObject(liveCourseModel, jsonObject);
            } catch (JSONException e) {
                errMessage.append("获取直播信息失败，系统异常");
                e.printStackTrace();
            }
        }

        return liveCourseModel;
    }

    /**
     * 获取实时弹幕
     *
     * @param liveId
     * @return
     */
    public static List<BarrageModel> getBarrage(String liveId, String lastId, String courseId, String type, StringBuffer errMessage, StringBuffer serverLastId, StringBuffer liveStatus) {
        // Polls barrage messages for one live. lastId must be non-null, because equals is called
        // on it. An empty lastId omits startid, and the server's next "lastid" is returned through
        // serverLastId. The type argument is sent as the "limit" parameter.
        List<BarrageModel> list = new ArrayList<>();
        List<String[]> params = new ArrayList<>();
        String[] para = new String[]{"liveId", liveId};
        params.add(para);
        if (!lastId.equals("")) {
            para = new String[]{"startid", lastId};
            params.add(para);
        }
        para = new String[]{"limit", type};
        params.add(para);
        para = new String[]{"courseId", courseId};
        params.add(para);
        // This overload takes no token, unlike the other requests here.
        String result = myURLConnection(NetSchoolUrlmanager.getBarrage, params);
        BarrageModel bModel;
        int errorCode = checkResult(result, errMessage);
        if (errorCode != 0) {
            if (errorCode == 404) {
                errMessage.insert(0, "获取弹幕列表失败，");
            } else if (errorCode == 500) {
                errMessage.insert(0, "获取弹幕列表失败，");
            }
        } else {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // Both "lastid" and "liveStatus" are read before either is appended, so a reply
                // missing either one leaves both buffers untouched.
                String str = jsonObject.getString("lastid");
                String status = jsonObject.getString("liveStatus");
                // Values are appended, not replaced. A buffer holding "12" that receives "15"
                // becomes "1215", so the caller must clear these buffers between polls.
                serverLastId.append(str);
                liveStatus.append(status);
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    bModel = new BarrageModel();
                    ReflectionParsing.getObject(bModel, jsonObject);
                    list.add(bModel);
                }
            } catch (JSONException e) {
                errMessage.append("获取弹幕列表失败，系统异常");
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 发射弹幕
     *
     * @param liveId
     * @param message
     * @param tokenid
     */
    public static void sendBarrage(String liveId, String message, String tokenid, StringBuffer errorMessage) {
        // Posts one barrage message to the UrlManager endpoint, tagged with action "sendBarrage".
        // The reply is only checked for errors and never parsed.
        List<String[]> params = new ArrayList<String[]>();
        params.add(new String[]{"action", "sendBarrage"});
        params.add(new String[]{"liveId", liveId});
        params.add(new String[]{"message", message});
        String result = BaseNetwork.myURLConnection(UrlManager.sendBarrage, params, tokenid);

        int errorCode = checkResult(result, errorMessage);
        if (errorCode != 0) {
            if (errorCode == 404) {
                errorMessage.insert(0, "发送弹幕失败，");
            } else if (errorCode == 500) {
                errorMessage.insert(0, "发送弹幕失败，");
            }
        }
    }

    /**
     * 直播报名
     *
     * @param tokenid
     * @param targetType
     * @param targetId
     * @param errorMessage
     */
    public static OrderPayHelpModel liveCreateOrder(String tokenid, String targetType, String targetId, StringBuffer errorMessage) {
        // Sends an enrolment order for targetType/targetId. Only the error code of the reply is
        // examined; its body is not parsed.
        OrderPayHelpModel vipHelp = null;

        List<String[]> params = new ArrayList<String[]>();
        String[] para = new String[]{"targetType", targetType};
        params.add(para);
        para = new String[]{"targetId", targetId};
        params.add(para);
        String str = BaseNetwork.myURLConnection(NetSchoolUrlmanager.liveCreateOrder, params, tokenid);
        int errorCode = BaseNetwork.checkResult(str, errorMessage);
        if (errorCode != 0) {
            if (errorCode == 404) {
                errorMessage.insert(0, "直播报名失败,");
            } else if (errorCode == 500) {
                errorMessage.insert(0, "直播报名失败,");
            }
        }
        return vipHelp;
    }

    /**
     * 修改直播状态
     *
     * @param courseId
     * @param liveId
     * @param liveStatus
     * @param tokenid
     * @param errorMessage
     */
    public static void modifyLiveStatus(String courseId,String liveId, String liveStatus, String tokenid, StringBuffer errorMessage) {
        // Changes the status of a live. No response appends a network message and returns without
        // calling checkResult.
        List<String[]> params = new ArrayList<String[]>();
        params.add(new String[]{"liveId", liveId});
        params.add(new String[]{"courseId", courseId});
        params.add(new String[]{"liveStatus", liveStatus});
        String str = BaseNetwork.myURLConnection(NetSchoolUrlmanager.modifyLiveStatus, params, tokenid);
        if (str == null) {
            errorMessage.append("修改播放状态失败,请检查网络");
            return;
        } else if (str.indexOf("success") == 1) {
            return;
        }
        int errorCode = BaseNetwork.checkResult(str, errorMessage);
        if (errorCode != 0) {
            if (errorCode == 404) {
                errorMessage.insert(0, "修改播放状态失败,");
            } else if (errorCode == 500) {
                errorMessage.insert(0, "修改播放状态失败,");
            }
        }
    }

    /**
     * 筛选直播列表
     *
     * @param start
     * @param limit
     * @param sort
     * @param search
     * @param tokenid
     * @param errMessage
     * @return
     */
    public static List<DirectSeedingModel> getLiveListForSearch(int start, int limit, String sort, String search, String tokenid, StringBuffer errMessage, StringBuffer total) {
        // Same flow as getLiveCourses, with sort and search added to the parameters and a
        // different endpoint.
        List<DirectSeedingModel> list = new ArrayList<>();
        List<String[]> params = new ArrayList<>();
        String[] para = new String[]{"start", start + ""};
        params.add(para);
        para = new String[]{"limit", limit + ""};
        params.add(para);
        para = new String[]{"sort", sort};
        params.add(para);
        para = new String[]{"search", search};
        params.add(para);
        String result = BaseNetwork.myURLConnection(NetSchoolUrlmanager.getLiveSearch, params, tokenid);
        DirectSeedingModel dsModel;
        int errorCode = BaseNetwork.checkResult(result, errMessage);
        if (errorCode != 0) {
            if (errorCode == 404) {
                errMessage.insert(0, "获取直播列表失败，");
            } else if (errorCode == 500) {
                errMessage.insert(0, "获取直播列表失败，");
            }
        } else {
            try {
                JSONObject jsonObject = new JSONObject(result);
                total.append(jsonObject.getString("total"));
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    dsModel = new DirectSeedingModel();
                    ReflectionParsing.getObject(dsModel, jsonObject);
                    list.add(dsModel);
                }
            } catch (JSONException e) {
                errMessage.append("获取直播列表失败，系统异常");
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 获取我申请的直播列表
     *
     * @param tokenid
     * @return
     */
    public static List<ApplyLiveModel.DataBean> getApplyLiveList(String tokenid, StringBuffer errMessage) {
        // Uses the empty-string overload, so only the token identifies whose applications are
        // listed. Each "data" item becomes one DataBean.
        List<ApplyLiveModel.DataBean> applyLiveModels = new ArrayList<>();
        String str = BaseNetwork.myURLConnection(NetSchoolUrlmanager.getApplyLiveList, "", tokenid);
        Log.i("getApplyLiveList", "" + str);
        int errorCode = BaseNetwork.checkResult(str, errMessage);
        if (errorCode != 0) {
            if (errorCode == 404) {
                errMessage.insert(0, "获取直播列表失败，");
            } else if (errorCode == 500) {
                errMessage.insert(0, "获取直播列表失败，");
            }
        } else {
            try {
                JSONObject jsonObject = new JSONObject(str);
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    ApplyLiveModel.DataBean dataBean = new ApplyLiveModel.DataBean();
                    ReflectionParsing.getObject(dataBean, jsonObject1);
                    applyLiveModels.add(dataBean);
                }
            } catch (JSONException e) {
                errMessage.append("获取直播列表失败，系统异常");
                e.printStackTrace();
            }
        }

        return applyLiveModels;
    }

    /**
     * 申请直播
     *
     * @param title
     * @param startTime
     * @param timeLength
     * @param maxStudentNum
     * @param about
     * @param isshow
     * @param templateId
     * @param studentBuyAble
     * @param tokenid
     * @param errMessage
     */
    public static void applyLive(String title,
                                 String startTime,
                                 String timeLength,
                                 String maxStudentNum,
                                 String about, String isshow, String templateId, String studentBuyAble, String tokenid, StringBuffer errMessage) {
        // Submits a new live course. "buyable" is always sent as "1", separately from the caller's
        // studentBuyAble.
        List<String[]> params = new ArrayList<>();
        params.add(new String[]{"title", title});
        params.add(new String[]{"buyable", "1"});
        params.add(new String[]{"maxStudentNum", maxStudentNum});
        params.add(new String[]{"isshow", isshow});
        params.add(new String[]{"startTime", startTime});
        params.add(new String[]{"timeLength", timeLength});
        params.add(new String[]{"about", about});
        params.add(new String[]{"templateId", templateId});
        params.add(new String[]{"studentBuyAble", studentBuyAble});
        String str = BaseNetwork.myURLConnection(NetSchoolUrlmanager.applyLive, params, tokenid);
        Log.i("applyLive", "" + str);
        int errorCode = BaseNetwork.checkResult(str, errMessage);
        if (errorCode != 0) {
            if (errorCode == 404) {
                errMessage.insert(0, "申请直播失败，");
            } else if (errorCode == 500) {
                errMessage.insert(0, "申请直播失败，");
            }
        } else {
            try {
                JSONObject jsonObject = new JSONObject(str);
                // optInt returns 0 when "res" is missing or not numeric, so such a reply is
                // treated as a rejection. The reply then needs an "error" object. For example,
                // {"res":0,"error":{"message":"X"}} appends "X" to errMessage. Without "error",
                // the catch appends the system-error text instead.
                int res = jsonObject.optInt("res");
                if (res == 0) {
                    JSONObject error = jsonObject.getJSONObject("error");
                    errMessage.append(error.optString("message"));
                }
            } catch (JSONException e) {
                errMessage.append("申请直播失败，系统异常");
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取直播图片模板
     *
     * @param tokenid
     * @return
     */
    public static List<MyLiveImgModel.DataBean> getLiveImg(String tokenid, StringBuffer errMessage) {
        // Lists the image templates available to the token's user, one DataBean per "data" item.
        List<MyLiveImgModel.DataBean> list = new ArrayList<>();
        String str = BaseNetwork.myURLConnection(NetSchoolUrlmanager.getMyLiveImg, "", tokenid);
        Log.i("getLiveImg", "" + str);
        int errorCode = BaseNetwork.checkResult(str, errMessage);
        if (errorCode != 0) {
            if (errorCode == 404) {
                errMessage.insert(0, "获取图片模板失败，");
            } else if (errorCode == 500) {
                errMessage.insert(0, "获取图片模板失败，");
            }
        } else {
            try {
                JSONObject jsonObject = new JSONObject(str);
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    MyLiveImgModel.DataBean dataBean = new MyLiveImgModel.DataBean();
                    ReflectionParsing.getObject(dataBean, jsonObject1);
                    list.add(dataBean);
                }
            } catch (JSONException e) {
                errMessage.append("获取图片模板，系统异常");
                e.printStackTrace();
            }
        }

        return list;
    }

    /**
     * 获取权限,是否可以申请直播
     *
     * @param tokenid
     * @param errMessage
     */
    public static void toApplyLive(String tokenid, StringBuffer errMessage) {
        // Permission check: the outcome is given only by the error code and by what errMessage
        // holds afterwards; the body is not parsed.
        String str = BaseNetwork.myURLConnection(NetSchoolUrlmanager.toApplyLive, "", tokenid);
        int errorCode = BaseNetwork.checkResult(str, errMessage);
        if (errorCode != 0) {
            if (errorCode == 404) {
                errMessage.insert(0, "获取权限失败，");
            } else if (errorCode == 500) {
                errMessage.insert(0, "获取权限失败，");
            }
        }
    }

    /**
     * 获取申请直播课程详情
     *
     * @param tokenid
     * @param courseId
     * @return
     */
    public static LiveInfoModel getLiveInfo(String tokenid, String courseId, StringBuffer errMessage) {
        // Loads details of an applied-for live course. Returns null on any error code.
        List<String[]> params = new ArrayList<>();
        params.add(new String[]{"courseId", courseId});
        String str = BaseNetwork.myURLConnection(NetSchoolUrlmanager.getLiveInfo, params, tokenid);
        Log.i("getLiveInfo", "" + str);
        LiveInfoModel liveInfoModel = null;
        int errorCode = BaseNetwork.checkResult(str, errMessage);
        if (errorCode != 0) {
            if (errorCode == 404) {
                errMessage.insert(0, "获取申请直播课程详情失败，");
            } else if (errorCode == 500) {
                errMessage.insert(0, "获取申请直播课程详情失败，");
            }
        } else {
            try {
                // The model is created before parsing, so a body that is not JSON returns an empty
                // LiveInfoModel. The catch adds nothing to errMessage.
                liveInfoModel = new LiveInfoModel();
                JSONObject jsonObject = new JSONObject(str);
                ReflectionParsing.getObject(liveInfoModel, jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return liveInfoModel;
    }

    /**
     * 修改直播课程
     *
     * @param tokenid
     * @param courseId
     */
    public static void editLiveCourse(String title,
                                      String courseId,
                                      String startTime,
                                      String timeLength,
                                      String maxStudentNum,
                                      String about,
                                      String isshow,
                                      String templateId,
                                      String studentBuyAble,
                                      String tokenid,
                                      StringBuffer errMessage) {
        // Mirrors applyLive, with courseId sent in place of buyable. It uses the same log tag and
        // the same "apply" failure texts, and reads res/error the same way.
        List<String[]> params = new ArrayList<>();
        params.add(new String[]{"title", title});
        params.add(new String[]{"courseId", courseId});
        params.add(new String[]{"maxStudentNum", maxStudentNum});
        params.add(new String[]{"isshow", isshow});
        params.add(new String[]{"startTime", startTime});
        params.add(new String[]{"timeLength", timeLength});
        params.add(new String[]{"about", about});
        params.add(new String[]{"templateId", templateId});
        params.add(new String[]{"studentBuyAble", studentBuyAble});
        String str = BaseNetwork.myURLConnection(NetSchoolUrlmanager.editLiveCourse, params, tokenid);
        Log.i("applyLive", "" + str);
        int errorCode = BaseNetwork.checkResult(str, errMessage);
        if (errorCode != 0) {
            if (errorCode == 404) {
                errMessage.insert(0, "申请直播失败，");
            } else if (errorCode == 500) {
                errMessage.insert(0, "申请直播失败，");
            }
        } else {
            try {
                JSONObject jsonObject = new JSONObject(str);
                int res = jsonObject.optInt("res");
                if (res == 0) {
                    JSONObject error = jsonObject.getJSONObject("error");
                    errMessage.append(error.optString("message"));
                }
            } catch (JSONException e) {
                errMessage.append("申请直播失败，系统异常");
                e.printStackTrace();
            }
        }
    }
}
