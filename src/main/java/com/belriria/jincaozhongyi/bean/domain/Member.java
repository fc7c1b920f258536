/*
 * Member record parsed from a server reply. memberNo and memberName are returned through
 * AppCommonMethod.getStringField and headPath through AppCommonMethod.getImagePath, while sex, age
 * and isRegister come back exactly as stored.
 */
package com.belriria.jincaozhongyi.bean.domain;

import com.belriria.jincaozhongyi.bean.enums.Sex;
import com.belriria.jincaozhongyi.util.AppCommonMethod;

/**
 * 会员 (member/saveInfo): isRegister is true when the mobile number was already registered.
 */
public class Member {

	/**
	 * A boxed Boolean, so it is null when the reply omits it, and unboxing it directly would then
	 * throw; age behaves the same way.
	 */
	private Boolean isRegister;

	private String memberNo;

	private String memberName;

	private String headPath;

	private Sex sex;

	private Integer age;

	public Boolean getIsRegister() {
		return isRegister;
	}

	public String getMemberNo() {
		return AppCommonMethod.getStringField(memberNo);
	}

	public String getMemberName() {
		return AppCommonMethod.getStringField(memberName);
	}

	public String getHeadPath() {
		return AppCommonMethod.getImagePath(headPath);
	}

	public Sex getSex() {
		return sex;
	}

	public Integer getAge() {
		return age;
	}
}
