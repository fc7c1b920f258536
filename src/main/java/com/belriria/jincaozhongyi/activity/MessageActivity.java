package com.belriria.jincaozhongyi.activity;

import com.belriria.jincaozhongyi.base.BaseActivity;

public class MessageActivity extends BaseActivity {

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
