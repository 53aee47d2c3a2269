/*
 * Base class for bridge plugins that exchange a JSON envelope of the form {action, param} with the
 * page in both directions. getMessageFromJS parses the incoming text and hands the action and its
 * param to the subclass's onAction. The boolean it returns tells the dispatcher whether to stop
 * offering the message to other plugins. Outgoing calls build the same envelope from a JSONObject,
 * or from a Map turned into one by mapToJson, and pass its text to the WeBridge. When there is no
 * bridge, nothing is sent.
 */
package com.webank.mbank.web.webview;

import android.text.TextUtils;

import java.util.Collections;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NativeJsActionPlugin implements NativeJSPlugin {

	protected WeBridge bridge;
	public NativeJsActionPlugin(WeBridge bridge) {
		this.bridge = bridge;
	}

    /**
     * 主要实现消息处理方案，一般客户只需实现onAction。
     * @param message 从交互处传递过来的消息
     * @return 插件处理了这个方法后，可以返回true,用于终止消息接力链条分发。
     */
    @Override
	public boolean getMessageFromJS(String message) {
		WeBridgeLogger.d("NativeJsActionPlugin","message from h5:"+message);
		try {
			JSONObject jsonObject = new JSONObject(message);
			// getString throws JSONException when "action" is missing, so such a message falls
			// into the catch; "param" is optional and becomes null when absent or not an object.
			String action = jsonObject.getString("action");
			JSONObject params = jsonObject.optJSONObject("param");
			return onAction(action, params);
		} catch (JSONException e) {
			WeBridgeLogger.e("NativeJsActionPlugin","error convert to json:"+e.getMessage());
		}

		// Reached only after a parse failure, and true still ends the dispatch, so no later plugin
		// sees the malformed text.
		return true;
	}

	/**
	 * 处理从WebView中发送出来的消息
	 * @param action 发送出来的消息标识：如"showNotice"
	 * @param params 消息附属的参数
	 * @return 插件处理了这个方法后，可以返回true,用于终止消息接力链条分发。
	 */
	public abstract boolean onAction(String action, JSONObject params);

	/**
	 * 快速发送一个没有参数的事件
	 * @param action 事件标识如:checkSession，JS端可以基于此标识，触发不同事件。
	 */
	protected void sendActionToJs(String action) {
		// The empty map becomes {} in mapToJson, so the page receives
		// {"action":"checkSession","param":{}} rather than an envelope without param.
		sendToJs(action, Collections.<String, Object>emptyMap());
	}

	/**
	 * <p> 想JS发送一个消息，消息格式为:{ action:"",param:{}}</p>
	 * @param action 消息标识
	 * @param params 包含一个JSONObject的参数集。(因为JS中解析JSON比较好拿到带参数key的结构，它是一个map)
	 */
	protected void sendToJs(String action,JSONObject params) {
		if (bridge == null) {
			return;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("action", action);
			// A null params leaves "param" out entirely; the Map overload never passes null here.
			if(params!=null){
				jsonObject.put("param",params);
			}
		} catch (JSONException e) {
			WeBridgeLogger.e("NativeJsActionPlugin","toJson error:"+e.getMessage());

		}
		WeBridgeLogger.d("NativeJsActionPlugin","jsonObject:"+ jsonObject.toString());
		sendToJs(jsonObject.toString());
	}

	protected void sendToJs(String action,Map<String,Object> params){
		sendToJs(action,mapToJson(params));
	}

	protected void sendToJs(String message) {
		if(bridge!=null) {
			bridge.sendMsgToJs(message);
		}
	}

	@Override
	public void init() {

	}

	@Override
	public void release() {

	}

	private JSONObject mapToJson(Map<String, Object> parameter) {
		JSONObject jsonObject = new JSONObject();
		if (parameter != null) {
			try {
				// Entries with a null or empty key are skipped. JSONObject.put throws
				// JSONException for NaN or infinite numbers, which ends the loop and keeps only
				// the entries put before it.
				for (Map.Entry<String, Object> entry : parameter.entrySet()) {
					if (!TextUtils.isEmpty(entry.getKey())) {
						jsonObject.put(entry.getKey(), entry.getValue());
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jsonObject;
	}
}
