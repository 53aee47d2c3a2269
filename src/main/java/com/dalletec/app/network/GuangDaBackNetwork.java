/*
 * Wraps the requests for the 广大 backend user flow: reading a user's status, sending a registration
 * verification code and submitting user details. Each method builds name/value pairs ending with a
 * sign from FrameUtilClass.getSign, posts them through myURLConnection and classifies the reply
 * with checkResult. Errors reach the caller only through the StringBuffer: checkResult appends the
 * cause, and the 404/500 branches put a context phrase in front of it.
 */
package com.dalletec.app.network;

import com.dalletec.app.model.GDUserInfoModel;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.NetSchoolUrlmanager;
import com.dalletec.app.util.UrlManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广大后台的相关网络请求
 */
public class GuangDaBackNetwork extends BaseNetwork {

    /**
     * 获取广大后台的用户状态
     */
    public static GDUserInfoModel getuserstatus(String cifClientId, StringBuffer sb) {

        List<String[]> params = new ArrayList<>();

        params.add(new String[]{"action", "getuserstatus"});
        params.add(new String[]{"CifClientId", cifClientId});

        // The sign is computed from the same action name and client id that are sent above, in
        // that order.
        params.add(new String[]{"sign", FrameUtilClass.getSign("getuserstatus", cifClientId)});

        String res = myURLConnection(NetSchoolUrlmanager.gdback_getuserstatus, params);

        GDUserInfoModel gdUserInfoModel = null;

        // A model comes back only for an ok reply whose status is "2". For an ok reply with any
        // other status the result is null and sb stays untouched, so callers can't tell that case
        // from an error by sb alone.
        switch (checkResult(res, sb)) {
            case 0:
                try {
                    JSONObject action = new JSONObject(res).getJSONObject("action");
                    if ("2".equals(action.getString("status"))) {
                        // The model exists before url and user are read, so a missing field throws
                        // after this point and a partly filled model is still returned.
                        gdUserInfoModel = new GDUserInfoModel();
                        gdUserInfoModel.setIndex_url(action.getString("url"));
                        ReflectionParsing.getObject(gdUserInfoModel, action.getJSONObject("user"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 404:
            case 500:
                // insert(0, …) prefixes the whole buffer, so for a null response sb ends as
                // "获取信息失败，请检查网络".
                sb.insert(0, "获取信息失败，");
                break;
            case -1:
                break;
        }
        return gdUserInfoModel;
    }

    /**
     * 获取验证码
     */
    public static void getVerificationCode(String phone, StringBuffer sb) {

        List<String[]> params = new ArrayList<>();

        params.add(new String[]{"phone", phone});
        params.add(new String[]{"type", "gdreg"});

        // No action parameter is sent here; the sign is taken over the type value and the phone.
        params.add(new String[]{"sign", FrameUtilClass.getSign("gdreg", phone)});

        String res = myURLConnection(UrlManager.getVerificationCode, params);

        switch (checkResult(res, sb)) {
            case 0:
                try {
                    JSONObject action = new JSONObject(res).getJSONObject("action");
                    if (!action.optString("result").equals("ok")) {
                        sb.append("发送失败," + action.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case 404:
            case 500:
                sb.insert(0, "获取验证码失败，");
                break;
        }
    }

    /**
     * 提交信息
     */
    public static GDUserInfoModel edituser(String CifClientId, String CifName, String CifPhoneCode, String IdNo, String IdType, String code, StringBuffer sb) {

        List<String[]> params = new ArrayList<>();

        params.add(new String[]{"action", "edituser"});
        params.add(new String[]{"CifClientId", CifClientId});
        params.add(new String[]{"CifName", CifName});
        params.add(new String[]{"CifPhoneCode", CifPhoneCode});
        params.add(new String[]{"IdNo", IdNo});
        params.add(new String[]{"IdType", IdType});
        params.add(new String[]{"code", code});

        // The sign covers every submitted field after the action, in the same order as they are
        // added to params.
        params.add(new String[]{"sign", FrameUtilClass.getSign("edituser", CifClientId, CifName, CifPhoneCode, IdNo, IdType, code)});

        String res = myURLConnection(NetSchoolUrlmanager.gdback_edituser, params);

        GDUserInfoModel gdUserInfoModel = null;

        switch (checkResult(res, sb)) {
            case 0:
                try {
                    JSONObject action = new JSONObject(res).getJSONObject("action");
                    // There is no status check here, unlike getuserstatus: any ok reply yields a
                    // model, and a missing url or user still returns it partly filled.
                    gdUserInfoModel = new GDUserInfoModel();
                    gdUserInfoModel.setIndex_url(action.getString("url"));
                    ReflectionParsing.getObject(gdUserInfoModel, action.getJSONObject("user"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 404:
            case 500:
                sb.insert(0, "信息提交失败，");
                break;
            case -1:
                break;
        }
        return gdUserInfoModel;
    }

    /**
     * Maps a raw reply to a code. Null gives 404 with "请检查网络", and an action.result of "ok" gives
     * 0. Any other result gives -1 with the server's message. Bad JSON, a missing action object or
     * a failure without a message gives 500 with "数据异常". For example {"action":{"result":"fail"}}
     * throws at getString("message") and returns 500, not -1.
     */
    public static int checkResult(String res, StringBuffer sb) {
        if (res == null) {
            sb.append("请检查网络");
            return 404;
        }
        try {
            JSONObject action = new JSONObject(res).getJSONObject("action");
            // opt returns the raw value, so only the string "ok" matches and a missing result
            // counts as failure.
            if ("ok".equals(action.opt("result"))) {
                return 0;
            } else {
                sb.append(action.getString("message"));
                return -1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            sb.append("数据异常");
            return 500;
        }
    }
}
