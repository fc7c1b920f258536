/*
 * Holds one article entry of a list response. Text getters pass fields through
 * AppCommonMethod.getStringField, the picture path goes through AppCommonMethod.getImagePath, and
 * getMenuId turns null into 0. createTime is kept as text and can be read two ways: getCreateTime
 * returns it through the helper, while getCreateTimeStr parses it as a millisecond count and
 * formats it as month, day, hour and minute. Setters store values as given.
 */
package com.belriria.jincaozhongyi.bean.app_ret;

import android.annotation.SuppressLint;

import com.belriria.jincaozhongyi.bean.enums.Status;
import com.belriria.jincaozhongyi.util.AppCommonMethod;

import java.io.Serializable;
import java.text.SimpleDateFormat;

//文章
public class AppInformationListResponse implements Serializable {

	private static final long serialVersionUID = -7808749136041032392L;

	private String informationNo;// 编号

	private Long menuId;// 类别编号

	private String title;// 标题

	private String logopath;// 图片路径

	private String resourceUrl;// 访问路径

	private String author;// 作者

	private Status status;// 文章状态

	private String groupId;// 所属用户

	private String adminNo;// 创建此文章的管理员

	private String createTime;// 创建时间

	private String updateTime;// 更新时间

	private String content;// 文章内容

	public String getContent() {
		return AppCommonMethod.getStringField(content);
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getInformationNo() {
		return AppCommonMethod.getStringField(informationNo);
	}

	public void setInformationNo(String informationNo) {
		this.informationNo = informationNo;
	}

	/**
	 * Null reads as 0, so the result can be unboxed without a check.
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

	public String getTitle() {
		return AppCommonMethod.getStringField(title);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLogopath() {
		return AppCommonMethod.getImagePath(logopath);
	}

	public void setLogopath(String logopath) {
		this.logopath = logopath;
	}

	public String getResourceUrl() {
		return AppCommonMethod.getStringField(resourceUrl);
	}

	public void setResourceUrl(String resourceUrl) {
		this.resourceUrl = resourceUrl;
	}

	public String getAuthor() {
		return AppCommonMethod.getStringField(author);
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	/**
	 * Returned as stored, so it may be null.
	 */
	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public String getGroupId() {
		return AppCommonMethod.getStringField(groupId);
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getAdminNo() {
		return AppCommonMethod.getStringField(adminNo);
	}

	public void setAdminNo(String adminNo) {
		this.adminNo = adminNo;
	}

	public String getCreateTime() {
		return AppCommonMethod.getStringField(createTime);
	}

	/**
	 * Silences lint's warning about a SimpleDateFormat built without an explicit Locale; the
	 * default locale and time zone apply.
	 */
	@SuppressLint("SimpleDateFormat")
	public String getCreateTimeStr() {
		// Building a new formatter on each call means no SimpleDateFormat instance, which is not
		// thread-safe, is shared between callers.
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		// createTime must hold a decimal count of milliseconds since the epoch; null or any other
		// text makes parseLong throw NumberFormatException. format accepts the boxed Long as a
		// Number, so a value of 0 prints as 01-01 00:00 in a UTC time zone.
		return sdf.format(Long.parseLong(createTime));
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
	 * Shows the raw fields, including createTime as stored rather than formatted.
	 */
	@Override
	public String toString() {
		return "AppInformationListResponse [informationNo=" + informationNo
				+ ", menuId=" + menuId + ", title=" + title + ", logopath="
				+ logopath + ", resourceUrl=" + resourceUrl + ", author="
				+ author + ", status=" + status + ", groupId=" + groupId
				+ ", adminNo=" + adminNo + ", createTime=" + createTime
				+ ", updateTime=" + updateTime + ", content=" + content + "]";
	}

}
