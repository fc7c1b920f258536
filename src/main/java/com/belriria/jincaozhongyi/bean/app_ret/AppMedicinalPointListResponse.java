/*
 * Holds one herbal pharmacy entry of a list response, with location, contact and fee fields. Text
 * getters pass each field through AppCommonMethod.getStringField, and the picture path goes
 * through AppCommonMethod.getImagePath. juli is read with "0" as the helper's second argument. The
 * two time fields are Long values returned as stored, with no default for null and no formatting.
 * Setters store values unchanged.
 */
package com.belriria.jincaozhongyi.bean.app_ret;

import com.belriria.jincaozhongyi.util.AppCommonMethod;

import java.io.Serializable;

//中药房
public class AppMedicinalPointListResponse implements Serializable {

	private static final long serialVersionUID = -1827110742112256254L;

	private String pointNo;// 中药房编号

	private String name;// 中药房名称

	private String imgpath;// 图片

	private String telephone;// 电话

	private String content;// 中药房介绍

	/**
	 * Held separately from areaNo; each has its own getter, and neither is derived from the other.
	 */
	private String county;// 区县

	private String province;// 省

	private String city;// 市

	private String areaNo;// 区

	private String address;// 具体位置

	private String shopNo;// 店员编号

	private String longitude;// 经度

	private String latitude;// 纬度

	private Long createTime;// 创建时间

	private Long updateTime;// 更新时间

	private String juli;// 距离

	/**
	 * Kept as text rather than as a Long in hundredths, so no scaling by 100 happens, unlike the
	 * prices in AppDoctorListResponse.
	 */
	private String decoctPrice;// 煎药费

	public String getDecoctPrice() {
		return AppCommonMethod.getStringField(decoctPrice);
	}

	public void setDecoctPrice(String decoctPrice) {
		this.decoctPrice = decoctPrice;
	}

	public String getPointNo() {
		return AppCommonMethod.getStringField(pointNo);
	}

	public void setPointNo(String pointNo) {
		this.pointNo = pointNo;
	}

	public String getName() {
		return AppCommonMethod.getStringField(name);
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The image helper is applied here rather than getStringField.
	 */
	public String getImgpath() {
		return AppCommonMethod.getImagePath(imgpath);
	}

	public void setImgpath(String imgpath) {
		this.imgpath = imgpath;
	}

	public String getTelephone() {
		return AppCommonMethod.getStringField(telephone);
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getContent() {
		return AppCommonMethod.getStringField(content);
	}

	public void setContent(String content) {
		this.content = content;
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

	public String getAreaNo() {
		return AppCommonMethod.getStringField(areaNo);
	}

	public void setAreaNo(String areaNo) {
		this.areaNo = areaNo;
	}

	public String getAddress() {
		return AppCommonMethod.getStringField(address);
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getShopNo() {
		return AppCommonMethod.getStringField(shopNo);
	}

	public void setShopNo(String shopNo) {
		this.shopNo = shopNo;
	}

	/**
	 * Longitude and latitude are kept as text, so any numeric use needs parsing by the caller.
	 */
	public String getLongitude() {
		return AppCommonMethod.getStringField(longitude);
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return AppCommonMethod.getStringField(latitude);
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	/**
	 * Returned as stored, so a missing value stays null, and unboxing it would throw
	 * NullPointerException; updateTime behaves the same way.
	 */
	public Long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public Long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Long updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * Passes "0" as the second argument, the same call that AppDoctorListResponse.getJuli makes.
	 */
	public String getJuli() {
		return AppCommonMethod.getStringField(juli, "0");
	}

	public void setJuli(String juli) {
		this.juli = juli;
	}

	/**
	 * Prints the raw fields, so times appear as their Long values or null, and juli appears
	 * without the "0" argument applied.
	 */
	@Override
	public String toString() {
		return "AppMedicinalPointListResponse [pointNo=" + pointNo + ", name="
				+ name + ", imgpath=" + imgpath + ", telephone=" + telephone
				+ ", content=" + content + ", county=" + county + ", province="
				+ province + ", city=" + city + ", areaNo=" + areaNo
				+ ", address=" + address + ", shopNo=" + shopNo
				+ ", longitude=" + longitude + ", latitude=" + latitude
				+ ", createTime=" + createTime + ", updateTime=" + updateTime
				+ ", juli=" + juli + "]";
	}

}
