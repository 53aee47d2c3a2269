/*
 * Builds form-style requests for wallet, order, bank and center actions and turns the JSON replies
 * into model objects. Each static method assembles name/value pairs, most of them with an "action"
 * name and a "sign" value, sends them through the inherited myURLConnection, and hands the raw
 * reply to checkResult along with a StringBuffer. Only code 0 leads to parsing, usually of the
 * "action" object and then its "url" or "data" child, with field copying left to
 * ReflectionParsing. Codes 404 and 500 get an operation-specific prefix in the buffer. Callers
 * read the buffer afterwards to learn of failures, since JSONException is caught here and not
 * rethrown.
 */
package com.dalletec.app.network;

import com.dalletec.app.model.CenterModel;
import com.dalletec.app.model.OrderDetailModel;
import com.dalletec.app.model.SendOrderModel;
import com.dalletec.app.model.WalletTicketModel;
import com.dalletec.app.model.WeWalletModel;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.NetSchoolUrlmanager;
import com.dalletec.app.util.UrlManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeWalletNetWork extends BaseNetwork {

    /**
     * Asks the server for the user's status under action getuserstatus. On code 0 the model is
     * created before "action" is read, so when getJSONObject throws for a missing "action" or
     * "url", the exception is only printed and a partly filled model is still returned. Any code
     * other than 0 returns null.
     */
    public static WeWalletModel getIfInfo(String userId,String strKey,StringBuffer errorMessage){
        //请求参数列表
        List<String[]> list = new ArrayList<>();
        list.add(new String[]{"action", "getuserstatus"});
        list.add(new String[]{"userId", userId});
        list.add(new String[]{"sign", strKey});

        //请求数据
        String request = myURLConnection(NetSchoolUrlmanager.getPayList, list);//获取返回数据

        // checkResult gets the same buffer, so the 404 and 500 prefixes below are inserted in
        // front of whatever text it may already have written.
        int code = checkResult(request, errorMessage);

        switch (code){
            case 0:
                WeWalletModel weWalletModel = null;
                try {
                    JSONObject rootJsonObject = new JSONObject(request);
                    weWalletModel = new WeWalletModel();
                    JSONObject actionJsonObject = rootJsonObject.getJSONObject("action");

                    weWalletModel.setStatus(actionJsonObject.optString("status"));
                    JSONObject urlJsonObject = actionJsonObject.getJSONObject("url");
                    // Status comes from the "action" object itself, while ReflectionParsing fills
                    // the remaining fields from the nested "url" object.
                    ReflectionParsing.getObject(weWalletModel, urlJsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return weWalletModel;
            case 404:
                errorMessage.insert(0,"判断提交过补全信息失败，");
                break;
            case 500:
                errorMessage.insert(0,"判断提交过补全信息失败，");
                break;
        }
        return null;
    }

    /**
     * Submits identity and phone details with a code under action adduser and returns the parsed
     * "url" object as a WalletTicketModel.
     */
    public static WalletTicketModel sendInfo(String userId,String userName,String idType,
                                     String idNo,String name,String phoneNo,String code,
                                             String strKey,StringBuffer errorMessage){
        //请求参数列表
        List<String[]> list = new ArrayList<>();
        list.add(new String[]{"action", "adduser"});
        list.add(new String[]{"userId", userId});
        list.add(new String[]{"userName", userName});
        list.add(new String[]{"idType", idType});
        list.add(new String[]{"idNo", idNo});
        list.add(new String[]{"name", name});
        list.add(new String[]{"phoneNo", phoneNo});
        list.add(new String[]{"code", code});
        list.add(new String[]{"sign", strKey});

        //请求数据
        String request = myURLConnection(NetSchoolUrlmanager.getPayList, list);//获取返回数据

        // Named codeInt because the parameter code already holds the value sent to the server.
        int codeInt = checkResult(request, errorMessage);

        switch (codeInt){
            case 0:
                WalletTicketModel walletTicketModel = null;
                try {
                    JSONObject rootJsonObject = new JSONObject(request);
                    JSONObject actionJsonObject = rootJsonObject.optJSONObject("action");

                    String result = actionJsonObject.optString("result");
                    // A "fail" result leaves the ticket null and appends the server's message, so
                    // callers must check both the return value and the buffer. Any other result,
                    // including a missing one that optString reads as an empty string, is treated
                    // as success.
                    if(result.equals("fail")){
                        errorMessage.append(actionJsonObject.optString("message"));
                    }else{
                        JSONObject urlJsonObject = actionJsonObject.optJSONObject("url");
                        walletTicketModel = new WalletTicketModel();
                        ReflectionParsing.getObject(walletTicketModel, urlJsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return walletTicketModel;
            case 404:
                errorMessage.insert(0,"提交补全信息失败，");
                break;
            case 500:
                errorMessage.insert(0,"提交补全信息失败，");
                break;
        }
        return null;
    }
    /**
     * Requests a code for the given phone with type wzreg, sent to UrlManager.getVerificationCode
     * rather than the endpoint the other methods share. Nothing is returned, so the caller learns
     * of failure only through the buffer.
     */
    public static void getVerificationCode(String phone,String strKey,StringBuffer errorMessage){
        //请求参数列表
        List<String[]> list = new ArrayList<>();
        list.add(new String[]{"phone", phone});
        list.add(new String[]{"type", "wzreg"});
        list.add(new String[]{"sign", strKey});

        //请求数据
        String request = myURLConnection(UrlManager.getVerificationCode, list);//获取返回数据

        int code = checkResult(request, errorMessage);

        switch (code){
            case 0:
                try {
                    JSONObject rootJsonObject = new JSONObject(request);
                    JSONObject actionJsonObject = rootJsonObject.getJSONObject("action");
                    // Anything other than "ok", including a missing result read as an empty
                    // string, counts as a send failure and appends the server's message.
                    if(!actionJsonObject.optString("result").equals("ok")){
                        errorMessage.append("发送失败,"+actionJsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 404:
                errorMessage.insert(0,"获取验证码失败，");
                break;
            case 500:
                errorMessage.insert(0,"获取验证码失败，");
                break;
        }
    }

    /**
     * The caller supplies the action, so one method serves any action whose reply carries an order
     * in action.data. Case 0 is the last branch and needs no break, and any code other than 0
     * leaves the model null.
     */
    public static OrderDetailModel getOrder(String action,String centerId,String sign,StringBuffer errorMsg){
        //请求参数列表
        List<String[]> list = new ArrayList<>();
        list.add(new String[]{"action", action});
        list.add(new String[]{"centerid", centerId});
        list.add(new String[]{"sign", sign});
        //设置网络连接
        String request = myURLConnection(NetSchoolUrlmanager.getPayList, list);//获取返回数据
        int code = checkResult(request, errorMsg);

        OrderDetailModel walletOrderModel = null;
        switch(code) {
            case 404:
                errorMsg.insert(0,"提交订单失败，");
                break;
            case 500:
                errorMsg.insert(0,"提交订单失败，");
                break;
            case 0:
                try {
                    JSONObject rootJsonObject = new JSONObject(request);
                    JSONObject actionJsonObject = rootJsonObject.optJSONObject("action");
                    JSONObject dataJsonObject = actionJsonObject.optJSONObject("data");
                    walletOrderModel = new OrderDetailModel();
                    ReflectionParsing.getObject(walletOrderModel, dataJsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
        }
        return walletOrderModel;
    }

    /**
     * Collects the "bank" string of each element of "banks". The list is created before the
     * switch, so a failure yields an empty list, never null.
     */
    public static List<String> getPayList(String userId,String sign,StringBuffer errorMsg){
        //请求参数列表
        List<String[]> list = new ArrayList<>();
        list.add(new String[]{"action", "getbanksbyuserid"});
        list.add(new String[]{"userId", userId});
        list.add(new String[]{"sign", sign});
        //设置网络连接
        String request = myURLConnection(NetSchoolUrlmanager.getPayList, list);//获取返回数据
        int code = checkResult(request, errorMsg);
        List<String> banks = new ArrayList<>();
        switch(code){
            case 404:
                errorMsg.insert(0,"获取开通支付方式失败，");
                break;
            case 500:
                errorMsg.insert(0,"获取开通支付方式失败，");
                break;
            case 0:
                try {
                    JSONObject rootJsonObject = new JSONObject(request);
                    JSONObject actionJsonObject = rootJsonObject.optJSONObject("action");
                    // getJSONArray throws when "banks" is absent, which leaves the list empty. A
                    // non-object element throws partway through and keeps the entries read so far.
                    JSONArray banksJsonArray = actionJsonObject.getJSONArray("banks");
                    for(int i=0;i<banksJsonArray.length();i++){
                        JSONObject jsonObject = banksJsonArray.getJSONObject(i);
                        // An element without "bank" contributes an empty string to the list.
                        String payWay = jsonObject.optString("bank");
                        banks.add(payWay);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }

        return banks;
    }

    /**
     * Maps each element of "data" to an OrderDetailModel. Because the list is created up front,
     * every failure path returns a list rather than null.
     */
    public static List<OrderDetailModel> getOrderList(String userId,String sign,StringBuffer errorMsg){
        //请求参数列表
        List<String[]> list = new ArrayList<>();
        list.add(new String[]{"action", "getorderlists"});
        list.add(new String[]{"userId", userId});
        list.add(new String[]{"sign", sign});
        //设置网络连接
        String request = myURLConnection(NetSchoolUrlmanager.getPayList, list);//获取返回数据
        int code = checkResult(request, errorMsg);
        List<OrderDetailModel> orderRecordModels = new ArrayList<>();
        switch (code){
            case 0:
                try {
                    JSONObject rootJsonObject = new JSONObject(request);
                    JSONObject actionJsonObject = rootJsonObject.optJSONObject("action");
                    JSONArray dataJsonArr = actionJsonObject.optJSONArray("data");

                    // A missing "data" array gives an empty list without any message, unlike a
                    // JSONException, which adds the system-error text.
                    if(dataJsonArr != null){
                        for(int i =0;i<dataJsonArr.length();i++){
                            // optJSONObject returns null for an element that is not an object, and
                            // that null is passed on to ReflectionParsing.
                            JSONObject jsonObject = dataJsonArr.optJSONObject(i);
                            OrderDetailModel model = new OrderDetailModel();
                            ReflectionParsing.getObject(model,jsonObject);
                            orderRecordModels.add(model);
                        }
                    }
                } catch (JSONException e) {
                    errorMsg.append("获取订单失败，系统异常");
                    e.printStackTrace();
                }
                break;
            case 404:
                errorMsg.insert(0,"获取订单失败，");
                break;
            case 500:
                errorMsg.insert(0,"获取订单失败，");
                break;
        }

        return orderRecordModels;
    }

    /**
     * Fetches one order by id under action getorderinfo and reads the single "data" object into
     * the model. If an exception follows the model's creation, the model is still returned
     * alongside the error text.
     */
    public static OrderDetailModel getOrderDetail(String userId,String orderId,String sign,StringBuffer errorMsg){
        //请求参数列表
        List<String[]> list = new ArrayList<>();
        list.add(new String[]{"action", "getorderinfo"});
        list.add(new String[]{"userId", userId});
        list.add(new String[]{"orderid", orderId});
        list.add(new String[]{"sign", sign});
        //设置网络连接
        String request = myURLConnection(NetSchoolUrlmanager.getPayList, list);//获取返回数据
        int code = checkResult(request, errorMsg);
        OrderDetailModel model = null;
        switch (code){
            case 0:
                try {
                    JSONObject rootJsonObject = new JSONObject(request);
                    JSONObject actionJsonObject = rootJsonObject.optJSONObject("action");
                    JSONObject dataJsonArr = actionJsonObject.optJSONObject("data");
                    model = new OrderDetailModel();
                    ReflectionParsing.getObject(model,dataJsonArr);
                } catch (JSONException e) {
                    errorMsg.append("获取订单失败，系统异常");
                    e.printStackTrace();
                }
                break;
            case 404:
                errorMsg.insert(0,"获取订单失败，");
                break;
            case 500:
                errorMsg.insert(0,"获取订单失败，");
                break;
        }
        return model;
    }

    /**
     * Creates an order under action addorder, linking orderNo to a center id, and returns the
     * reply's "data" object as a SendOrderModel. As in getOrderDetail, an exception after creation
     * still returns the model next to the error text.
     */
    public static SendOrderModel sendOrder(String userId,String orderNo,String centerId,String sign,StringBuffer errorMsg){
        //请求参数列表
        List<String[]> list = new ArrayList<>();
        list.add(new String[]{"action", "addorder"});
        list.add(new String[]{"userId", userId});
        list.add(new String[]{"orderNo", orderNo});
        list.add(new String[]{"centerid", centerId});
        list.add(new String[]{"sign", sign});
        //设置网络连接
        String request = myURLConnection(NetSchoolUrlmanager.getPayList, list);//获取返回数据
        int code = checkResult(request, errorMsg);
        SendOrderModel sendOrderModel = null;
        switch (code){
            case 0:
                try {
                    JSONObject rootJsonObject = new JSONObject(request);
                    JSONObject actionJsonObject = rootJsonObject.optJSONObject("action");
                    JSONObject dataJsonObject = actionJsonObject.optJSONObject("data");
                    sendOrderModel = new SendOrderModel();
                    ReflectionParsing.getObject(sendOrderModel,dataJsonObject);
                } catch (JSONException e) {
                    errorMsg.append("提交订单失败，系统异常");
                    e.printStackTrace();
                }
                break;
            case 404:
                errorMsg.insert(0,"提交订单失败，");
                break;
            case 500:
                errorMsg.insert(0,"提交订单失败，");
                break;
        }
        return sendOrderModel;
    }

    /**
     * Sends confirmorder for one order and extracts nothing from the reply, so the outcome reaches
     * the caller only through the buffer.
     */
    public static void confirmReceipt(String userId,String orderNo,String sign,StringBuffer errorMsg){
        //请求参数列表
        List<String[]> list = new ArrayList<>();
        list.add(new String[]{"action", "confirmorder"});
        list.add(new String[]{"userId", userId});
        list.add(new String[]{"orderNo", orderNo});
        list.add(new String[]{"sign", sign});
        //设置网络连接
        String request = myURLConnection(NetSchoolUrlmanager.getPayList, list);//获取返回数据

        int code = checkResult(request, errorMsg);

        switch (code){
            case 0:
                try {
                    // only checks that the response is valid JSON
                    new JSONObject(request);
                } catch (JSONException e) {
                    errorMsg.append("确认收货失败，系统异常");
                    e.printStackTrace();
                }
                break;
            case 404:
                errorMsg.insert(0,"确认收货失败，");
                break;
            case 500:
                errorMsg.insert(0,"确认收货失败，");
                break;
        }
    }

    /**
     * Lists centers for a caller-chosen action. Starting from an empty list means codes other than
     * 0 return an empty list, never null.
     */
    public static List<CenterModel> getCenter(String action,String sign,StringBuffer errorMsg){
        List<CenterModel> list = new ArrayList<>();
        //请求参数列表
        List<String[]> paramList = new ArrayList<>();
        paramList.add(new String[]{"action", action});
        paramList.add(new String[]{"sign", sign});
        //设置网络连接
        String request = myURLConnection(NetSchoolUrlmanager.getPayList, paramList);//获取返回数据
        int code = checkResult(request, errorMsg);

        switch(code){
            case 0:
                try {
                    JSONObject rootJsonObject = new JSONObject(request);
                    JSONObject actionJsonObject = rootJsonObject.optJSONObject("action");
                    // optJSONArray returns null when "data" is absent, and the loop below then
                    // adds nothing.
                    JSONArray dataJsonArr = actionJsonObject.optJSONArray("data");
                    list = new ArrayList<>();
                    for(int i=0;dataJsonArr != null && i<dataJsonArr.length();i++){
                        JSONObject jsonObject = dataJsonArr.optJSONObject(i);
                        CenterModel centerModel = new CenterModel();
                        ReflectionParsing.getObject(centerModel,jsonObject);
                        list.add(centerModel);
                    }
                } catch (JSONException e) {
                    errorMsg.append("获取中心列表失败，系统异常");
                    e.printStackTrace();
                }
                break;
            case 404:
                errorMsg.insert(0,"获取中心列表失败，");
                break;
            case 500:
                errorMsg.insert(0,"获取中心列表失败，");
                break;
        }
        return list;
    }

    /**
     * 获取钱包票据，返回结果只做检查
     */
    public static void getTicket(){
        //请求参数列表
        List<String[]> list = new ArrayList<>();
        list.add(new String[]{"action", "getticket"});
        // The sign is computed here from the action name, while every other method takes it as a
        // parameter.
        list.add(new String[]{"sign", FrameUtilClass.getSign("getticket")});

        //请求数据
        String request = myURLConnection(NetSchoolUrlmanager.getPayList, list);//获取返回数据
        // The new StringBuffer is dropped right after this call, so any message checkResult writes
        // never reaches a caller.
        checkResult(request, new StringBuffer());
    }

}
