/*
 * Lifecycle states of a shop, from application and refusal to open, closed for the day, sealed and
 * deregistered, each with a Chinese label.
 */
package com.belriria.jincaozhongyi.bean.enums;

public enum ShopStatus
{
	apply("申请中"), refuse("拒绝"), common("正常"), shut("打烊"), seal("被封"), logout("注销");

	private String chName;

	private ShopStatus(String chName)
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
