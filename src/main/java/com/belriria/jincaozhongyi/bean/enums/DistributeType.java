/*
 * Delivery method, either self-delivery or another delivery, each constant paired with a Chinese
 * label.
 */
package com.belriria.jincaozhongyi.bean.enums;

/**
 * 配送方式
 */
public enum DistributeType
{
	ourself("自己配送"), other("其他配送");

	private String chName;

	private DistributeType(String chName)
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
