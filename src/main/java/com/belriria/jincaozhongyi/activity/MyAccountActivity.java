/*
 * Shows the member's account balance and available balance, fetched from the member-info API each
 * time the screen resumes. The details button opens AccountDetailsActivity. The request callback
 * stores the reply in appApiResponse and posts message 1018, so apiMessage applies it through the
 * handler.
 */
package com.belriria.jincaozhongyi.activity;

import android.view.View;
import android.widget.TextView;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.jincaozhongyi.bean.app_ret.AppMemberInfoResponse;
import com.belriria.jincaozhongyi.util.AppCommonMethod;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 我的账户：账户余额、可用余额，账户明细
 */
@ContentView(R.layout.activity_my_account)
public class MyAccountActivity extends BaseActivity {

	@ViewInject(R.id.tv_balance)
	private TextView tv_balance;
	@ViewInject(R.id.tv_available_balance)
	private TextView tv_available_balance;

	@OnClick({ R.id.btn_details })
	private void selectClick(View v) {
		AppCore.getInstance().openActivity(AccountDetailsActivity.class);
	}

	@Override
	protected void initHead() {
		setTitle(R.string.my_account);
		setLeftBack();
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", AppCommonMethod.getMemberBean().getToken());
		ApiHttpUtils.getInstance().doPost("http://203.0.113.10/jincaozhongyi/api/member/info", params, new IOAuthCallBack() {
			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				appApiResponse = appResponse;
				handler.sendEmptyMessage(1018);
			}
		});
		showProgressDialog();
	}

	@Override
	protected void apiMessage(int what) {
		// The what code is ignored: this screen sends only one kind of request, so every message
		// is treated as the member-info reply.
		dismissProgressDialog();
		if (appApiResponse.getStatus() == 1) { //成功
			AppMemberInfoResponse member = GsonUtils.getInstance().fromJson(appApiResponse.getData(), AppMemberInfoResponse.class);
			// Amounts are shown exactly as returned, with 元 appended.
			tv_balance.setText(member.getBalance() + "元");
			tv_available_balance.setText(member.getAvailableBalance() + "元");
		} else if (appApiResponse.getStatus() == 2) { //失效
			goToLoginByInvalid();
		} else { //失败
			AppCommonMethod.toast(appApiResponse.getMsg());
		}
	}
}
