package com.belriria.jincaozhongyi.activity.doctor;

import com.belriria.jincaozhongyi.base.BaseActivity;

public class DSelectRecipeDetailActivity extends BaseActivity {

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
