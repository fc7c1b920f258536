/*
 * Product states: normal, deleted, off the shelf, sold out or frozen, each constant paired with a
 * Chinese label.
 */
package com.belriria.jincaozhongyi.bean.enums;

/**
 * 商品状态
 */
public enum Status
{
	common("正常"), delete("删除"), removeShelves("下架"), soldOut("售罄"), freeze("冻结");

	private String chName;

	private Status(String chName)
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
