/*
 * Lock states of an account: unlocked, locked after login, locked at account level, or locked by
 * hand, each with a Chinese label.
 */
package com.belriria.jincaozhongyi.bean.enums;

/**
 * 锁定状态
 */
public enum LockStatus
{
	normal("正常"), autoLock("登录锁定"), accountLock("账户锁定"), manualLock("人工锁定");

	private String chName;

	private LockStatus(String chName)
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
