package com.belriria.jincaozhongyi.activity.doctor;

import com.belriria.jincaozhongyi.base.BaseActivity;

public class AppRecentActivity extends BaseActivity {

	public void ProcessNewMsg(com.tencent.TIMMessage msg) {
	}

	public void loadRecentContent() {
	}

	@Override
	protected void initHead() {
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void apiMessage(int what) {
	}
}
