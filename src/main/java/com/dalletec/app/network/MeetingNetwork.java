/*
 * Calls the meeting service. Each method posts an action-named parameter list plus a
 * FrameUtilClass.getSign signature to UrlManager.sip through BaseNetwork.myURLConnection, then
 * reads the action object of the JSON reply. Except in Listen, a null reply is reported as a
 * network failure, a non-ok result appends the server's message, and a JSONException appends a
 * system-error text, all into the caller's StringBuffer. The list methods return a non-null list,
 * empty when nothing was parsed.
 */
package com.dalletec.app.network;

import android.util.Log;

import com.dalletec.app.model.MeetingListModel;
import com.dalletec.app.model.MeetingMember;
import com.dalletec.app.model.MeetingModel;
import com.dalletec.app.model.MeetingUserModel;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.UrlManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state; it does not extend BaseNetwork, so every request names BaseNetwork explicitly.
 */
public class MeetingNetwork {

    //会议
    public static MeetingModel  getAuth(String userid,StringBuffer sb){
        List<String[]> params = new ArrayList<>();
        // Returns the parsed backdata object only on an ok reply. No reply, a failed result or a
        // parse error all give null, with the reason appended to sb.
        try {
            params.add(new String[]{"action", "getAuth"});
            params.add(new String[]{"userid",userid});

            params.add(new String[]{"sign", FrameUtilClass.getSign("getAuth", userid)});
            Log.i("getAuth", FrameUtilClass.getSign("getAuth", userid));

            String res = BaseNetwork.myURLConnection(UrlManager.sip, params);

            Log.i("getAuth", "getList:"+res);

            if (res == null) {
                sb.append("查看权限失败，请检查网络");
                return null;
            }
            Log.i("Application", "" + res);
            JSONObject action = new JSONObject(res).getJSONObject("action");

            // A missing result falls to the else branch, where getString("message") throws if
            // there is no message, and the catch then adds the system-error text instead.
            if ("ok".equals(action.opt("result"))) {
                JSONObject data = action.getJSONObject("backdata");
                MeetingModel meetingModel = new MeetingModel();
                ReflectionParsing.getObject(meetingModel, data);
                return meetingModel;
            } else {
                sb.append(action.getString("message"));
            }
        } catch (JSONException e) {
            sb.append("查看权限失败，系统异常");
            e.printStackTrace();
        }
        return null;
    }

    //会议列表
    public static List<MeetingListModel> getList(String userid, StringBuffer sb) {

        List<MeetingListModel> list = new ArrayList<>();
        List<String[]> params = new ArrayList<>();

        params.add(new String[]{"action", "getList"});
        params.add(new String[]{"userid",userid});

        params.add(new String[]{"sign", FrameUtilClass.getSign("getList", userid)});

        String res = BaseNetwork.myURLConnection(UrlManager.sip, params);
        Log.i("getList", "getList:" + res);
        if (res == null) {
            sb.append("获取会议列表失败，请检查网络");
            return list;
        }

        try {
            JSONObject action = new JSONObject(res).getJSONObject("action");

            // Three outcomes here: ok fills the list from backdata; a fail with errcode 003
            // returns the empty list and leaves sb empty; any other result appends the server's
            // message.
            if ("ok".equals(action.opt("result"))) {
                JSONArray rows = action.getJSONArray("backdata");
                // A row that fails to parse stops the loop, so rows read before it stay in the
                // returned list alongside the system-error message.
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    MeetingListModel meetingListModel = new MeetingListModel();
                    ReflectionParsing.getObject(meetingListModel, row);
                    list.add(meetingListModel);
                }

            } else if ("fail".equals(action.opt("result"))&&"003".equals(action.opt("errcode"))){
                // 错误码 003 时不提示消息
            } else {
                sb.append(action.getString("message"));
            }

        } catch (JSONException e) {
            sb.append("获取会议列表失败，系统异常");
            e.printStackTrace();
        }
        return list;
    }

    //会议人员
    public static List<MeetingUserModel> getUserList(String userid, StringBuffer sb) {

        List<MeetingUserModel> list = new ArrayList<>();
        List<String[]> params = new ArrayList<>();

        params.add(new String[]{"action", "getUserList"});
        params.add(new String[]{"userid",userid});

        params.add(new String[]{"sign", FrameUtilClass.getSign("getUserList", userid)});

        String res = BaseNetwork.myURLConnection(UrlManager.sip, params);

        if (res == null) {
            sb.append("获取人员列表失败，请检查网络");
            return list;
        }

        try {
            JSONObject action = new JSONObject(res).getJSONObject("action");

            // Same flow as getList, but with no errcode 003 exception: every non-ok result appends
            // the server's message.
            if ("ok".equals(action.opt("result"))) {
                JSONArray rows = action.getJSONArray("backdata");
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    MeetingUserModel meetingUserModel = new MeetingUserModel();
                    ReflectionParsing.getObject(meetingUserModel, row);
                    list.add(meetingUserModel);
                }

            }else{
                sb.append(action.getString("message"));
            }

        } catch (JSONException e) {
            sb.append("获取人员列表失败，系统异常");
            e.printStackTrace();
        }
        return list;
    }

    //发布会议
    public static void Creation(String userid,String groupname,String starttime,String userlist,String content,StringBuffer sb) {

        List<String[]> params = new ArrayList<>();

        params.add(new String[]{"action", "Creation"});
        params.add(new String[]{"userid",userid});
        params.add(new String[]{"groupname",groupname});
        params.add(new String[]{"starttime",starttime});
        params.add(new String[]{"userlist",userlist});
        params.add(new String[]{"content",content});

        // Only the user id is signed, although group name, start time, user list and content are
        // sent too.
        params.add(new String[]{"sign", FrameUtilClass.getSign("Creation", userid)});

        String res = BaseNetwork.myURLConnection(UrlManager.sip, params);

        if (res == null) {
            sb.append("发布会议失败，请检查网络");
            return ;
        }

        try {
            JSONObject action = new JSONObject(res).getJSONObject("action");

            if (!"ok".equals(action.opt("result"))) {
                sb.append(action.getString("message"));
            }

        } catch (JSONException e) {
            sb.append("发布会议失败，系统异常");
            e.printStackTrace();
        }
    }

    //验证权限
    public static void ckState(String userid,String roomid,StringBuffer sb) {

        List<String[]> params = new ArrayList<>();

        params.add(new String[]{"action", "ckState"});
        params.add(new String[]{"userid",userid});
        params.add(new String[]{"roomid",roomid});
        // Reads the sip of the shared FrameUtilClass.meetingModel. If that field is null, this
        // line throws a NullPointerException that is not caught here.
        params.add(new String[]{"sip", FrameUtilClass.meetingModel.getSip()});

        params.add(new String[]{"sign", FrameUtilClass.getSign("ckState", userid)});

        String res = BaseNetwork.myURLConnection(UrlManager.sip, params);

        if (res == null) {
            sb.append("验证权限失败，请检查网络");
            return ;
        }

        try {
            JSONObject action = new JSONObject(res).getJSONObject("action");

            if (!"ok".equals(action.opt("result"))) {
                sb.append(action.getString("message"));
            }

        } catch (JSONException e) {
            sb.append("验证权限失败，系统异常");
            e.printStackTrace();
        }

    }

    //查询会议成员
    public static List<MeetingMember> getMember(String userid,String roomid,StringBuffer sb, StringBuffer state) {

        List<MeetingMember> list = new ArrayList<>();
        List<String[]> params = new ArrayList<>();

        params.add(new String[]{"action", "getMember"});
        params.add(new String[]{"userid",userid});
        params.add(new String[]{"roomid",roomid});

        params.add(new String[]{"sign", FrameUtilClass.getSign("getMember", userid)});

        String res = BaseNetwork.myURLConnection(UrlManager.sip, params);

        Log.i("getMember", "getMember:"+res);
        if (res == null) {
            sb.append("查询会议成员失败，请检查网络");
            return list;
        }

        try {
            JSONObject action = new JSONObject(res).getJSONObject("action");

            if ("ok".equals(action.opt("result"))) {
                // The room state goes into the separate state buffer before backdata is read. A
                // later parse error can therefore leave state filled while the member list is
                // partial.
                state.append(action.getString("state"));
                JSONArray rows = action.getJSONArray("backdata");
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    MeetingMember meetingMember = new MeetingMember();
                    ReflectionParsing.getObject(meetingMember, row);
                    list.add(meetingMember);
                }

            }else{
                sb.append(action.getString("message"));

            }

        } catch (JSONException e) {
            sb.append("查询会议成员失败，系统异常");
            e.printStackTrace();
        }
        return list;
    }

    //演讲者
    public static void Listen(String roomid, String sipid) {

        List<String[]> params = new ArrayList<>();

        params.add(new String[]{"action", "Listen"});
        params.add(new String[]{"roomid",roomid});
        params.add(new String[]{"sipid",sipid});
        // This is the only meeting request signed over both room id and sip id rather than the
        // user id.
        params.add(new String[]{"sign", FrameUtilClass.getSign("Listen", roomid, sipid)});

        String res = BaseNetwork.myURLConnection(UrlManager.sip, params);

        // The reply is only logged; with no StringBuffer parameter, a failed call is invisible to
        // the caller.
        Log.i("Application","Listen: "+res);

    }

    //关闭会议
    public static void offLine(String userid, String roomid, StringBuffer sb) {

        List<String[]> params = new ArrayList<>();

        params.add(new String[]{"action", "offLine"});
        params.add(new String[]{"userid",userid});
        params.add(new String[]{"roomid",roomid});

        // As in most meeting calls, only the user id is signed, while the room id is sent
        // alongside it.
        params.add(new String[]{"sign", FrameUtilClass.getSign("offLine", userid)});

        String res = BaseNetwork.myURLConnection(UrlManager.sip, params);

        if (res == null) {
            sb.append("关闭会议失败，请检查网络");
            return ;
        }

        try {
            JSONObject action = new JSONObject(res).getJSONObject("action");

            if (!"ok".equals(action.opt("result"))) {
                sb.append(action.getString("message"));
            }

        } catch (JSONException e) {
            sb.append("关闭会议失败，系统异常");
            e.printStackTrace();
        }
    }
}
