/*
 * Lets a doctor edit a copy of their profile and save it to the server. Most rows open a text
 * editor for one field, while the working hours and the map location each have their own screen.
 * Request codes 0, 1 and 2 tell onActivityResult which fields to write back. editId records which
 * text row was opened, so the returned text lands in the matching field. Changes stay on the copy
 * until "保存" posts every field with the token; on success the screen closes.
 */
package com.belriria.jincaozhongyi.activity.doctor;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.jincaozhongyi.bean.AppDoctorBean;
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
 * 编辑资料（医生端）：修改医生信息的副本，保存后提交
 * */
@ContentView(R.layout.d_my_personal_edit_layout)
public class DMyPersonalEditActivity extends BaseActivity {

	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_phone)
	private TextView tv_phone;
	@ViewInject(R.id.tv_age)
	private TextView tv_age;
	@ViewInject(R.id.tv_department)
	private TextView tv_department;
	@ViewInject(R.id.tv_hospital)
	private TextView tv_hospital;
	@ViewInject(R.id.tv_school)
	private TextView tv_school;
	@ViewInject(R.id.tv_brief)
	private TextView tv_brief;
	@ViewInject(R.id.tv_time)
	private TextView tv_time;
	@ViewInject(R.id.tv_area)
	private TextView tv_area;

	/**
	 * Working copy of the logged-in doctor's data, cloned in initView; if cloning fails it is the
	 * shared instance itself, and edits then change that instance directly.
	 */
	private AppDoctorBean doctorBean;
	/**
	 * Set only for the text rows, and read only when request code 0 returns.
	 */
	private int editId; // 正在修改的一行

	@OnClick({ R.id.ry_name, R.id.ry_phone, R.id.ry_age, R.id.ry_department, R.id.ry_hospital, R.id.ry_school, R.id.ry_brief, R.id.ry_time, R.id.ry_area })
	protected void mainOnClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.ry_time:
			intent = new Intent(this, AppEditTimeContentActivity.class);
			intent.putExtra("startTime", doctorBean.getStartTime());
			intent.putExtra("endTime", doctorBean.getEndTime());
			startActivityForResult(intent, 1);
			break;
		case R.id.ry_area:
			intent = new Intent(this, AppBaiDuMapActivity.class);
			intent.putExtra("detail_address", doctorBean.getAddress());
			// Coordinates are passed only when both are non-empty, so the map gets either a full
			// point or none.
			if (!AppCommonMethod.isEmpty(doctorBean.getLatitude()) && !AppCommonMethod.isEmpty(doctorBean.getLongitude())) {
				intent.putExtra("latitude", doctorBean.getLatitude());
				intent.putExtra("longitude", doctorBean.getLongitude());
			}
			// The map result is accepted only with result code 200, not with RESULT_OK.
			startActivityForResult(intent, 2);
			break;
		default:
			// 每行：标题、当前内容；tag 为该项允许的最大字数
			editId = view.getId();
			intent = new Intent(this, DMyPersonalEditContentActivity.class);
			intent.putExtra("title", ((TextView) ((ViewGroup) view).getChildAt(0)).getText().toString());
			// The tag must parse as an integer, or parseInt throws before the editor opens.
			intent.putExtra("maiSize", Integer.parseInt(view.getTag().toString()));
			// The row id is also passed along as "flag".
			intent.putExtra("flag", editId);
			intent.putExtra("edit_content", ((TextView) ((ViewGroup) view).getChildAt(1)).getText().toString());
			startActivityForResult(intent, 0);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result matches no branch, but initData still runs and simply redraws the
		// unchanged values.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			String value = data.getStringExtra("edit_content");
			// The ry_time and ry_area ids never reach here, because they use request codes 1 and
			// 2; any other id leaves the bean unchanged.
			switch (editId) {
			case R.id.ry_name:
				doctorBean.setName(value);
				break;
			case R.id.ry_phone:
				doctorBean.setPhone(value);
				break;
			case R.id.ry_age:
				doctorBean.setAge(value);
				break;
			case R.id.ry_department:
				doctorBean.setDepartments(value);
				break;
			case R.id.ry_hospital:
				doctorBean.setHospital(value);
				break;
			case R.id.ry_school:
				doctorBean.setGraduateSchool(value);
				break;
			case R.id.ry_brief:
				doctorBean.setSimpleIntro(value);
				break;
			}
		} else if (requestCode == 1 && resultCode == RESULT_OK) {
			doctorBean.setStartTime(data.getStringExtra("startTime"));
			doctorBean.setEndTime(data.getStringExtra("endTime"));
		} else if (requestCode == 2 && resultCode == 200) {
			doctorBean.setAddress(data.getStringExtra("detail_address"));
			doctorBean.setLatitude(data.getStringExtra("latitude"));
			doctorBean.setLongitude(data.getStringExtra("longitude"));
		}
		initData();
	}

	private void initData() {
		tv_name.setText(doctorBean.getName());
		tv_phone.setText(doctorBean.getPhone());
		tv_age.setText(doctorBean.getAge());
		tv_department.setText(doctorBean.getDepartments());
		tv_hospital.setText(doctorBean.getHospital());
		tv_school.setText(doctorBean.getGraduateSchool());
		tv_brief.setText(doctorBean.getSimpleIntro());
		// Example: start "08:00" and end "17:00" display as "08:00~17:00"; a null part appears as
		// the text "null" through string concatenation.
		tv_time.setText(doctorBean.getStartTime() + "~" + doctorBean.getEndTime());
		// Province, city and area are displayed, but only the address is changed by the map
		// result.
		tv_area.setText(doctorBean.getProvince() + doctorBean.getCity() + doctorBean.getArea() + doctorBean.getAddress());
	}

	/**
	 * Sends the whole copy, not just the changed fields; province, city and area are not among the
	 * parameters.
	 */
	private void update() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", doctorBean.getToken());
		params.addQueryStringParameter("name", doctorBean.getName());
		params.addQueryStringParameter("phone", doctorBean.getPhone());
		params.addQueryStringParameter("age", doctorBean.getAge());
		params.addQueryStringParameter("departments", doctorBean.getDepartments());
		params.addQueryStringParameter("hospital", doctorBean.getHospital());
		params.addQueryStringParameter("graduateSchool", doctorBean.getGraduateSchool());
		params.addQueryStringParameter("simpleIntro", doctorBean.getSimpleIntro());
		params.addQueryStringParameter("address", doctorBean.getAddress());
		params.addQueryStringParameter("latitude", doctorBean.getLatitude());
		params.addQueryStringParameter("longitude", doctorBean.getLongitude());
		params.addQueryStringParameter("startTime", doctorBean.getStartTime());
		params.addQueryStringParameter("endTime", doctorBean.getEndTime());
		ApiHttpUtils.getInstance().doPost("http://203.0.113.10/jincaozhongyi/api/doctor/update", params, new IOAuthCallBack() {
			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				dismissProgressDialog();
				// Status 1 shows a toast and closes the screen, status 2 goes to login, and
				// anything else shows the server message.
				if (appResponse.getStatus() == 1) {
					AppCommonMethod.toast("保存成功");
					AppManager.getInstance().killActivity(DMyPersonalEditActivity.this);
				} else if (appResponse.getStatus() == 2) {
					goToLoginByInvalid();
				} else {
					AppCommonMethod.toast(appResponse.getMsg());
				}
			}
		});
		showProgressDialog();
	}

	@Override
	protected void initHead() {
		setTitle(R.string.d_my_personal_edit);
		setLeftBack();
		setRightBtn(0, "保存", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				update();
			}
		});
	}

	@Override
	protected void initView() {
		try {
			// Cloning keeps edits off the shared doctor bean while the user is still editing.
			doctorBean = (AppDoctorBean) AppCommonMethod.getDoctorBean().clone();
		} catch (CloneNotSupportedException e) {
			doctorBean = AppCommonMethod.getDoctorBean();
		}
		initData();
	}

	@Override
	protected void apiMessage(int what) {
	}
}
