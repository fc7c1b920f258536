/*
 * Category-menu kinds for information, diseases, famous doctors and prescriptions, each constant
 * paired with a Chinese label.
 */
package com.belriria.jincaozhongyi.bean.enums;

/**
 * 分类菜单类型
 */
public enum MenuType
{
	informationType("资讯分类"), diseaseType("病症分类"), doctorType("名医分类"), prescriptionType("处方分类");

	private String chName;

	private MenuType(String chName)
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
