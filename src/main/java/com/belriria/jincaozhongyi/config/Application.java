/*
 * Application subclass that exposes itself through a static instance and applies the saved font
 * scale at start-up. It also holds app-wide state: login flags, the IM login session, and static
 * fields that one screen fills for another, such as the delivery contact and the chosen pickup
 * point.
 */
package com.belriria.jincaozhongyi.config;

import android.app.Activity;
import android.content.res.Configuration;

import com.belriria.jincaozhongyi.bean.app_ret.AppMedicinalPointListResponse;
import com.belriria.utils.application.AppCore;
import com.tencent.tls.model.LoginSession;

/**
 * 应用程序类：当前界面、登录状态与界面间传递的选择结果
 */
public class Application extends AppCore {

	private static Application instance;

	public Activity currentActivity;
	public boolean bLogin = false;
	public boolean bHostRelaytionShip = true;
	private LoginSession loginSession;
	private boolean thirdIdLogin;

	/** 填写收货地址后传回支付页面 */
	public static String name;
	public static String phone;
	public static String address;
	/** 选择的取药点 */
	public static AppMedicinalPointListResponse selected_medicinal_point;

	public static Application getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		// Set before super.onCreate so getInstance already returns this object while the base
		// class starts up.
		instance = this;
		super.onCreate();
		setFontSize();
	}

	public LoginSession getLoginSession() {
		return loginSession;
	}

	public void setLoginSession(LoginSession loginSession) {
		this.loginSession = loginSession;
	}

	public void setThirdIdLogin(boolean thirdIdLogin) {
		this.thirdIdLogin = thirdIdLogin;
	}

	/**
	 * 按设置的字体大小调整界面字体
	 */
	public void setFontSize() {
		Configuration configuration = getResources().getConfiguration();
		// The scale is stored as a string: "1.2" enlarges sp text by 20%. "1.0" is used when
		// nothing is saved, and a non-numeric value makes parseFloat throw.
		configuration.fontScale = Float.parseFloat(getSetting().getString(Constant.SYSTEM_FIONT_SIZE, "1.0"));
		getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
	}
}
