/*
 * Shows a booking confirmation with a fixed success line, then the doctor name, time and price
 * read from the launching intent's string extras. The back button only closes this screen, and
 * apiMessage is empty because the screen sends no request.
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
 * 预约成功界面（免费预约或付款后）：医生、预约时间、费用
 */
@ContentView(R.layout.activity_pay_order_success)
public class PaySuccessActivity extends BaseActivity {

	@ViewInject(R.id.tv1)
	private TextView tv1;
	@ViewInject(R.id.tv2)
	private TextView tv2;

	@OnClick(R.id.btn_back)
	private void setOnclick(View v) {
		// Closing goes through AppManager instead of finish(), which matches how the other screens
		// here close themselves.
		AppManager.getInstance().killActivity(this);
	}

	@Override
	protected void initHead() {
		setTitle(R.string.pay_inquiry_success);
		setLeftBack();
	}

	@Override
	protected void initView() {
		tv1.setText("预约成功！");
		// Callers are expected to put inquiryDoctorName, inquiryTime and inquiryPrice as strings,
		// because each one is concatenated directly into the text.
		tv2.setText("医生：" + getIntent().getStringExtra("inquiryDoctorName") + "\n预约时间：" + getIntent().getStringExtra("inquiryTime")
				+ "\n费用：" + getIntent().getStringExtra("inquiryPrice") + "元");
	}

	@Override
	protected void apiMessage(int what) {
	}
}
