/*
 * Registers a member or a doctor through a chain of requests, each sent by post() and routed to
 * apiMessage by its what code. Getting a code first checks whether the phone number is already
 * registered (1004), then asks the server to send an SMS code (1005) and starts a 60-second
 * countdown on the button. Submitting has the server validate the code (1007) and then creates the
 * account (1008 for a member, 2000 for a doctor), after which the login screen opens. The phone,
 * code and password fields carry values between these asynchronous steps, and radiogroup_1 picks
 * the member or doctor endpoint at every step.
 */
package com.belriria.jincaozhongyi.activity;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.jincaozhongyi.config.ApiUrl;
import com.belriria.jincaozhongyi.config.Constant;
import com.belriria.jincaozhongyi.config.doctor.DApiUrl;
import com.belriria.jincaozhongyi.util.AppCommonMethod;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.manager.AppManager;
import com.belriria.utils.validate.ValidateUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 注册：用户或医生；手机号未注册才发验证码，验证码与密码校验后创建账户，回到登录页
 */
@ContentView(R.layout.activity_regist)
public class RegistActivity extends BaseActivity {

	/**
	 * Checked means the member flow. radiogroup_2 means the doctor flow, which also shows the name
	 * field.
	 */
	@ViewInject(R.id.radiogroup_1)
	private RadioButton radiogroup_1;
	@ViewInject(R.id.radiogroup_2)
	private RadioButton radiogroup_2;
	@ViewInject(R.id.et_phone)
	private EditText et_phone;
	@ViewInject(R.id.et_code)
	private EditText et_code;
	@ViewInject(R.id.tv_get_code)
	private TextView tv_get_code;
	@ViewInject(R.id.et_name)
	private EditText et_name;
	@ViewInject(R.id.et_password)
	private EditText et_password;
	@ViewInject(R.id.et_password2)
	private EditText et_password2;

	/**
	 * Created in initView and started only after a code has been sent successfully.
	 */
	private TimeCount time;
	/**
	 * Re-read on every click and added by post() to every request as "mobile", so each later step
	 * uses the number typed at the most recent click.
	 */
	private String phone;
	/**
	 * Captured in submit() and read again in case 1007, when the account request is built.
	 */
	private String code;
	private String pwd;

	@OnClick({ R.id.tv_get_code, R.id.btn_submit })
	private void selectClick(View v) {
		// Both buttons go through the phone checks first, so an empty or malformed number stops
		// the request before any code or password check runs.
		phone = et_phone.getText().toString().trim();
		if (AppCommonMethod.isEmpty(phone)) {
			AppCommonMethod.toast(getString(R.string.phone_hint));
		} else if (!ValidateUtils.isMobileNO(phone)) {
			AppCommonMethod.toast("手机号格式不正确");
		} else if (v.getId() == R.id.tv_get_code) {
			// 手机号未注册才发送验证码
			post(radiogroup_1.isChecked() ? ApiUrl.MEMBEREXIST : ApiUrl.DOCTOREXIST, new RequestParams(), 1004);
		} else {
			submit();
		}
	}

	private void submit() {
		code = et_code.getText().toString().trim();
		pwd = et_password.getText().toString().trim();
		if (AppCommonMethod.isEmpty(code)) {
			AppCommonMethod.toast("请输入验证码");
		} else if (pwd.length() < 6) {
			AppCommonMethod.toast(getString(R.string.password_hint_6));
		} else if (!pwd.equals(et_password2.getText().toString().trim())) {
			AppCommonMethod.toast("两次输入密码不一致");
		} else {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("code", code);
			// Only the code goes to validation. The password, and the name for doctors, are sent
			// later in case 1007, after the server has accepted the code.
			post(ApiUrl.MSG_VALIDATE, params, 1007);
		}
	}

	/** 带上手机号请求接口，结果交给 apiMessage(what) */
	private void post(String url, RequestParams params, final int what) {
		// Every request carries the mobile number, so callers add only their own extra parameters.
		params.addQueryStringParameter("mobile", phone);
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + url, params, new IOAuthCallBack() {
			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				// The response is stored in the shared appApiResponse field, and the handler
				// message carries only the what code. apiMessage then reads the field back on the
				// handler's thread.
				appApiResponse = appResponse;
				handler.sendEmptyMessage(what);
			}
		});
		// The dialog opens after the request is sent and closes at the start of apiMessage,
		// whatever the status.
		showProgressDialog();
	}

	@Override
	protected void initHead() {
		setTitle(R.string.regist);
		setLeftBack();
	}

	@Override
	protected void initView() {
		radiogroup_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only doctors fill in a name. It is sent as "name" with DOCTOR_ADD.
				et_name.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			}
		});
		// 是否是用户 true-用户 false-医生
		boolean isCheckMember = getIntent().getBooleanExtra("isCheckMember", true);
		// Member is preselected when the isCheckMember extra is absent.
		radiogroup_1.setChecked(isCheckMember);
		radiogroup_2.setChecked(!isCheckMember);
		// The countdown lasts 60000 ms and ticks every 1000 ms, so the button label updates about
		// once a second for a minute.
		time = new TimeCount(60000, 1000);
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@SuppressLint("NewApi")
		@Override
		public void onFinish() {
			// Finishing restores the clickable style and the re-send text, which allows a new code
			// request.
			tv_get_code.setText("重新获取验证码");
			tv_get_code.setEnabled(true);
			tv_get_code.setBackground(getResources().getDrawable(R.drawable.corners_bg_btn3));
		}

		@SuppressLint("NewApi")
		@Override
		public void onTick(long millisUntilFinished) {
			// Each tick keeps the button disabled and shows whole seconds left. For example, 42500
			// ms remaining shows 42.
			tv_get_code.setBackground(getResources().getDrawable(R.drawable.corners_bg_btn4));
			tv_get_code.setEnabled(false);
			tv_get_code.setText(millisUntilFinished / 1000 + "秒后可重新发送");
		}
	}

	@Override
	protected void apiMessage(int what) {
		dismissProgressDialog();
		// A status other than 1 at any step stops the chain and shows the server's message. The
		// phone number and the countdown are left untouched.
		if (appApiResponse.getStatus() != 1) {
			AppCommonMethod.toast(appApiResponse.getMsg());
			return;
		}
		boolean member = radiogroup_1.isChecked();
		switch (what) {
		case 1004:
			// Data "1" means the number already has an account of the selected type, so no code is
			// sent.
			if ("1".equals(appApiResponse.getData())) {
				AppCommonMethod.toast("该手机号已注册" + (member ? "用户!" : "医生!"));
			} else {
				post(member ? ApiUrl.REGISTERSEND : ApiUrl.DOTORREGISTERSEND, new RequestParams(), 1005);
			}
			break;
		case 1005:
			AppCommonMethod.toast("验证码发送成功");
			// The countdown starts only after the send succeeds, so a failed send leaves the
			// button clickable.
			time.start();
			break;
		case 1007:
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("loginPwd", pwd);
			params.addQueryStringParameter("code", code);
			if (member) {
				// Only member registration sends memberSrc. Doctor registration sends the name
				// instead.
				params.addQueryStringParameter("memberSrc", Constant.MEMBER_SRC_ANDROID);
				post(ApiUrl.MEMBER_REGIST, params, 1008);
			} else {
				params.addQueryStringParameter("name", et_name.getText().toString().trim());
				post(DApiUrl.DOCTOR_ADD, params, 2000);
			}
			break;
		// Both final codes end here: show success, open login, close registration.
		default:// 1008 会员注册、2000 医生注册
			AppCommonMethod.toast("注册成功，可以进行登录了");
			AppCore.getInstance().openActivity(LoginActivity.class);
			AppManager.getInstance().killActivity(this);
			break;
		}
	}
}
