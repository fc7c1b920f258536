/*
 * Response bean that carries a member's profile, balances and token to the app. Setters store raw
 * values, and getters shape them when read. Strings go through AppCommonMethod.getStringField and
 * the avatar goes through AppCommonMethod.getImagePath. The two balances are scaled down by 100
 * into BigDecimal. A null age, sex or member type falls back to 0, Sex.UNKNOWN or
 * MemberType.common. Because the shaping happens only at read time, fields can be set in any
 * order, and reading one never changes what is stored.
 */
package com.belriria.jincaozhongyi.bean.app_ret;

import com.belriria.jincaozhongyi.bean.enums.MemberType;
import com.belriria.jincaozhongyi.bean.enums.Sex;
import com.belriria.jincaozhongyi.util.AppCommonMethod;

import java.io.Serializable;
import java.math.BigDecimal;

public class AppMemberInfoResponse implements Serializable {

	private static final long serialVersionUID = 3252314164121569303L;

	private String memberNo;
	
	/** 金额 */
	private Long balance;

	/** 可用余额 */
	private Long availableBalance;
	
	/** 头像 */
	private String headPath;
	
	/** 手机号 */
	private String mobileNo;
	
	/** 昵称 */
	private String memberName;
	
	/** 年龄 */
	private Integer age;
	
	/** 性别 */
	private Sex sex;
	
	/** 签名 */
	private String psignature;
	
	/** 会员类型 */
	private MemberType memberType;
	
	/** 会员等级 */
	private int memberGrade;
	
	/** 职业 */
	private String job;
	
	/** 县 */
	private String county;
	
	/** 省 */
	private String province;
	
	/** 市 */
	private String city;
	
	/** 区 */
	private String area;
	
	/** 地址 */
	private String address;
	
	/** 用户TOKEN */
	private String token;
	
	/**
	 * Unlike the other string getters, this one returns the token raw without
	 * AppCommonMethod.getStringField, so a null token stays null.
	 */
	public String getToken() {
    	return token;
    }

	public void setToken(String token) {
    	this.token = token;
    }

	public String getMemberNo() {
		return AppCommonMethod.getStringField(memberNo);
	}

	public void setMemberNo(String memberNo) {
		this.memberNo = memberNo;
	}

	/**
	 * The balance is stored as a whole Long and returned divided by 100 at scale 2. For example,
	 * 12345 becomes 123.45, and a null balance becomes 0.00. Dividing a whole number by 100 to two
	 * places is always exact, so HALF_EVEN rounding never changes a result.
	 */
	public BigDecimal getBalance() {
		BigDecimal b = new BigDecimal(balance == null ? 0 : balance);
		return b.divide(new BigDecimal("100"), 2, BigDecimal.ROUND_HALF_EVEN);
	}

	public void setBalance(Long balance) {
		this.balance = balance;
	}

	/**
	 * Scaled the same way as getBalance but from its own stored Long, so a stored 500 reads as
	 * 5.00.
	 */
	public BigDecimal getAvailableBalance() {
		BigDecimal b = new BigDecimal(availableBalance == null ? 0 : availableBalance);
		return b.divide(new BigDecimal("100"), 2, BigDecimal.ROUND_HALF_EVEN);
	}

	public void setAvailableBalance(Long availableBalance) {
		this.availableBalance = availableBalance;
	}

	public String getHeadPath() {
		return AppCommonMethod.getImagePath(headPath);
	}
	
	/**
	 * Returns the same image path as getHeadPath, so the avatar appears under a second bean
	 * property named preHeadPath.
	 */
	public String getPreHeadPath() {
		return AppCommonMethod.getImagePath(headPath);
	}

	public void setHeadPath(String headPath) {
		this.headPath = headPath;
	}

	public String getMobileNo() {
		return AppCommonMethod.getStringField(mobileNo);
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public String getMemberName() {
		return AppCommonMethod.getStringField(memberName);
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	/**
	 * A null age reads as 0, so callers cannot tell an unset age from a real zero.
	 */
	public Integer getAge() {
		return age == null ? 0 : age;
	}

	public void setAge(Integer age) {
		this.age = age;
	}

	public Sex getSex() {
		return sex == null ? Sex.UNKNOWN : sex;
	}

	public void setSex(Sex sex) {
		this.sex = sex;
	}

	public String getPsignature() {
		return AppCommonMethod.getStringField(psignature);
	}

	public void setPsignature(String psignature) {
		this.psignature = psignature;
	}

	/**
	 * A null type reads as MemberType.common, just as getSex falls back to Sex.UNKNOWN.
	 */
	public MemberType getMemberType() {
		return memberType == null ? MemberType.common : memberType;
	}

	public void setMemberType(MemberType memberType) {
		this.memberType = memberType;
	}

	/**
	 * This is a primitive int, so an unset grade reads as 0 and there is no null case.
	 */
	public int getMemberGrade() {
		return memberGrade;
	}

	public void setMemberGrade(int memberGrade) {
		this.memberGrade = memberGrade;
	}

	public String getJob() {
		return AppCommonMethod.getStringField(job);
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getCounty() {
		return AppCommonMethod.getStringField(county);
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public String getProvince() {
		return AppCommonMethod.getStringField(province);
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return AppCommonMethod.getStringField(city);
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArea() {
		return AppCommonMethod.getStringField(area);
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAddress() {
		return AppCommonMethod.getStringField(address);
	}

	public void setAddress(String address) {
		this.address = address;
	}

	@Override
	public String toString() {
		// Prints the raw stored values, not the getter forms. Balances appear unscaled, nulls
		// print as null, and the token is left out entirely.
		return "AppMemberInfoResponse [memberNo=" + memberNo + ", headPath=" + headPath + ", mobileNo="
		        + mobileNo + ", memberName=" + memberName + ", age=" + age + ", sex=" + sex + ", psignature="
		        + psignature + ", memberType=" + memberType + ", memberGrade=" + memberGrade + ", job=" + job
		        + ", county=" + county + ", province=" + province + ", city=" + city + ", area=" + area + ", address="
		        + address + ", balance=" + balance + ", availableBalance=" + availableBalance + "]";
	}
}
