/*
 * Carries one prescription record: identifiers tying it to an order, doctor, member, menu and
 * group, plus its name, diagnosis, content, status, author, diagnosis image path, total price and
 * creation and update times. Every String getter routes its field through
 * AppCommonMethod.getStringField, while the two Long timestamps are returned as stored. Setters
 * store arguments unchanged, and toString prints the raw fields rather than getter results.
 */
package com.belriria.jincaozhongyi.bean;

import com.belriria.jincaozhongyi.util.AppCommonMethod;

/**
 * 类名称：AppPrescriptionBean
 * 类描述：处方实体
 */
public class AppPrescriptionBean extends BaseBean {
	/**
	 * Serialization version for this subclass, kept apart from the one declared in BaseBean.
	 */
	private static final long serialVersionUID = 8539124618649894640L;

	// 处方号
	private String prescriptionNo;
	// 订单号
	private String orderNo;
	// 医生编号
	private String doctorNo;
	// 会员编号
	private String memberNo;
	// 菜单ID
	private String menuId;
	// 处方名
	private String name;
	// 诊断
	private String diagnosis;
	// 处方内容
	private String content;
	// 状态
	private String status;
	// 处方组ID
	private String groupId;
	// 处方生成者
	private String author;
	// 诊断图片路径
	private String diagnosisImg;
	// 处方总金额
	private String totalPrice;
	// 创建时间
	private Long createTime;
	// 修改时间
	private Long updateTime;

	/**
	 * The getter runs on every read, so the stored field stays exactly what the setter received.
	 */
	public String getPrescriptionNo() {
		return AppCommonMethod.getStringField(prescriptionNo);
	}

	public void setPrescriptionNo(String prescriptionNo) {
		this.prescriptionNo = prescriptionNo;
	}

	public String getDoctorNo() {
		return AppCommonMethod.getStringField(doctorNo);
	}

	public void setDoctorNo(String doctorNo) {
		this.doctorNo = doctorNo;
	}

	public String getOrderNo() {
		return AppCommonMethod.getStringField(orderNo);
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getMemberNo() {
		return AppCommonMethod.getStringField(memberNo);
	}

	public void setMemberNo(String memberNo) {
		this.memberNo = memberNo;
	}

	public String getMenuId() {
		return AppCommonMethod.getStringField(menuId);
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	public String getName() {
		return AppCommonMethod.getStringField(name);
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDiagnosis() {
		return AppCommonMethod.getStringField(diagnosis);
	}

	public void setDiagnosis(String diagnosis) {
		this.diagnosis = diagnosis;
	}

	public String getContent() {
		return AppCommonMethod.getStringField(content);
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getStatus() {
		return AppCommonMethod.getStringField(status);
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getGroupId() {
		return AppCommonMethod.getStringField(groupId);
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getAuthor() {
		return AppCommonMethod.getStringField(author);
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getDiagnosisImg() {
		return AppCommonMethod.getStringField(diagnosisImg);
	}

	public void setDiagnosisImg(String diagnosisImg) {
		this.diagnosisImg = diagnosisImg;
	}

	/**
	 * The only getter that passes a second argument, "0", to getStringField. The total is kept as
	 * a String, so any arithmetic on it needs parsing by the caller.
	 */
	public String getTotalPrice() {
		return AppCommonMethod.getStringField(totalPrice, "0");
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	/**
	 * Timestamps are boxed Longs with no default; unboxing one that was never set throws
	 * NullPointerException.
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

	@Override
	public String toString() {
		// The label is a fixed literal and the values are raw fields, so they can differ from what
		// the getters return.
		return "AppPrescriptionListResponse [prescriptionNo="
				+ prescriptionNo + ", orderNo=" + orderNo + ", doctorNo="
				+ doctorNo + ", memberNo=" + memberNo + ", menuId=" + menuId
				+ ", name=" + name + ", diagnosis=" + diagnosis + ", content="
				+ content + ", status=" + status + ", groupId=" + groupId
				+ ", author=" + author + ", diagnosisImg=" + diagnosisImg
				+ ", totalPrice=" + totalPrice + ", createTime=" + createTime
				+ ", updateTime=" + updateTime + "]";
	}
}
