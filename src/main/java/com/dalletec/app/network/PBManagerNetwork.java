/*
 * Submits a coin purchase order. It sends payType and amount with the user's token to
 * NetSchoolUrlmanager.buyCoin through BaseNetwork's static helpers, called by class name because
 * this class does not extend BaseNetwork. A successful reply is turned into an OrderBuyCoin.
 */
package com.dalletec.app.network;

import com.dalletec.app.model.OrderBuyCoin;
import com.dalletec.app.util.NetSchoolUrlmanager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 管家网络请求结构<BR>
 * 
 */
public class PBManagerNetwork {
	/**
	 * 
	 * 提交订单<BR>
	 * 
	 * @return
	 */
	public static OrderBuyCoin submitOrder(String payType,String amount,String token,StringBuffer err) {
		// Null is returned for every non-zero status and also when parsing fails; a parse failure
		// writes a fallback message to err.
		OrderBuyCoin orderBuyCoin = null;
		List<String[]> params = new ArrayList<String[]>();
		String[] arg0 = new String[] { "payType", payType };
		params.add(arg0);
		String[] arg1 = new String[] { "amount", amount };
		params.add(arg1);
		String result = BaseNetwork.myURLConnection(NetSchoolUrlmanager.buyCoin, params, token);
		int status = BaseNetwork.checkResult(result, err);
		// For 404 and 500 a prefix goes in front of checkResult's message. For -1 a default
		// message is written only if checkResult left err empty. Any other status leaves err
		// untouched.
		switch (status) {
		case 0:
			try {
				JSONObject obj = new JSONObject(result);
				orderBuyCoin = new OrderBuyCoin();
				// All thirteen fields use getString, so a single missing key sends the whole order
				// to the catch.
				orderBuyCoin.setAmount(obj.getString("amount"));
				orderBuyCoin.setCreatedTime(obj.getString("createdTime"));
				orderBuyCoin.setData(obj.getString("data"));
				orderBuyCoin.setId(obj.getString("id"));
				orderBuyCoin.setNote(obj.getString("note"));
				orderBuyCoin.setPaidTime(obj.getString("paidTime"));
				orderBuyCoin.setPayment(obj.getString("payment"));
				orderBuyCoin.setSn(obj.getString("sn"));
				orderBuyCoin.setStatus(obj.getString("status"));
				orderBuyCoin.setTargetType(obj.getString("targetType"));
				orderBuyCoin.setTitle(obj.getString("title"));
				orderBuyCoin.setToken(obj.getString("token"));
				orderBuyCoin.setUserId(obj.getString("userId"));
			} catch (JSONException e) {
				e.printStackTrace();
				orderBuyCoin = null;
				err.append("\u63d0\u4ea4\u5145\u503c\u8ba2\u5355,\u672a\u77e5\u539f\u56e0");
			}
			break;
		case 404:
		case 500:
			err.insert(0, "\u63d0\u4ea4\u5145\u503c\u8ba2\u5355,");
			break;
		case -1:
			if(err.length()==0){
				err.insert(0, "\u63d0\u4ea4\u5145\u503c\u8ba2\u5355,\u672a\u77e5\u539f\u56e0");
			}
			break;
		}
		return orderBuyCoin;
	}
}
