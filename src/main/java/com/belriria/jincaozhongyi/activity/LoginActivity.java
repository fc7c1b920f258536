/*
 * Logs a member or a doctor in, then signs the same account in to the TLS service before opening
 * the matching main screen. Two radio buttons act as one group through cross listeners. The member
 * button picks the login URL, the message code, the next main screen and the role saved as
 * member_or_doctor. Server callbacks store the reply in appApiResponse and post a code to handler,
 * and apiMessage acts on it. A member goes straight to the TLS step, while a doctor needs a second
 * doctor/info request whose reply returns as DOCTOR_INFO. The saved phone and role prefill the
 * form on the next start.
 */
package com.belriria.jincaozhongyi.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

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
import com.belriria.utils.validate.ValidateUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.tls.model.LoginSession;
import com.tencent.tls.service.TLSService;

import tencent.tls.platform.TLSErrInfo;
import tencent.tls.platform.TLSPwdLoginListener;
import tencent.tls.platform.TLSStrAccRegListener;
import tencent.tls.platform.TLSUserInfo;

/**
 * 用户登录页面
 * 
 */
@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {

	@ViewInject(R.id.edit_phone)
	private TextView edit_phone;

	@ViewInject(R.id.edit_password)
	private TextView edit_password;

	@ViewInject(R.id.btn_login)
	private Button btn_login;

	@ViewInject(R.id.tv_retrieve_password)
	private TextView tv_retrieve_password;

	@ViewInject(R.id.tv_regist)
	private TextView tv_regist;

	@ViewInject(R.id.radiogroup_1)
	private RadioButton radiogroup_1;
	@ViewInject(R.id.radiogroup_2)
	private RadioButton radiogroup_2;

	/**
	 * The doctor token from the login reply. It is kept between the login and info requests
	 * because the info reply is parsed into a new bean, and the token is set on that bean
	 * afterwards.
	 */
	private String token;
	/**
	 * Set from the form before login() and read again in apiMessage when the credentials are
	 * saved.
	 */
	private String phone;
	private String pwd;
	// 退出时间
	private long waitTime = 2000;
	/**
	 * Time of the last Back press that showed the exit toast; 0 means none yet, so the first press
	 * always shows the toast.
	 */
	private long touchTime = 0;

	@Override
	protected void initHead() {
		setTitle(R.string.lgoin);
	}

	@OnClick({ R.id.btn_login, R.id.tv_regist, R.id.tv_retrieve_password })
	private void selectClick(View view) {
		// One Bundle serves the register and retrieve cases; both pass whether the member button
		// is checked.
		Bundle bundle = new Bundle();
		switch (view.getId()) {
		case R.id.btn_login:
			phone = edit_phone.getText().toString().trim();
			pwd = edit_password.getText().toString().trim();

			// Checks run in order and stop at the first failure: empty phone, phone rejected by
			// isMobileNO, empty password, then fewer than 6 characters after trimming. For
			// example, "12345" stops at the length check.
			if (AppCommonMethod.isEmpty(phone)) {
				AppCommonMethod.toast(getString(R.string.phone_hint));
			} else if (!ValidateUtils.isMobileNO(phone)) {
				AppCommonMethod.toast("请输入有效的手机号码");
			} else if (AppCommonMethod.isEmpty(pwd)) {
				AppCommonMethod.toast(getString(R.string.password_hint));
			} else if (pwd.length() < 6) {
				AppCommonMethod.toast(getString(R.string.password_hint_6));
			} else {
				login();
			}
			break;
		case R.id.tv_regist:
			bundle.putBoolean("isCheckMember", radiogroup_1.isChecked());
			AppCore.getInstance().openActivity(RegistActivity.class, bundle);
			break;
		case R.id.tv_retrieve_password:
			bundle.putBoolean("isCheckMember", radiogroup_1.isChecked());
			AppCore.getInstance().openActivity(RetrievePasswordActivity.class, bundle);
			break;
		}
	}

	private void StrAccLoginService(final String username) {
		// Tries a password login with the name and password that getTLSLoginName and
		// getTLSLoginPwd give for username. On failure it registers that account and, if
		// registration succeeds, calls itself again, which shows the progress dialog again for the
		// retry.
		showProgressDialog();
		TLSService.getInstance().TLSPwdLogin(getTLSLoginName(username), getTLSLoginPwd(username),
				new TLSPwdLoginListener() {
					@Override
					public void OnPwdLoginFail(TLSErrInfo errInfo) {
						System.out.println(errInfo.ErrCode);
						System.out.println(errInfo.Msg);
						// Any login failure, whatever its ErrCode, leads to a registration attempt
						// for the same account.
						TLSService.getInstance().TLSStrAccReg(getTLSLoginName(username), getTLSLoginPwd(username),
								new TLSStrAccRegListener() {
									@Override
									public void OnStrAccRegFail(TLSErrInfo errInfo) {
										System.out.println(errInfo.ErrCode);
										System.out.println(errInfo.Msg);
										dismissProgressDialog();
										AppCommonMethod.toast(getString(R.string.network_error));
									}

									@Override
									public void OnStrAccRegSuccess(TLSUserInfo userInfo) {
										// 注册成功
										StrAccLoginService(username);
									}

									@Override
									public void OnStrAccRegTimeout(TLSErrInfo errInfo) {
										dismissProgressDialog();
										AppCommonMethod.toast(getString(R.string.network_error));
									}
								});
					}

					@Override
					public void OnPwdLoginNeedImgcode(byte[] imgcode, TLSErrInfo errInfo) {
						// Only closes the progress dialog; the image code bytes are not used.
						dismissProgressDialog();
					}

					@Override
					public void OnPwdLoginReaskImgcodeSuccess(byte[] imgcode) {
						dismissProgressDialog();
						AppCommonMethod.toast(getString(R.string.network_error));
					}

					@Override
					public void OnPwdLoginSuccess(TLSUserInfo userInfo) {
						dismissProgressDialog();
						// 登录成功
						LoginSession session = new LoginSession();
						// The login way 16 and the returned identifier are stored as the
						// application's LoginSession before the main screen opens.
						session.setLoginWay(16);
						session.setIdentifer(userInfo.identifier);
						Application.getInstance().setLoginSession(session);
						// The member button is read again at success time to choose between
						// goToMain and goToDMain.
						if (radiogroup_1.isChecked()) {
							goToMain();
						} else {
							goToDMain();
						}
					}

					@Override
					public void OnPwdLoginTimeout(TLSErrInfo errInfo) {
						dismissProgressDialog();
						System.out.println(errInfo.Msg);
						AppCommonMethod.toast(getString(R.string.network_error));
					}
				});
	}

	@Override
	protected void initView() {
		// Each listener unchecks the other button when its own becomes checked, so at most one
		// role stays selected.
		radiogroup_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked)
					radiogroup_2.setChecked(false);
			}
		});

		radiogroup_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked)
					radiogroup_1.setChecked(false);
			}
		});

		// Both saved values must be non-empty to prefill the phone. An unknown role or a missing
		// value falls back to member with an empty phone field.
		String member_or_doctor = AppCore.getInstance().getSetting().getString("member_or_doctor", null);
		String login_mobile = AppCore.getInstance().getSetting().getString("login_mobileNo", null);
		if (!AppCommonMethod.isEmpty(member_or_doctor) && !AppCommonMethod.isEmpty(login_mobile)) {
			if ("member".equals(member_or_doctor)) {
				radiogroup_1.setChecked(true);
				radiogroup_2.setChecked(false);
				edit_phone.setText(login_mobile);
			} else if ("doctor".equals(member_or_doctor)) {
				radiogroup_1.setChecked(false);
				radiogroup_2.setChecked(true);
				edit_phone.setText(login_mobile);
			} else {
				radiogroup_1.setChecked(true);
				radiogroup_2.setChecked(false);
				edit_phone.setText("");
			}
		} else {
			radiogroup_1.setChecked(true);
			radiogroup_2.setChecked(false);
			edit_phone.setText("");
		}
	}

	/**
	 * 用户登录
	 */
	private void login() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("mobile", phone);
		params.addQueryStringParameter("loginPwd", pwd);
		// The member button picks the endpoint here, and the callback reads it again to pick the
		// message code.
		String url = "http://203.0.113.10/jincaozhongyi/api/" + (radiogroup_1.isChecked() ? "member/login" : "doctor/login");
		ApiHttpUtils.getInstance().doPost(url, params, new IOAuthCallBack() {
			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				// The reply goes into the shared appApiResponse field for apiMessage to read. The
				// button is checked at reply time, so the code follows its state at that moment.
				appApiResponse = appResponse;
				if (radiogroup_1.isChecked()) {
					handler.sendEmptyMessage(ApiUrlFlag.MEMBER_LOGIN);// 访问个人登录接口
				} else {
					handler.sendEmptyMessage(DApiUrlFlag.DOCTOR_LOGIN);// 访问医生登录接口
				}
			}
		});
		// Shown once here. DOCTOR_LOGIN keeps it up through the doctor/info request, and each
		// success branch dismisses it before StrAccLoginService shows it again.
		showProgressDialog();
	}

	@Override
	protected void apiMessage(int what) {
		// Any exception, such as a reply that Gson cannot parse, closes the dialog and is reported
		// as a network error.
		try {
			// Status 1 is success for all three codes; any other status closes the dialog and
			// shows the server's message.
			if (appApiResponse.getStatus() == 1) {
				switch (what) {
				// 会员
				case ApiUrlFlag.MEMBER_LOGIN:
					dismissProgressDialog();
					// 保存登录名与密码
					AppCore.getInstance().getSetting().putString("login_mobileNo", phone);
					AppCore.getInstance().getSetting().putString("login_password", pwd);
					AppCore.getInstance().getSetting().putString("login_last_date", System.currentTimeMillis() + "");
					// The saved phone and role are what initView reads to prefill the form next
					// time.
					AppCore.getInstance().getSetting().putString("member_or_doctor", "member");
					// 会员的信息
					AppMemberInfoResponse appMemberInfoResponse = GsonUtils.getInstance()
							.fromJson(appApiResponse.getData(), AppMemberInfoResponse.class);
					// The member bean must be set before the TLS step, which reads the member
					// number back from it.
					AppCommonMethod.setMemberBean(appMemberInfoResponse);
					// 腾讯云
					StrAccLoginService(AppCommonMethod.getMemberBean().getMemberNo());
					break;
				// 医生登录
				case DApiUrlFlag.DOCTOR_LOGIN:
					// Only the token of this login reply is used; the full doctor record comes
					// from the DOCTOR_INFO reply.
					AppDoctorBean doctorBean = GsonUtils.getInstance().fromJson(appApiResponse.getData(),
							AppDoctorBean.class);
					getDoctorInfo(doctorBean);
					break;
				// 医生
				case DApiUrlFlag.DOCTOR_INFO:
					dismissProgressDialog();
					// 保存登录名与密码
					AppCore.getInstance().getSetting().putString("login_mobileNo", phone);
					AppCore.getInstance().getSetting().putString("login_password", pwd);
					AppCore.getInstance().getSetting().putString("login_last_date", System.currentTimeMillis() + "");
					AppCore.getInstance().getSetting().putString("member_or_doctor", "doctor");
					// 医生的信息
					AppDoctorBean doctor = GsonUtils.getInstance().fromJson(appApiResponse.getData(),
							AppDoctorBean.class);
					AppCommonMethod.setDoctorBean(doctor);
					// The info reply has been parsed into a fresh bean, so the token saved from
					// the login reply is set on it.
					AppCommonMethod.getDoctorBean().setToken(token);
					// 腾讯云
					StrAccLoginService(AppCommonMethod.getDoctorBean().getDoctorNo());
					break;
				}
			} else {
				dismissProgressDialog();
				AppCommonMethod.toast(appApiResponse.getMsg());
			}
		} catch (Exception e) {
			dismissProgressDialog();
			AppCommonMethod.toast(getString(R.string.network_error));
		}
	}

	/**
	 * 获取详情
	 */
	private void getDoctorInfo(AppDoctorBean doctorBean) {
		RequestParams params = new RequestParams();
		// The token is stored in the field before the request so that the DOCTOR_INFO branch can
		// copy it onto the new bean.
		token = doctorBean.getToken();
		params.addQueryStringParameter("token", token);
		ApiHttpUtils.getInstance().doPost("http://203.0.113.10/jincaozhongyi/api/" + "doctor/info", params, new IOAuthCallBack() {
			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				appApiResponse = appResponse;
				// This reply replaces the login reply in appApiResponse before DOCTOR_INFO is
				// handled.
				handler.sendEmptyMessage(DApiUrlFlag.DOCTOR_INFO);// 访问医生详情接口
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back needs two presses within waitTime, 2000 ms. A press 2500 ms after the toast shows
		// the toast again and resets touchTime, while a press 1500 ms after it exits the app.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			long currentTime = System.currentTimeMillis();
			if ((currentTime - touchTime) > waitTime) {
				AppCommonMethod.toast("再点一次退出系统");
				touchTime = currentTime;
			} else {
				AppManager.getInstance().AppExit(getApplicationContext());
			}
			// Returning true consumes Back in both branches, so the default finish never runs.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
