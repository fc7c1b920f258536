/*
 * Carries one shop record returned to the app: identity, contact, images, coordinates, region,
 * description, open status, decoction fee and timestamps. The getters for text fields pass the
 * stored value through AppCommonMethod.getStringField, and the two image getters use
 * AppCommonMethod.getImagePath. The enum status and the Long fee come back exactly as stored. The
 * setters only assign, so the fields keep raw values, and those raw values are what toString
 * prints.
 */
package com.belriria.jincaozhongyi.bean.app_ret;

import com.belriria.jincaozhongyi.bean.enums.ShopStatus;
import com.belriria.jincaozhongyi.util.AppCommonMethod;

import java.io.Serializable;

/**
 *  APP 查询便捷药店信息 响应
 */
public class AppBencaoShopInfoResponse implements Serializable {
	/**
	 * Fixed serialization id; changing it stops previously serialized instances from being read
	 * back.
	 */
	private static final long serialVersionUID = 1742822192047739265L;

    private String shopNo;                // 药站代码-便捷药店
    private String shopName;         //	药店名称
    private String address;          // 药店地址

    private String telephone;                 // 药店电话
    /**
     * Both image fields are stored as given, and their getters pass them to getImagePath, so a
     * getter result may differ from the value that was set.
     */
    private String logopath;          // 头像路径
    private String imgpath;                   // 图片路径

    private String longitude;          // 经度
    private String latitude;                  // 纬度

    //地区信息
    private String county;
    private String province;                  // 省级区域
    private String city;                  // 市级区域
    private String area;                  // 区级区域
    private String areaNo;              //地区编号

    private String content;					//药店介绍

    /**
     * Returned without any helper, so a missing status reaches the caller as null.
     */
    private ShopStatus status;                   // 是否营业
    /**
     * Unlike the doctor amounts, this fee's getter applies no null fallback, so callers must
     * handle null before unboxing.
     */
    private Long decoctPrice;           // 代煎费用(单位：分)
    /**
     * Timestamps here are strings, unlike the Long times on TradeOrder, and are read through
     * getStringField like the other text fields.
     */
    private String createTime;                  // 创建时间
    private String updateTime;                  // 更新时间

    public String getShopNo() {
        return AppCommonMethod.getStringField(shopNo);
    }
    public void setShopNo(String shopNo) {
        this.shopNo = shopNo;
    }
    public String getShopName() {
        return AppCommonMethod.getStringField(shopName);
    }
    public void setShopName(String shopName) {
        this.shopName = shopName;
    }
    public String getAddress() {
        return AppCommonMethod.getStringField(address);

    }
    public void setAddress(String address) {
        this.address = address;
    }
    public String getTelephone() {
        return AppCommonMethod.getStringField(telephone);

    }
    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
    public String getLogopath() {
        return AppCommonMethod.getImagePath(logopath);

    }
    public void setLogopath(String logopath) {
        this.logopath = logopath;
    }
    public String getImgpath() {
        return AppCommonMethod.getImagePath(imgpath);

    }
    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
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
    public String getAreaNo() {
        return AppCommonMethod.getStringField(areaNo);
    }
    public void setAreaNo(String areaNo) {
        this.areaNo = areaNo;
    }

    public String getContent() {
        return AppCommonMethod.getStringField(content);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ShopStatus getStatus() {
        return status;
    }

    public void setStatus(ShopStatus status) {
        this.status = status;
    }

    public Long getDecoctPrice() {
        return decoctPrice;
    }

    public void setDecoctPrice(Long decoctPrice) {
        this.decoctPrice = decoctPrice;
    }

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

    @Override
    public String toString() {
        // Uses the raw fields rather than the getters, so image paths appear as stored, not as
        // getImagePath returns them.
        return "AppBencaoShopInfoResponse [shopNo=" + shopNo + ", shopName="
                + shopName + ", address=" + address + ", telephone="
                + telephone + ", logopath=" + logopath + ", imgpath=" + imgpath
                + ", longitude=" + longitude + ", latitude=" + latitude
                + ", county=" + county + ", province=" + province + ", city="
                + city + ", area=" + area + ", areaNo=" + areaNo + ", content="
                + content + ", status=" + status + ", decoctPrice="
                + decoctPrice + ", createTime=" + createTime + ", updateTime="
                + updateTime + "]";
    }


}
