/*
 * Describes one shop: identity, address parts, contact number, logo and gallery images,
 * coordinates, description, status, per-dose decoction price, timestamps and a distance value.
 * Setters store values as given. Most text getters pass the stored value through
 * AppCommonMethod.getStringField, and the two image getters use AppCommonMethod.getImagePath.
 * shopNo, shopName, status, decoctPrice and the timestamps are returned raw.
 */
package com.belriria.jincaozhongyi.bean;

import com.belriria.jincaozhongyi.bean.enums.ShopStatus;
import com.belriria.jincaozhongyi.util.AppCommonMethod;

/**
 * 本草门店信息
 */

public class AppBencaoShopBean extends BaseBean
{

    /**
     * Serialization id for this subclass; it only takes effect if BaseBean makes the class
     * Serializable, and changing it makes previously serialized shops unreadable.
     */
    private static final long serialVersionUID = 1742822192047739265L;

    /**
     * 本草门店唯一编号
     */
    private String shopNo;
    /**
     * 本草门店名称
     */
    private String shopName;

    /**
     * 地址
     */
    private String address;
    
    /**
     * 固定电话
     */
    private String telephone;
    
    /**
     * 门店logo图
     */
    private String logopath;

    /**
     * 图片（多个图片用,[英文逗号]分隔）
     */
    private String imgpath;

    /**
     * 经度
     */
    private String longitude;

    /**
     * 纬度
     */
    private String latitude;

    /**
     * 区县
     */
    private String county;

    /**
     * 省
     */
    private String province;

    /**
     * 市
     */
    private String city;

    /**
     * 地区
     */
    private String area;

    /**
     * 区域编号
     */
    private String areaNo;

    /**
     * 门店简介
     */
    private String content;
 
    /**
     * 当前门店状态
     */
    private ShopStatus status;

    /**
     * 单帖煎药价格
     */
    private Long decoctPrice;

    /**
     * 创建时间
     */
    private Long createTime;

    /**
     * 修改时间
     */
    private Long updateTime;

    /**
     * Distance to the shop, kept as text; no unit or origin is recorded here.
     */
    private String juli;

    /**
     * 获取距离
     * 
     * @return
     */
    public String getJuli()
    {
        // Passes "0" as the second argument to getStringField, the same pattern AppBaseBean uses
        // for age.
        return AppCommonMethod.getStringField(juli, "0");
    }

    public void setJuli(String juli)
    {
        this.juli = juli;
    }

    /**
     * 获取本草门店编号
     * 
     * @return
     */
    public String getShopNo()
    {
        // Shop number and name come back raw and may be null, unlike the address and location
        // getters.
        return shopNo;
    }

    public void setShopNo(String shopNo)
    {
        this.shopNo = shopNo;
    }

    /**
     * 获取本草门店名称
     * 
     * @return
     */
    public String getShopName()
    {
        return shopName;
    }

    public void setShopName(String shopName)
    {
        this.shopName = shopName;
    }

    /**
     * 获取门店地址
     * 
     * @return
     */
    public String getAddress()
    {
        return AppCommonMethod.getStringField(address);
    }

    public void setAddress(String address)
    {
        this.address = address;
    }
    

    /**
     * 获取固定电话
     * 
     * @return
     */
    public String getTelephone()
    {
        return AppCommonMethod.getStringField(telephone);
    }

    public void setTelephone(String telephone)
    {
        this.telephone = telephone;
    }
    /**
     * 获取门店logo图
     * 
     * @return
     */
    public String getLogopath()
    {
        // Runs the logo value through getImagePath, so callers get that helper's result rather
        // than the stored string.
        return AppCommonMethod.getImagePath(logopath);
    }

    public void setLogopath(String logopath)
    {
        this.logopath = logopath;
    }

    /**
     * 获取门店图片路径(多个图片用,[英文逗号]分隔)
     * 
     * @return
     */
    public String getImgpath()
    {
        // The whole comma-separated list is passed to getImagePath as one string; nothing here
        // splits it into separate entries first.
        return AppCommonMethod.getImagePath(imgpath);
    }

    public void setImgpath(String imgpath)
    {
        this.imgpath = imgpath;
    }

    /**
     * 获取门店经度
     * 
     * @return
     */
    public String getLongitude()
    {
        // Coordinates are kept as strings, so callers that need numbers must parse whatever
        // getStringField returns, including for a missing value.
        return AppCommonMethod.getStringField(longitude);
    }

    public void setLongitude(String longitude)
    {
        this.longitude = longitude;
    }

    /**
     * 获取门店纬度
     * 
     * @return
     */
    public String getLatitude()
    {
        return AppCommonMethod.getStringField(latitude);
    }

    public void setLatitude(String latitude)
    {
        this.latitude = latitude;
    }

    /**
     * 获取门店区县
     * 
     * @return
     */
    public String getCounty()
    {
        return AppCommonMethod.getStringField(county);
    }

    public void setCounty(String county)
    {
        this.county = county;
    }

    /**
     * 获取门店省份
     * 
     * @return
     */
    public String getProvince()
    {
        return AppCommonMethod.getStringField(province);
    }

    public void setProvince(String province)
    {
        this.province = province;
    }

    /**
     * 获取门店城市
     * 
     * @return
     */
    public String getCity()
    {
        return AppCommonMethod.getStringField(city);
    }

    public void setCity(String city)
    {
        this.city = city;
    }

    /**
     * 获取所在地
     * 
     * @return
     */
    public String getArea()
    {
        return AppCommonMethod.getStringField(area);
    }

    public void setArea(String area)
    {
        this.area = area;
    }

    /**
     * 获取区域编号
     * 
     * @return
     */
    public String getAreaNo()
    {
        return AppCommonMethod.getStringField(areaNo);
    }

    public void setAreaNo(String areaNo)
    {
        this.areaNo = areaNo;
    }

    /**
     * 获取门店简介
     * 
     * @return
     */
    public String getContent()
    {
        return AppCommonMethod.getStringField(content);
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    /**
     * 获取门店状态
     * 
     * @return
     */
    public ShopStatus getStatus()
    {
        // Returned raw, so a shop without a status yields null; no default is applied here.
        return status;
    }

    public void setStatus(ShopStatus status)
    {
        this.status = status;
    }

    /**
     * 获取单帖煎药价格
     * 
     * @return
     */
    public Long getDecoctPrice()
    {
        // Unlike AppBaseBean.getDecoctPrice, no 0 default is applied here, so null reaches the
        // caller and unboxing it throws NullPointerException.
        return decoctPrice;
    }

    public void setDecoctPrice(Long decoctPrice)
    {
        this.decoctPrice = decoctPrice;
    }

    public Long getCreateTime()
    {
        return createTime;
    }

    public void setCreateTime(Long createTime)
    {
        this.createTime = createTime;
    }

    public Long getUpdateTime()
    {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime)
    {
        this.updateTime = updateTime;
    }

    @Override
    public String toString()
    {
        // Prints the raw fields, so the getters' changes to values are not shown, and juli is
        // printed last.
        return "AppBencaoShopBean [shopNo=" + shopNo + ", shopName="
                + shopName + ", address=" + address + ", telephone="
                + telephone + ", logopath=" + logopath + ", imgpath="
                + imgpath + ", longitude=" + longitude + ", latitude="
                + latitude + ", county=" + county + ", province=" + province
                + ", city=" + city + ", area=" + area + ", areaNo=" + areaNo
                + ", content=" + content + ", status=" + status
                + ", decoctPrice=" + decoctPrice + ", createTime=" + createTime
                + ", updateTime=" + updateTime + ", juli=" + juli + "]";
    }
    
}
