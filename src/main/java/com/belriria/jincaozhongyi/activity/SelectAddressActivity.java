/*
 * Collects the receiver name, phone and address for home delivery. initView fills the three fields
 * from intent extras. If no name was passed, it also fetches the member's last order address from
 * the server and fills the fields from the parsed TradeOrder. Submit requires all three values to
 * be non-empty, then hands them back through static fields on Application rather than through a
 * result intent, and closes the activity.
 */
package com.belriria.jincaozhongyi.activity;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.jincaozhongyi.bean.TradeOrder;
import com.belriria.jincaozhongyi.config.ApiUrlFlag;
import com.belriria.jincaozhongyi.config.Application;
import com.belriria.jincaozhongyi.util.AppCommonMethod;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.manager.AppManager;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.activity_select_address)
@SuppressLint("NewApi")
public class SelectAddressActivity extends BaseActivity {

	@ViewInject(R.id.et_name)
	private EditText et_name;

	@ViewInject(R.id.et_phone)
	private EditText et_phone;
	@ViewInject(R.id.et_address)
	private EditText et_address;
	private String name;
	private String phone;
	/**
	 * Member number from the intent, used only as the memberNo parameter of the last-address
	 * request.
	 */
	String memberNo;
	private String address;

	@OnClick({ R.id.btn_submit })
	protected void selectOnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			name = et_name.getText().toString().trim();
			phone = et_phone.getText().toString().trim();
			address = et_address.getText().toString().trim();
			if (AppCommonMethod.isEmpty(name)) {
				AppCommonMethod.toast("请填写收货人姓名");
				return;
			}
			if (AppCommonMethod.isEmpty(phone)) {
				AppCommonMethod.toast("请填写收货人电话");
				return;
			}
			if (AppCommonMethod.isEmpty(address)) {
				AppCommonMethod.toast("请填写收货人地址");
				return;
			}
			// Storing the address and clearing Application.selected_medicinal_point together means
			// this form's result replaces any selected point held in that shared state.
			Application.name=name;
			Application.phone=phone;
			Application.address=address;
			Application.selected_medicinal_point=null;
			AppManager.getInstance().killActivity(this);
			break;
		}
	}

	@Override
	protected void initHead() {
		setLeftBack();
		setTitle("送货上门");
	}

	@Override
	protected void initView() {
		// These locals shadow the fields of the same names; the fields are set only on submit.
		String name = getIntent().getStringExtra("name");
		String phone = getIntent().getStringExtra("phone");
		String address = getIntent().getStringExtra("address");
		memberNo = getIntent().getStringExtra("memberNo");
		et_name.setText(name);
		et_phone.setText(phone);
		et_address.setText(address);
		// Only an empty name triggers the lookup, so intent values for phone and address without a
		// name are overwritten if the server returns an order.
		if(TextUtils.isEmpty(name))
		{
		getAddressInfo();//获取用户最后一次下单所录入的收货信息
		}
	}
	/**
	 * No progress dialog is shown for this request, which matches apiMessage not dismissing one.
	 */
	private void getAddressInfo() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("memberNo", memberNo);
		ApiHttpUtils.getInstance().doPost("http://203.0.113.10/jincaozhongyi/api/order/lastOrderAddress", params, new IOAuthCallBack() {
			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				appApiResponse = appResponse;
				handler.sendEmptyMessage(ApiUrlFlag.LASTORDERADDRESS);
			}
		});
	}

	@Override
	protected void apiMessage(int what) {
		switch (what) {
		case ApiUrlFlag.LASTORDERADDRESS:
			// Any exception, such as null data or a JSON parse failure, is caught and printed,
			// leaving the fields as they were.
			try {
				if (appApiResponse.getStatus() == 1) {
					TradeOrder order = GsonUtils.getInstance().fromJson(appApiResponse.getData().toString(), TradeOrder.class);
					if (order != null) {
						et_name.setText(order.getReceiveName());
						et_phone.setText(order.getReceivePhone());
						et_address.setText(order.getReceiveAddress());
					}
				} else if (appApiResponse.getStatus() == 2) {
					goToLoginByInvalid();
				} else {
					AppCommonMethod.toast(appApiResponse.getMsg());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		}
	}

}
