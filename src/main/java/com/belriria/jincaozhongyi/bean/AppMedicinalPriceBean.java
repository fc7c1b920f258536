/*
 * Maps a medicine price entry to the AppMedicinalPriceBean table through xUtils annotations, keyed
 * by medicinalPriceNo. medicinalNo is an ordinary column here, with no uniqueness declared on it.
 * Getters follow AppMedicinalBean: string fields go through AppCommonMethod.getStringField, name
 * and chname are lower-cased, and price passes "0". getUnit differs by returning "克" when
 * AppCommonMethod.isEmpty reports the stored unit as empty. toString hands the object to GsonUtils
 * instead of concatenating fields.
 */
package com.belriria.jincaozhongyi.bean;

import com.belriria.jincaozhongyi.util.AppCommonMethod;
import com.belriria.utils.api.GsonUtils;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * APP端的中药价格
 */
@Table(name = "AppMedicinalPriceBean")
public class AppMedicinalPriceBean extends BaseBean {

	private static final long serialVersionUID = -7771617135688799031L;

	/** 中药价格编号 **/
	@Id(column = "medicinalPriceNo")
	private String medicinalPriceNo;

	/** 店铺编号 **/
	@Column(column = "shopNo")
	private String shopNo;

	/** 中药编号 **/
	@Column(column = "medicinalNo")
	private String medicinalNo;

	/** 中药类别表单 **/
	@Column(column = "menuId")
	private String menuId;

	/** 中药名称 **/
	@Column(column = "name")
	private String name;

	/** 中药中文名称 **/
	@Column(column = "chname")
	private String chname;

	/** 中药价格 **/
	@Column(column = "price")
	private String price;

	/** 都存过了 **/
	@Column(column = "status")
	private String status;

	/** 编号 **/
	@Column(column = "adminNo")
	private String adminNo;

	/** 创建时间 **/
	@Column(column = "createTime")
	private Long createTime;

	/** 更新时间 **/
	@Column(column = "updateTime")
	private Long updateTime;
	
	/**单位**/
	@Column(column = "unit")
	private String unit;

	/**
	 * When unit is null, or whatever AppCommonMethod.isEmpty counts as empty, callers get "克"
	 * (grams); any non-empty unit is returned exactly as stored.
	 */
	public String getUnit() {
		return AppCommonMethod.isEmpty(unit)?"克":unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getMedicinalPriceNo() {
		return AppCommonMethod.getStringField(medicinalPriceNo);
	}

	public void setMedicinalPriceNo(String medicinalPriceNo) {
		this.medicinalPriceNo = medicinalPriceNo;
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

	/**
	 * Chinese characters have no case, so lower-casing only changes Latin letters in the value.
	 */
	public String getChname() {
		return AppCommonMethod.getStringField(chname).toLowerCase();
	}

	public void setChname(String chname) {
		this.chname = chname;
	}

	public String getPrice() {
		return AppCommonMethod.getStringField(price, "0");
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
	 * Unlike AppMedicinalBean.toString, which concatenates fields, this passes the whole object to
	 * GsonUtils.getInstance().toJson, so the format and the fields shown depend on that helper
	 * rather than on the getters here.
	 */
	@Override
	public String toString() {
		return GsonUtils.getInstance().toJson(this);
	}
}
