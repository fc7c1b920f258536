package com.belriria.jincaozhongyi.activity.doctor;

import com.belriria.jincaozhongyi.base.BaseActivity;

public class ChatNewActivity extends BaseActivity {

	public static final int CHATTYPE_C2C = 1;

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
