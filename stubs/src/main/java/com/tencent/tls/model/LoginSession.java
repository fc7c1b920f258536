// Stand-in for the Tencent TLS sign-in SDK: how and as whom the app signed in.
package com.tencent.tls.model;

public class LoginSession {
	private int loginWay;
	private String openid;
	private String access_token;

	public int getLoginWay() {
		return loginWay;
	}

	public void setLoginWay(int loginWay) {
		this.loginWay = loginWay;
	}

	/** The app never reads the identifier back. */
	public void setIdentifer(String identifer) {
	}

	/** Set only by third-party (QQ, WeChat, Weibo) sign-in, which this stand-in does not offer. */
	public String getOpenid() {
		return openid;
	}

	public String getAccess_token() {
		return access_token;
	}
}
