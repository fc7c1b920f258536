// Stand-in for the Baidu auto-update SDK: a newer version already downloaded. There is never one here.
package com.baidu.autoupdatesdk;

public class AppUpdateInfoForInstall {
	private String installPath;

	public String getInstallPath() {
		return installPath;
	}
}
