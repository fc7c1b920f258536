/*
 * Shows a patient's photo and name from the memberBean extra. Its one button passes the same bean
 * to the patient's case list.
 */
package com.belriria.jincaozhongyi.activity.doctor;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.jincaozhongyi.bean.app_ret.AppMemberInfoResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.image.ImageLoaderUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**患者详情
 * */
@ContentView(R.layout.d_my_patient_detail_layout)
public class DMyPatientDetailActivity extends BaseActivity {

	@ViewInject(R.id.my_img)
	private ImageView my_img;
	@ViewInject(R.id.tv_name)
	private TextView tv_name;

	private AppMemberInfoResponse memberBean;

	@Override
	protected void initHead() {
		setTitle(R.string.d_my_patient_detail);
		setLeftBack();
	}

	@Override
	protected void initView() {
		memberBean = (AppMemberInfoResponse) getIntent().getSerializableExtra("memberBean");
		// Loads the head image path and falls back to the default member photo.
		ImageLoaderUtils.getInstance().display(my_img, memberBean.getHeadPath(), R.drawable.default_member_photo);
		tv_name.setText(memberBean.getMemberName());
	}

	@Override
	protected void apiMessage(int type) {

	}

	@OnClick({ R.id.btn_show_case })
	protected void mainOnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_show_case:
			Bundle bundle = new Bundle();
			// The case list reads this bean to send the patient's member number in its requests.
			bundle.putSerializable("memberBean", memberBean);
			AppCore.getInstance().openActivity(DMyPatientCaseActivity.class, bundle);
			break;
		}
	}

}
