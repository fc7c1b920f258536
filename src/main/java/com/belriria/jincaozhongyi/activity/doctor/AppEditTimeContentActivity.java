/*
 * Lets the user pick a start and end time of day and returns both as "HH:mm" strings with
 * RESULT_OK. Tapping either time field opens a picker that starts from the stored hour and minute;
 * its callback stores the new values and shows the padded text. Times passed in the intent prefill
 * both the fields and the stored values in initView. Submit checks that both fields are filled and
 * compares the stored hours before returning.
 */
package com.belriria.jincaozhongyi.activity.doctor;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.base.BaseFragmentActivity;
import com.belriria.jincaozhongyi.util.AppCommonMethod;
import com.belriria.jincaozhongyi.util.DurationTimePickDialog;
import com.belriria.utils.manager.AppManager;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 预约时间段选择
 */
@ContentView(R.layout.app_edit_time_layout)
public class AppEditTimeContentActivity extends BaseFragmentActivity {
	@ViewInject(R.id.tv_startTime)
	private TextView tv_startTime;
	@ViewInject(R.id.tv_endTime)
	private TextView tv_endTime;
	
	/**
	 * These default to 0, so a picker opened without a prefilled or chosen time starts at 00:00.
	 */
	private int startHourOfDay, startMinute, endHourOfDay, endMinute;
	private String startTime, endTime;

	@OnClick({R.id.btn_submit, R.id.tv_startTime, R.id.tv_endTime})
	protected void mainOnClick(View view) {
		switch (view.getId()) {
			case R.id.tv_startTime:
				TimePickerDialog.OnTimeSetListener startTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

					@Override
					public void onTimeSet(TimePicker view, int hourOfDay,
							int minute) {
						// Pads to two digits, so 9 and 5 become "09:05", the same form initView
						// splits on ":".
						String h = (hourOfDay < 10? "0" : "") + hourOfDay;
						String m = (minute < 10? "0" : "") + minute;
						startHourOfDay = hourOfDay;
						startMinute = minute;
						tv_startTime.setText(h + ":" + m);
					}
				};
				// Opens at the last chosen or prefilled start time.
				new DurationTimePickDialog(this, startTimeSetListener, startHourOfDay, startMinute, true, 60).show();
				break;
			case R.id.tv_endTime:
				TimePickerDialog.OnTimeSetListener endTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
					
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						String h = (hourOfDay < 10? "0" : "") + hourOfDay;
						String m = (minute < 10? "0" : "") + minute;
						endHourOfDay = hourOfDay;
						endMinute = minute;
						tv_endTime.setText(h + ":" + m);
					}
				};
				// Opens at the last chosen or prefilled end time.
				new DurationTimePickDialog(this, endTimeSetListener, endHourOfDay, endMinute, true, 60).show();
				break;
			case R.id.btn_submit:
				// Empty text means the field was never set, and its hint is shown as the message.
				if(AppCommonMethod.isEmpty(tv_startTime.getText().toString())) {
					AppCommonMethod.toast(tv_startTime.getHint().toString());
					break;
				} else if(AppCommonMethod.isEmpty(tv_endTime.getText().toString())) {
					AppCommonMethod.toast(tv_endTime.getHint().toString());
					break;
				} else if(endHourOfDay < startHourOfDay) {
					AppCommonMethod.toast("结束时间不能小于开始时间");
					break;
				} else if(endHourOfDay == startHourOfDay) {
					AppCommonMethod.toast("结束时间不能与开始时间相同");
					break;
				} 
				
				Intent intent = new Intent();
				// Returns the displayed text rather than the stored numbers.
				intent.putExtra("startTime", tv_startTime.getText().toString());
				intent.putExtra("endTime", tv_endTime.getText().toString());
				setResult(Activity.RESULT_OK, intent);
				hideKeyboard();
				AppManager.getInstance().killActivity(this);
				break;
		}
	}
	
	@Override
	protected void initHead() {
		setTitle("预约时间段");
		setLeftBack();		
	}

	@Override
	protected void initView() {
		startTime = getIntent().getStringExtra("startTime");
		endTime = getIntent().getStringExtra("endTime");
		// Parse errors are swallowed. The end time is parsed first, so a malformed end time also
		// skips the start time, leaving that field empty and its values at 0.
		try {
			if(endTime != null) {
				String[] hourAndMinute = endTime.split(":");
				endHourOfDay = Integer.valueOf(hourAndMinute[0]);
				endMinute = Integer.valueOf(hourAndMinute[1]);
				tv_endTime.setText(endTime);
			}
			if(startTime != null) {
				String[] hourAndMinute = startTime.split(":");
				startHourOfDay = Integer.valueOf(hourAndMinute[0]);
				startMinute = Integer.valueOf(hourAndMinute[1]);
				tv_startTime.setText(startTime);
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void apiMessage(int what) {

	}
}
