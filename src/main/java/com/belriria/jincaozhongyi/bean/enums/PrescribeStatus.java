/*
 * Whether a prescription has been written, each constant paired with a Chinese label.
 */
package com.belriria.jincaozhongyi.bean.enums;

/**
 * 是否开方
 */
public enum PrescribeStatus
{
	prescribe("已开方"), noPrescribe("未开方");

	private String chName;

	private PrescribeStatus(String chName)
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
