/*
 * Shows a static payment-success screen with no data or network work; its back button closes it
 * through AppManager.
 */
package com.belriria.jincaozhongyi.activity.doctor;

import android.view.View;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.utils.manager.AppManager;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.d_activity_pay_order_success)
public class DPayOrderSuccessActivity extends BaseActivity {

	@Override
	protected void initHead() {
		setTitle(R.string.pay_success);
		setLeftBack();
	}

	@OnClick({ R.id.btn_back })
	private void setOnclick(View view) {
		switch(view.getId()){
		case R.id.btn_back:
			// Closes this screen by class through AppManager rather than calling finish.
			AppManager.getInstance().killActivity(DPayOrderSuccessActivity.class);
			break;
		}
	}

	@Override
	protected void initView() {
		
	}

	@Override
	protected void apiMessage(int what) {

	}

}
