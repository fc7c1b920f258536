/*
 * Shows a fixed confirmation after a booking time change, reusing the payment success layout with
 * its second line hidden. Both the in-page back button and the header back arrow close this screen
 * together with EditAppointmentActivity and InquiryDetailActivity through AppManager, so the user
 * lands on whatever screen was below the inquiry detail.
 */
package com.belriria.jincaozhongyi.activity;

import android.view.View;
import android.widget.TextView;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.utils.manager.AppManager;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 预约时间修改成功界面
 *
 */

@ContentView(R.layout.activity_pay_order_success)
public class EditSuccessActivity extends BaseActivity {

	private String inquiryTime;
	@ViewInject(R.id.tv1)
	private TextView tv1;
	@ViewInject(R.id.tv2)
	private TextView tv2;

	@OnClick({ R.id.btn_back })
	private void setOnclick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			AppManager.getInstance().killActivity(EditSuccessActivity.class);
			AppManager.getInstance().killActivity(EditAppointmentActivity.class);
			AppManager.getInstance().killActivity(InquiryDetailActivity.class);
			break;

		default:
			break;
		}
	}

	@Override
	protected void initHead() {
		setTitle("预约时间修改成功");
		setLeftBtn(R.id.btn_left, R.drawable.left_back, "", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideKeyboard();
				AppManager.getInstance().killActivity(EditSuccessActivity.class);
				AppManager.getInstance().killActivity(EditAppointmentActivity.class);
				AppManager.getInstance().killActivity(InquiryDetailActivity.class);
			}
		});
	}

	@Override
	protected void initView() {

		inquiryTime = getIntent().getStringExtra("inquiryTime");
		tv1.setText("预约时间修改成功！");
		// tv2 has no content on this screen, so it is removed from the layout instead of being
		// left blank.
		tv2.setVisibility(View.GONE);
	}

	@Override
	protected void apiMessage(int flag) {
	}

}
