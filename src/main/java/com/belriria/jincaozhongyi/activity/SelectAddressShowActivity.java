/*
 * Shows the delivery name, phone and address that arrive as intent extras in three EditText
 * fields. memberNo is read from the intent as well. No requests are made, so apiMessage has no
 * flags to handle.
 */
package com.belriria.jincaozhongyi.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.EditText;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.activity_select_address_show)
@SuppressLint("NewApi")
public class SelectAddressShowActivity extends BaseActivity {

	@ViewInject(R.id.et_name)
	private EditText et_name;

	@ViewInject(R.id.et_phone)
	private EditText et_phone;
	@ViewInject(R.id.et_address)
	private EditText et_address;
	private String name;
	private String phone;
	String memberNo;
	private String address;

	@OnClick({ R.id.btn_submit })
	protected void selectOnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
					break;
		}
	}

	@Override
	protected void initHead() {
		setLeftBack();
		setTitle("送货信息");
	}

	@Override
	protected void initView() {
	    // These locals shadow the fields of the same names, so the fields keep their default null
	    // values.
	    String name = getIntent().getStringExtra("name");
		String phone = getIntent().getStringExtra("phone");
		String address = getIntent().getStringExtra("address");
		memberNo = getIntent().getStringExtra("memberNo");
		et_name.setText(name);
		et_phone.setText(phone);
		et_address.setText(address);
	}

	@Override
	protected void apiMessage(int what) {
	}

}
