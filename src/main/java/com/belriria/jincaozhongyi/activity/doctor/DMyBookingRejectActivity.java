/*
 * Lets a doctor turn down a consultation booking with a written reason. The booking arrives as a
 * serialized intent extra when the view is set up. The submit button first checks that the trimmed
 * reason is not blank. It then posts the booking number, a refusal status and the reason, with the
 * doctor's token. The callback closes the screen on success, sends the user back to login on
 * status 2, and otherwise shows the server's message.
 */
package com.belriria.jincaozhongyi.activity.doctor;

import android.view.View;
import android.widget.EditText;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.jincaozhongyi.bean.AppInquiryBean;
import com.belriria.jincaozhongyi.bean.enums.InquiryStatus;
import com.belriria.jincaozhongyi.util.AppCommonMethod;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.manager.AppManager;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 拒绝预约：填写拒绝理由
 */
@ContentView(R.layout.d_my_booking_reject_layout)
public class DMyBookingRejectActivity extends BaseActivity {
	@ViewInject(R.id.refuse_reason)
	private EditText refuse_reason;
	/**
	 * The booking being refused, read from the "inquiryBean" extra in initView; it must be set
	 * before submit, because its number goes into the request.
	 */
	private AppInquiryBean inquiryBean;

	@OnClick({ R.id.btn_submit })
	protected void mainOnClick(View v) {
		// Because of trim, input made only of spaces counts as empty, so only a reason with
		// visible characters reaches the request.
		if (AppCommonMethod.isEmpty(refuse_reason.getText().toString().trim())) {
			AppCommonMethod.toast("请输入拒绝理由");
		} else {
			inquiryDoctorRefuse();
		}
	}

	private void inquiryDoctorRefuse() {
		RequestParams entity = new RequestParams();
		entity.addQueryStringParameter("token", AppCommonMethod.getDoctorBean().getToken());
		entity.addQueryStringParameter("inquiryNo", inquiryBean.getInquiryNo());
		entity.addQueryStringParameter("inquiryStatus", InquiryStatus.doctorRefuse.toString());
		// The reason is trimmed again here, so leading and trailing spaces are never sent.
		entity.addQueryStringParameter("refuseReason", refuse_reason.getText().toString().trim());
		ApiHttpUtils.getInstance().doPost("http://203.0.113.10/jincaozhongyi/api/inquiry/doctorVerify", entity, new IOAuthCallBack() {
			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				dismissProgressDialog();
				// Status 1 is success, 2 means the login is no longer valid, and any other status
				// shows the server's message.
				if (appResponse.getStatus() == 1) {
					AppCommonMethod.toast("已拒绝该预约");
					AppManager.getInstance().killActivity(DMyBookingRejectActivity.this);
				} else if (appResponse.getStatus() == 2) {
					goToLoginByInvalid();
				} else {
					AppCommonMethod.toast(appResponse.getMsg());
				}
			}
		});
		// The dialog is shown after the post is queued; the callback dismisses it on every branch.
		showProgressDialog();
	}

	@Override
	protected void initHead() {
		setTitle("拒绝预约");
		setLeftBack();
	}

	@Override
	protected void initView() {
		inquiryBean = (AppInquiryBean) getIntent().getSerializableExtra("inquiryBean");
	}

	@Override
	protected void apiMessage(int what) {
	}
}
