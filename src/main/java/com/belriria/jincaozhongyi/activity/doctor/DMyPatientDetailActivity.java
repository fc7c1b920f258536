package com.belriria.jincaozhongyi.activity.doctor;

import android.view.View;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.utils.application.AppCore;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**患者详情
 * */
@ContentView(R.layout.d_my_patient_detail_layout)
public class DMyPatientDetailActivity extends BaseActivity {

	@Override
	protected void initHead() {
		setTitle(R.string.d_my_patient_detail);
		setLeftBack();
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void apiMessage(int type) {

	}

	@OnClick({ R.id.btn_show_case })
	protected void mainOnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_show_case:
			AppCore.getInstance_2().openActivity(DMyPatientCaseActivity.class);
			break;
		}
	}

}
