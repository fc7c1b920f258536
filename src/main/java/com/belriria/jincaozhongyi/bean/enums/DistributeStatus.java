/*
 * Delivery progress states from undelivered through in delivery to delivered, each with a Chinese
 * label.
 */
package com.belriria.jincaozhongyi.bean.enums;

/**
 * 配送状态
 */
public enum DistributeStatus
{
	/**
	 * The in-delivery state is the constant named nowpay, so code must compare against that name.
	 */
	nodelivery("未配送"), nowpay("配送中"), completedelivery("配送完成");

	private String chName;

	private DistributeStatus(String chName)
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
