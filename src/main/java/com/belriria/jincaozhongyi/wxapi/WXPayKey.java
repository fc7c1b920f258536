/*
 * Null until assigned; WXPayEntryActivity creates its API with it.
 */
package com.belriria.jincaozhongyi.wxapi;

/**
 * 微信支付的AppID，取自服务器返回的支付参数
 */
public class WXPayKey {
	public static String APP_ID;
}
