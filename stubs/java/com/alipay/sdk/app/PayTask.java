// Stand-in for the Alipay SDK (com.alipay.sdk.app), written for this project: no Alipay runs here, so nothing is ever paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Alipay payment. There is no Alipay here: every payment answers unpaid, as a user who cancelled
 * (resultStatus "6001"), in the Alipay result format (resultStatus, result, memo).
 */
public class PayTask {

	public PayTask(Activity activity) {
	}

	/** Called off the main thread by the app; returns at once. */
	public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
		Map<String, String> result = new HashMap<String, String>();
		result.put("resultStatus", "6001");
		result.put("result", "");
		result.put("memo", "用户中途取消");
		return result;
	}
}
