/*
 * Product categories: film equipment, package and shooting scene, each constant paired with a
 * Chinese label.
 */
package com.belriria.jincaozhongyi.bean.enums;

/**
 * 商品种类
 */
public enum ProductType
{
	equipment("影视器材"), packet("套餐"), scene("拍摄场景");

	private String	chName;

	private ProductType(String chName)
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
