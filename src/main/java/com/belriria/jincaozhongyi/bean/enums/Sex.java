/*
 * Sex values male, female and unknown, each constant paired with a Chinese label.
 */
package com.belriria.jincaozhongyi.bean.enums;

public enum Sex
{
	MALE("男"), FEMALE("女"), UNKNOWN("未知");

	private String chName;

	private Sex(String chName)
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
