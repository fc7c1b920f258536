package com.belriria.jincaozhongyi.util;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.NumberPicker;
import android.widget.TimePicker;

/**
 * 时间选择框, whose minute wheel moves in steps of increment (0, increment, 2*increment, ...).
 * The spinner-style (Holo) picker is used, so the minute wheel holds step indexes and the
 * listener receives index * increment.
 */
public class DurationTimePickDialog extends TimePickerDialog {

	private final int increment;

	public DurationTimePickDialog(Context context, final OnTimeSetListener listener, int hourOfDay, int minute,
			boolean is24HourView, final int increment) {
		super(context, android.R.style.Theme_Holo_Light_Dialog, new OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hour, int index) {
				listener.onTimeSet(view, hour, index * increment);
			}
		}, hourOfDay, minute / increment, is24HourView);
		this.increment = increment;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NumberPicker minutes = (NumberPicker) findViewById(Resources.getSystem().getIdentifier("minute", "id", "android"));
		String[] values = new String[60 / increment];
		for (int i = 0; i < values.length; i++) {
			values[i] = String.format("%02d", i * increment);
		}
		minutes.setMinValue(0);
		minutes.setMaxValue(values.length - 1);
		minutes.setDisplayedValues(values);
	}
}
