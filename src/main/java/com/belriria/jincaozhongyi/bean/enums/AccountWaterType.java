/*
 * Lists the kinds of account transaction record, such as top-up, withdrawal and booking payment,
 * each with a Chinese display label.
 */
package com.belriria.jincaozhongyi.bean.enums;

/**
 * 账户的流水类型
 */
public enum AccountWaterType
{
	chongzhi("充值"), tixian("提现"), yuyue_fukuan("预约付款"), yuyue_tuikuan("预约退款"), chufang("处方");

	private String chName;

	private AccountWaterType(String chName)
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
