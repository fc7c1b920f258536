/*
 * Holds a doctor's profile, account and working-hours data as strings. Setters store raw values,
 * and getters normalise them on the way out. Most getters pass the field to
 * AppCommonMethod.getStringField, some with a second argument such as "08:00", "18:00" or "0". The
 * image fields go through AppCommonMethod.getImagePath, and sex is checked for null inline.
 * toString reads the raw fields, so its output can differ from what the getters return. clone
 * delegates to the superclass under the Cloneable declaration.
 */
package com.belriria.jincaozhongyi.bean;

import com.belriria.jincaozhongyi.bean.enums.Sex;
import com.belriria.jincaozhongyi.util.AppCommonMethod;

public class AppDoctorBean extends BaseBean implements Cloneable {

	/**
	 * Keeping this value fixed lets previously serialized instances still deserialize after
	 * compatible field changes; changing it makes those instances unreadable.
	 */
	private static final long serialVersionUID = 1918741810776711223L;
	/**
	 * Every field, including this one, is a String, so numeric data such as age, prices, balances,
	 * counts and coordinates must be parsed by callers; nothing in this class validates or
	 * converts them.
	 */
	private String token;
	
	/**医生编码**/
	private String doctorNo;

	/**姓名**/
	private String name;

	/**级别**/
	private String level;

	/**科室Id**/
	private String menuId;

	/**手机号**/
	private String phone;

	/**性别**/
	private String sex;

	/**年龄**/
	private String age;

	/**省**/
	private String province;

	/**市**/
	private String city;

	/**区**/
	private String area;

	/**地址**/
	private String address;

	/**医院**/
	private String hospital;

	/**科室**/
	private String departments;

	/**毕业学校**/
	private String graduateSchool;

	/**简介**/
	private String simpleIntro;

	/**介绍**/
	private String introduction;

	/**头像**/
	private String headPath;

	/**经度**/
	private String longitude;

	/**维度精度**/
	private String latitude;

	/**粉丝数**/
	private String fansNum;

	/**总评分**/
	private String totalScore;

	/**评价数**/
	private String commentNum;

	/**预约后就诊价格**/
	private String reservationPrice;
	
	/**总余额**/
	private String balance;
	
	/**可用余额**/
	private String availableBalance;
	
	/**行医执照正面**/
	private String frontWorkPermit;

	/**行医执照反面**/
	private String reverceWorkPermit;
	
	/**开始时间**/
	private String startTime;
	
	/**结束时间**/
	private String endTime;
	
	/**
	 * The working-hours pair passes "08:00" and "18:00" as second arguments to getStringField, the
	 * only non-numeric values used that way here; the setters keep whatever they are given,
	 * including null.
	 */
	public String getStartTime() {
		return AppCommonMethod.getStringField(startTime,"08:00");
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return AppCommonMethod.getStringField(endTime,"18:00");
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getArea() {
		return AppCommonMethod.getStringField(area);
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getIntroduction() {
		return AppCommonMethod.getStringField(introduction);
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	/**
	 * Both licence image fields and headPath go through AppCommonMethod.getImagePath rather than
	 * getStringField, so a getter result may differ from the value its setter stored.
	 */
	public String getFrontWorkPermit() {
		return AppCommonMethod.getImagePath(frontWorkPermit);
	}

	public void setFrontWorkPermit(String frontWorkPermit) {
		this.frontWorkPermit = frontWorkPermit;
	}

	public String getReverceWorkPermit() {
		return AppCommonMethod.getImagePath(reverceWorkPermit);
	}

	public void setReverceWorkPermit(String reverceWorkPermit) {
		this.reverceWorkPermit = reverceWorkPermit;
	}

	/**
	 * Read through getStringField with no second argument, like most identity and location fields
	 * below.
	 */
	public String getToken() {
		return AppCommonMethod.getStringField(token);
	}

	public void setToken(String token) {
		this.token = token;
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

	public String getMenuId() {
		return AppCommonMethod.getStringField(menuId);
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	public String getPhone() {
		return AppCommonMethod.getStringField(phone);
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * The only getter that checks null inline, with no helper call: a null sex yields
	 * Sex.UNKNOWN.toString(), while an empty string or any other value, whether or not it matches
	 * a Sex constant, is returned unchanged.
	 */
	public String getSex() {
		return sex == null ? Sex.UNKNOWN.toString() : sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	/**
	 * Age stays a string, and "0" is passed as the second argument, in the same way as the price
	 * and balance getters.
	 */
	public String getAge() {
		return AppCommonMethod.getStringField(age,"0");
	}

	public void setAge(String age) {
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

	public String getSimpleIntro() {
		return AppCommonMethod.getStringField(simpleIntro);
	}

	public void setSimpleIntro(String simpleIntro) {
		this.simpleIntro = simpleIntro;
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

	public String getFansNum() {
		return AppCommonMethod.getStringField(fansNum);
	}

	public void setFansNum(String fansNum) {
		this.fansNum = fansNum;
	}

	public String getTotalScore() {
		return AppCommonMethod.getStringField(totalScore);
	}

	public void setTotalScore(String totalScore) {
		this.totalScore = totalScore;
	}

	public String getCommentNum() {
		return AppCommonMethod.getStringField(commentNum);
	}

	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}

	public String getReservationPrice() {
		return AppCommonMethod.getStringField(reservationPrice,"0");
	}

	public void setReservationPrice(String reservationPrice) {
		this.reservationPrice = reservationPrice;
	}
	
	/**
	 * balance and availableBalance are independent strings; nothing here ties availableBalance to
	 * balance, so any relation between them must be kept by whoever sets them.
	 */
	public String getBalance() {
		return AppCommonMethod.getStringField(balance,"0");
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getAvailableBalance() {
		return AppCommonMethod.getStringField(availableBalance,"0");
	}

	public void setAvailableBalance(String availableBalance) {
		this.availableBalance = availableBalance;
	}

	/**
	 * Concatenates the raw fields, not the getters, so an unset startTime prints as null instead
	 * of going through the "08:00" handling, and image paths appear as stored rather than via
	 * getImagePath.
	 */
	@Override
	public String toString() {
		return "AppDoctorBean [token=" + token + ", doctorNo=" + doctorNo
				+ ", name=" + name + ", level=" + level + ", menuId=" + menuId
				+ ", phone=" + phone + ", sex=" + sex + ", age=" + age
				+ ", province=" + province + ", city=" + city + ", area="
				+ area + ", address=" + address + ", hospital=" + hospital
				+ ", departments=" + departments + ", graduateSchool="
				+ graduateSchool + ", simpleIntro=" + simpleIntro
				+ ", introduction=" + introduction + ", headPath=" + headPath
				+ ", longitude=" + longitude + ", latitude=" + latitude
				+ ", fansNum=" + fansNum + ", totalScore=" + totalScore
				+ ", commentNum=" + commentNum + ", reservationPrice="
				+ reservationPrice + ", balance=" + balance
				+ ", availableBalance=" + availableBalance
				+ ", frontWorkPermit=" + frontWorkPermit
				+ ", reverceWorkPermit=" + reverceWorkPermit + ", startTime="
				+ startTime + ", endTime=" + endTime + "]";
	}

	/**
	 * Returns Object, so callers cast to AppDoctorBean; because the class implements Cloneable,
	 * Object.clone does not throw CloneNotSupportedException if the call reaches it, and copying
	 * the String fields by reference shares no mutable state.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
