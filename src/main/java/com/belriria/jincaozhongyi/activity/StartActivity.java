/*
 * Splash screen that waits three seconds, then either opens the guide on first launch or tries an
 * automatic login with the saved credentials. Each HTTP callback stores its response in the shared
 * appApiResponse field and posts a flag to the handler. apiMessage then switches on that flag to
 * continue the chain. A member logs in and goes straight to the Tencent TLS login. A doctor logs
 * in, fetches doctor info with the returned token, and only then does the TLS login. A failed
 * status, an exception in apiMessage or a TLS failure ends in goToLogin.
 */
package com.belriria.jincaozhongyi.activity;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.jincaozhongyi.bean.AppDoctorBean;
import com.belriria.jincaozhongyi.bean.app_ret.AppMemberInfoResponse;
import com.belriria.jincaozhongyi.config.ApiUrlFlag;
import com.belriria.jincaozhongyi.config.Application;
import com.belriria.jincaozhongyi.config.doctor.DApiUrlFlag;
import com.belriria.jincaozhongyi.util.AppCommonMethod;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.manager.AppManager;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.tencent.tls.model.LoginSession;
import com.tencent.tls.service.TLSService;

import tencent.tls.platform.TLSErrInfo;
import tencent.tls.platform.TLSPwdLoginListener;
import tencent.tls.platform.TLSStrAccRegListener;
import tencent.tls.platform.TLSUserInfo;

@ContentView(R.layout.activity_start)
public class StartActivity extends BaseActivity {
	/**
	 * Countdown that delays routing; only its onFinish does any work.
	 */
	private TimeCount time;
	private String login_mobile;
	private String login_pwd;
	private String login_last_time;
	/**
	 * Saved role: "member" selects the member endpoints and main screen, and any other value
	 * selects the doctor ones.
	 */
	private String member_or_doctor;
	/**
	 * Token from the doctor login response, kept between the login and info requests.
	 */
	private String token;

	@Override
	protected void initHead() {
	}

	@Override
	protected void initView() {
		// Three seconds in one-second ticks; onTick is empty, so this is only a fixed splash
		// delay.
		time = new TimeCount(3000, 1000);
		time.start();
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * isFirstStart defaults to true, so a missing setting is treated as a first launch.
		 */
		@Override
		@SuppressLint("NewApi")
		public void onFinish() {
			// 判断是不是第一次登陆
			if (AppCore.getInstance().getSetting().getBoolean("isFirstStart", true)) {
				// 第一次登陆
				AppCore.getInstance().openActivity(GuideActivity.class);
				AppManager.getInstance().killActivity(StartActivity.class);
			} else {
				// 不是第一次登陆判断用户名密码是否有值
				login_mobile = AppCore.getInstance().getSetting().getString("login_mobileNo", null);
				login_pwd = AppCore.getInstance().getSetting().getString("login_password", null);
				login_last_time = AppCore.getInstance().getSetting().getString("login_last_date", null);
				member_or_doctor = AppCore.getInstance().getSetting().getString("member_or_doctor", null);
				// Auto-login needs the mobile, password and last login date all saved;
				// member_or_doctor is not checked here, and any missing value sends the user to
				// manual login.
				if (login_mobile != null && login_last_time != null && login_pwd != null) {
					// 上次登陆有用户名密码
					Long now_date = System.currentTimeMillis();
					Long last_time = Long.valueOf(login_last_time);
					// Whole days since the saved login time: 86400000 ms is one day, so a gap of
					// 90000000 ms gives 1, with the remainder dropped by integer division.
					long days = (now_date - last_time) / 86400000L;
					// 请求登陆API
					RequestParams params = new RequestParams();
					params.addQueryStringParameter("mobile", login_mobile);
					params.addQueryStringParameter("loginPwd", login_pwd);
					// The endpoint is chosen with "member".equals, so a null or any other role
					// value posts to doctor/login.
					ApiHttpUtils.getInstance().doPost(
							"http://203.0.113.10/jincaozhongyi/api/"
									+ ("member".equals(member_or_doctor) ? "member/login" : "doctor/login"), params,
							new IOAuthCallBack() {
								@Override
								public void getIOAuthCallBack(AppResponse appResponse) {
									// The response must be stored before the message is sent,
									// because apiMessage reads appApiResponse instead of receiving
									// it as an argument.
									appApiResponse = appResponse;
									if (member_or_doctor.equals("member")) {
										handler.sendEmptyMessage(ApiUrlFlag.MEMBER_LOGIN);
									} else {
										handler.sendEmptyMessage(DApiUrlFlag.DOCTOR_LOGIN);
									}
								}
							});
				} else {
					// 空的进入手动登陆页面
					goToLogin();
				}
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
	}

	/**
	 * Continues the login chain for each flag posted by the HTTP callbacks. A status other than 1
	 * under any flag returns to manual login, and the outer catch turns any exception thrown while
	 * parsing or dispatching into goToLogin as well.
	 */
	@Override
	protected void apiMessage(int what) {
		try {
			if (appApiResponse.getStatus() == 1) {
				switch (what) {
				case ApiUrlFlag.MEMBER_LOGIN:// 成功
					try {
						// A member body that fails to parse is replaced by an empty bean, so the
						// TLS login below still runs with that bean's member number.
						AppMemberInfoResponse member = GsonUtils.getInstance().fromJson(appApiResponse.getData(),
								AppMemberInfoResponse.class);
						AppCommonMethod.setMemberBean(member);
					} catch (Exception e) {
						AppCommonMethod.setMemberBean(new AppMemberInfoResponse());
					}
					// 患者腾讯云登陆
					StrAccLoginService(AppCommonMethod.getMemberBean().getMemberNo());
					break;
				case DApiUrlFlag.DOCTOR_LOGIN:
					AppDoctorBean doctorBean = GsonUtils.getInstance().fromJson(appApiResponse.getData(), AppDoctorBean.class);
					// The doctor login response is only used for its token; a second request
					// follows, and its reply arrives under DOCTOR_INFO.
					getDoctorInfo(doctorBean);
					break;
				case DApiUrlFlag.DOCTOR_INFO:
					try {
						AppDoctorBean doctor = GsonUtils.getInstance().fromJson(appApiResponse.getData(), AppDoctorBean.class);
						AppCommonMethod.setDoctorBean(doctor);
					} catch (Exception e) {
						AppCommonMethod.setDoctorBean(new AppDoctorBean());
					}
					// Copies the token kept from the doctor login onto the bean parsed from the
					// info reply.
					AppCommonMethod.getDoctorBean().setToken(this.token);
					// 医生腾讯云登陆
					StrAccLoginService(AppCommonMethod.getDoctorBean().getDoctorNo());
					break;
				default:
					break;
				}
			} else {
				// 登陆没有成功需要重新登陆
				goToLogin();
			}
		} catch (Exception e) {
			e.printStackTrace();
			goToLogin();
		}
	}

	/**
	 * 获取医生详细信息
	 */
	private void getDoctorInfo(AppDoctorBean doctorBean) {
		RequestParams params = new RequestParams();
		// Saved in the field so that the DOCTOR_INFO step can put it back on the parsed doctor
		// bean.
		this.token = doctorBean.getToken();
		params.addQueryStringParameter("token", token);
		ApiHttpUtils.getInstance().doPost("http://203.0.113.10/jincaozhongyi/api/doctor/info", params, new IOAuthCallBack() {
			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				StartActivity.this.appApiResponse = appResponse;
				handler.sendEmptyMessage(DApiUrlFlag.DOCTOR_INFO);
			}
		});
	}

	/**
	 * 自动登陆腾讯云服务
	 */
	private void StrAccLoginService(final String username) {
		// Logs in to TLS with a name and password derived from the given member or doctor number,
		// then opens the member or doctor main screen. Error code 229 triggers account
		// registration followed by a fresh login attempt. If registration fails, it is tried once
		// more. Other failures, timeouts and image-code requests go to manual login.
		TLSService.getInstance().TLSPwdLogin(getTLSLoginName(username), getTLSLoginPwd(username), new TLSPwdLoginListener() {

			@Override
			public void OnPwdLoginFail(TLSErrInfo errInfo) {
				System.out.println(errInfo.ErrCode);
				System.out.println(errInfo.Msg);
				if (errInfo.ErrCode == 229) {
					// 错误码229时先注册账号,再重新登陆
					TLSService.getInstance().TLSStrAccReg(getTLSLoginName(username), getTLSLoginPwd(username), new TLSStrAccRegListener() {

						@Override
						public void OnStrAccRegTimeout(TLSErrInfo errInfo) {
							goToLogin();
						}

						@Override
						public void OnStrAccRegSuccess(TLSUserInfo userInfo) {
							// 重新注册完成之后,重新调用登陆
							StrAccLoginService(username);
						}

						@Override
						public void OnStrAccRegFail(TLSErrInfo errInfo) {
							// 多注册一次
							TLSService.getInstance().TLSStrAccReg(getTLSLoginName(username), getTLSLoginPwd(username),
									new TLSStrAccRegListener() {

										@Override
										public void OnStrAccRegTimeout(TLSErrInfo errInfo) {
											goToLogin();
										}

										@Override
										public void OnStrAccRegSuccess(TLSUserInfo userInfo) {
											StrAccLoginService(username);
										}

										@Override
										public void OnStrAccRegFail(TLSErrInfo errInfo) {
											goToLogin();
										}
									});
						}

					});
				} else {
					goToLogin();
				}
			}

			@Override
			public void OnPwdLoginSuccess(TLSUserInfo userInfo) {
				// The session carries the identifier TLS returned and is stored on the
				// Application.
				LoginSession loginSession = new LoginSession();
				loginSession.setLoginWay(16);
				loginSession.setIdentifer(userInfo.identifier);
				Application.getInstance().setLoginSession(loginSession);
				// Routes on the saved role: "member" opens the member main screen, anything else
				// the doctor main screen.
				if (member_or_doctor.equals("member")) {
					goToMain();
				} else {
					goToDMain();
				}
			}

			@Override
			public void OnPwdLoginTimeout(TLSErrInfo errInfo) {
				goToLogin();
				System.out.println(errInfo.Msg);
			}

			@Override
			public void OnPwdLoginReaskImgcodeSuccess(byte[] imgcode) {
				goToLogin();
			}

			@Override
			public void OnPwdLoginNeedImgcode(byte[] imgcode, TLSErrInfo errInfo) {
				goToLogin();
			}
		});
	}

}
