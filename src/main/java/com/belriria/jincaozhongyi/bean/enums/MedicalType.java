/*
 * Marks whether something is covered by medical insurance, each constant paired with a Chinese
 * label.
 */
package com.belriria.jincaozhongyi.bean.enums;

/**
 * 类型
 */
public enum MedicalType
{
	medical("医保"), noMedical("非医保");

	private String chName;

	private MedicalType(String chName)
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
