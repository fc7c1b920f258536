/*
 * Describes one herbal medicine entry: number, name, medicineNum, price and unit. Getters fill
 * gaps on read: the unit falls back to "克" and the price to 0, while the String identifiers pass
 * through getStringField.
 */
package com.belriria.jincaozhongyi.bean;

import com.belriria.jincaozhongyi.util.AppCommonMethod;

/**
 * 类名称：MedicineBean
 * 类描述：中草药实体
 */
public class MedicineBean extends BaseBean {
	private static final long serialVersionUID = 4960813373336340849L;

	// 中草药编号
	private String medicinalNo;

	// 中草药名字
	private String medicineName;

	private String medicineNum;

	// 价格
	private Long price;

	// 计量单位
	private String unit;

	public String getUnit() {
		// Any unit that AppCommonMethod.isEmpty reports as empty reads as "克", while a stored "g"
		// comes back unchanged.
		return AppCommonMethod.isEmpty(unit) ? "克" : unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getMedicinalNo() {
		return AppCommonMethod.getStringField(medicinalNo);
	}

	public void setMedicinalNo(String medicinalNo) {
		this.medicinalNo = medicinalNo;
	}

	public String getMedicineName() {
		return AppCommonMethod.getStringField(medicineName);
	}

	public void setMedicineName(String medicineName) {
		this.medicineName = medicineName;
	}

	public String getMedicineNum() {
		return AppCommonMethod.getStringField(medicineNum);
	}

	public void setMedicineNum(String medicineNum) {
		this.medicineNum = medicineNum;
	}

	public Long getPrice() {
		// A null price reads as 0L, so totals can be summed without null checks, though toString
		// still prints null.
		return price == null ? 0 : price;
	}

	public void setPrice(Long price) {
		this.price = price;
	}

	@Override
	public String toString() {
		return "MedicineBean [medicinalNo=" + medicinalNo + ", medicineName="
				+ medicineName + ", medicineNum=" + medicineNum + ", price="
				+ price + ", unit=" + unit + "]";
	}

}
