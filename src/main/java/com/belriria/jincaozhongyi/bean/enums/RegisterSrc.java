/*
 * Registration sources, each constant holding a two-letter code in chName rather than a Chinese
 * name.
 */
package com.belriria.jincaozhongyi.bean.enums;

public enum RegisterSrc
{
	IOS("IO"), ANDROID("AD"), WEBSITE("WE"), OTHER("OT");

	private String chName;

	/**
	 * 判断此枚举中是否有名为 "type" 的常量
	 */
	public static boolean contains()
	{
		// Compares constant names, not the codes in chName; with the four current constants none
		// is named "type", so the result is false.
		boolean flag = false;
		for (RegisterSrc registerSrc : RegisterSrc.values())
		{
			if (registerSrc.name().equals("type"))
			{
				flag = true;
				break;
			}
		}
		return flag;
	}

	private RegisterSrc(String chName)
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
