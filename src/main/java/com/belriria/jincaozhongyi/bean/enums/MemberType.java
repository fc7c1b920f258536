/*
 * Kinds of member: ordinary, merchant or paying member, each constant paired with a Chinese label.
 */
package com.belriria.jincaozhongyi.bean.enums;

public enum MemberType
{
	common("普通用户"), merchant("商家用户"), pay("付费会员");

	private String chName;

	private MemberType(String chName)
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
