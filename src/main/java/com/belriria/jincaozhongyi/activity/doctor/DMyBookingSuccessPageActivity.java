/*
 * Shows a confirmation screen whose title and message come from the "title" and "message" intent
 * extras, and closes itself when the back button is pressed.
 */
package com.belriria.jincaozhongyi.activity.doctor;

import android.view.View;
import android.widget.TextView;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.utils.manager.AppManager;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 预约成功页：确认后回到预约列表
 */
@ContentView(R.layout.d_publish_message_success_layout)
public class DMyBookingSuccessPageActivity extends BaseActivity {
	@ViewInject(R.id.tv1)
	private TextView tv_message;

	@OnClick({ R.id.btn_back })
	protected void mainOnClick(View v) {
		// Only this screen is closed, so the screen that opened it comes back into view.
		AppManager.getInstance().killActivity(this);
	}

	@Override
	protected void initHead() {
		setTitle(getIntent().getStringExtra("title"));
		setLeftBack();
	}

	@Override
	protected void initView() {
		tv_message.setText(getIntent().getStringExtra("message"));
	}

	@Override
	protected void apiMessage(int what) {
	}
}
