package com.belriria.jincaozhongyi.bean;

import com.belriria.jincaozhongyi.util.AppCommonMethod;

/**
 * 病例 (a row of case/caseList)
 */
public class Case {

	private String caseNo;// 编号

	private String title;// 标题

	public String getCaseNo() {
		return AppCommonMethod.getStringField(caseNo);
	}

	public String getTitle() {
		return AppCommonMethod.getStringField(title);
	}
}
