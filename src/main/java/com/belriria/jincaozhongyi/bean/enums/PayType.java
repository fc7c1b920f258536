/*
 * Payment methods: balance, WeChat Pay, Alipay, online, medical insurance or offline, each with a
 * Chinese label.
 */
package com.belriria.jincaozhongyi.bean.enums;

/**
 * 类型
 */
public enum PayType
{
	yu_e("余额支付"), weixin("微信支付"), zhifubao("支付宝支付"), online("线上支付"), medicare("医保支付"), offline("线下支付");

	private String chName;

	private PayType(String chName)
	{
		this.chName = chName;
	}

	public String getChName()
	{
		return chName;
	}

	public void setChName(String chName)
	{
		this.chName = chName;
	}
}
