/*
 * Hands the incoming intent to the payment API and closes at once; onResp stores the error code
 * and text in Constant's static fields, where other code reads them later.
 */
package com.belriria.jincaozhongyi.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.belriria.jincaozhongyi.config.Constant;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果：记入Constant.WEIXINERRCODE/WEIXINMESS后关闭，由支付页面onResume处理
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXAPIFactory.createWXAPI(this, WXPayKey.APP_ID).handleIntent(getIntent(), this);
		// Finishing in onCreate leaves no screen of its own showing.
		finish();
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Constant.WEIXINERRCODE = resp.errCode;
		Constant.WEIXINMESS = resp.errStr;
	}
}
