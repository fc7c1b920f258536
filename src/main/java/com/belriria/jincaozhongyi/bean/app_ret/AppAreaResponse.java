/*
 * Holds one area entry, an area number and a city, whose getters pass each stored value through
 * AppCommonMethod.getStringField before returning it.
 */
package com.belriria.jincaozhongyi.bean.app_ret;

import com.belriria.jincaozhongyi.util.AppCommonMethod;

import java.io.Serializable;

public class AppAreaResponse implements Serializable {
    private static final long serialVersionUID = -1414966326780355778L;
    private String areaNo;              //地区编号
    private String city;               //城市

    public String getAreaNo() {
        return AppCommonMethod.getStringField(areaNo);
    }
    public void setAreaNo(String areaNo) {
        this.areaNo = areaNo;
    }
    public String getCity() {
        return AppCommonMethod.getStringField(city);
    }
    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public String toString() {
        // Prints the stored fields directly, so its output may differ from what the getters
        // return.
        return "AppAreaResponse [areaNo=" + areaNo + ", city=" + city + "]";
    }
}
