/*
 * Lists the states of an account transaction record, each constant carrying a Chinese display
 * label read through getChName.
 */
package com.belriria.jincaozhongyi.bean.enums;

/**
 * 帐户交易流水的状态
 */
public enum AccountWaterStatus
{
	tixianzhong("提现处理中"), tixian("提现"), tixiansuccess("提现成功"), tixianfail("提现失败"), complete("完成");

	private String chName;

	private AccountWaterStatus(String chName)
	{
		this.chName = chName;
	}

	public String getChName()
	{
		return chName;
	}

	/**
	 * Enum constants are single shared instances, so this overwrites the label for every caller
	 * that later reads this constant.
	 */
	public void setChName(String chName)
	{
		this.chName = chName;
	}
}
