// Stand-in for the WeChat SDK: an installed WeChat that can pay but, being billing, never does. A payment
// request is answered as WeChat answers: it starts the app's <package>.wxapi.WXPayEntryActivity with the
// result (here always -2, cancelled) in the extras named in BaseResp.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
	/** The API level of a WeChat that supports payment. */
	private static final int PAY_SUPPORTED_SDK_INT = 0x22000001;

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public int getWXAppSupportAPI() {
				return PAY_SUPPORTED_SDK_INT;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				String pkg = context.getPackageName();
				Intent intent = new Intent().setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity")
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
						.putExtra(BaseResp.KEY_ERR_CODE, -2)
						.putExtra(BaseResp.KEY_ERR_STR, "用户取消");
				context.startActivity(intent);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (!intent.hasExtra(BaseResp.KEY_ERR_CODE)) {
					return false;
				}
				PayResp resp = new PayResp();
				resp.errCode = intent.getIntExtra(BaseResp.KEY_ERR_CODE, -1);
				resp.errStr = intent.getStringExtra(BaseResp.KEY_ERR_STR);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
