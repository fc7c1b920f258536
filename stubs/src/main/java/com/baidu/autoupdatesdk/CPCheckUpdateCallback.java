// Stand-in for the Baidu auto-update SDK: the answer to an update check; (null, null) means no update.
package com.baidu.autoupdatesdk;

public interface CPCheckUpdateCallback {
	void onCheckUpdateCallback(AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall);
}
