// Stand-in for the Alipay SDK's PayTask: no Alipay here, so every payment answers unpaid (6001, cancelled
// by the user) unless a test has set another result with setResultForTest.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
	private static String resultStatus = "6001", memo = "用户取消", result = "";

	/** For tests only: the answer of every later payment. */
	public static void setResultForTest(String resultStatus, String memo, String result) {
		PayTask.resultStatus = resultStatus;
		PayTask.memo = memo;
		PayTask.result = result;
	}

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}

	public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
		Map<String, String> answer = new HashMap<>();
		answer.put("resultStatus", resultStatus);
		answer.put("memo", memo);
		answer.put("result", result);
		return answer;
	}
}
