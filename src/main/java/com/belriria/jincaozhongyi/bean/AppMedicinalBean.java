/*
 * Maps a herbal medicine entry to the AppMedicinalBean table through xUtils annotations, with
 * medicinalNo as the primary key and each other field stored in a column of the same name. Most
 * string getters call AppCommonMethod.getStringField; name and chname are also lower-cased, and
 * price passes "0" as a second argument. unit, status and the two Long timestamps are returned as
 * stored. toString joins the raw fields.
 */
package com.belriria.jincaozhongyi.bean;

import com.belriria.jincaozhongyi.util.AppCommonMethod;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * APP端的中药
 */
@Table(name = "AppMedicinalBean")
public class AppMedicinalBean extends BaseBean{
	
	/**
	 * Same value as in AppMedicinalPriceBean; serialization checks this number per class, so the
	 * match causes no conflict.
	 */
	private static final long serialVersionUID = -7771617135688799031L;
	
	/**中药关联价格编码**/
	@Column(column = "medicinalPriceNo")
	private String medicinalPriceNo;
	
	/**店铺编号**/
	@Column(column = "shopNo")
	private String shopNo;
	
	/**中药编号**/
	@Id (column = "medicinalNo")
	private String medicinalNo;
	
	/**中药类别表单**/
	@Column(column = "menuId")
	private String menuId;
	
	/**中药名称**/
	@Column(column = "name")
	private String name;
	
	/**中药中文名称**/
	@Column(column = "chname")
	private String chname;
	
	/**中药价格**/
	@Column(column = "price")
	private String price;
	
	/**都存过了**/
	@Column(column = "status")
	private String status;
	
	/**编号**/
	@Column(column = "adminNo")
	private String adminNo;
	
	/**创建时间**/
	@Column(column = "createTime")
	private Long createTime;
	
	/**更新时间**/
	@Column(column = "updateTime")
	private Long updateTime;
	
	/**单位**/
	@Column(column = "unit")
	private String unit;
	
	
	public String getMedicinalPriceNo() {
		return AppCommonMethod.getStringField(medicinalPriceNo);
	}

	public void setMedicinalPriceNo(String medicinalPriceNo) {
		this.medicinalPriceNo = medicinalPriceNo;
	}

	/**
	 * Returned raw, unlike AppMedicinalPriceBean.getUnit, which substitutes "克" for an empty unit;
	 * an unset unit reaches callers here as null.
	 */
	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getShopNo() {
		return AppCommonMethod.getStringField(shopNo);
	}

	public void setShopNo(String shopNo) {
		this.shopNo = shopNo;
	}

	public String getMedicinalNo() {
		return AppCommonMethod.getStringField(medicinalNo);
	}

	public void setMedicinalNo(String medicinalNo) {
		this.medicinalNo = medicinalNo;
	}

	public String getMenuId() {
		return AppCommonMethod.getStringField(menuId);
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	public String getName() {
		return AppCommonMethod.getStringField(name).toLowerCase();
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getChname() {
		return AppCommonMethod.getStringField(chname).toLowerCase();
	}

	public void setChname(String chname) {
		this.chname = chname;
	}

	public String getPrice() {
		return AppCommonMethod.getStringField(price,"0");
	}

	public void setPrice(String price) {
		this.price = price;
	}

	/**
	 * status is neither normalised nor defaulted, so it may be null.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getAdminNo() {
		return AppCommonMethod.getStringField(adminNo);
	}

	public void setAdminNo(String adminNo) {
		this.adminNo = adminNo;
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

	/**
	 * Prints raw fields, so name shows its original case even though getName lower-cases it.
	 */
	@Override
	public String toString() {
		return "AppMedicinalBean [medicinalPriceNo=" + medicinalPriceNo
				+ ", shopNo=" + shopNo + ", medicinalNo=" + medicinalNo
				+ ", menuId=" + menuId + ", name=" + name + ", chname="
				+ chname + ", price=" + price + ", status=" + status
				+ ", adminNo=" + adminNo + ", createTime=" + createTime
				+ ", updateTime=" + updateTime + ", unit=" + unit + "]";
	}

}
