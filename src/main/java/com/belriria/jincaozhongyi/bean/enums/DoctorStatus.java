/*
 * Lifecycle states of a doctor account, from application and refusal to normal, resting, sealed
 * and deregistered, each with a Chinese label.
 */
package com.belriria.jincaozhongyi.bean.enums;

public enum DoctorStatus
{
	apply("申请中"), refuse("被拒绝"), common("正常"), rest("休息"), seal("被封"), logout("注销");

	private String chName;

	private DoctorStatus(String chName)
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
