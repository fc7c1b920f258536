/*
 * Holds one trade order as a plain serializable data object: order and prescription identifiers,
 * amounts, order and payment state, member, doctor and receiver details, delivery and decoction
 * data, and timestamps. Each instance field has a getter that returns it and a setter that assigns
 * it, with no checks or derived values. The exceptions are getPayTypeStr, which turns payment
 * state and type into display text, and toString, which builds a one-line dump. Status, type and
 * flag values are held as enums from the bean.enums package, while identifiers and coordinates
 * stay strings. Every field is a reference type with no initializer, so each starts null and code
 * reading an order must handle one that was only partly filled in.
 */
package com.belriria.jincaozhongyi.bean;

import com.belriria.jincaozhongyi.bean.enums.DecoctMedicine;
import com.belriria.jincaozhongyi.bean.enums.DelStatus;
import com.belriria.jincaozhongyi.bean.enums.DistributeStatus;
import com.belriria.jincaozhongyi.bean.enums.DistributeType;
import com.belriria.jincaozhongyi.bean.enums.MedicalType;
import com.belriria.jincaozhongyi.bean.enums.OrderStatus;
import com.belriria.jincaozhongyi.bean.enums.OrderType;
import com.belriria.jincaozhongyi.bean.enums.PayStatus;
import com.belriria.jincaozhongyi.bean.enums.PayType;

import java.io.Serializable;

/**
 * 交易订单
 */
public class TradeOrder implements Serializable{
	
    /**
     * Keeping this number fixed lets serialized orders still deserialize after fields are added or
     * removed. Changing it makes previously serialized instances fail to read back, with an
     * InvalidClassException.
     */
    private static final long serialVersionUID = 4848036630836721661L;
	/**
	 * A boxed Long rather than a long, so null can mark an unassigned id as distinct from 0.
	 */
	private Long id;
    private String orderNo;                   // 订单号
    private String prescriptionNo;            // 处方笺订单号（处方笺编号）
    private String bencaoshopNo;              // 便携店编号
    private String medicinalPointNo;          // 取药机构编号
    private OrderType orderType;               // 订单类型
    private String inquiryNo;                 // 问诊订单号
    /**
     * The money amounts and the two fees are plain Long values. Nothing in this class computes
     * dueAmt or realAmt from the prescription, decoction and delivery fees, or checks them against
     * those fees, so any totals come from the code that sets them.
     */
    private Long prescriptionPrice;           // 处方费用（单位：分）
    private Long dueAmt;                      // 应付金额（单位：分）
    private Long realAmt;                     // 实付金额（单位：分）
    private OrderStatus orderState;            // 订单状态
    private PayType payType;                   // 支付类型
    /**
     * getPayTypeStr compares this value's string form with "nopay" to decide whether payType is
     * consulted at all.
     */
    private PayStatus payState;                // 支付状态

    private String memberNo;                  // 会员编号
    private String memberName;                // 会员名称
    private String 	memberHead;				// 会员头像
    private String memberAddress;                        // 会员地址
    private String memberPhone;               // 会员手机号

    private String doctorNo;                  // 医生编号
    private String doctorName;                // 医生名称
    private String doctorPhone;                  // 医生电话
    private String doctorHead;               // 医生头像
    private String doctorAddress;                        // 医生地址
    private String treatment;				   //	所患疾病（如有）
    private String treatmentNum;			   //	所患疾病编号（如有）
    
    /**
     * The receiver fields are separate from the member's address and phone. Nothing here copies
     * one set into the other, so each set holds only what was explicitly set.
     */
    private String receivePhone;				// 收货人手机号
    private String receiveName;					// 收货人姓名
    private String receiveAddress;				// 收货人地址

    /**
     * Coordinates are kept as text, so any numeric use needs parsing by the reader, and malformed
     * text is not rejected here.
     */
    private String longitude;                 // 坐标-经度
    private String latitude;                  // 坐标-纬度

    /**
     * Nothing here links decoctPrice to this flag, so a fee may be set whatever the flag holds.
     */
    private DecoctMedicine decoctMedicine;          // 是否代煎上门
    private Long decoctPrice;                 // 代煎费用(单位：分)
    private DistributeType distributeType;         // 配送类型
    private Long distributePrice;             // 配送费用(单位：分)
    private DistributeStatus distributeStatus;     // 配送状态
    private String distributerNo;             // 配送员编号
    private String distributerName;           // 配送员姓名
    /**
     * Like createTime and updateTime, this is a raw Long; this class applies no unit or conversion
     * to it.
     */
    private Long distributeTime;              // 配送时间

    /**
     * Deletion is recorded only as a status value on the object; nothing in this class clears
     * other fields when it changes.
     */
    private DelStatus delStatus;                        // 是否删除
    private String leaveMsg;                  // 给药店的留言
    private String remark;                    // 备注
    /**
     * Neither timestamp is filled in automatically. The setters store whatever Long the caller
     * passes.
     */
    private Long createTime;                  // 创建时间
    private Long updateTime;                  // 更新时间
    private MedicalType medicalType;				// 医疗类型
    /**
     * Declared public, unlike every other field, so it can be read or written directly as well as
     * through setOvertime and getOvertime. toString does not print it.
     */
    public Integer overtime;
    

    public String getReceivePhone() {
		return receivePhone;
	}

	public void setReceivePhone(String receivePhone) {
		this.receivePhone = receivePhone;
	}

	public String getReceiveName() {
		return receiveName;
	}

	public void setReceiveName(String receiveName) {
		this.receiveName = receiveName;
	}

	public String getReceiveAddress() {
		return receiveAddress;
	}

	public void setReceiveAddress(String receiveAddress) {
		this.receiveAddress = receiveAddress;
	}

	public MedicalType getMedicalType() {
		return medicalType;
	}

	public void setMedicalType(MedicalType medicalType) {
		this.medicalType = medicalType;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPrescriptionNo() {
        return prescriptionNo;
    }

    public void setPrescriptionNo(String prescriptionNo) {
        this.prescriptionNo = prescriptionNo;
    }

    public String getBencaoshopNo() {
        return bencaoshopNo;
    }
    
    public String getDoctorPhone() {
		return doctorPhone;
	}

	public void setDoctorPhone(String doctorPhone) {
		this.doctorPhone = doctorPhone;
	}



    public void setBencaoshopNo(String bencaoshopNo) {
        this.bencaoshopNo = bencaoshopNo;
    }

    public String getMedicinalPointNo() {
        return medicinalPointNo;
    }

    public void setMedicinalPointNo(String medicinalPointNo) {
        this.medicinalPointNo = medicinalPointNo;
    }

	public OrderType getOrderType() {
		return orderType;
	}

	public void setOrderType(OrderType orderType) {
		this.orderType = orderType;
	}

	public String getInquiryNo() {
        return inquiryNo;
    }

    public void setInquiryNo(String inquiryNo) {
        this.inquiryNo = inquiryNo;
    }

    public Long getPrescriptionPrice() {
        return prescriptionPrice;
    }

    public void setPrescriptionPrice(Long prescriptionPrice) {
        this.prescriptionPrice = prescriptionPrice;
    }

    public Long getDueAmt() {
        return dueAmt;
    }

    public void setDueAmt(Long dueAmt) {
        this.dueAmt = dueAmt;
    }

    public Long getRealAmt() {
        return realAmt;
    }

    public void setRealAmt(Long realAmt) {
        this.realAmt = realAmt;
    }

    public OrderStatus getOrderState() {
		return orderState;
	}

	public void setOrderState(OrderStatus orderState) {
		this.orderState = orderState;
	}

	public PayType getPayType() {
        return payType;
    }

    public void setPayType(PayType payType) {
        this.payType = payType;
    }

    public PayStatus getPayState() {
		return payState;
	}

	public void setPayState(PayStatus payState) {
		this.payState = payState;
	}

	public String getMemberNo() {
        return memberNo;
    }

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemberHead() {
		return memberHead;
	}

	public void setMemberHead(String memberHead) {
		this.memberHead = memberHead;
	}

	public String getMemberAddress() {
        return memberAddress;
    }

    public void setMemberAddress(String memberAddress) {
        this.memberAddress = memberAddress;
    }

    public String getMemberPhone() {
        return memberPhone;
    }

    public void setMemberPhone(String memberPhone) {
        this.memberPhone = memberPhone;
    }

    public String getDoctorNo() {
        return doctorNo;
    }

    public void setDoctorNo(String doctorNo) {
        this.doctorNo = doctorNo;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDoctorHead() {
		return doctorHead;
	}

	public void setDoctorHead(String doctorHead) {
		this.doctorHead = doctorHead;
	}


    public String getDoctorAddress() {
		return doctorAddress;
	}


	public void setDoctorAddress(String doctorAddress) {
		this.doctorAddress = doctorAddress;
	}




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


	public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public DecoctMedicine getDecoctMedicine() {
		return decoctMedicine;
	}

	public void setDecoctMedicine(DecoctMedicine decoctMedicine) {
		this.decoctMedicine = decoctMedicine;
	}

	public Long getDecoctPrice() {
        return decoctPrice;
    }

    public void setDecoctPrice(Long decoctPrice) {
        this.decoctPrice = decoctPrice;
    }

    public DistributeType getDistributeType() {
		return distributeType;
	}

	public void setDistributeType(DistributeType distributeType) {
		this.distributeType = distributeType;
	}

	public Long getDistributePrice() {
        return distributePrice;
    }

    public void setDistributePrice(Long distributePrice) {
        this.distributePrice = distributePrice;
    }

    public DistributeStatus getDistributeStatus() {
		return distributeStatus;
	}

	public void setDistributeStatus(DistributeStatus distributeStatus) {
		this.distributeStatus = distributeStatus;
	}

	public String getDistributerNo() {
        return distributerNo;
    }

    public void setDistributerNo(String distributerNo) {
        this.distributerNo = distributerNo;
    }

    public String getDistributerName() {
        return distributerName;
    }

    public void setDistributerName(String distributerName) {
        this.distributerName = distributerName;
    }

    public Long getDistributeTime() {
        return distributeTime;
    }

    public void setDistributeTime(Long distributeTime) {
        this.distributeTime = distributeTime;
    }

    public DelStatus getDelStatus() {
		return delStatus;
	}

	public void setDelStatus(DelStatus delStatus) {
		this.delStatus = delStatus;
	}

	public String getLeaveMsg() {
        return leaveMsg;
    }

    public void setLeaveMsg(String leaveMsg) {
        this.leaveMsg = leaveMsg;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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
        // Builds a bracketed name=value list straight from the fields, with enums shown through
        // their own toString and unset fields printed as "null". receivePhone, receiveName,
        // receiveAddress and overtime are left out, and a field added to the class appears only if
        // it is appended here.
        return "TradeOrder [id=" + id + ", orderNo=" + orderNo
				+ ", prescriptionNo=" + prescriptionNo + ", bencaoshopNo="
				+ bencaoshopNo + ", medicinalPointNo=" + medicinalPointNo
				+ ", orderType=" + orderType + ", inquiryNo=" + inquiryNo
				+ ", prescriptionPrice=" + prescriptionPrice + ", dueAmt="
				+ dueAmt + ", realAmt=" + realAmt + ", orderState="
				+ orderState + ", payType=" + payType + ", payState="
				+ payState + ", memberNo=" + memberNo + ", memberName="
				+ memberName + ", memberHead=" + memberHead
				+ ", memberAddress=" + memberAddress + ", memberPhone="
				+ memberPhone + ", doctorNo=" + doctorNo + ", doctorName="
				+ doctorName + ", doctorPhone=" + doctorPhone
				+ ", doctorHead=" + doctorHead + ", doctorAddress="
				+ doctorAddress + ", longitude=" + longitude + ", latitude="
				+ latitude + ", decoctMedicine=" + decoctMedicine
				+ ", decoctPrice=" + decoctPrice + ", distributeType="
				+ distributeType + ", distributePrice=" + distributePrice
				+ ", distributeStatus=" + distributeStatus + ", distributerNo="
				+ distributerNo + ", distributerName=" + distributerName
				+ ", distributeTime=" + distributeTime + ", delStatus="
				+ delStatus + ", leaveMsg=" + leaveMsg + ", remark=" + remark
				+ ", createTime=" + createTime + ", updateTime=" + updateTime
				+ ", medicalType=" + medicalType + ", treatment=" + treatment
				+ ", treatmentNum=" + treatmentNum + "]";
	}


    /**
     * Returns display text for the payment: when payState's string form equals "nopay" it returns
     * the fixed unpaid label, otherwise whatever payType.getChName returns. payState must be
     * non-null, and payType must be non-null whenever the state is not "nopay", because both are
     * dereferenced without a check. The declared return type is Object, so callers needing a
     * String must cast or call toString.
     */
    public Object getPayTypeStr() {
    	// The comparison is exact and case-sensitive, so a state whose string form differs from
    	// "nopay" in any character falls through to payType.
    	if(payState.toString().equals("nopay")){
    		return "未支付";
    	}
        return payType.getChName();
    }

	public void setOvertime(Integer overtime){
        this.overtime=overtime;

    }
	/**
	 * Reader for overtime; it is the only accessor that reads the field.
	 */
	public Integer getOvertime(){
		return overtime;
	}
}
