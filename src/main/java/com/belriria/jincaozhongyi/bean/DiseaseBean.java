/*
 * Holds a symptom's name and image path. Setters store raw values, and getters adjust them on
 * read.
 */
package com.belriria.jincaozhongyi.bean;

import com.belriria.jincaozhongyi.util.AppCommonMethod;

/**
 * 类名称：DiseaseBean
 * 类描述：病状
 */
public class DiseaseBean extends BaseBean {
	private static final long serialVersionUID = 8420376374342950975L;

	// 病状名字
	private String name;
	// 病状图片路径
	private String url;

	public String getName() {
		return AppCommonMethod.getStringField(name);
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The path goes through getImagePath rather than getStringField, so getUrl and toString can
	 * show different text.
	 */
	public String getUrl() {
		return AppCommonMethod.getImagePath(url);
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		return "DiseaseBean [name=" + name + ", url=" + url + "]";
	}
}
