/*
 * Holds one medicinal entry of a list response. Text getters go through
 * AppCommonMethod.getStringField, both picture fields go through AppCommonMethod.getImagePath, and
 * getMenuId turns null into 0, while unit and status are returned as stored. Times are kept as
 * text and returned through the helper without any date formatting.
 */
package com.belriria.jincaozhongyi.bean.app_ret;

import com.belriria.jincaozhongyi.bean.enums.Status;
import com.belriria.jincaozhongyi.util.AppCommonMethod;

import java.io.Serializable;

//药物
public class AppMedicinalListResponse implements Serializable {

	private static final long serialVersionUID = -7082102887147196037L;

	private String medicinalNo;// 编号

	private Long menuId;// 类别编号

	private String name;// 中药标题

	private String logopath;// 图片路径

	private String imgpath;// 缩略图

	private String content;// 内容

	private Status status;// 状态

	private String createTime;// 创建时间

	private String updateTime;// 更新时间

	private String unit;// 单位

	/**
	 * Unlike the other text getters, no helper is applied here, so null passes through.
	 */
	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getMedicinalNo() {
		return AppCommonMethod.getStringField(medicinalNo);
	}

	public void setMedicinalNo(String medicinalNo) {
		this.medicinalNo = medicinalNo;
	}

	/**
	 * Null reads as 0, so callers can unbox the result.
	 */
	public Long getMenuId() {
		if (menuId == null)
			return 0l;
		else
			return menuId;
	}

	public void setMenuId(Long menuId) {
		this.menuId = menuId;
	}

	public String getName() {
		return AppCommonMethod.getStringField(name);
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogopath() {
		return AppCommonMethod.getImagePath(logopath);
	}

	public void setLogopath(String logopath) {
		this.logopath = logopath;
	}

	/**
	 * The thumbnail path goes through the same image helper as logopath.
	 */
	public String getImgpath() {
		return AppCommonMethod.getImagePath(imgpath);
	}

	public void setImgpath(String imgpath) {
		this.imgpath = imgpath;
	}

	public String getContent() {
		return AppCommonMethod.getStringField(content);
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	/**
	 * Returned as text through the helper only; no millisecond parsing happens here, unlike
	 * AppInquiryListResponse.getCreateTime.
	 */
	public String getCreateTime() {
		return AppCommonMethod.getStringField(createTime);
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getUpdateTime() {
		return AppCommonMethod.getStringField(updateTime);
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * Prints the raw fields, so picture paths appear before getImagePath is applied.
	 */
	@Override
	public String toString() {
		return "AppMedicinalListResponse [medicinalNo=" + medicinalNo
				+ ", menuId=" + menuId + ", name=" + name + ", logopath="
				+ logopath + ", imgpath=" + imgpath + ", content=" + content
				+ ", status=" + status + ", createTime=" + createTime
				+ ", updateTime=" + updateTime + ", unit=" + unit + "]";
	}

}
