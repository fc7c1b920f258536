package com.belriria.jincaozhongyi.activity;

import com.belriria.jincaozhongyi.base.BaseActivity;

public class MyActivity extends BaseActivity {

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
