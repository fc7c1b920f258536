// Stand-in for the Tencent TLS sign-in SDK: the third-party app ids, which the app never sets.
package com.tencent.tls.service;

public class TLSConfiguration {
	public static String QQ_APP_ID;
	public static String WX_APP_ID;
	public static String SINA_WEIBO_APP_ID;
}
