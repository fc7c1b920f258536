/*
 * Settings screen whose single click handler sends each of seven rows or buttons to a screen or
 * action. Most rows just open another activity. The version row reads this package's versionName
 * and passes it as a query parameter to a web page opened in WebViewActivity along with a title.
 * Logout asks for confirmation in an AppTipDialog, then re-registers push with "*", zeroes the
 * "is_new_mess" setting, stops the doctor main screen's timer, and finally clears data and returns
 * to login.
 */
package com.belriria.jincaozhongyi.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.activity.doctor.DMainActivity;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.jincaozhongyi.dialog.AppTipDialog;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.manager.AppManager;
import com.belriria.utils.widgets.button.FButton;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.android.tpush.XGPushManager;

@ContentView(R.layout.app_system_set_layout)
public class AppSystemSetActivity extends BaseActivity {

	@ViewInject(R.id.btn_logout)
	private FButton btn_logout;
	@ViewInject(R.id.img_logout)
	private ImageView img_logout;
	@ViewInject(R.id.ly_system_set_extension)
	private LinearLayout ly_system_set_extension;
	@OnClick({R.id.ly_system_set_message_notification,R.id.ly_system_set_about_us,R.id.ly_system_set_feedback
		,R.id.ly_system_set_version_information,R.id.ly_system_set_extension,R.id.ly_system_set_font,R.id.btn_logout})
	protected void mainOnClick(View view) {
		// The outer catch covers getPackageInfo, which throws NameNotFoundException when the
		// package is not found; any failure is only printed.
		try {
			switch (view.getId()) {
			case R.id.ly_system_set_message_notification:
				AppCore.getInstance().openActivity(SystemSetActivity.class);
				break;
			case R.id.ly_system_set_feedback:
				AppCore.getInstance().openActivity(FeedbackActivity.class);
				break;
			case R.id.ly_system_set_about_us:
				AppCore.getInstance().openActivity(AboutUsActivity.class);
				break;
			case R.id.ly_system_set_version_information:
				PackageInfo pinfo = getPackageManager().getPackageInfo(
						"com.belriria.jincaozhongyi", PackageManager.GET_CONFIGURATIONS);
				// Concatenating "" turns a null versionName into the text "null" instead of
				// throwing.
				String version = pinfo.versionName + "";
				Bundle bundle = new Bundle();
				bundle.putString("url", "http://203.0.113.10/jincaozhongyi/wap/version.do?version=" + version + "");
				bundle.putString("title", "版本信息");
				AppCore.getInstance().openActivity(WebViewActivity.class, bundle);
				break;
			case R.id.ly_system_set_extension:
				AppCore.getInstance().openActivity(AppExtensionActivity.class);
				break;
			case R.id.ly_system_set_font:
				AppCore.getInstance().openActivity(AppFontSetActicity.class);
				break;
			case R.id.btn_logout:
				appTipDialog = new AppTipDialog(this, "您确认要退出当前账户？");
				appTipDialog.setCancelable(false);
				appTipDialog.open(new View.OnClickListener() {
					public void onClick(View v) {
						// Errors here are swallowed, for instance if the DMainActivity lookup or
						// its timerCancel throws, so dismiss, clearData and goToLogin still run.
						try {
							XGPushManager.registerPush(getApplicationContext(), "*");
							AppCore.getInstance().getSetting().putInt("is_new_mess",0);
							DMainActivity doctorMain = (DMainActivity)AppManager.getInstance().getActivityByClass(DMainActivity.class);
							doctorMain.timerCancel();
						} catch (Exception e) {
						}
						appTipDialog.dismiss();
						clearData();
						goToLogin();
					}
				});	
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	protected void initHead() {
		setTitle(R.string.system_set);
		setLeftBack();
	}

	@Override
	protected void initView() {
		// The listener returns false, so touches are not consumed and the click still reaches
		// mainOnClick.
		btn_logout.setOnTouchListener(new View.OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				
				return false;
			}
		});
		
	}
	
	@Override
	protected void apiMessage(int responseCode) {

	}

}
