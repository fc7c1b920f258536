/*
 * Edits the member profile. initView fills the form from the member passed as the "object" extra,
 * and saveClick posts every field to the member-update API. The reply comes back through
 * appApiResponse as message 1019. On success apiMessage stores the returned member as the current
 * one, keeps the old token on it, toasts and closes. Fields are sent trimmed with no local checks,
 * so the server decides what is acceptable.
 */
package com.belriria.jincaozhongyi.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.jincaozhongyi.bean.app_ret.AppMemberInfoResponse;
import com.belriria.jincaozhongyi.bean.enums.Sex;
import com.belriria.jincaozhongyi.config.ApiUrl;
import com.belriria.jincaozhongyi.config.Constant;
import com.belriria.jincaozhongyi.util.AppCommonMethod;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.manager.AppManager;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 编辑资料（用户端）：传入 "object" 会员信息，member/update 保存后更新当前会员并关闭
 */
@ContentView(R.layout.activity_my_edit)
public class MyEditActivity extends BaseActivity {

	@ViewInject(R.id.et_name)
	private EditText et_name;
	@ViewInject(R.id.rb_male)
	private RadioButton rb_male;
	@ViewInject(R.id.rb_female)
	private RadioButton rb_female;
	@ViewInject(R.id.et_age)
	private EditText et_age;
	@ViewInject(R.id.et_job)
	private EditText et_job;
	@ViewInject(R.id.et_address)
	private EditText et_address;
	@ViewInject(R.id.et_psignature)
	private EditText et_psignature;// 既往病史

	@OnClick(R.id.btn_submit)
	private void saveClick(View v) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", AppCommonMethod.getMemberBean().getToken());
		params.addQueryStringParameter("memberName", et_name.getText().toString().trim());
		// The radio state maps to an enum name: MALE when male is checked, otherwise FEMALE when
		// female is checked, and UNKNOWN when neither is.
		params.addQueryStringParameter("sex", rb_male.isChecked() ? Sex.MALE.name() : rb_female.isChecked() ? Sex.FEMALE.name() : Sex.UNKNOWN.name());
		// The age goes as trimmed text, so an empty box sends an empty age.
		params.addQueryStringParameter("age", et_age.getText().toString().trim());
		params.addQueryStringParameter("job", et_job.getText().toString().trim());
		params.addQueryStringParameter("address", et_address.getText().toString().trim());
		params.addQueryStringParameter("psignature", et_psignature.getText().toString().trim());
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + ApiUrl.MEMBERUPDATE, params, new IOAuthCallBack() {
			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				appApiResponse = appResponse;
				handler.sendEmptyMessage(1019);
			}
		});
		showProgressDialog();
	}

	@Override
	protected void initHead() {
		setTitle(R.string.my_edit);
		setLeftBack();
	}

	@Override
	protected void initView() {
		AppMemberInfoResponse member = (AppMemberInfoResponse) getIntent().getSerializableExtra("object");
		et_name.setText(member.getMemberName());
		// Both buttons follow the member's sex, so an UNKNOWN sex leaves both unchecked, and
		// saveClick maps that back to UNKNOWN.
		rb_male.setChecked(member.getSex() == Sex.MALE);
		rb_female.setChecked(member.getSex() == Sex.FEMALE);
		// An age of 0 shows as an empty box, and saving it unchanged sends "".
		et_age.setText(member.getAge() == 0 ? "" : member.getAge() + "");
		et_job.setText(member.getJob());
		et_address.setText(member.getAddress());
		et_psignature.setText(member.getPsignature());
	}

	@Override
	protected void apiMessage(int what) {
		dismissProgressDialog();
		if (appApiResponse.getStatus() == 1) {
			// The token must be read before setMemberBean replaces the bean; it is then copied
			// onto the new bean so later requests still carry it.
			String token = AppCommonMethod.getMemberBean().getToken();
			AppCommonMethod.setMemberBean(GsonUtils.getInstance().fromJson(appApiResponse.getData(), AppMemberInfoResponse.class));
			AppCommonMethod.getMemberBean().setToken(token);
			AppCommonMethod.toast("保存成功");
			// When this screen was opened from MyActivity, that screen's onResume reloads the
			// profile after this one closes.
			AppManager.getInstance().killActivity(this);
		} else if (appApiResponse.getStatus() == 2) {
			goToLoginByInvalid();
		} else {
			AppCommonMethod.toast(appApiResponse.getMsg());
		}
	}
}
