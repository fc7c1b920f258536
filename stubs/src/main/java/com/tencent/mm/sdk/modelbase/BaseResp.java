// Stand-in for the WeChat SDK: WeChat's answer, carried to the app's entry activity in these intent extras.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	/** int extra: 0 paid, -1 failed, -2 cancelled by the user. */
	public static final String KEY_ERR_CODE = "_wxapi_baseresp_errcode";
	/** String extra: WeChat's message. */
	public static final String KEY_ERR_STR = "_wxapi_baseresp_errstr";

	public int errCode;
	public String errStr;
}
