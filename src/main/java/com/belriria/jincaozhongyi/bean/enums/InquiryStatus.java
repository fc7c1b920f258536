/*
 * States of a clinic visit record, covering payment, doctor refusal or confirmation, cancellation
 * by member or administrator, and completion, each with a Chinese label.
 */
package com.belriria.jincaozhongyi.bean.enums;

/**
 * 门诊记录的状态
 */
public enum InquiryStatus
{
	nopay("未付款"), pay("已付款"), doctorRefuse("医生拒绝"), doctorVerify("医生确认"), memberCancel("用户取消"), adminCancel(
			"管理员取消"), complete("完成");

	private String chName;

	private InquiryStatus(String chName)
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
