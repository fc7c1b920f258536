/*
 * Carries one doctor's profile returned to the app: identity, contact, region, hospital, images,
 * coordinates, ratings, working hours and money balances. Every text getter passes the stored
 * value through AppCommonMethod.getStringField, three of them with an explicit second argument
 * ("08:00", "18:00", "0"). The three image getters use AppCommonMethod.getImagePath instead. The
 * three Long amounts return 0 when unset, while sex comes back as stored. The setters only assign,
 * so the fields hold raw values and toString prints those.
 */
package com.belriria.jincaozhongyi.bean.app_ret;

import com.belriria.jincaozhongyi.bean.enums.Sex;
import com.belriria.jincaozhongyi.util.AppCommonMethod;

import java.io.Serializable;

/**
 *	APP 医生信息 响应
 */
public class AppDoctorInfoResponse  implements Serializable {

    /**
     * Fixed serialization id; changing it stops previously serialized instances from being read
     * back.
     */
    private static final long serialVersionUID = 1918741810776711223L;

    private String doctorNo;          // 医生编号
    private String name;              // 姓名
    private String level;             // 医生级别
    private String menuId;			 // 科室Id
    private String phone;             // 手机号

    /**
     * Sex is the only enum here, and its getter has no fallback, so null passes straight to
     * callers.
     */
    private Sex sex;                     // 性别
    /**
     * Age is text. Its getter passes "0" as the second argument to getStringField, unlike the
     * plain text getters.
     */
    private String age;               // 年龄
    private String province;          // 省级区域
    private String city;              // 市级区域
    private String area;              // 区级区域
    private String address;           // 地址
    private String hospital;          // 所在医院
    private String departments;           // 所在科室
    private String graduateSchool;    // 毕业院校
    private String simpleIntro;       // 个人简介

    private String headPath;          // 头像路径
    private String frontWorkPermit;   // 工作证照片（正面）
    private String reverceWorkPermit; // 工作证照片（反面）
    private String longitude;         // 经度
    private String latitude;          // 纬度
    
    /**
     * Counts and score are held as strings, so arithmetic or sorting on them needs parsing by the
     * caller. Nothing here checks that they are numeric.
     */
    private String fansNum;				//粉丝数量
    private String totalScore;			//总评分
    private String commentNum;			//评论数
    /**
     * These three amounts carry no unit in this class, and their getters replace null with 0.
     */
    private Long reservationPrice;			        //预约挂号金额
    private Long balance;					//余额
    private Long availableBalance;			//可提现余额
    
    private String startTime;          //上班时间  默认为8点
    private String endTime;         //下班时间 默认为18点

    
    public String getStartTime() {
		// Passes "08:00" to the helper along with the raw field. The setter stores any text as
		// given, so no check on its form happens here.
		return AppCommonMethod.getStringField(startTime,"08:00");
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		// Same pattern with "18:00". Nothing compares endTime with startTime, so an end earlier
		// than the start is kept as is.
		return AppCommonMethod.getStringField(endTime,"18:00");
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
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
    public Sex getSex() {
        return sex;
    }
    public void setSex(Sex sex) {
        this.sex = sex;
    }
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
    public String getArea() {
        return AppCommonMethod.getStringField(area);
    }
    public void setArea(String area) {
        this.area = area;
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
        // Image fields go through getImagePath instead of getStringField; both work permit getters
        // follow the same rule.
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
	public Long getReservationPrice() {
		// The ternary mixes the int 0 with a Long, so the result is promoted to long and boxed
		// again on return. When the field is null, the 0 branch is taken and nothing null is
		// unboxed. A stored 1500 comes back as 1500, and an unset field comes back as 0.
		return reservationPrice==null?0:reservationPrice;
	}
	public void setReservationPrice(Long reservationPrice) {
		this.reservationPrice = reservationPrice;
	}
	public Long getBalance() {
		// Same null-to-0 rule as getReservationPrice, so a caller cannot tell an unset balance
		// from a real zero.
		return balance==null?0:balance;
	}
	public void setBalance(Long balance) {
		this.balance = balance;
	}
	public Long getAvailableBalance() {
		// availableBalance is not compared with balance here, so a value above balance is returned
		// unchanged.
		return availableBalance==null?0:availableBalance;
	}
	public void setAvailableBalance(Long availableBalance) {
		this.availableBalance = availableBalance;
	}


    @Override
    public String toString() {
        // Prints the raw fields rather than the getters, so an unset startTime appears as null
        // here even though getStartTime hands "08:00" to the helper, and the amounts show null
        // instead of 0.
        return "AppDoctorInfoResponse [doctorNo=" + doctorNo + ", name="
                + name + ", level=" + level + ", menuId=" + menuId + ", phone="
                + phone + ", sex=" + sex + ", age=" + age + ", province="
                + province + ", city=" + city + ", area=" + area + ", address="
                + address + ", hospital=" + hospital + ", departments="
                + departments + ", graduateSchool=" + graduateSchool
                + ", simpleIntro=" + simpleIntro + ", headPath=" + headPath
                + ", frontWorkPermit=" + frontWorkPermit
                + ", reverceWorkPermit=" + reverceWorkPermit + ", longitude="
                + longitude + ", latitude=" + latitude + ", fansNum=" + fansNum
                + ", totalScore=" + totalScore + ", commentNum=" + commentNum
                + ", reservationPrice=" + reservationPrice + ", balance="
                + balance + ", availableBalance=" + availableBalance
                + ", startTime=" + startTime + ", endTime=" + endTime + "]";
    }




}
