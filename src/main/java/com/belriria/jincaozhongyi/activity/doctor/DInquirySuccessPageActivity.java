/*
 * Shows a confirmation page whose message and title come from the starting intent, with an empty
 * message and the app name as fallbacks. Its confirm button opens the order list and asks
 * AppManager to kill DInquiryActivity and this page.
 */
package com.belriria.jincaozhongyi.activity.doctor;

import android.view.View;
import android.widget.TextView;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.jincaozhongyi.util.AppCommonMethod;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.manager.AppManager;
import com.belriria.utils.widgets.button.FButton;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.d_publish_message_success_layout)
public class DInquirySuccessPageActivity extends BaseActivity {
	@ViewInject(R.id.tv1)
	private TextView tv_message;
	@ViewInject(R.id.btn_back)
	private FButton btn_back;
	private String message;
	private String title;

	/**
	 * Opens DMyOrderActivity first, then has AppManager kill DInquiryActivity and this page.
	 */
	@OnClick({ R.id.btn_back })
	protected void mainOnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			AppCore.getInstance().openActivity(DMyOrderActivity.class);
			AppManager.getInstance().killActivity(DInquiryActivity.class);
			AppManager.getInstance().killActivity(this);
			break;
		}
	}

	@Override
	protected void initHead() {
		setTitle(R.string.d_publish_message_success);
		setLeftBack();
	}

	@Override
	protected void initView() {
		// A missing or empty message extra becomes an empty string, and a missing title becomes
		// the app name, replacing the title set in initHead.
		message = getIntent().getStringExtra("message");
		title = getIntent().getStringExtra("title");
		if (AppCommonMethod.isEmpty(message)) {
			message = "";
		}
		if (AppCommonMethod.isEmpty(title)) {
			title = getString(R.string.app_name);
		}
		setTitle(title);
		tv_message.setText(message);
		btn_back.setText("确认");
	}

	@Override
	protected void apiMessage(int what) {

	}

}
