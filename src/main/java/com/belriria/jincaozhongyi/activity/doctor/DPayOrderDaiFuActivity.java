/*
 * Lets the signed-in doctor pay for an order on someone's behalf. The doctor picks either a pickup
 * point or delivery details, picks Alipay or WeChat, and the choice is posted to the
 * medicinalPoint endpoint; only when that succeeds does the chosen payment start. The pickup and
 * address pickers hand their result back through static fields on Application, which onResume
 * consumes via setData. WeChat results come back through Constant.WEIXINERRCODE and WEIXINMESS,
 * which are read in onResume only while begin_weixin_pay is set. A confirmed payment is reported
 * to payDetail, then paySuccess opens the success screen. initView must load orderBean first,
 * because every handler reads it.
 */
package com.belriria.jincaozhongyi.activity.doctor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.activity.OrderDetailActivity;
import com.belriria.jincaozhongyi.activity.SelectAddressActivity;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.jincaozhongyi.bean.AppOrderBean;
import com.belriria.jincaozhongyi.bean.app_ret.AppMedicinalPointListResponse;
import com.belriria.jincaozhongyi.bean.enums.PayType;
import com.belriria.jincaozhongyi.config.Application;
import com.belriria.jincaozhongyi.config.Constant;
import com.belriria.jincaozhongyi.util.AppCommonMethod;
import com.belriria.jincaozhongyi.bean.app_ret.AppWeixinPayResponse;
import com.belriria.jincaozhongyi.wxapi.WXPayKey;
import com.belriria.jincaozhongyi.zfbapi.PayManager;
import com.belriria.jincaozhongyi.zfbapi.ResultChecker;
import com.belriria.jincaozhongyi.activity.SelectMedicinePointActivity;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.common.AppCommon;
import com.belriria.utils.manager.AppManager;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.sql.Date;

@ContentView(R.layout.d_activity_pay_order)
public class DPayOrderDaiFuActivity extends BaseActivity {

	@ViewInject(R.id.tv_name)
	private TextView tv_name;// 医生名字
	@ViewInject(R.id.radiogroup_2)
	private RadioButton radiogroup_2;// 支付宝
	@ViewInject(R.id.radiogroup_3)
	private RadioButton radiogroup_3;// 微信

	@ViewInject(R.id.tv_time)
	private TextView tv_time;// 订单时间
	@ViewInject(R.id.tv_price)
	private TextView tv_price;// 订单价格
	@ViewInject(R.id.iv_check1)
	private ImageView iv_check1;
	@ViewInject(R.id.iv_check2)
	private ImageView iv_check2;
	@ViewInject(R.id.tv_medicine_point)
	private TextView tv_medicine_point;
	@ViewInject(R.id.tv_address)
	private TextView tv_address;
	private int select_type = 1; // 1药点，2配送地址
	private int pay_type = 2; // 2支付宝，3微信

	/**
	 * Created in weixin_pay for each WeChat attempt.
	 */
	private IWXAPI api;
	/**
	 * 是否发起微信支付
	 */
	private boolean begin_weixin_pay = false;
	private PayManager payManager = null;
	
	private AppOrderBean orderBean;
	/**
	 * Delivery details copied from Application in setData. They are cleared whenever a pickup
	 * point is taken, so at most one of these and selected_medicinal_point is set after setData.
	 */
	private String name,phone,address;
	private AppMedicinalPointListResponse selected_medicinal_point;
	
	@Override
	protected void initHead() {
		setTitle("代付");
		setLeftBack();
	}

	/**
	 * Tapping the option that is already active opens its picker, while tapping the other one only
	 * switches the mode and highlight. The ll1 and ll2 rows switch modes without ever opening a
	 * picker.
	 */
	@OnClick({ R.id.tv_address, R.id.btn_pay, R.id.zhifubao_ry,R.id.weixin_ry, R.id.ll1, R.id.tv_medicine_point, R.id.ll2 })
	private void setOnclick(View view) {
		switch (view.getId()) {
		case R.id.tv_medicine_point:
			if (select_type == 1) {
				AppCore.getInstance().openActivity(SelectMedicinePointActivity.class);
			} else {
				select_type = 1;
				iv_check1.setVisibility(View.VISIBLE);
				iv_check2.setVisibility(View.GONE);
				tv_medicine_point.setBackgroundResource(R.drawable.corners_bg_btn3);
				tv_address.setBackgroundResource(R.drawable.corners_bg_btn5);
			}
			break;
		case R.id.tv_address:
			if (select_type == 2) {
				Bundle bundle = new Bundle();
				bundle.putString("name", name);
				bundle.putString("phone", phone);
				bundle.putString("address", address);
				bundle.putString("memberNo", orderBean.getMemberNo());
				AppCore.getInstance().openActivity(SelectAddressActivity.class, bundle);
			} else {
				select_type = 2;
				iv_check2.setVisibility(View.VISIBLE);
				iv_check1.setVisibility(View.GONE);
				tv_medicine_point.setBackgroundResource(R.drawable.corners_bg_btn5);
				tv_address.setBackgroundResource(R.drawable.corners_bg_btn3);
			}
			break;
		case R.id.btn_pay:
			// The check ignores select_type: if a pickup point exists, it is submitted even while
			// delivery mode is highlighted, and a missing name alone does not block a point.
			if(selected_medicinal_point!=null || name!=null){
				RequestParams params = new RequestParams();
				params.addQueryStringParameter("token", AppCommonMethod.getDoctorBean().getToken());
				params.addQueryStringParameter("orderNo", orderBean.getOrderNo());
				params.addQueryStringParameter("receiveName",name==null?"":name);
				params.addQueryStringParameter("receivePhone",phone==null?"":phone);
				params.addQueryStringParameter("receiveAddress",address==null?"":address);
				// With no point chosen, the literal delivery text is sent in place of a point
				// number.
				params.addQueryStringParameter("medicinalPointNo", selected_medicinal_point==null?"送货上门":selected_medicinal_point.getPointNo());
				// Like every request here, status 1 means success, status 2 sends the user back to
				// login, and any other status shows the server message.
				ApiHttpUtils.getInstance().doPost("http://203.0.113.10/jincaozhongyi/api/order/medicinalPoint", params, new IOAuthCallBack() {
					
					@Override
					public void getIOAuthCallBack(AppResponse appResponse) {
						dismissProgressDialog();
						if (appResponse.getStatus() == 1) {
							pay();
						} else if (appResponse.getStatus() == 2) {
							goToLoginByInvalid();
						} else {
							AppCommonMethod.toast(appResponse.getMsg());
						}
					}
				});
				// The dialog is shown after the asynchronous post is queued, and the callback
				// dismisses it.
				showProgressDialog();
			}else{
				AppCommonMethod.toast("请选择取药点或填写配送地址");
			}
			break;

		case R.id.zhifubao_ry:
			pay_type = 2;
			radiogroup_2.setChecked(true);
			radiogroup_3.setChecked(false);
			break;
		case R.id.weixin_ry:
			pay_type = 3;
			radiogroup_2.setChecked(false);
			radiogroup_3.setChecked(true);
			break;
		case R.id.ll1:
			select_type = 1;
			iv_check1.setVisibility(View.VISIBLE);
			iv_check2.setVisibility(View.GONE);
			tv_medicine_point.setBackgroundResource(R.drawable.corners_bg_btn3);
			tv_address.setBackgroundResource(R.drawable.corners_bg_btn5);
			break;
		case R.id.ll2:
			select_type = 2;
			iv_check2.setVisibility(View.VISIBLE);
			iv_check1.setVisibility(View.GONE);
			tv_medicine_point.setBackgroundResource(R.drawable.corners_bg_btn5);
			tv_address.setBackgroundResource(R.drawable.corners_bg_btn3);
			break;
		}
	}

	/**
	 * Amounts are in fen. Delivery adds the distribution fee, so a dueAmt of 1500 and a
	 * distributePrice of 800 with no point give "2300"; with a point the result is just "1500".
	 */
	private String getTotalPrice() {
		String totalPrice = orderBean.getDueAmt()+"";
		if(selected_medicinal_point == null){
			totalPrice = (orderBean.getDueAmt().longValue() + orderBean.getDistributePrice().longValue())+"";
		}
		return totalPrice;
	}
	
	/**
	 * 支付方式，1余额，2支付宝，3微信支付
	 */
	private void pay() {
		switch (pay_type) {
		case 1:// 1余额
			yue_pay();
			break;
		case 2:// 2支付宝
			openPay(pay_type);
			break;
		case 3:// 3微信支付
			openPay(pay_type);
			break;
		}
	}

	/**
	 * 2支付宝，3微信支付
	 * @param pay_type
	 */
	private void openPay(int pay_type) {
		if (pay_type == 2) {
			// The yuan string is parsed back to a double for the amount and reused in the subject
			// and body text. The result comes back to mHandler.
			String price = AppCommon.getInstance().fenToYuan(getTotalPrice());
			payManager.AliPay(orderBean.getOrderNo(), Double.valueOf(price), "金草中医在线支付处方"+price+"元", "金草中医在线支付处方"+price+"元", mHandler, "http://203.0.113.10/jincaozhongyi/api/zhifubaopay/order/notifyCallBack");
		} else if (pay_type == 3) {
			get_weixin_params();
		}
	}

	/**
	 * 获取微信参数
	 */
	private void get_weixin_params() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", AppCommonMethod.getDoctorBean().getToken());
		params.addQueryStringParameter("orderNo", orderBean.getOrderNo());
		// The server supplies the prepay parameters. An empty prepayid stops the flow with a
		// toast, and otherwise the returned appid is stored in the static WXPayKey.APP_ID before
		// the request is built.
		ApiHttpUtils.getInstance().doPost("http://203.0.113.10/jincaozhongyi/api/order/weixinParam", params, new IOAuthCallBack() {
			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				dismissProgressDialog();
				if (appResponse.getStatus() == 1) {
					// 返回信息
					AppWeixinPayResponse winxinparams = GsonUtils.getInstance().fromJson(appResponse.getData().toString(), AppWeixinPayResponse.class);
					System.out.println(winxinparams);
					String wxPrepayId = winxinparams.getPrepayid();
					if (!AppCommonMethod.isEmpty(wxPrepayId)) {
						WXPayKey.APP_ID = winxinparams.getAppid();
						weixin_pay(winxinparams);
					} else {
						AppCommonMethod.toast("微信支付流水号错误！");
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
		// Below the version threshold only an error tip is shown, and begin_weixin_pay stays
		// false, so onResume takes the normal path.
		api = WXAPIFactory.createWXAPI(this, null);
		// 判断是否支持微信支付
		if (api.getWXAppSupportAPI() < 570425345) {
			AppCore.getInstance().openErrorTip(this, "请安装或升级微信版本！");
		} else {
			api.registerApp(winxinparams.getAppid());
			PayReq req = new PayReq();
			req.appId = winxinparams.getAppid();
			req.partnerId = winxinparams.getPartnerid();
			req.prepayId = winxinparams.getPrepayid();
			req.nonceStr = winxinparams.getNoncestr();
			req.timeStamp = winxinparams.getTimestamp();
			// Every field except this fixed package literal comes from the server response.
			req.packageValue = "Sign=WXPay";
			req.sign = winxinparams.getSign();
			begin_weixin_pay = true;
			api.sendReq(req);
		}
	}

	/**
	 * 余额支付
	 */
	private void yue_pay() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", AppCommonMethod.getDoctorBean().getToken());
		params.addQueryStringParameter("orderNo", orderBean.getOrderNo());
		params.addQueryStringParameter("medicinalPointNo", selected_medicinal_point.getPointNo());
		// The callback does not handle the result directly. It stores the response in
		// appApiResponse and posts 1029 on handler, so apiMessage processes it.
		ApiHttpUtils.getInstance().doPost("http://203.0.113.10/jincaozhongyi/api/order/yuepay", params, new IOAuthCallBack() {
			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				appApiResponse = appResponse;
				handler.sendEmptyMessage(1029);
			}
		});
		showProgressDialog();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after initView, so the first visit calls setData as well. After
		// a WeChat attempt, error code 0 confirms the payment with the server, and a non-empty
		// message is shown instead.
		if (begin_weixin_pay) {
			// 微信支付流程
			begin_weixin_pay = false;
			if (Constant.WEIXINERRCODE == 0) {
				orderPayDetail(PayType.weixin);
			} else if (Constant.WEIXINMESS != null && !"".equals(Constant.WEIXINMESS)) {
				AppCommonMethod.toast(Constant.WEIXINMESS);
			}
			// Resetting to an empty message and 999 keeps a stale result from being applied on a
			// later attempt.
			Constant.WEIXINMESS = "";
			Constant.WEIXINERRCODE = 999;
		}else{
			setData();
		}
	}

	/**
	 * Reports which channel paid for the order. Only a status 1 reply leads to paySuccess.
	 */
	private void orderPayDetail(PayType payType) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", AppCommonMethod.getDoctorBean().getToken());
		params.addQueryStringParameter("orderNo", orderBean.getOrderNo());
		params.addQueryStringParameter("payType", payType.toString());
		ApiHttpUtils.getInstance().doPost("http://203.0.113.10/jincaozhongyi/api/order/payDetail", params, new IOAuthCallBack() {
			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				dismissProgressDialog();
				if (appResponse.getStatus() == 1) {
					paySuccess();
				} else if (appResponse.getStatus() == 2) {
					goToLoginByInvalid();
				} else {
					AppCommonMethod.toast(appResponse.getMsg());
				}
			}
		});
		showProgressDialog();
	}
	
	/**
	 * Consumes picker results left in Application and nulls them so they apply once. A pickup
	 * point shows dueAmt alone, while delivery shows dueAmt plus the fee. If both were set, the
	 * delivery block runs second and wins, clearing the point.
	 */
	private void setData(){
		if(Application.selected_medicinal_point!=null){
			tv_medicine_point.setVisibility(View.VISIBLE);
			selected_medicinal_point = Application.selected_medicinal_point;
			tv_medicine_point.setText(selected_medicinal_point.getName());
			Application.selected_medicinal_point = null;
			name=null;
			phone=null;
			address=null;
			tv_address.setText("点击此处填写送货信息");
			tv_price.setText(AppCommon.getInstance().fenToYuan(orderBean.getDueAmt() + "") + "元");
		}
		
		if(Application.name!=null){
			tv_address.setText(Application.name+" "+Application.phone+" "+Application.address);
			name=Application.name;
			phone=Application.phone;
			address=Application.address;
			Application.name = null;
			Application.phone = null;
			Application.address = null;
			selected_medicinal_point = null;
			tv_medicine_point.setText("点击此处选择取药点");
			tv_price.setText(AppCommon.getInstance().fenToYuan(orderBean.getDueAmt() + "") + "元+配送费："+AppCommon.getInstance().fenToYuan(orderBean.getDistributePrice() + ""));
		}
	}
	
	@Override
	protected void initView() {
		payManager = new PayManager(this);
		orderBean = (AppOrderBean) getIntent().getSerializableExtra("orderBean");
		tv_name.setText(orderBean.getDoctorName());
		// createTime goes through its string form to a millisecond long, which is wrapped in
		// java.sql.Date and formatted with Constant.DATESDF.
		tv_time.setText(Constant.DATESDF.format(new Date(Long.parseLong(orderBean.getCreateTime() + ""))));
		tv_price.setText(AppCommon.getInstance().fenToYuan(orderBean.getDueAmt() + "") + "元");
		
		// These listeners keep the two radio buttons exclusive and pay_type in step when a button
		// itself is tapped, alongside the row clicks in setOnclick.
		radiogroup_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					pay_type = 2;
					radiogroup_3.setChecked(false);
				}
			}
		});
		radiogroup_3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					pay_type = 3;
					radiogroup_2.setChecked(false);
				}
			}
		});
	}

	@Override
	protected void apiMessage(int what) {
		// Handles the balance-payment result posted by yue_pay. Any exception thrown while
		// handling it is only printed.
		switch (what) {
		case 1029:
			// 余额支付返回信息
			try {
				dismissProgressDialog();
				if (appApiResponse.getStatus() == 1) {
					paySuccess();
				} else if (appApiResponse.getStatus() == 2) {
					goToLoginByInvalid();
				} else {
					AppCommonMethod.toast(appApiResponse.getMsg());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * Opens the success screen, then closes this screen and the order detail screen through
	 * AppManager.
	 */
	private void paySuccess() {
		AppCore.getInstance().openActivity(DPayOrderSuccessActivity.class);
		AppManager.getInstance().killActivity(DPayOrderDaiFuActivity.class);
		AppManager.getInstance().killActivity(OrderDetailActivity.class);
	}

	/**
	 * The Alipay result arrives as message 1000 with a string payload, which ResultChecker parses.
	 * On failure, an empty result text is replaced by a generic error message.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				ResultChecker result = new ResultChecker((String) msg.obj);
				if (result.getResultStatus().equals("9000"))// 判断标记 9000为成功，其他为失败
				{
					orderPayDetail(PayType.zhifubao);
				} else {
					String msgString = result.getResult();
					if (AppCommonMethod.isEmpty(msgString)) {
						msgString = "支付失败，未知错误！";
					}
					AppCommonMethod.toast(msgString);
				}
				break;
			}
		}
	};
	
	
}
