/*
 * Holds one inquiry record of a list response, linking a member, a doctor, reservation times, a
 * price and several status enums. Time fields arrive as text holding millisecond counts; the
 * reservation and creation getters format them on read, while updateTime is returned as stored.
 * inquiryPrice is kept in hundredths and read back as a BigDecimal with two decimals. Depending on
 * the field, text getters either use AppCommonMethod.getStringField, turn null into an empty
 * string inline, or return the field unchanged.
 */
package com.belriria.jincaozhongyi.bean.app_ret;

import android.annotation.SuppressLint;

import com.belriria.jincaozhongyi.bean.enums.DelStatus;
import com.belriria.jincaozhongyi.bean.enums.InquiryStatus;
import com.belriria.jincaozhongyi.bean.enums.PayStatus;
import com.belriria.jincaozhongyi.bean.enums.PayType;
import com.belriria.jincaozhongyi.bean.enums.PrescribeStatus;
import com.belriria.jincaozhongyi.config.Constant;
import com.belriria.jincaozhongyi.util.AppCommonMethod;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

//会诊信息
@SuppressLint("SimpleDateFormat")
public class AppInquiryListResponse implements Serializable {

	/**
	 * Kept fixed so serialized instances stay readable by this class; changing it makes
	 * deserialization of older data fail.
	 */
	private static final long serialVersionUID = -7955290413036664173L;

	private String inquiryNo;// 会诊编号

	private String memberNo;// 会员编号

	private String memberName;// 会员名

	private String memberHead;

	private String doctorNo;// 医生编号

	private String doctorName;// 医生名

	private String doctorHead;

	private String reservationStartTime;// 预约开始时间

	private String reservationTime;// 预约时间

	private String reservationAddress;// 预约地址

	private InquiryStatus inquiryStatus;// 会诊状态

	private Long inquiryPrice;// 会诊金额

	private PayStatus payStatus;// 会诊支付状态

	private PayType payType;// 支付类型

	private PrescribeStatus prescribeStatus;// 开处方状态

	private String prescriptionNo;// 处方单号

	private String refuseReason;// 拒绝接诊原因

	private DelStatus delStatus;// 删除状态

	private String createTime;// 创建时间

	private String updateTime;// 更新时间

	private String treatment;// 病症
	private String treatmentNum;// 病名

	private String diagnoseStatus;// 诊断状态

	private String firstInquiryNo;// 第一次会诊编号

	private String prevInquiryNo;// 上一次会诊编号

	private String inquiryType;// 会诊类型

	/**
	 * Returned as stored, without the helper used by most text getters, so null passes through.
	 * treatmentNum, prevInquiryNo, inquiryType and updateTime behave the same way.
	 */
	public String getTreatment() {
		return treatment;
	}

	public void setTreatment(String treatment) {
		this.treatment = treatment;
	}

	public String getTreatmentNum() {
		return treatmentNum;
	}

	public void setTreatmentNum(String treatmentNum) {
		this.treatmentNum = treatmentNum;
	}

	/**
	 * Null becomes an empty string inline rather than through AppCommonMethod; firstInquiryNo does
	 * the same.
	 */
	public String getDiagnoseStatus() {
		return diagnoseStatus == null ? "" : diagnoseStatus;
	}

	public void setDiagnoseStatus(String diagnoseStatus) {
		this.diagnoseStatus = diagnoseStatus;
	}

	public String getFirstInquiryNo() {
		return firstInquiryNo == null ? "" : firstInquiryNo;
	}

	public void setFirstInquiryNo(String firstInquiryNo) {
		this.firstInquiryNo = firstInquiryNo;
	}

	public String getPrevInquiryNo() {
		return prevInquiryNo;
	}

	public void setPrevInquiryNo(String prevInquiryNo) {
		this.prevInquiryNo = prevInquiryNo;
	}

	public String getInquiryType() {
		return inquiryType;
	}

	public void setInquiryType(String inquiryType) {
		this.inquiryType = inquiryType;
	}

	/**
	 * Identifier and name fields go through AppCommonMethod.getStringField, as they do in the
	 * other list response classes.
	 */
	public String getInquiryNo() {
		return AppCommonMethod.getStringField(inquiryNo);
	}

	public void setInquiryNo(String inquiryNo) {
		this.inquiryNo = inquiryNo;
	}

	public String getMemberNo() {
		return AppCommonMethod.getStringField(memberNo);
	}

	public void setMemberNo(String memberNo) {
		this.memberNo = memberNo;
	}

	public String getMemberName() {
		return AppCommonMethod.getStringField(memberName);
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	/**
	 * Picture paths go through AppCommonMethod.getImagePath rather than getStringField, both here
	 * and for doctorHead.
	 */
	public String getMemberHead() {
		return AppCommonMethod.getImagePath(memberHead);
	}

	public void setMemberHead(String memberHead) {
		this.memberHead = memberHead;
	}

	public String getDoctorNo() {
		return AppCommonMethod.getStringField(doctorNo);
	}

	public void setDoctorNo(String doctorNo) {
		this.doctorNo = doctorNo;
	}

	public String getDoctorName() {
		return AppCommonMethod.getStringField(doctorName);
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public String getDoctorHead() {
		return AppCommonMethod.getImagePath(doctorHead);
	}

	public void setDoctorHead(String doctorHead) {
		this.doctorHead = doctorHead;
	}

	/**
	 * reservationStartTime must hold a decimal millisecond count; null or any other text makes
	 * parseLong throw NumberFormatException. A value of 0 formats as 1970-01-01 00:00 in a UTC
	 * time zone; the device's default zone applies.
	 */
	public String getReservationStartTime() {
		// A fresh formatter is built on each call because SimpleDateFormat is not thread-safe; the
		// class-level SuppressLint covers its missing Locale.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sdf.format(new Date(Long.parseLong(reservationStartTime)));
	}

	public void setReservationStartTime(String reservationStartTime) {
		this.reservationStartTime = reservationStartTime;
	}

	/**
	 * Uses the same parsing and pattern as getReservationStartTime and has the same need for a
	 * numeric string.
	 */
	public String getReservationTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sdf.format(new Date(Long.parseLong(reservationTime)));
	}

	public void setReservationTime(String reservationTime) {
		this.reservationTime = reservationTime;
	}

	public String getReservationAddress() {
		return AppCommonMethod.getStringField(reservationAddress);
	}

	public void setReservationAddress(String reservationAddress) {
		this.reservationAddress = reservationAddress;
	}

	/**
	 * Status enums are returned as stored and may be null.
	 */
	public InquiryStatus getInquiryStatus() {
		return inquiryStatus;
	}

	public void setInquiryStatus(InquiryStatus inquiryStatus) {
		this.inquiryStatus = inquiryStatus;
	}

	/**
	 * Null counts as 0, and 2550 reads as 25.50. The division by 100 at scale 2 is exact, so the
	 * rounding mode never alters a digit.
	 */
	public BigDecimal getInquiryPrice() {
		BigDecimal b = new BigDecimal(inquiryPrice == null ? 0 : inquiryPrice);
		return b.divide(new BigDecimal("100"), 2, BigDecimal.ROUND_HALF_EVEN);
	}

	public void setInquiryPrice(Long inquiryPrice) {
		this.inquiryPrice = inquiryPrice;
	}

	public PayStatus getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(PayStatus payStatus) {
		this.payStatus = payStatus;
	}

	public PayType getPayType() {
		return payType;
	}

	public void setPayType(PayType payType) {
		this.payType = payType;
	}

	public PrescribeStatus getPrescribeStatus() {
		return prescribeStatus;
	}

	public void setPrescribeStatus(PrescribeStatus prescribeStatus) {
		this.prescribeStatus = prescribeStatus;
	}

	public String getPrescriptionNo() {
		return AppCommonMethod.getStringField(prescriptionNo);
	}

	public void setPrescriptionNo(String prescriptionNo) {
		this.prescriptionNo = prescriptionNo;
	}

	public String getRefuseReason() {
		return AppCommonMethod.getStringField(refuseReason);
	}

	public void setRefuseReason(String refuseReason) {
		this.refuseReason = refuseReason;
	}

	public DelStatus getDelStatus() {
		return delStatus;
	}

	public void setDelStatus(DelStatus delStatus) {
		this.delStatus = delStatus;
	}

	/**
	 * Formats through the shared Constant.DATESDF rather than a local formatter, so its pattern is
	 * set there. createTime must still parse as a long, or NumberFormatException is thrown.
	 */
	public String getCreateTime() {
		return Constant.DATESDF.format(new Date(Long.parseLong(createTime)));
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * Returned as the stored text, unlike getCreateTime, which formats it.
	 */
	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * Prints the raw fields, so times appear as millisecond text and the price appears in
	 * hundredths.
	 */
	@Override
	public String toString() {
		return "AppInquiryListResponse [inquiryNo=" + inquiryNo + ", memberNo="
				+ memberNo + ", memberName=" + memberName + ", memberHead="
				+ memberHead + ", doctorNo=" + doctorNo + ", doctorName="
				+ doctorName + ", doctorHead=" + doctorHead
				+ ", reservationStartTime=" + reservationStartTime
				+ ", reservationTime=" + reservationTime
				+ ", reservationAddress=" + reservationAddress
				+ ", inquiryStatus=" + inquiryStatus + ", inquiryPrice="
				+ inquiryPrice + ", payStatus=" + payStatus + ", payType="
				+ payType + ", prescribeStatus=" + prescribeStatus
				+ ", prescriptionNo=" + prescriptionNo + ", refuseReason="
				+ refuseReason + ", delStatus=" + delStatus + ", createTime="
				+ createTime + ", updateTime=" + updateTime + ", treatment="
				+ treatment + ", treatmentNum=" + treatmentNum
				+ ", diagnoseStatus=" + diagnoseStatus + ", firstInquiryNo="
				+ firstInquiryNo + ", prevInquiryNo=" + prevInquiryNo
				+ ", inquiryType=" + inquiryType + "]";
	}

}
