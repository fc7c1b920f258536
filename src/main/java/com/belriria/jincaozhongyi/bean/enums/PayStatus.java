/*
 * Payment states: unpaid, in progress, cancelled or completed, each constant paired with a Chinese
 * label.
 */
package com.belriria.jincaozhongyi.bean.enums;

/**
 * 支付状态
 */
public enum PayStatus
{
	nopay("未支付"), nowpay("支付中"), invalidpay("支付取消"), completepay("支付完成");

	private String chName;

	private PayStatus(String chName)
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
