/*
 * Scan result screen: initView shows the text from the "result" intent extra, and the back button
 * closes the screen through AppManager.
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

@ContentView(R.layout.activity_sweep_result)
public class SweepResultActivity extends BaseActivity {
	@ViewInject(R.id.tv_result_string)
	private TextView tv_result_string;// 扫描结果内容

	@OnClick(R.id.btn_back)
	private void setOnclick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			AppManager.getInstance().killActivity(SweepResultActivity.class);
			break;
		}
	}

	@Override
	protected void initHead() {
		setTitle(R.string.sweep_result);
		setLeftBack();
	}

	@Override
	protected void initView() {
		// getStringExtra returns null when the caller put no "result" extra.
		String resultString = getIntent().getStringExtra("result");
		tv_result_string.setText(resultString);
	}

	@Override
	protected void apiMessage(int what) {
	}
}
