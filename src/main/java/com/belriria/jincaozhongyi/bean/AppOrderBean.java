/*
 * Holds one order's data: consultation number, prescription, delivery, due and paid amounts,
 * order, payment and type enums, creation time, a comment with its star score, and contact and
 * location strings for the receiver, the member and the address. Each setter stores its argument
 * unchanged, and any normalizing happens only on read. Most String getters pass the stored value
 * through AppCommonMethod.getStringField. The receiver getters, and every Long and enum getter
 * except getDistributePrice, return the field as stored. toString reads the fields directly, so it
 * can show values that the getters would alter.
 */
package com.belriria.jincaozhongyi.bean;

import com.belriria.jincaozhongyi.bean.enums.OrderStatus;
import com.belriria.jincaozhongyi.bean.enums.OrderType;
import com.belriria.jincaozhongyi.bean.enums.PayStatus;
import com.belriria.jincaozhongyi.bean.enums.PayType;
import com.belriria.jincaozhongyi.util.AppCommonMethod;

/**
 * 类名称：AppOrderBean
 * 类描述：订单实体
 */
public class AppOrderBean extends AppBaseBean {
    /**
     * Fixed serialization version; changing it makes instances serialized under the old value fail
     * to deserialize.
     */
    private static final long serialVersionUID = -1414966326780355778L;

    /**
     * Receiver fields come back from their getters exactly as set, without the getStringField pass
     * the other String getters use, so a null set here is returned as null.
     */
    private String receiveName;
    private String receivePhone;
    private String receiveAddress;
    // 问诊No
    private String inquiryNo;
    // 处方金额
    private Long prescriptionPrice;
    // 订单状态
    private OrderStatus orderState;
    // 订单类型
    private OrderType orderType;
    // 实付
    private Long realAmt;
    // 配送费
    private Long distributePrice;
    // 应付
    private Long dueAmt;
    // 支付方式
    private PayType payType;
    // 支付状态
    private PayStatus payState;
    // 订单创建时间
    private Long createTime;
    // 订单评论编号
    private String commentNo;
    // 评论星级
    private int commentScore;
    // 评论内容
    private String commentContent;

    // 会员信息
    private String memberAddress;
    private String memberPhone;
    private String telephone;

    // 地址信息
    private String county;
    private String province;
    private String city;
    private String address;
    /**
     * Coordinates are kept as Strings and pass through getStringField like the other address
     * parts, so callers that need numbers must parse them.
     */
    private String longitude;
    private String latitude;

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
     * commentScore is a primitive int, so it reads as 0 when never set rather than null.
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

    public Long getDistributePrice() {
        // Unlike the other amounts, a missing delivery fee reads as 0: null gives 0L, and a stored
        // 1500 comes back as 1500. The int 0 and the Long are promoted to long and boxed again, so
        // the result is never null.
        return distributePrice == null ? 0 : distributePrice;
    }

    public void setDistributePrice(Long distributePrice) {
        this.distributePrice = distributePrice;
    }

    public Long getPrescriptionPrice() {
        // Returned as stored, so it may be null, and unboxing it then throws NullPointerException.
        return prescriptionPrice;
    }

    public void setPrescriptionPrice(Long prescriptionPrice) {
        this.prescriptionPrice = prescriptionPrice;
    }

    /**
     * Due and paid amounts have no default and stay null until their setters are called.
     */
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

    /**
     * The enum fields are returned without any default, so code that switches on them must handle
     * null first.
     */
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

    public String getMemberPhone() {
        return AppCommonMethod.getStringField(memberPhone);
    }

    public void setMemberPhone(String memberPhone) {
        this.memberPhone = memberPhone;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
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
        // Builds the text from raw fields, not getters, so an unset distributePrice prints as null
        // even though getDistributePrice gives 0.
        return "AppOrderBean [orderType=" + orderType + ", inquiryNo="
                + inquiryNo + ", prescriptionPrice=" + prescriptionPrice
                + ", distributePrice=" + distributePrice + ", dueAmt=" + dueAmt
                + ", realAmt=" + realAmt + ", orderState=" + orderState
                + ", payType=" + payType + ", payState=" + payState
                + ", memberAddress=" + memberAddress + ", memberPhone="
                + memberPhone + ", createTime=" + createTime + ", county="
                + county + ", province=" + province + ", city=" + city
                + ", address=" + address + ", longitude=" + longitude
                + ", latitude=" + latitude + ", telephone=" + telephone
                + ", commentNo=" + commentNo + ", commentScore=" + commentScore
                + ", commentContent=" + commentContent + ", receivePhone="
                + receivePhone + ", receiveName=" + receiveName
                + ", receiveAddress=" + receiveAddress + "]";
    }

}
