/*
 * Lets a doctor accept a booked inquiry by choosing where the appointment takes place. On start it
 * reads the inquiry and the previous inquiry number from the intent, then loads the doctor's saved
 * addresses and preselects the first one. The doctor can pick another saved address from a
 * single-choice dialog, type a new one, or tick the check row to send the fixed online follow-up
 * text. Submitting posts the verify request with the doctor status. On success it opens the
 * success page and closes this screen.
 */
package com.belriria.jincaozhongyi.activity.doctor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.jincaozhongyi.bean.AppInquiryAddressBean;
import com.belriria.jincaozhongyi.bean.AppInquiryBean;
import com.belriria.jincaozhongyi.bean.enums.InquiryStatus;
import com.belriria.jincaozhongyi.util.AppCommonMethod;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.manager.AppManager;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

@ContentView(R.layout.d_my_booking_accept_layout)
public class DMyBookingAcceptActivity extends BaseActivity {
	/**
	 * Taken from the intent in initView, or replaced by an empty bean when absent; only its
	 * inquiry number is sent on submit.
	 */
	private AppInquiryBean inquiryBean;
	@ViewInject(R.id.iv_check)
	private ImageView iv_check;
	@ViewInject(value=R.id.ll_xuanze)
	private LinearLayout ll_xuanze;
	@ViewInject(value=R.id.reservationAddress_new)
	private EditText reservationAddress_new;
	/**
	 * Saved address chosen for submit; filled with the first loaded address, then overwritten by
	 * each dialog choice.
	 */
	private	String selectAddress;
	@ViewInject(R.id.tv_address)
	private TextView tv_address;
	@Override
	protected void initHead() {
		setTitle(R.string.d_booking_accept);
		setLeftBack();
	}
	/**
	 * Saved address strings for the chooser dialog; stays null until the address list call returns
	 * at least one entry.
	 */
	private CharSequence[] items;
	@OnClick({R.id.btn_submit,R.id.ly_address,R.id.ll_check})
	protected void mainOnClick(View view) {
		switch (view.getId()) {
		case R.id.ll_check://选择了同意后显示是线上复诊，否则显示的是填写的内容
			if(isCheck){
				isCheck = false;
				iv_check.setImageResource(R.drawable.icon_check);
			}else{
				isCheck = true;
				iv_check.setImageResource(R.drawable.icon_check_on);
			}
			break;
		case R.id.ly_address://点击显示所有的之前了填写的地址信息
			if(items!=null&&items.length>0){
				showDialog(DIALOG);
			}else{
				AppCommonMethod.toast("没有地址信息,请使用新的地址");
			}
			break;
		case R.id.btn_submit://提交按钮,需要去设置所有的信息
			// Passes when either a saved address is selected or the typed address is non-blank;
			// the check runs whether or not the online option is ticked.
			if(AppCommonMethod.isEmpty(selectAddress)&&AppCommonMethod.isEmpty(reservationAddress_new.getText().toString().trim())){
				AppCommonMethod.toast("请选择预约地址或者输入新的地址");
			}else{
				inquiryDoctorVerify();
			}
			break;
		default:
			break;
		}
	}
	private static final int DIALOG = 1;
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG:
			// The Activity creates and caches this dialog on its first showDialog call; the
			// ly_address click only allows that once items is non-empty.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.d_booking_select_address2));
			builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface dialog, int which) {
					String address = (String) items[which];
					selectAddress = address;
					tv_address.setText(address);
					dialog.dismiss();
				}
				
			});
			dialog = builder.create();
			break;
		}
		return dialog;
	}
	private Boolean isCheck = false;
	
	private String prevInquiryNo = "";
	@Override
	protected void initView() {
		inquiryBean = (AppInquiryBean) getIntent().getSerializableExtra("inquiryBean");
		prevInquiryNo = getIntent().getStringExtra("prevInquiryNo");
		// An empty previous inquiry number marks a first visit, so the row holding the online
		// follow-up option is hidden.
		if(prevInquiryNo.equals("")){
			ll_xuanze.setVisibility(View.GONE);
		}
		if (inquiryBean == null) {
			inquiryBean = new AppInquiryBean();
		}
		getAddressList();
	}
	private void inquiryDoctorVerify() {
		RequestParams entity = new RequestParams();
		entity.addQueryStringParameter("token", AppCommonMethod.getDoctorBean().getToken());
		entity.addQueryStringParameter("inquiryNo", inquiryBean.getInquiryNo());
		entity.addQueryStringParameter("inquiryStatus", InquiryStatus.doctorVerify.toString());
		// Address priority: the ticked online option wins, then a typed new address (also flagged
		// with isAdd=1), then the selected saved address.
		if(isCheck){
			entity.addQueryStringParameter("reservationAddress", "线上复诊");
		}else{
			if((AppCommonMethod.isEmpty(reservationAddress_new.getText().toString().trim()))){
				entity.addQueryStringParameter("reservationAddress", selectAddress);
			}else{
				entity.addQueryStringParameter("reservationAddress", reservationAddress_new.getText().toString());
				entity.addQueryStringParameter("isAdd", "1");
			}
		}
		// An empty inquiryType is sent when the online option is not ticked.
		entity.addQueryStringParameter("inquiryType", isCheck?"returnInquiryOnline":"");
		
		ApiHttpUtils.getInstance().doPost("http://203.0.113.10/jincaozhongyi/api/inquiry/doctorVerify", entity, new IOAuthCallBack() {
			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				dismissProgressDialog();
				if (appResponse.getStatus() == 1) {
					Bundle bundle = new Bundle();
					bundle.putString("message", "预约客户成功");
					bundle.putString("title", "预约成功");
					AppCore.getInstance().openActivity(DMyBookingSuccessPageActivity.class,bundle);
					// Removing this screen means Back from the success page skips the finished
					// form.
					AppManager.getInstance().killActivity(DMyBookingAcceptActivity.this);
				} else if (appResponse.getStatus() == 2) {
					goToLoginByInvalid();
				} else {
					AppCommonMethod.toast(appResponse.getMsg());
				}
			}
		});
		
		// Shown after the request is dispatched; the callback dismisses it whatever the status.
		showProgressDialog();
	}

	@Override
	protected void apiMessage(int what) {
	}

	
	private void getAddressList() {
		RequestParams entity = new RequestParams();
		entity.addQueryStringParameter("token", AppCommonMethod.getDoctorBean().getToken());
		ApiHttpUtils.getInstance().doPost("http://203.0.113.10/jincaozhongyi/api/doctor/inquiryAddressList", entity, new IOAuthCallBack() {
			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				dismissProgressDialog();
				if (appResponse.getStatus() == 1) {
					List<AppInquiryAddressBean> inquiryAddressBeans = GsonUtils.getInstance().fromJson(appResponse.getData().toString(), new TypeToken<List<AppInquiryAddressBean>>(){}.getType());
					if(inquiryAddressBeans!=null&&inquiryAddressBeans.size()>0){
						items = new CharSequence[inquiryAddressBeans.size()];
						for (int i = 0; i < inquiryAddressBeans.size(); i++) {
							// Only index 0 seeds the default selection, matching the dialog's
							// preselected item 0.
							if(i==0){
								selectAddress = inquiryAddressBeans.get(i).getAddress();
								tv_address.setText(inquiryAddressBeans.get(i).getAddress());
							}
							items[i] = inquiryAddressBeans.get(i).getAddress();
						}
					}else{
						// With no saved addresses, items stays null and the hint text takes the
						// place of an address.
						tv_address.setText("没有地址信息,请使用新的地址");
					}
				} else if (appResponse.getStatus() == 2) {
					goToLoginByInvalid();
				} else {
					AppCommonMethod.toast(appResponse.getMsg());
				}
			}
		});
		
		showProgressDialog();
	}
}
