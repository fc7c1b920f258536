package com.belriria.jincaozhongyi.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.baidu.autoupdatesdk.CPUpdateDownloadCallback;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.jincaozhongyi.util.AppCommonMethod;
import com.belriria.utils.manager.AppManager;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Calendar;

@ContentView(R.layout.activity_version_info)
public class VersionInfoActivity extends BaseActivity {

	@ViewInject(R.id.tv_time)
	private TextView tv_time;

	@ViewInject(R.id.tv_version)
	private TextView tv_version;

	@ViewInject(R.id.tv_content)
	private TextView tv_content;

	@Override
	protected void initHead() {
		setLeftBack();
		setTitle(R.string.system_set_version_information);
	}

	@Override
	protected void initView() {
		try {
			// 获取packagemanager的实例
			PackageManager packageManager = getPackageManager();
			// Looks up this app by its fixed package name; if the lookup throws
			// NameNotFoundException, the screen shows V1.0.0 instead.
			PackageInfo pinfo = packageManager.getPackageInfo("com.belriria.jincaozhongyi", PackageManager.GET_CONFIGURATIONS);
			tv_version.setText("V" + pinfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			tv_version.setText("V1.0.0");
			e.printStackTrace();
		}
		Calendar calendar = Calendar.getInstance();
		// The end year comes from the device clock at the time the screen is built.
		tv_time.setText("Copyright @1994-" + calendar.get(Calendar.YEAR));
	}

	@OnClick({ R.id.btn_back, R.id.btn_search_new_version })
	protected void selectOnClick(View view) {

		switch (view.getId()) {
		case R.id.btn_back:
			AppManager.getInstance().killActivity(VersionInfoActivity.class);
			break;
		case R.id.btn_search_new_version:
			showProgressDialog("正在检查");
			// The check is asynchronous, and the dialog stays up until MyCPCheckUpdateCallback
			// dismisses it.
			BDAutoUpdateSDK.cpUpdateCheck(this, new MyCPCheckUpdateCallback());
			break;
		}
	}

	@Override
	protected void apiMessage(int what) {

	}

	private class MyCPCheckUpdateCallback implements CPCheckUpdateCallback {

		@Override
		public void onCheckUpdateCallback(AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall) {
			// The dialog is dismissed first, so it closes on every branch below. A non-empty
			// install path means the package was already downloaded. That case and a non-null info
			// both hand over to the SDK update dialog, and only when both are absent does the
			// toast report no new version.
			dismissProgressDialog();
			// 通过infoForInstall判断静默下载安装包是否成功
			if (infoForInstall != null && !TextUtils.isEmpty(infoForInstall.getInstallPath())) {
				// 下载成功
				BDAutoUpdateSDK.uiUpdateAction(VersionInfoActivity.this, new MyUICheckUpdateCallback());
			} else if (info != null) {
				// 用户需要选择弹窗中选择下载或者取消下载
				BDAutoUpdateSDK.uiUpdateAction(VersionInfoActivity.this, new MyUICheckUpdateCallback());
			} else {
				// 没新版本
				AppCommonMethod.toast("已经是最新版本了");
			}
		}
	}

	private class MyUICheckUpdateCallback implements UICheckUpdateCallback {

		@Override
		public void onCheckComplete() {
			// Dismisses the progress dialog again once the SDK's update dialog completes.
			dismissProgressDialog();
		}
	}

	private class UpdateDownloadCallback implements CPUpdateDownloadCallback {

		@Override
		public void onStart() {
		}

		@Override
		public void onPercent(int percent, long rcvLen, long fileSize) {
		}

		@Override
		public void onFail(Throwable error, String content) {
		}

		@Override
		public void onStop() {
		}

		/**
		 * Installs the downloaded package at apkPath, passing the application context instead of
		 * this activity.
		 */
		@Override
		public void onDownloadComplete(String apkPath) {
			// 在onDownloadComplete回调方法中进行安装。
			BDAutoUpdateSDK.cpUpdateInstall(getApplicationContext(), apkPath);
		}
	};
}
