/*
 * Lets the user pick a date among the next seven days and a one-hour slot within the doctor's
 * working hours. The dates are built locally, while the slots come from a doctor-detail request
 * that fills the second list once it answers. Tapping a slot returns "date slot" in result_str,
 * with result code 250 when AppointmentActivity started this screen for a result and 200
 * otherwise.
 */
package com.belriria.jincaozhongyi.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.jincaozhongyi.bean.app_ret.AppDoctorInfoResponse;
import com.belriria.jincaozhongyi.config.Constant;
import com.belriria.jincaozhongyi.util.AppCommonMethod;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.manager.AppManager;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 选择预约时间：未来7天，医生出诊时间内的整点时段；返回result_str "yyyy年MM月dd日 星期x HH:mm-HH:mm"
 * （预约医生页面结果码250，修改预约时间页面200）
 */
@ContentView(R.layout.activity_select_time)
public class SelectTimeActivity extends BaseActivity {
	@ViewInject(R.id.lv_date)
	private ListView lv_date;
	@ViewInject(R.id.lv_time)
	private ListView lv_time;
	/**
	 * Labels such as "yyyy年MM月dd日" plus the full Chinese weekday name, because the format uses
	 * Locale.CHINA.
	 */
	private List<String> dates = new ArrayList<String>();
	/**
	 * Stays empty until the detail request succeeds, so no slot can be tapped before then.
	 */
	private List<String> times = new ArrayList<String>();
	private ArrayAdapter<String> timeAdapter;

	@Override
	protected void initHead() {
		setTitle(R.string.select_time);
		setLeftBack();
	}

	@Override
	protected void initView() {
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy年MM月dd日 EEEE", Locale.CHINA);
		Calendar day = Calendar.getInstance();
		for (int i = 0; i < 7; i++) {
			// The day is advanced before formatting, so today is skipped and the list runs from
			// tomorrow to seven days ahead.
			day.add(Calendar.DAY_OF_MONTH, 1);
			dates.add(fmt.format(day.getTime()));
		}
		lv_date.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, dates));
		// Preselecting the first date gives getCheckedItemPosition a valid index even if the user
		// never taps a date.
		lv_date.setItemChecked(0, true);
		timeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, times);
		lv_time.setAdapter(timeAdapter);
		lv_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getCallingActivity is null unless the screen was started for a result, and that
				// case falls through to code 200.
				ComponentName caller = getCallingActivity();
				Intent intent = new Intent();
				intent.putExtra("result_str", dates.get(lv_date.getCheckedItemPosition()) + " " + times.get(position));
				setResult(caller != null && caller.getClassName().equals(AppointmentActivity.class.getName()) ? 250 : 200, intent);
				AppManager.getInstance().killActivity(SelectTimeActivity.this);
			}
		});

		RequestParams params = new RequestParams();
		// The doctor's number is sent as memberNo.
		params.addQueryStringParameter("memberNo", getIntent().getStringExtra("doctorNo"));
		params.addQueryStringParameter("token", AppCommonMethod.getMemberBean().getToken());
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + "doctor/detail", params, new IOAuthCallBack() {
			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				// The dialog is dismissed on every outcome of the request.
				dismissProgressDialog();
				if (appResponse.getStatus() == 1) {
					AppDoctorInfoResponse doctor = GsonUtils.getInstance().fromJson(appResponse.getData(), AppDoctorInfoResponse.class);
					int end = minutes(doctor.getEndTime());
					// The loop adds a slot only while a full hour still fits. Example: start
					// "08:30" and end "11:00" give 510 and 660 minutes, which produce 08:30-09:30
					// and 09:30-10:30. At 630 the loop stops, because 690 exceeds 660.
					for (int t = minutes(doctor.getStartTime()); t + 60 <= end; t += 60) {
						// The end label adds one to the hour and keeps the minutes, so 510 gives
						// "08:30-09:30".
						times.add(String.format(Locale.US, "%02d:%02d-%02d:%02d", t / 60, t % 60, t / 60 + 1, t % 60));
					}
					timeAdapter.notifyDataSetChanged();
				} else if (appResponse.getStatus() == 2) {
					// Status 2 sends the user back to log in.
					goToLoginByInvalid();
				} else {
					AppCommonMethod.toast(appResponse.getMsg());
				}
			}
		});
		showProgressDialog();
	}

	/** "HH:mm" 转为当天的分钟数 */
	private int minutes(String time) {
		// Expects "H:mm". Surrounding spaces are trimmed, so " 9:05" gives 545. A value without
		// ":" or with non-numeric parts throws.
		String[] hm = time.split(":");
		return Integer.parseInt(hm[0].trim()) * 60 + Integer.parseInt(hm[1].trim());
	}

	@Override
	protected void apiMessage(int what) {
	}
}
