/*
 * Final step of password recovery: takes the phone, code and role passed in by
 * RetrievePasswordActivity and collects the new password twice. The click handler checks the input
 * locally, then posts mobile, code and password to the member or doctor retrievePwd endpoint
 * chosen by the role. The callback stores the response and posts MEMBER_RETRIEVE_PWD to handler.
 * On status 1, apiMessage opens LoginActivity and closes this screen; otherwise it shows the
 * server message.
 */
package com.belriria.jincaozhongyi.activity;

import android.view.View;
import android.widget.EditText;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.jincaozhongyi.config.ApiUrlFlag;
import com.belriria.jincaozhongyi.util.AppCommonMethod;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.manager.AppManager;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.activity_set_password)
public class RetrieveSetPasswordActivity extends BaseActivity {
	
	@ViewInject(R.id.et_password)
	private EditText logonPwd;//密码
	@ViewInject(R.id.et_password2)
	private EditText logonPwdConfirm;//重复密码
    /**
     * Overwritten in initView; a missing extra still yields true, meaning member.
     */
    private Boolean isCheckMember=true;
    private String phone;
    private String code;
    private String pwd;
    private String confirmPwd;
	@OnClick(R.id.btn_submit)
	private void setOnclick(View v)
	{
		switch (v.getId()) {
		case R.id.btn_submit:
			pwd=logonPwd.getText().toString().trim();
			confirmPwd=logonPwdConfirm.getText().toString().trim();
			// Checks run in order: empty password, length under 6, empty confirmation, mismatch.
			// The first failure shows a tip and stops, so "abc12" (5 characters) is rejected
			// before the confirmation is looked at.
			if(pwd.trim().isEmpty()){
				AppCore.getInstance().openTip(this, "请输入密码");
				return ;
			}
			if(pwd.trim().length()<6){
				AppCore.getInstance().openTip(this, "密码长度至少6位");
				return ;
			}
			if(confirmPwd.trim().isEmpty()){
				AppCore.getInstance().openTip(this, "请输入重复密码");
				return ;
			}
			if(!pwd.equals(confirmPwd)){
				AppCore.getInstance().openTip(this, "两次输入密码不一致");
				return ;
			}
			RequestParams params=new RequestParams();
			params.addQueryStringParameter("mobile", phone);
			params.addQueryStringParameter("code", code);
			// By this point confirmPwd equals pwd, so either value would send the same password.
			params.addQueryStringParameter("password", confirmPwd);
			String  url= "http://203.0.113.10/jincaozhongyi/api/";
			url+=isCheckMember?"member/retrievePwd":"doctor/retrievePwd";
			ApiHttpUtils.getInstance().doPost(url, params, new IOAuthCallBack() {
				@Override
				public void getIOAuthCallBack(AppResponse appResponse) {
					appApiResponse = appResponse;
					handler.sendEmptyMessage(ApiUrlFlag.MEMBER_RETRIEVE_PWD);
				}
			});
			showProgressDialog();
			break;
		}
	}
	@Override
	protected void initHead() {
        setTitle(R.string.set_password);
        setLeftBack();
		
	}
	@Override
	protected void initView() {
		// These extras come from the Bundle built in RetrievePasswordActivity's MSG_VALIDATE
		// branch.
		phone=getIntent().getStringExtra("phone");
		code=getIntent().getStringExtra("code");
		isCheckMember=getIntent().getBooleanExtra("isCheckMember", true);
	}
	@Override
	protected void apiMessage(int what) {
		switch (what) {
		case ApiUrlFlag.MEMBER_RETRIEVE_PWD:
			dismissProgressDialog();
			if (appApiResponse.getStatus() == 1) {
				AppCommonMethod.toast("密码修改成功，可以进行登录了");
				AppCore.getInstance().openActivity(LoginActivity.class);
				AppManager.getInstance().killActivity(this);
			} else {
				AppCommonMethod.toast(appApiResponse.getMsg());
			}
			break;
		}
	}
}
