/*
 * Collects a patient's phone, name, age and sex, saves them as a member through the saveInfo
 * endpoint, and then opens DWriteRecipeActivity for that member. The submit click validates the
 * three text fields, and addMember posts them together with the current sex. The callback hands
 * the response to apiMessage through the inherited appApiResponse field and handler, using the
 * SAVEINFO flag. If the returned member is already registered, the doctor must confirm in a
 * dialog, and a TLS account registration is then attempted before the recipe screen opens.
 */
package com.belriria.jincaozhongyi.activity.doctor;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.jincaozhongyi.bean.AppInquiryBean;
import com.belriria.jincaozhongyi.bean.domain.Member;
import com.belriria.jincaozhongyi.bean.enums.OrderType;
import com.belriria.jincaozhongyi.bean.enums.Sex;
import com.belriria.jincaozhongyi.config.doctor.DApiUrlFlag;
import com.belriria.jincaozhongyi.dialog.AppTipDialog;
import com.belriria.jincaozhongyi.util.AppCommonMethod;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.tls.service.TLSService;

import tencent.tls.platform.TLSErrInfo;
import tencent.tls.platform.TLSStrAccRegListener;
import tencent.tls.platform.TLSUserInfo;

@ContentView(R.layout.d_activity_add_member)
public class DAddMemberActivity extends BaseActivity {
	public static final String TAG = "DAddMemberActivity";
	@ViewInject(R.id.name)
	private EditText name;
	@ViewInject(R.id.phone)
	private EditText phone;
	@ViewInject(R.id.age)
	private EditText age;
	@ViewInject(R.id.radiogroup)
	private RadioGroup radiogroup;
	/**
	 * Starts as MALE and is changed only by the radio group listener, so submitting without
	 * touching the group sends MALE.
	 */
	private Sex sex = Sex.MALE;

	/**
	 * Bound to the submit button by the xUtils OnClick annotation.
	 */
	@OnClick({ R.id.btn_submit })
	private void selectClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			// Fields are checked in the order phone, name, age; the first empty one shows its own
			// hint as the toast and stops submission.
			if (AppCommonMethod.isEmpty(phone.getText().toString())) {
				AppCommonMethod.toast(phone.getHint().toString());
				return;
			}
			if (AppCommonMethod.isEmpty(name.getText().toString())) {
				AppCommonMethod.toast(name.getHint().toString());
				return;
			}
			if (AppCommonMethod.isEmpty(age.getText().toString())) {
				AppCommonMethod.toast(age.getHint().toString());
				return;
			}
			addMember();
			break;
		default:
			break;
		}
	}

	private void addMember() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", AppCommonMethod.getDoctorBean().getToken());
		params.addQueryStringParameter("memberName", name.getText().toString());
		params.addQueryStringParameter("mobileNo", phone.getText().toString());
		params.addQueryStringParameter("age", age.getText().toString());
		params.addQueryStringParameter("sex", sex.toString());
		// Sex is sent as the enum's toString value, and the source is fixed to ANDROID.
		params.addQueryStringParameter("memberSrc", "ANDROID");
		ApiHttpUtils.getInstance().doPost(
				"http://203.0.113.10/jincaozhongyi/api/member/saveInfo", params,
				new IOAuthCallBack() {

					@Override
					public void getIOAuthCallBack(AppResponse appResponse) {
						appApiResponse = appResponse;
						handler.sendEmptyMessage(DApiUrlFlag.SAVEINFO);

					}
				});
		showProgressDialog();
	}

	@Override
	protected void apiMessage(int what) {
		try {
			// Dismissed first so the dialog closes whether the save succeeds, fails or throws.
			dismissProgressDialog();
			if (appApiResponse.getStatus() == 1) {
				switch (what) {
				case DApiUrlFlag.SAVEINFO:
					// The data payload is mapped straight onto Member by Gson; a parse failure
					// lands in the catch and shows the network error toast.
					final Member member = GsonUtils.getInstance().fromJson(appApiResponse.getData().toString(),
							Member.class);

					// an already registered member needs confirmation before the prescription is written
					if (member.getIsRegister()) {
						appTipDialog = new AppTipDialog(this, "该用户已注册，确定要继续开方？");
						appTipDialog.setCancelable(false);
						appTipDialog.open(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// register the TLS account, retrying once on failure; proceed in every case
								TLSService.getInstance().TLSStrAccReg(getTLSLoginName(member.getMemberNo()),getTLSLoginPwd(member.getMemberNo()),
										new TLSStrAccRegListener() {
											@Override
											public void OnStrAccRegFail(TLSErrInfo errInfo) {
												// The retry uses the same login name and password
												// derived from the member number, and the recipe
												// screen opens whatever its outcome, so at most two
												// registration attempts are made.
												TLSService.getInstance().TLSStrAccReg(
														getTLSLoginName(member.getMemberNo()),getTLSLoginPwd(member.getMemberNo()),
														new TLSStrAccRegListener() {
															@Override
															public void OnStrAccRegFail(TLSErrInfo errInfo) {
																gotoWriteRecipe(member);
															}
															@Override
															public void OnStrAccRegSuccess(TLSUserInfo userInfo) {
																gotoWriteRecipe(member);
															}
															@Override
															public void OnStrAccRegTimeout(TLSErrInfo errInfo) {
																gotoWriteRecipe(member);
															}
														});
											}

											@Override
											public void OnStrAccRegSuccess(TLSUserInfo userInfo) {
												gotoWriteRecipe(member);
											}

											@Override
											public void OnStrAccRegTimeout(TLSErrInfo errInfo) {
												gotoWriteRecipe(member);
											}
										});
								// The dialog closes as soon as the asynchronous registration
								// starts; gotoWriteRecipe runs later from one of the listener
								// callbacks.
								appTipDialog.dismiss();
							}
						});
					}else{
						gotoWriteRecipe(member);
					}

					break;

				default:
					break;
				}
			} else {
				AppCommonMethod.toast(appApiResponse.getMsg());
			}
		} catch (Exception e) {
			AppCommonMethod.toast(getString(R.string.network_error));
		}
	}

	private void gotoWriteRecipe(Member member) {
		// Copies the member's number, age (turned into a string by concatenation), head image
		// path, sex and name into an AppInquiryBean, and passes it with orderType saoyisao to
		// DWriteRecipeActivity.
		AppInquiryBean inquiryBean = new AppInquiryBean();
		Bundle bundle = new Bundle();
		inquiryBean.setMemberNo(member.getMemberNo());
		inquiryBean.setMemberAge(member.getAge() + "");
		inquiryBean.setMemberHead(member.getHeadPath());
		inquiryBean.setMemberSex(member.getSex());
		inquiryBean.setMemberName(member.getMemberName());
		bundle.putString("orderType", OrderType.saoyisao.toString());
		bundle.putSerializable("inquiryBean", inquiryBean);
		AppCore.getInstance().openActivity(DWriteRecipeActivity.class, bundle);
	}

	@Override
	protected void initHead() {
		setTitle(R.string.regist_info);
		setLeftBack();
	}

	@Override
	protected void initView() {
		this.setTheme(R.style.ActionSheetStyleiOS7);

		// radiogroup_1 maps to MALE and radiogroup_2 to FEMALE; any other checked id leaves sex
		// unchanged.
		radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.radiogroup_1) {
					sex = Sex.MALE;
				} else if (checkedId == R.id.radiogroup_2) {
					sex = Sex.FEMALE;
				}
			}
		});
	}
}
