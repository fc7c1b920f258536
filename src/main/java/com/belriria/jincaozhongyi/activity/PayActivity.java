/*
 * Pays for an inquiry whose number, price, time and doctor name arrive as string extras, using
 * account balance, Alipay or WeChat Pay as picked in rg_pay. Balance payment calls inquiry/yuepay
 * directly. Alipay runs through PayManager and reports back to mHandler. WeChat first fetches
 * signed parameters, launches the WeChat app, and reads the outcome in onResume from static fields
 * in Constant. Both third-party routes then register the payment with inquiry/payDetail. All three
 * routes share paidCallBack, which on success opens PaySuccessActivity and closes this screen and
 * AppointmentActivity. When no WeChat payment is pending, onResume reloads the balance instead.
 */
package com.belriria.jincaozhongyi.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.jincaozhongyi.bean.app_ret.AppMemberInfoResponse;
import com.belriria.jincaozhongyi.bean.app_ret.AppWeixinPayResponse;
import com.belriria.jincaozhongyi.bean.enums.PayType;
import com.belriria.jincaozhongyi.config.Constant;
import com.belriria.jincaozhongyi.util.AppCommonMethod;
import com.belriria.jincaozhongyi.wxapi.WXPayKey;
import com.belriria.jincaozhongyi.zfbapi.PayManager;
import com.belriria.jincaozhongyi.zfbapi.ResultChecker;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.manager.AppManager;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 预约付款：余额、支付宝、微信支付问诊费用<br/>
 */
@ContentView(R.layout.activity_pay)
public class PayActivity extends BaseActivity {

	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_time)
	private TextView tv_time;
	@ViewInject(R.id.tv_price)
	private TextView tv_price;
	@ViewInject(R.id.tv_balance)
	private TextView tv_balance;
	@ViewInject(R.id.rg_pay)
	private RadioGroup rg_pay;

	private String inquiryNo;
	/** 金额（元） **/
	private String inquiryPrice;
	private String inquiryTime;
	private String inquiryDoctorName;
	/**
	 * True only between sending a WeChat request and the next onResume, which uses it to tell a
	 * return from WeChat apart from a normal resume.
	 */
	private boolean begin_weixin_pay = false;
	private PayManager payManager;

	@Override
	protected void initHead() {
		setTitle(R.string.pay_inquiry);
		setLeftBack();
	}

	@Override
	protected void initView() {
		payManager = new PayManager(this);
		inquiryNo = getIntent().getStringExtra("inquiryNo");
		inquiryPrice = getIntent().getStringExtra("inquiryPrice");
		inquiryTime = getIntent().getStringExtra("inquiryTime");
		inquiryDoctorName = getIntent().getStringExtra("inquiryDoctorName");
		tv_name.setText(inquiryDoctorName);
		tv_time.setText(inquiryTime);
		tv_price.setText(inquiryPrice + "元");
	}

	@OnClick(R.id.btn_pay)
	private void setOnclick(View v) {
		// A checked id outside the three options, or no selection at all, does nothing.
		switch (rg_pay.getCheckedRadioButtonId()) {
		case R.id.radiogroup_1: { //余额
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("token", AppCommonMethod.getMemberBean().getToken());
			params.addQueryStringParameter("inquiryNo", inquiryNo);
			ApiHttpUtils.getInstance().doPost(Constant.APIPATH + "inquiry/yuepay", params, paidCallBack);
			showProgressDialog();
			break;
		}
		case R.id.radiogroup_2: //支付宝
			// The inquiry number serves as the trade number, the same text is used for subject and
			// body, and the last argument is the server's Alipay notify path.
			payManager.AliPay(inquiryNo, Double.valueOf(inquiryPrice), "金草中医预约付款" + inquiryPrice + "元", "金草中医预约付款" + inquiryPrice + "元", mHandler, Constant.APIPATH + "zhifubaopay/inquiry/notifyCallBack");
			break;
		case R.id.radiogroup_3: //微信
			get_weixin_params();
			break;
		default:
			break;
		}
	}

	/** 余额支付或第三方支付登记的结果：成功即支付完成 */
	private IOAuthCallBack paidCallBack = new IOAuthCallBack() {
		@Override
		public void getIOAuthCallBack(AppResponse appResponse) {
			dismissProgressDialog();
			if (appResponse.getStatus() == 1) { //成功
				paySuccess();
			} else if (appResponse.getStatus() == 2) { //失效
				goToLoginByInvalid();
			} else { //失败
				AppCommonMethod.toast(appResponse.getMsg());
			}
		}
	};

	/**
	 * Receives PayManager's result as message 1000, with the result string in obj; any other code
	 * is ignored.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1000) {
				ResultChecker result = new ResultChecker((String) msg.obj);
				// 判断resultStatus 为“9000”则代表支付成功
				if (result.getResultStatus().equals("9000")) {
					inquiryPayDetail(PayType.zhifubao);
				} else {
					// On failure the SDK's result text is shown, or a generic message when that
					// text is empty.
					String msgString = result.getResult();
					if (AppCommonMethod.isEmpty(msgString)) {
						msgString = "支付失败，未知错误！";
					}
					AppCommonMethod.toast(msgString);
				}
			}
		}
	};

	/**
	 * Tells the server which third-party channel finished the payment. The reply goes through
	 * paidCallBack just like a balance payment.
	 */
	private void inquiryPayDetail(PayType payType) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", AppCommonMethod.getMemberBean().getToken());
		params.addQueryStringParameter("inquiryNo", inquiryNo);
		params.addQueryStringParameter("payType", payType.toString());
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + "inquiry/payDetail", params, paidCallBack);
		showProgressDialog();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (begin_weixin_pay) {
			// The flag is cleared first, so a single return from WeChat is handled only once.
			begin_weixin_pay = false;
			// An error code of 0 means success. A failure is toasted only when a message was
			// recorded.
			if (Constant.WEIXINERRCODE == 0) {
				inquiryPayDetail(PayType.weixin);
			} else if (!AppCommonMethod.isEmpty(Constant.WEIXINMESS)) { //支付失败
				AppCommonMethod.toast(Constant.WEIXINMESS);
			}
			// Both statics are reset, to "" and 999, so a stale result is not reused by a later
			// payment.
			Constant.WEIXINMESS = "";
			Constant.WEIXINERRCODE = 999;
		} else {
			// Otherwise the balance line is refreshed, both on first display and after returning
			// from any other screen.
			getMemberInfo();
		}
	}

	/**
	 * AppointmentActivity is closed together with this screen, so going back from the success
	 * screen does not land on the paid booking.
	 */
	private void paySuccess() {
		Bundle bundle = new Bundle();
		bundle.putString("inquiryDoctorName", inquiryDoctorName);
		bundle.putString("inquiryTime", inquiryTime);
		bundle.putString("inquiryPrice", inquiryPrice);
		AppCore.getInstance().openActivity(PaySuccessActivity.class, bundle);
		AppManager.getInstance().killActivity(AppointmentActivity.class);
		AppManager.getInstance().killActivity(PayActivity.class);
	}

	private void getMemberInfo() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", AppCommonMethod.getMemberBean().getToken());
		// No progress dialog accompanies this request; the balance text just updates when the
		// reply arrives.
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + "member/info", params, new IOAuthCallBack() {
			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				if (appResponse.getStatus() == 1) {
					AppMemberInfoResponse member = GsonUtils.getInstance().fromJson(appResponse.getData(), AppMemberInfoResponse.class);
					tv_balance.setText("账户余额：" + member.getBalance() + "元");
				} else if (appResponse.getStatus() == 2) {
					goToLoginByInvalid();
				} else {
					AppCommonMethod.toast(appResponse.getMsg());
				}
			}
		});
	}

	//获取微信签名
	private void get_weixin_params() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", AppCommonMethod.getMemberBean().getToken());
		params.addQueryStringParameter("inquiryNo", inquiryNo);
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + "inquiry/weixinParam", params, new IOAuthCallBack() {
			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				dismissProgressDialog();
				if (appResponse.getStatus() == 1) {
					AppWeixinPayResponse winxinparams = GsonUtils.getInstance().fromJson(appResponse.getData(), AppWeixinPayResponse.class);
					// An empty prepay id is treated as unusable, and the flow stops before WeChat
					// is opened.
					if (AppCommonMethod.isEmpty(winxinparams.getPrepayid())) {
						AppCommonMethod.toast("微信支付流水号错误！");
					} else {
						// The server's appid is stored in the static WXPayKey.APP_ID before the
						// payment request is built.
						WXPayKey.APP_ID = winxinparams.getAppid();
						weixin_pay(winxinparams);
					}
				} else if (appResponse.getStatus() == 2) {
					goToLoginByInvalid();
				} else {
					AppCommonMethod.toast(appResponse.getMsg());
				}
			}
		});
		showProgressDialog();
	}

	private void weixin_pay(AppWeixinPayResponse winxinparams) {
		IWXAPI api = WXAPIFactory.createWXAPI(this, null);
		// 微信版本需支持支付接口
		if (api.getWXAppSupportAPI() < 570425345) {
			AppCore.getInstance().openErrorTip(this, "请安装或升级微信版本！");
			return;
		}
		// The app registers with the server-supplied appid, and every PayReq field except
		// packageValue comes from the server's signed reply.
		api.registerApp(winxinparams.getAppid());
		PayReq req = new PayReq();
		req.appId = winxinparams.getAppid();
		req.partnerId = winxinparams.getPartnerid();
		req.prepayId = winxinparams.getPrepayid();
		req.nonceStr = winxinparams.getNoncestr();
		req.timeStamp = winxinparams.getTimestamp();
		req.packageValue = "Sign=WXPay";
		req.sign = winxinparams.getSign();
		// The flag is set before sendReq, so the onResume after WeChat returns checks the result.
		begin_weixin_pay = true;
		api.sendReq(req);
	}

	@Override
	protected void apiMessage(int what) {
	}
}
