/*
 * Shows the detail of one appointment inquiry passed under the intent extra "object" and offers
 * the actions that its status allows. initView fills the header fields, then picks which buttons
 * are visible by comparing the status's string form with each InquiryStatus value. Afterwards it
 * overrides that choice for paid, doctor-confirmed or completed inquiries whose reservation time
 * has passed. All clicks go through selectClick: some open other activities with a Bundle, while
 * cancel and the prescription lookup post to the server and show a progress dialog that their
 * IOAuthCallBack dismisses. In those callbacks, status 1 means success and status 2 sends the user
 * to login.
 */
package com.belriria.jincaozhongyi.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.jincaozhongyi.bean.app_ret.AppInquiryListResponse;
import com.belriria.jincaozhongyi.bean.app_ret.AppPrescriptionListResponse;
import com.belriria.jincaozhongyi.bean.enums.InquiryStatus;
import com.belriria.jincaozhongyi.dialog.AppTipDialog;
import com.belriria.jincaozhongyi.util.AppCommonMethod;
import com.belriria.jincaozhongyi.activity.doctor.DDrugPointMapActivity;
import com.belriria.jincaozhongyi.activity.doctor.DMyPatientCaseDetailActivity;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.image.ImageLoaderUtils;
import com.belriria.utils.manager.AppManager;
import com.belriria.utils.widgets.button.FButton;
import com.belriria.utils.widgets.imageview.CircleImageView;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 预约详情
 */
@ContentView(R.layout.activity_inquiry_datail)
public class InquiryDetailActivity extends BaseActivity {
	@ViewInject(R.id.tv_create_date)
	private TextView tv_create_date;
	@ViewInject(R.id.tv_status)
	private TextView tv_status;

	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.iv_image)
	private CircleImageView iv_image;
	@ViewInject(R.id.tv_time)
	private TextView tv_time;

	@ViewInject(R.id.btn_back)
	private FButton btn_back;
	@ViewInject(R.id.btn_edit)
	private FButton btn_edit;
	@ViewInject(R.id.btn_pay)
	private FButton btn_pay;
	@ViewInject(R.id.btn_cancel)
	private FButton btn_cancel;
	@ViewInject(R.id.btn_look_recipe)
	private FButton btn_look_recipe;

	@ViewInject(R.id.tv_phone)
	private TextView tv_phone;

	@ViewInject(R.id.tv_address)
	private TextView tv_address;

	@ViewInject(R.id.ll_address)
	private LinearLayout ll_address;

	@ViewInject(R.id.rl_reason)
	private RelativeLayout rl_reason;

	@ViewInject(R.id.tv_reason)
	private TextView tv_reason;

	/**
	 * Set once in initView from the intent; every click branch and server callback reads it, so it
	 * must be non-null before any view can be clicked.
	 */
	private AppInquiryListResponse inquiry;

	/**
	 * Shared by the call and cancel confirmations; each click replaces it, and each confirm
	 * listener dismisses whichever dialog is current.
	 */
	private AppTipDialog appTipDialog;
	/**
	 * Read by the call confirmation listener when it builds the tel: URI, so it is assigned before
	 * that dialog opens.
	 */
	private String number;

	@Override
	protected void initHead() {
		setTitle(R.string.inquiry_detail);
		setLeftBack();
	}

	@Override
	protected void initView() {
		// The cast has no check: the extra must be an AppInquiryListResponse with a non-null
		// status, because the following lines call getInquiryStatus() on it.
		inquiry = (AppInquiryListResponse) getIntent().getSerializableExtra("object");
		tv_status.setText("问诊状态：" + inquiry.getInquiryStatus().getChName().toString());
		tv_create_date.setText(inquiry.getCreateTime());
		tv_name.setText(inquiry.getDoctorName());
		// Shows reservationStartTime to reservationTime; compare_date later tests the second
		// value, the end of the range.
		tv_time.setText("预约时间：" + inquiry.getReservationStartTime() + "~" + inquiry.getReservationTime());

		// Hidden by default; only the pay branch shows the edit button, and the elapsed-time check
		// below can hide it again.
		btn_edit.setVisibility(View.GONE);
		ImageLoaderUtils.getInstance().display(iv_image, inquiry.getDoctorHead(), R.drawable.default_member_photo);
		// INVISIBLE keeps the cancel button's space in the layout, while GONE removes it; nopay
		// offers only paying.
		if (inquiry.getInquiryStatus().toString().equals(InquiryStatus.nopay.toString())) {
			btn_pay.setVisibility(View.VISIBLE);
			btn_cancel.setVisibility(View.INVISIBLE);
		} else if (inquiry.getInquiryStatus().toString().equals(InquiryStatus.pay.toString())) {
			btn_back.setVisibility(View.VISIBLE);
			btn_edit.setVisibility(View.VISIBLE);
			btn_cancel.setVisibility(View.VISIBLE);
		} else if (inquiry.getInquiryStatus().toString().equals(InquiryStatus.doctorVerify.toString())) {
			ll_address.setVisibility(View.VISIBLE);
			btn_cancel.setVisibility(View.VISIBLE);
			tv_address.setText("问诊地址：" + inquiry.getReservationAddress());
			btn_back.setVisibility(View.VISIBLE);
		} else if (inquiry.getInquiryStatus().toString().equals(InquiryStatus.complete.toString())) {
			// A completed inquiry also gets the prescription button, whose lookup matches on this
			// inquiry's prescription number.
			ll_address.setVisibility(View.VISIBLE);
			btn_cancel.setVisibility(View.VISIBLE);
			tv_address.setText("问诊地址：" + inquiry.getReservationAddress());
			btn_look_recipe.setVisibility(View.VISIBLE);
		} else if (inquiry.getInquiryStatus().toString().equals(InquiryStatus.doctorRefuse.toString())) {
			// A refused inquiry shows the doctor's reason row and only the back button.
			tv_reason.setText("拒绝理由：" + inquiry.getRefuseReason());
			btn_cancel.setVisibility(View.INVISIBLE);
			rl_reason.setVisibility(View.VISIBLE);
			btn_back.setVisibility(View.VISIBLE);
		} else {
			btn_back.setVisibility(View.VISIBLE);
			btn_cancel.setVisibility(View.INVISIBLE);
		}

		// 已付款、医生确认或完成的问诊过了预约时间即为问诊已完成
		if ((inquiry.getInquiryStatus() == InquiryStatus.pay || inquiry.getInquiryStatus() == InquiryStatus.doctorVerify
				|| inquiry.getInquiryStatus() == InquiryStatus.complete) && compare_date(inquiry.getReservationTime())) {

			// Here the status is compared as an enum constant, not by its string form. For
			// example, a pay inquiry whose reservationTime is before the current minute loses the
			// edit and cancel buttons it was given above and keeps only back.
			tv_status.setText("问诊状态：问诊已完成");
			btn_back.setVisibility(View.VISIBLE);
			btn_edit.setVisibility(View.GONE);
			btn_cancel.setVisibility(View.GONE);
		}

	}

	/**
	 * 
	 * 方法描述：问诊时间判断
	 * @param DATE 预约时间
	 * @return 预约时间是否早于当前时间
	 */
	public boolean compare_date(String DATE) {
		System.out.println(DATE);
		// Both times pass through the same "yyyy-MM-dd HH:mm" format, so the current time is cut
		// to the minute. A reservation at 14:30 checked at 14:30:45 compares as equal and returns
		// false.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			// A string that does not match the pattern throws ParseException, which is caught
			// below, so the method returns false and the inquiry counts as not yet past.
			Date dt1 = df.parse(DATE);
			Date dtSystem = new Date(System.currentTimeMillis());
			Date dt2 = df.parse(df.format(dtSystem));
			if (dt1.before(dt2)) {
				return true;
			} 
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return false;
	}

	/**
	 * xUtils binds every listed id to this handler; ll_phone is bound here even though it is not
	 * injected as a field.
	 */
	@OnClick({ R.id.iv_image, R.id.ll_phone, R.id.ll_address, R.id.btn_cancel, R.id.btn_edit, R.id.btn_back,
			R.id.btn_pay, R.id.btn_look_recipe })
	private void selectClick(View view) {
		switch (view.getId()) {
		case R.id.iv_image:
			goToChatActivity(inquiry.getDoctorNo(), inquiry.getDoctorHead(), inquiry.getDoctorName());
			break;
		case R.id.ll_phone:
			number = "13000000000";
			// setCancelable(false) means only the dialog's own buttons close it. Confirming starts
			// ACTION_CALL, which places the call directly and needs the CALL_PHONE permission.
			appTipDialog = new AppTipDialog(InquiryDetailActivity.this, "确定要拨打医生电话?");
			appTipDialog.setCancelable(false);
			appTipDialog.open(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					appTipDialog.dismiss();
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
					startActivity(intent);
				}
			});
			break;
		case R.id.btn_cancel:
			appTipDialog = new AppTipDialog(InquiryDetailActivity.this,
					"距离就诊时间两小时前取消，全额退款；\n距离就诊时间不足两小时取消，不予退款");
			// Only confirming this dialog sends the cancel request; the refund rule in its text is
			// just shown to the user.
			appTipDialog.open(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					appTipDialog.dismiss();
					cancel();
				}
			});
			break;
		case R.id.btn_edit:
			Bundle b = new Bundle();
			// EditAppointmentActivity receives the whole inquiry object under the key "inquiry".
			b.putSerializable("inquiry", inquiry);
			AppCore.getInstance().openActivity(EditAppointmentActivity.class, b);
			break;
		case R.id.ll_address:
			Bundle bundle = new Bundle();
			// The map activity receives only the address string, under the key "addess".
			bundle.putString("addess", inquiry.getReservationAddress());
			AppCore.getInstance().openActivity(DDrugPointMapActivity.class, bundle);
			break;
		case R.id.btn_back:
			// Closes this screen through AppManager's killActivity.
			AppManager.getInstance().killActivity(this);
			break;
		case R.id.btn_pay:
			Bundle payBundle = new Bundle();
			payBundle.putString("inquiryTime", inquiry.getReservationTime());
			payBundle.putString("inquiryDoctorName", inquiry.getDoctorName());
			payBundle.putString("inquiryNo", inquiry.getInquiryNo());
			// Every pay extra is a string; + "" turns the numeric price into its decimal text.
			payBundle.putString("inquiryPrice", inquiry.getInquiryPrice() + "");
			AppCore.getInstance().openActivity(PayActivity.class, payBundle);
			break;
		case R.id.btn_look_recipe:
			lookRecipe();
			break;
		}

	}

	/**
	 * 
	 * 方法描述：查看处方，从我的处方中取出本次问诊的处方
	 */
	private void lookRecipe() {
		// Requests rows starting at 0 with a limit of 100, then searches only the returned rows
		// locally for this inquiry's prescription number.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", AppCommonMethod.getMemberBean().getToken());
		params.addQueryStringParameter("start", "0");
		params.addQueryStringParameter("limit", "100");
		ApiHttpUtils.getInstance().doPost("http://203.0.113.10/jincaozhongyi/api/" + "userPrescription/list", params, new IOAuthCallBack() {
			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				dismissProgressDialog();
				if (appResponse.getStatus() == 1) {
					// data is first parsed as a JSON object, and its "rows" member is then read as
					// a list of AppPrescriptionListResponse.
					List<AppPrescriptionListResponse> recipes = GsonUtils.getInstance().fromJson(GsonUtils.getInstance().fromJson(appResponse.getData(), JsonObject.class).get("rows"),
							new TypeToken<List<AppPrescriptionListResponse>>() {
							}.getType());
					for (AppPrescriptionListResponse recipe : recipes) {
						// Each matching row opens a detail screen. With no match, nothing opens
						// and no message is shown.
						if (recipe.getPrescriptionNo().equals(inquiry.getPrescriptionNo())) {
							Bundle bundle = new Bundle();
							bundle.putSerializable("appBaseBean", recipe);
							AppCore.getInstance().openActivity(DMyPatientCaseDetailActivity.class, bundle);
						}
					}
				} else if (appResponse.getStatus() == 2) {
					goToLoginByInvalid();
				} else {
					AppCommonMethod.toast(appResponse.getMsg());
				}
			}
		});
		// The dialog is shown after the request is queued; the callback dismisses it before
		// checking the status, so every outcome closes it.
		showProgressDialog();
	}

	/**
	 * 
	 * 方法描述：取消问诊
	 */
	private void cancel() {
		RequestParams params = new RequestParams();
		// Only the inquiry number and the member token are sent; on status 1 this screen toasts
		// and closes itself.
		params.addQueryStringParameter("inquiryNo", inquiry.getInquiryNo());
		params.addQueryStringParameter("token", AppCommonMethod.getMemberBean().getToken());
		ApiHttpUtils.getInstance().doPost("http://203.0.113.10/jincaozhongyi/api/" + "inquiry/cancel", params, new IOAuthCallBack() {
			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				dismissProgressDialog();
				if (appResponse.getStatus() == 1) {
					AppCommonMethod.toast("取消成功");
					AppManager.getInstance().killActivity(InquiryDetailActivity.this);
				} else if (appResponse.getStatus() == 2) {
					goToLoginByInvalid();
				} else {
					AppCommonMethod.toast(appResponse.getMsg());
				}
			}
		});
		showProgressDialog();
	}

	/**
	 * This screen handles server replies directly in its callbacks, so no message code reaches
	 * here.
	 */
	@Override
	protected void apiMessage(int what) {

	}
}
