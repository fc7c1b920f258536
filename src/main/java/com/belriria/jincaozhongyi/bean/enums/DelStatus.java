/*
 * Deletion states of a record, telling normal apart from deletion by member, doctor or
 * administrator, each with a Chinese label.
 */
package com.belriria.jincaozhongyi.bean.enums;

/**
 * 删除状态
 */
public enum DelStatus
{
	common("正常"), memberdelete("会员删除"), doctordelete("医生删除"), admindelete("管理员删除");

	private String chName;

	private DelStatus(String chName)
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
