/*
 * The two kinds of user, member and doctor, each constant paired with a Chinese label.
 */
package com.belriria.jincaozhongyi.bean.enums;

public enum UserType
{
	member("会员"), doctor("医生");

	private String chName;

	private UserType(String chName)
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
