/*
 * Two-valued choice of whether medicine is decocted, each constant paired with its Chinese label.
 */
package com.belriria.jincaozhongyi.bean.enums;

/**
 * 是否需要煎药
 */
public enum DecoctMedicine
{
	decoct("煎药"), noDecoct("不煎药");

	private String chName;

	private DecoctMedicine(String chName)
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
