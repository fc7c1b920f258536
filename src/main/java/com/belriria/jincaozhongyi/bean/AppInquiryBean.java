/*
 * Carries one consultation booked by a patient: its numbers, its times and price as Long values,
 * its payment, prescription and diagnosis states, and links to the first and previous consultation
 * numbers. Getters treat null in three ways. Four string getters turn null into "" inline, and the
 * other string getters call AppCommonMethod.getStringField. The inquiryNo, Long and InquiryStatus
 * getters return the stored value, which may be null. toString prints the raw fields.
 */
package com.belriria.jincaozhongyi.bean;

import com.belriria.jincaozhongyi.bean.enums.InquiryStatus;
import com.belriria.jincaozhongyi.util.AppCommonMethod;

/**
 * 患者发起的预约
 */
public class AppInquiryBean extends AppBaseBean {

	private static final long serialVersionUID = 1930256540577183834L;
	
	/**问诊编码**/
	private String inquiryNo;
	
	/**预约时间**/
	private Long reservationTime;
	
	/**预约开始时间**/
	private Long reservationStartTime;
	
	/**预约地址**/
	private String reservationAddress;
	
	/**预约状态 等待接受、接受、拒绝、取消**/
	private InquiryStatus inquiryStatus;
	
	/**预约就诊价格**/
	private Long inquiryPrice;
	
	/**问诊状态，是否付款**/
	private String payStatus;

	/**问诊支付方式**/
	private String payType;

	/**处方收费单状态**/
	private String prescribeStatus;
	
	/**拒绝原因**/
	private String refuseReason;

	/**是否删除**/
	private String delStatus;

	/**创建时间**/
	private Long createTime;

	/**更新时间**/
	private Long updateTime;

	/**诊断状态**/
	private String diagnoseStatus;
	
	/**第一次问诊编码**/
	private String firstInquiryNo;
	
	/**上一次问诊编码**/
	private String prevInquiryNo;
	
	/**问诊类型**/
	private String inquiryType;

	/**
	 * Inline null check: null becomes "", and any other value, including whitespace, is returned
	 * as stored; firstInquiryNo, prevInquiryNo and inquiryType follow the same pattern.
	 */
	public String getDiagnoseStatus() {
		return diagnoseStatus==null?"":diagnoseStatus;
	}

	public void setDiagnoseStatus(String diagnoseStatus) {
		this.diagnoseStatus = diagnoseStatus;
	}
	
	/**
	 * A consultation whose links were never set reads back as "" from both this getter and
	 * getPrevInquiryNo, not as null, so code following the chain has to stop on empty.
	 */
	public String getFirstInquiryNo() {
		return firstInquiryNo==null?"":firstInquiryNo;
	}

	public void setFirstInquiryNo(String firstInquiryNo) {
		this.firstInquiryNo = firstInquiryNo;
	}

	public String getPrevInquiryNo() {
		return prevInquiryNo==null?"":prevInquiryNo;
	}

	public void setPrevInquiryNo(String prevInquiryNo) {
		this.prevInquiryNo = prevInquiryNo;
	}
	
	public String getInquiryType() {
		return inquiryType==null?"":inquiryType;
	}

	public void setInquiryType(String inquiryType) {
		this.inquiryType = inquiryType;
	}

	/**
	 * Returned with no null handling, unlike the other string getters, so code comparing inquiry
	 * numbers must guard against null.
	 */
	public String getInquiryNo() {
		return inquiryNo;
	}

	public void setInquiryNo(String inquiryNo) {
		this.inquiryNo = inquiryNo;
	}

	/**
	 * The Long time and price getters return boxed values that may be null; assigning one to a
	 * primitive long unboxes it and throws NullPointerException when the field is unset.
	 */
	public Long getReservationTime() {
		return reservationTime;
	}

	public void setReservationTime(Long reservationTime) {
		this.reservationTime = reservationTime;
	}

	public Long getReservationStartTime() {
		return reservationStartTime;
	}

	public void setReservationStartTime(Long reservationStartTime) {
		this.reservationStartTime = reservationStartTime;
	}

	public String getReservationAddress() {
		return AppCommonMethod.getStringField(reservationAddress);
	}

	public void setReservationAddress(String reservationAddress) {
		this.reservationAddress = reservationAddress;
	}

	/**
	 * Returned as stored, so a switch on the result throws NullPointerException when no status has
	 * been assigned yet.
	 */
	public InquiryStatus getInquiryStatus() {
		return inquiryStatus;
	}

	public void setInquiryStatus(InquiryStatus inquiryStatus) {
		this.inquiryStatus = inquiryStatus;
	}

	/**
	 * inquiryPrice is a Long here, while AppDoctorBean keeps reservationPrice as a String, so
	 * moving a value between them needs an explicit conversion.
	 */
	public Long getInquiryPrice() {
		return inquiryPrice;
	}

	public void setInquiryPrice(Long inquiryPrice) {
		this.inquiryPrice = inquiryPrice;
	}

	public String getPayStatus() {
		return AppCommonMethod.getStringField(payStatus);
	}

	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}

	public String getPayType() {
		return AppCommonMethod.getStringField(payType);
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getPrescribeStatus() {
		return AppCommonMethod.getStringField(prescribeStatus);
	}

	public void setPrescribeStatus(String prescribeStatus) {
		this.prescribeStatus = prescribeStatus;
	}

	public String getRefuseReason() {
		return AppCommonMethod.getStringField(refuseReason);
	}

	public void setRefuseReason(String refuseReason) {
		this.refuseReason = refuseReason;
	}

	public String getDelStatus() {
		return AppCommonMethod.getStringField(delStatus);
	}

	public void setDelStatus(String delStatus) {
		this.delStatus = delStatus;
	}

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
		return "AppInquiryBean [inquiryNo=" + inquiryNo + ", reservationTime="
				+ reservationTime + ", reservationStartTime="
				+ reservationStartTime + ", reservationAddress="
				+ reservationAddress + ", inquiryStatus=" + inquiryStatus
				+ ", inquiryPrice=" + inquiryPrice + ", payStatus=" + payStatus
				+ ", payType=" + payType + ", prescribeStatus="
				+ prescribeStatus + ", refuseReason=" + refuseReason
				+ ", delStatus=" + delStatus + ", createTime=" + createTime
				+ ", updateTime=" + updateTime + ", diagnoseStatus="
				+ diagnoseStatus + ", firstInquiryNo=" + firstInquiryNo
				+ ", prevInquiryNo=" + prevInquiryNo + ", inquiryType="
				+ inquiryType + "]";
	}

}
