/*
 * Profile screen. On every resume it asks the member-info API for the current member, and
 * apiMessage shows the fields and replaces the stored member bean with the fresh copy. The edit
 * link passes that stored bean to MyEditActivity as the "object" extra, so the editor starts from
 * the most recently loaded data. The right header button opens system settings. Because loading
 * happens on resume, changes saved in the editor show up when the user returns.
 */
package com.belriria.jincaozhongyi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.jincaozhongyi.bean.app_ret.AppMemberInfoResponse;
import com.belriria.jincaozhongyi.config.ApiUrl;
import com.belriria.jincaozhongyi.config.Constant;
import com.belriria.jincaozhongyi.util.AppCommonMethod;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.image.ImageLoaderUtils;
import com.belriria.utils.widgets.imageview.CircleImageView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 我（用户端）：member/info 的资料，编辑进入 MyEditActivity
 */
@ContentView(R.layout.activity_my)
public class MyActivity extends BaseActivity {

	@ViewInject(R.id.my_img)
	private CircleImageView my_img;// 头像
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_mobile)
	private TextView tv_mobile;
	@ViewInject(R.id.tv_sex)
	private TextView tv_sex;
	@ViewInject(R.id.tv_age)
	private TextView tv_age;
	@ViewInject(R.id.tv_job)
	private TextView tv_job;
	@ViewInject(R.id.tv_psignature)
	private TextView tv_psignature;// 既往病史
	@ViewInject(R.id.tv_address)
	private TextView tv_address;

	@OnClick(R.id.txt_edit)
	private void editClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("object", AppCommonMethod.getMemberBean());
		AppCore.getInstance().openActivity(MyEditActivity.class, bundle);
	}

	@Override
	protected void initHead() {
		setTitle(R.string.my);
		setLeftBack();
		setRightBtn(0, getString(R.string.system_set), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppCore.getInstance().openActivity(AppSystemSetActivity.class);
			}
		});
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", AppCommonMethod.getMemberBean().getToken());
		// No progress dialog is shown here, so the fields simply fill in when the reply arrives.
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + ApiUrl.MEMBERINFO, params, new IOAuthCallBack() {
			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				appApiResponse = appResponse;
				handler.sendEmptyMessage(1018);
			}
		});
	}

	@Override
	protected void apiMessage(int what) {
		if (appApiResponse.getStatus() == 1) {
			// The token is read from the old bean before it is replaced and set on the parsed one.
			// This way the stored member keeps the token that every request reads through
			// getMemberBean.
			String token = AppCommonMethod.getMemberBean().getToken();
			AppMemberInfoResponse member = GsonUtils.getInstance().fromJson(appApiResponse.getData(), AppMemberInfoResponse.class);
			member.setToken(token);
			AppCommonMethod.setMemberBean(member);
			tv_name.setText(member.getMemberName());
			tv_mobile.setText(member.getMobileNo());
			// The sex is shown by its Chinese name, so getSex must not return null here.
			tv_sex.setText(member.getSex().getChName());
			// An age of 0 is shown as blank: 0 gives "" and 35 gives "35".
			tv_age.setText(member.getAge() == 0 ? "" : member.getAge() + "");
			tv_job.setText(member.getJob());
			tv_psignature.setText(member.getPsignature());
			tv_address.setText(member.getAddress());
			// default_member_photo is passed as the placeholder image for the avatar.
			ImageLoaderUtils.getInstance().display(my_img, member.getHeadPath(), R.drawable.default_member_photo);
		} else if (appApiResponse.getStatus() == 2) {
			goToLoginByInvalid();
		} else {
			AppCommonMethod.toast(appApiResponse.getMsg());
		}
	}
}
