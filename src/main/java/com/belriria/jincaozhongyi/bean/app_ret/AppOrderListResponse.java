/*
 * Response bean for one order in the app's order list, extending AppBaseBean. It keeps the order's
 * type and states, four amount figures, the delivery address with coordinates, contact numbers,
 * review data and receiver details. Getters shape values when read. The four amounts fall back to
 * 0L when null, and most strings pass through AppCommonMethod.getStringField. createTime is parsed
 * from a millisecond string and formatted with Constant.DATESDF. The enum fields and several phone
 * and receiver strings are returned as stored, so they can come back null.
 */
package com.belriria.jincaozhongyi.bean.app_ret;

import com.belriria.jincaozhongyi.bean.AppBaseBean;
import com.belriria.jincaozhongyi.bean.enums.OrderStatus;
import com.belriria.jincaozhongyi.bean.enums.OrderType;
import com.belriria.jincaozhongyi.bean.enums.PayStatus;
import com.belriria.jincaozhongyi.bean.enums.PayType;
import com.belriria.jincaozhongyi.config.Constant;
import com.belriria.jincaozhongyi.util.AppCommonMethod;

import java.sql.Date;

public class AppOrderListResponse extends AppBaseBean {

	private static final long serialVersionUID = -1414966326780355778L;

	private OrderType orderType;
	
	/** 问询编号 */
	private String inquiryNo;
	
	/** 诊疗费 */
	private Long prescriptionPrice;
	
	/** 配送费 */
	private Long distributePrice;
	
	/** 应付金额 */
	private Long dueAmt;
	
	/** 实付金额 */
	private Long realAmt;
	
	/** 订单状态 */
	private OrderStatus orderState;
	
	/** 支付方式 */
	private PayType payType;
	
	/** 支付状态 */
	private PayStatus payState;
	
	/** 收货地址 */
	private String memberAddress;
	
	/** 收货人电话 */
	private String memberPhone;
	
	/** 创建时间 */
	private String createTime;
	
	/** 县*/
	private String county;
	
	/** 省 */
	private String province;
	
	/** 市 */
	private String city;
	
	/** 详细地址 */
	private String address;
	
	/** 经度 */
	private String longitude;
	
	/** 纬度 */
	private String latitude;
	
	/** 联系电话 */
	private String telephone;
	
	/** 评论编号 */
	private String commentNo;
	
	/** 评价分数 */
	private int commentScore;
	
	/** 评价内容 */
	private String commentContent;
	
	/**
	 * The three receiver fields are returned without AppCommonMethod.getStringField, so a null
	 * stays null. receiveName and receiveAddress are declared further down, after these accessors.
	 */
	private String receivePhone;
	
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

	private String receiveName;
	
	private String receiveAddress;

	public String getTelephone() {
		return AppCommonMethod.getStringField(telephone);
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getCommentNo() {
		return AppCommonMethod.getStringField(commentNo);
	}

	public void setCommentNo(String commentNo) {
		this.commentNo = commentNo;
	}

	/**
	 * This is a primitive int, so a missing score reads as 0 rather than null.
	 */
	public int getCommentScore() {
		return commentScore;
	}

	public void setCommentScore(int commentScore) {
		this.commentScore = commentScore;
	}

	public String getCommentContent() {
		return AppCommonMethod.getStringField(commentContent);
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	/**
	 * Returned as stored with no default, unlike AppMemberInfoResponse, which falls back to a
	 * default member type. orderState, payType and payState behave the same way.
	 */
	public OrderType getOrderType() {
		return orderType;
	}

	public void setOrderType(OrderType orderType) {
		this.orderType = orderType;
	}

	public String getInquiryNo() {
		return AppCommonMethod.getStringField(inquiryNo);
	}

	public void setInquiryNo(String inquiryNo) {
		this.inquiryNo = inquiryNo;
	}

	/**
	 * The amounts come back as raw Long values with only a null check. They are not divided by 100
	 * into BigDecimal as the member balances are, so a stored 1500 reads as 1500.
	 */
	public Long getPrescriptionPrice() {
		return prescriptionPrice == null ? 0L : prescriptionPrice;
	}

	public Long getDistributePrice() {
		return distributePrice == null ? 0L : distributePrice;
	}

	public void setDistributePrice(Long distributePrice) {
    	this.distributePrice = distributePrice;
    }

	public void setPrescriptionPrice(Long prescriptionPrice) {
    	this.prescriptionPrice = prescriptionPrice;
    }

	public Long getDueAmt() {
		return dueAmt == null ? 0L : dueAmt;
	}

	public void setDueAmt(Long dueAmt) {
		this.dueAmt = dueAmt;
	}

	public Long getRealAmt() {
	    return realAmt == null ? 0L : realAmt;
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

	public String getMemberAddress() {
		return AppCommonMethod.getStringField(memberAddress);
	}

	public void setMemberAddress(String memberAddress) {
		this.memberAddress = memberAddress;
	}

	/**
	 * Returned raw, unlike memberAddress above, so a null phone stays null.
	 */
	public String getMemberPhone() {
		return memberPhone;
	}

	public void setMemberPhone(String memberPhone) {
		this.memberPhone = memberPhone;
	}

	/**
	 * createTime must hold a decimal count of milliseconds since the epoch, which is what
	 * java.sql.Date takes as its argument; the date is then formatted by Constant.DATESDF. A null
	 * or non-numeric value makes Long.parseLong throw NumberFormatException.
	 */
	public String getCreateTime() {
    	return Constant.DATESDF.format(new Date(Long.parseLong(createTime)));
    }

	/**
	 * Stores the string unparsed, so any bad value shows up only when getCreateTime is called.
	 */
	public void setCreateTime(String createTime) {
    	this.createTime = createTime;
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

	public String getAddress() {
		return AppCommonMethod.getStringField(address);
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Coordinates are kept as strings and only passed through AppCommonMethod.getStringField. They
	 * are not parsed as numbers or range-checked.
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

	@Override
	public String toString() {
		// Shows createTime as the stored string rather than the formatted date, and shows the
		// amounts and nullable fields as stored.
		return "AppOrderListResponse [orderType=" + orderType + ", inquiryNo=" + inquiryNo + ", prescriptionPrice="
		        + prescriptionPrice + ", distributePrice=" + distributePrice + ", dueAmt=" + dueAmt + ", realAmt="
		        + realAmt + ", orderState=" + orderState + ", payType=" + payType + ", payState=" + payState
		        + ", memberAddress=" + memberAddress + ", memberPhone=" + memberPhone + ", createTime=" + createTime
		        + ", county=" + county + ", province=" + province + ", city=" + city + ", address=" + address
		        + ", longitude=" + longitude + ", latitude=" + latitude + ", telephone=" + telephone + ", commentNo="
		        + commentNo + ", commentScore=" + commentScore + ", commentContent=" + commentContent
		        + ", receivePhone=" + receivePhone + ", receiveName=" + receiveName + ", receiveAddress="
		        + receiveAddress + "]";
	}
}
