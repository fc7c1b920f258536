/*
 * Order kinds: booking payment, booking prescription, or prescription by QR-code scan, each with a
 * Chinese label.
 */
package com.belriria.jincaozhongyi.bean.enums;

/**
 * 订单类型
 */
public enum OrderType
{
	inquiryPay("预约支付"), inquiry("预约开方"), saoyisao("扫码开方");

	private String chName;

	private OrderType(String chName)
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
