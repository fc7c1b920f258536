/*
 * Carries one doctor entry of a list response and shapes each value for display when it is read.
 * Text getters go through AppCommonMethod.getStringField, the head picture goes through
 * AppCommonMethod.getImagePath, and numeric getters turn null into 0. The two prices are stored as
 * whole Long amounts and read back as a BigDecimal divided by 100. getScore derives an average
 * rating from totalScore and commentNum. Setters store values unchanged, so the fields keep the
 * raw form, and toString prints that raw form.
 */
package com.belriria.jincaozhongyi.bean.app_ret;

import com.belriria.jincaozhongyi.bean.enums.Sex;
import com.belriria.jincaozhongyi.util.AppCommonMethod;

import java.io.Serializable;
import java.math.BigDecimal;

//医师列表
public class AppDoctorListResponse implements Serializable {

	/**
	 * Kept fixed so serialized instances keep matching this class; changing it makes Java
	 * serialization reject data written with the old value.
	 */
	private static final long serialVersionUID = 588125737175091773L;

	private String doctorNo;// 用户编号

	private String name;// 姓名

	private String level;// 职称

	private Long menuId;// 科室

	private Sex sex;// 性别

	private Integer age;// 年纪

	private String province;// 省

	private String city;// 市

	private String area;// 区

	private String address;// 地址

	private String hospital;// 所在医院

	private String departments;// 所在科室

	private String graduateSchool;// 毕业院校

	private String simpleIntro;// 个人简介

	private String introduction;// 个人介绍

	private String headPath;// 头像路径

	private String longitude;// 经度

	private String latitude;// 纬度

	private Integer fansNum;// 粉丝数量

	private Integer totalScore;// 总评分

	private Integer commentNum;// 评论数量

	/**
	 * Held in hundredths of the displayed amount; getReservationPrice does the scaling.
	 */
	private Long reservationPrice;// 预约价格

	/**
	 * Uses the same hundredths unit as reservationPrice, and its getter scales it the same way.
	 */
	private Long returnReservationPrice;

	private String juli;

	/**
	 * Null counts as 0. Dividing a whole number by 100 at scale 2 is exact, so the half-even
	 * rounding never changes a digit: 1999 reads as 19.99, and null reads as 0.00.
	 */
	public BigDecimal getReturnReservationPrice() {
		BigDecimal b = new BigDecimal(
				returnReservationPrice == null ? 0 : returnReservationPrice);
		return b.divide(new BigDecimal("100"), 2, BigDecimal.ROUND_HALF_EVEN);
	}

	public void setReturnReservationPrice(Long returnReservationPrice) {
		this.returnReservationPrice = returnReservationPrice;
	}

	public String getArea() {
		return AppCommonMethod.getStringField(area);
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getDoctorNo() {
		return AppCommonMethod.getStringField(doctorNo);
	}

	public void setDoctorNo(String doctorNo) {
		this.doctorNo = doctorNo;
	}

	public String getName() {
		return AppCommonMethod.getStringField(name);
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLevel() {
		return AppCommonMethod.getStringField(level);
	}

	public void setLevel(String level) {
		this.level = level;
	}

	/**
	 * Null reads as 0, so callers can unbox the result without a null check; age, fansNum,
	 * totalScore and commentNum behave the same way.
	 */
	public Long getMenuId() {
		if (menuId == null) {
			return 0l;
		} else {
			return menuId;
		}
	}

	public void setMenuId(Long menuId) {
		this.menuId = menuId;
	}

	/**
	 * Unlike the numeric getters, this has no default, so a missing sex comes back as null.
	 */
	public Sex getSex() {
		return sex;
	}

	public void setSex(Sex sex) {
		this.sex = sex;
	}

	public Integer getAge() {
		if (age == null) {
			return 0;
		} else {
			return age;
		}
	}

	public void setAge(Integer age) {
		this.age = age;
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

	public String getHospital() {
		return AppCommonMethod.getStringField(hospital);
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public String getDepartments() {
		return AppCommonMethod.getStringField(departments);
	}

	public void setDepartments(String departments) {
		this.departments = departments;
	}

	public String getGraduateSchool() {
		return AppCommonMethod.getStringField(graduateSchool);
	}

	public void setGraduateSchool(String graduateSchool) {
		this.graduateSchool = graduateSchool;
	}

	/**
	 * A fixed text is passed as the second argument here, unlike the one-argument calls used for
	 * the other text fields.
	 */
	public String getSimpleIntro() {
		return AppCommonMethod.getStringField(simpleIntro, "暂无个人简介");
	}

	public void setSimpleIntro(String simpleIntro) {
		this.simpleIntro = simpleIntro;
	}

	public String getIntroduction() {
		return AppCommonMethod.getStringField(introduction);
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getHeadPath() {
		return AppCommonMethod.getImagePath(headPath);
	}

	public void setHeadPath(String headPath) {
		this.headPath = headPath;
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

	public Integer getFansNum() {
		if (fansNum == null) {
			return 0;
		} else {
			return fansNum;
		}
	}

	public void setFansNum(Integer fansNum) {
		this.fansNum = fansNum;
	}

	public Integer getTotalScore() {
		if (totalScore == null) {
			return 0;
		} else {
			return totalScore;
		}
	}

	public void setTotalScore(Integer totalScore) {
		this.totalScore = totalScore;
	}

	/**
	 * Returns the average rating per comment at one decimal, rounded half-even and capped at 5.
	 * With totalScore 23 and commentNum 5 the result is 4.6. Nine over 4 gives 2.25, which rounds
	 * to the even 2.2. Thirty over 5 gives 6.0, which is cut to 5. A null or zero commentNum skips
	 * the division, which would otherwise throw ArithmeticException, and the result stays 0.
	 */
	public BigDecimal getScore() {
		BigDecimal b = new BigDecimal(getTotalScore().intValue());
		BigDecimal s = new BigDecimal(0);
		if (commentNum != null && commentNum != 0) {
			s = b.divide(new BigDecimal(commentNum.intValue()), 1,
					BigDecimal.ROUND_HALF_EVEN);
		}
		// compareTo is used so that scale does not matter. The capped value has scale 0, so 5
		// comes back without a decimal place.
		if (s.compareTo(new BigDecimal(5)) > 0) {
			s = new BigDecimal(5);
		}
		return s;
	}

	public Integer getCommentNum() {
		if (commentNum == null) {
			return 0;
		} else {
			return commentNum;
		}
	}

	public void setCommentNum(Integer commentNum) {
		this.commentNum = commentNum;
	}

	public BigDecimal getReservationPrice() {
		BigDecimal b = new BigDecimal(
				reservationPrice == null ? 0 : reservationPrice);
		return b.divide(new BigDecimal("100"), 2, BigDecimal.ROUND_HALF_EVEN);
	}

	public void setReservationPrice(Long reservationPrice) {
		this.reservationPrice = reservationPrice;
	}

	/**
	 * juli is read with "0" as the helper's second argument, the same call
	 * AppMedicinalPointListResponse.getJuli makes.
	 */
	public String getJuli() {
		return AppCommonMethod.getStringField(juli, "0");
	}

	public void setJuli(String juli) {
		this.juli = juli;
	}

	/**
	 * Prints the raw field values rather than the getter forms, so prices appear in hundredths and
	 * missing values appear as null.
	 */
	@Override
	public String toString() {
		return "AppDoctorListResponse [doctorNo=" + doctorNo + ", name=" + name
				+ ", level=" + level + ", menuId=" + menuId + ", sex=" + sex
				+ ", age=" + age + ", province=" + province + ", city=" + city
				+ ", area=" + area + ", address=" + address + ", hospital="
				+ hospital + ", departments=" + departments
				+ ", graduateSchool=" + graduateSchool + ", simpleIntro="
				+ simpleIntro + ", introduction=" + introduction
				+ ", headPath=" + headPath + ", longitude=" + longitude
				+ ", latitude=" + latitude + ", fansNum=" + fansNum
				+ ", totalScore=" + totalScore + ", commentNum=" + commentNum
				+ ", reservationPrice=" + reservationPrice
				+ ", returnReservationPrice=" + returnReservationPrice
				+ ", juli=" + juli + "]";
	}

}
