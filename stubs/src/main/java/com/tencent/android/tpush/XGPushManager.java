// Stand-in for the Tencent XG push SDK: a device that registers at once with its own token and never
// receives a push.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class XGPushManager {
	private static final String TOKEN = UUID.randomUUID().toString().replace("-", "");

	/** The push that opened activity, if any: none ever does here. */
	public static XGPushClickedResult onActivityStarted(Activity activity) {
		return null;
	}

	/** Binds the device to an account ("*" unbinds); no push is sent to accounts here. */
	public static void registerPush(Context context, String account) {
	}

	public static void registerPush(Context context, final XGIOperateCallback callback) {
		new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(TOKEN, 0));
	}
}
