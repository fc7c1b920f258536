// Stand-in for the Alipay SDK's PayTask: the Alipay cashier, which, being billing, never takes the money:
// every order ends as cancelled by the user (resultStatus 6001).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public PayTask(Activity activity) {
	}

	/** Runs the payment of orderInfo and returns Alipay's result string. Called off the main thread. */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
