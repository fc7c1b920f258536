/*
 * Notification settings screen. The online and invisible checkboxes are kept opposite to each
 * other, and the vibration and sound checkboxes are folded into one notification_flag integer in
 * the app settings. initView reads that integer back to set the two boxes, and each click on
 * either box rewrites it.
 */
package com.belriria.jincaozhongyi.activity;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.view.View;
import android.widget.CheckBox;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.utils.application.AppCore;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 系统设置
 */
@ContentView(R.layout.activity_system_set)
@SuppressLint("NewApi")
public class SystemSetActivity extends BaseActivity {

	@ViewInject(R.id.cb_vibration)
	private CheckBox cb_vibration;

	@ViewInject(R.id.cb_sound)
	private CheckBox cb_sound;

	@ViewInject(R.id.cb_online)
	private CheckBox cb_online;

	@ViewInject(R.id.cb_invisible)
	private CheckBox cb_invisible;

	@OnClick({ R.id.cb_online, R.id.cb_invisible, R.id.cb_vibration, R.id.cb_sound })
	private void setOnclick(View view) {
		switch (view.getId()) {
		case R.id.cb_online:
			// Keeps the pair exclusive: unchecking online checks invisible, and checking online
			// unchecks it. These two states are not written to the settings here.
			cb_invisible.setChecked(!cb_online.isChecked() ? true : false);
			break;

		case R.id.cb_invisible:
			cb_online.setChecked(!cb_invisible.isChecked() ? true : false);
			break;
		case R.id.cb_vibration:
			setNotificationFlag();
			break;
		case R.id.cb_sound:
			setNotificationFlag();
			break;
		}
	}

	/**
	 * 重新记录震动和声音的选项
	 */
	private void setNotificationFlag() {
		// Maps the two boxes to Notification defaults: both checked gives DEFAULT_ALL, one gives
		// DEFAULT_VIBRATE or DEFAULT_SOUND, and none gives 0.
		if (cb_vibration.isChecked() && cb_sound.isChecked()) {
			// 全部选上
			AppCore.getInstance().getSetting().putInt("notification_flag", Notification.DEFAULT_ALL);
		} else if (cb_vibration.isChecked()) {
			// 只选震动
			AppCore.getInstance().getSetting().putInt("notification_flag", Notification.DEFAULT_VIBRATE);
		} else if (cb_sound.isChecked()) {
			// 只选声音
			AppCore.getInstance().getSetting().putInt("notification_flag", Notification.DEFAULT_SOUND);
		} else {
			// 都不选
			AppCore.getInstance().getSetting().putInt("notification_flag", 0);
		}
	}

	@Override
	protected void initHead() {
		setTitle(R.string.system_set_message_notification);
		setLeftBack();
	}

	@Override
	protected void initView() {
		// A missing setting defaults to DEFAULT_ALL, so both boxes start checked. A stored 0
		// matches no branch, which leaves the boxes in their layout states.
		int notification_flag = AppCore.getInstance().getSetting().getInt("notification_flag", Notification.DEFAULT_ALL);
		if (notification_flag == Notification.DEFAULT_ALL) {
			cb_vibration.setChecked(true);
			cb_sound.setChecked(true);
		} else if (notification_flag == Notification.DEFAULT_VIBRATE) {
			cb_vibration.setChecked(true);
			cb_sound.setChecked(false);
		} else if (notification_flag == Notification.DEFAULT_SOUND) {
			cb_vibration.setChecked(false);
			cb_sound.setChecked(true);
		}
	}

	@Override
	protected void apiMessage(int what) {

	}

}
