// Stand-in for the Baidu auto-update SDK: the update server here never has a newer version. Answers are
// posted to the main thread.
package com.baidu.autoupdatesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BDAutoUpdateSDK {
	public static void cpUpdateCheck(Context context, final CPCheckUpdateCallback callback) {
		new Handler(Looper.getMainLooper()).post(() -> callback.onCheckUpdateCallback(null, null));
	}

	/** Shows the SDK's update dialog; with nothing to offer it closes at once. */
	public static void uiUpdateAction(Context context, final UICheckUpdateCallback callback) {
		new Handler(Looper.getMainLooper()).post(callback::onCheckComplete);
	}

	/** Installs a downloaded package; none is ever downloaded here. */
	public static void cpUpdateInstall(Context context, String apkPath) {
	}
}
