/*
 * Holds six string values (appid, partnerid, prepayid, noncestr, timestamp and sign), each set
 * separately and read back through AppCommonMethod.getStringField. Unlike the other response beans
 * here, it does not implement Serializable.
 */
package com.belriria.jincaozhongyi.bean.app_ret;

import com.belriria.jincaozhongyi.util.AppCommonMethod;

public class AppWeixinPayResponse {

	private String appid;

	private String partnerid;

	private String prepayid;

	private String noncestr;

	/**
	 * The timestamp is kept as a string, not a number, and nothing here parses or checks it.
	 */
	private String timestamp;

	private String sign;

	public String getAppid() {
		return AppCommonMethod.getStringField(appid);
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getPartnerid() {
		return AppCommonMethod.getStringField(partnerid);
	}

	public void setPartnerid(String partnerid) {
		this.partnerid = partnerid;
	}

	public String getPrepayid() {
		return AppCommonMethod.getStringField(prepayid);
	}

	public void setPrepayid(String prepayid) {
		this.prepayid = prepayid;
	}

	public String getNoncestr() {
		return AppCommonMethod.getStringField(noncestr);
	}

	public void setNoncestr(String noncestr) {
		this.noncestr = noncestr;
	}

	public String getTimestamp() {
		return AppCommonMethod.getStringField(timestamp);
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getSign() {
		return AppCommonMethod.getStringField(sign);
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
	
	@Override
	public String toString() {
		// Prints the stored fields directly, including sign, without the
		// AppCommonMethod.getStringField pass that the getters apply.
		return "AppWeixinPayResponse [appid=" + appid + ", partnerid=" + partnerid + ", prepayid=" + prepayid
		        + ", noncestr=" + noncestr + ", timestamp=" + timestamp + ", sign=" + sign + "]";
	}
}
