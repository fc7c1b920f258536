/*
 * Carries the fields of a version check, storing the version number as text but handing it out as
 * an Integer.
 */
package com.belriria.jincaozhongyi.bean;

import android.text.TextUtils;

/**
 * 版本号实体
 */
public class VersionNumResp{
	private static final long serialVersionUID = 1L;
	private String versionNum;
	private String versionName;
	private String versionContent;

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public Integer getVersionNum(){
		// Null or empty text counts as "0", so an unset version reads as 0. "12" reads as 12,
		// while text such as "1.2" throws NumberFormatException.
		return Integer.parseInt(TextUtils.isEmpty(this.versionNum)?"0":this.versionNum);
	}
	public void setVersionNum(String versionNum){
		this.versionNum=versionNum;
	}

    public String getVersionContent() {
        return versionContent;
    }

    public void setVersionContent(String versionContent) {
        this.versionContent = versionContent;
    }
}
