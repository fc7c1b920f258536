/*
 * Holds one address string from the server and returns it through AppCommonMethod.getStringField
 * rather than raw.
 */
package com.belriria.jincaozhongyi.bean;

import com.belriria.jincaozhongyi.util.AppCommonMethod;

/**
 * 医生保存的坐诊地址 (doctor/inquiryAddressList)
 */
public class AppInquiryAddressBean {

	private String address;

	public String getAddress() {
		return AppCommonMethod.getStringField(address);
	}
}
