/*
 * AliPay builds the order string on the calling thread, then runs the blocking PayTask.pay on a
 * new thread and sends its result string to the given handler, which delivers it on that handler's
 * own thread.
 */
package com.belriria.jincaozhongyi.zfbapi;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Locale;

/**
 * 支付宝支付：生成订单信息，在后台线程调起支付宝，结果以 Message{what=1000, obj=结果字符串} 发给handler
 */
public class PayManager {
	/**
	 * Sent as the message's what.
	 */
	private static final int SDK_PAY_FLAG = 1000;

	private Activity activity;

	public PayManager(Activity activity) {
		this.activity = activity;
	}

	public void AliPay(String orderNo, double totalYuan, String subject, String body, final Handler handler, String notifyUrl) {
		final String orderInfo = getOrderInfo(orderNo, totalYuan, subject, body, notifyUrl);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = new PayTask(activity).pay(orderInfo, true);
				Message msg = handler.obtainMessage(SDK_PAY_FLAG, result);
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 订单信息，不带签名（没有商户密钥）
	 */
	private String getOrderInfo(String orderNo, double totalYuan, String subject, String body, String notifyUrl) {
		// Locale.US keeps a dot as the decimal separator whatever the device locale, so 12.5 yuan
		// becomes "12.50".
		return "out_trade_no=\"" + orderNo + "\""
				+ "&subject=\"" + subject + "\""
				+ "&body=\"" + body + "\""
				+ "&total_fee=\"" + String.format(Locale.US, "%.2f", totalYuan) + "\""
				+ "&notify_url=\"" + notifyUrl + "\""
				+ "&service=\"mobile.securitypay.pay\""
				+ "&payment_type=\"1\""
				+ "&_input_charset=\"utf-8\"";
	}
}
