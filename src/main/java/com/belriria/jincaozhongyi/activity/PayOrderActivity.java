/*
 * Lets a member choose how a prescription order is received (a pickup point or home delivery) and
 * how it is paid, then records that choice on the server and runs the chosen payment. initView
 * reads the order from the Intent and decides which pay options show. onResume either finishes a
 * WeChat payment the user is returning from, or reloads the balance and applies a pickup point or
 * address that the selection screens left in Application statics. The pay button first posts the
 * delivery choice, and only when that succeeds does pay() dispatch on pay_type to the balance,
 * Alipay, WeChat or offline route. Every successful route ends in paySuccess, and status 2 from
 * any call leads to goToLoginByInvalid.
 */
package com.belriria.jincaozhongyi.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.jincaozhongyi.bean.app_ret.AppMedicinalPointListResponse;
import com.belriria.jincaozhongyi.bean.app_ret.AppMemberInfoResponse;
import com.belriria.jincaozhongyi.bean.app_ret.AppOrderListResponse;
import com.belriria.jincaozhongyi.bean.enums.MedicalType;
import com.belriria.jincaozhongyi.bean.enums.OrderStatus;
import com.belriria.jincaozhongyi.bean.enums.PayType;
import com.belriria.jincaozhongyi.config.ApiUrlFlag;
import com.belriria.jincaozhongyi.config.Application;
import com.belriria.jincaozhongyi.config.Constant;
import com.belriria.jincaozhongyi.util.AppCommonMethod;
import com.belriria.jincaozhongyi.bean.app_ret.AppWeixinPayResponse;
import com.belriria.jincaozhongyi.wxapi.WXPayKey;
import com.belriria.jincaozhongyi.zfbapi.PayManager;
import com.belriria.jincaozhongyi.zfbapi.ResultChecker;
import com.belriria.jincaozhongyi.activity.doctor.DPayOrderSuccessActivity;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.common.AppCommon;
import com.belriria.utils.manager.AppManager;
import com.belriria.utils.widgets.button.FButton;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 支付订单页面<br/>
 */
@ContentView(R.layout.activity_pay_order)
public class PayOrderActivity extends BaseActivity {

	@ViewInject(R.id.tv_balance)
	private TextView tv_balance;
	@ViewInject(R.id.iv_check1)
    private ImageView iv_check1;
    @ViewInject(R.id.iv_check2)
    private ImageView iv_check2;

    @ViewInject(R.id.radiogroup_1)
    private RadioButton radiogroup_1;
	@ViewInject(R.id.radiogroup_2)
	private RadioButton radiogroup_2;
	@ViewInject(R.id.radiogroup_3)
	private RadioButton radiogroup_3;
	@ViewInject(R.id.btn_pay)
	private FButton btn_pay;

	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_time)
	private TextView tv_time;
	@ViewInject(R.id.tv_price)
	private TextView tv_price;

	@ViewInject(R.id.pay_type_rl)
	private LinearLayout pay_type_rl;
	@ViewInject(R.id.yibao_type)
	private RelativeLayout yibao_type;
	@ViewInject(R.id.pay_text2)
	private TextView pay_text2;
	
    /**
     * Delivery contact filled from Application statics in setData. A null name means no delivery
     * address is chosen, and the pay request sends each null value as an empty string.
     */
    private String name, phone, address;

    /** 订单号 **/
    private String orderNo;
    /**
     * Order amount in fen as a string from the Intent. It is shown through fenToYuan and parsed
     * with Long.parseLong in getTotalPrice.
     */
    private String orderPrice;
    private String createTime;
    /** 医生姓名 **/
    private String orderDoctorName;
    /**
     * Serialized order from the Intent, read in initView without a null check. It supplies the
     * order number for the pickup-point, payDetail and AliPay calls and the delivery fee.
     */
    private AppOrderListResponse orderBean;
    private AppMemberInfoResponse member;
    /**
     * Written on the HTTP callback and read later in apiMessage under MEMBERINFO, after the
     * handler message posted in getMemberInfo.
     */
    protected AppResponse appMemberApiResponse;

    @ViewInject(R.id.tv_medicine_point)
    private TextView tv_medicine_point;
    @ViewInject(R.id.tv_address)
    private TextView tv_address;
    /**
     * Null means home delivery. setData keeps this and the address mutually exclusive, and
     * getTotalPrice adds the delivery fee only while this is null.
     */
    private AppMedicinalPointListResponse selected_medicinal_point;
    private int pay_type = 1; // 1：余额， 2：支付宝， 3：微信, 4:货到付款, 5:医保
    private IWXAPI api;
    /**
     * Set just before the WeChat request is sent, so onResume can tell a return from the WeChat
     * app apart from an ordinary resume.
     */
    private boolean begin_weixin_pay = false;
    /**
     * Created in initView. openPay relies on it, so it must not be called earlier.
     */
    private PayManager payManager = null;
    /**
     * 1 means the pickup-point tab is active and 2 the delivery tab. A first tap on an inactive
     * tab only switches the highlight; a tap on the active tab opens its selection screen.
     */
    private int select_type = 1;
	
	@Override
	protected void initHead() {
		setTitle(R.string.pay);
        setLeftBack();
	}
	
	
	/**
	 * xUtils binds these view ids to this handler, so adding a clickable view needs both an id
	 * here and a case below.
	 */
	@OnClick({R.id.tv_address,
        R.id.btn_pay,
        R.id.yue_ry,
        R.id.zhifubao_ry,
        R.id.weixin_ry,
        R.id.ll1,
        R.id.tv_medicine_point,
        R.id.ll2
    })
	private void setOnclick(View v){
		int viewId = v.getId();
		switch (viewId) {
            case R.id.tv_address: {
                // On the already active delivery tab, opens SelectAddressActivity prefilled with
                // the current contact. That screen hands its result back through
                // Application.name/phone/address, which setData reads on the next resume.
                if (select_type == 2) {
                    Bundle bundle = new Bundle();
                    bundle.putString("name", name);
                    bundle.putString("phone", phone);
                    bundle.putString("address", address);
                    bundle.putString("memberNo", AppCommonMethod.getMemberBean().getMemberNo());
                    AppCore.getInstance().openActivity(SelectAddressActivity.class, bundle);
                } else {
                    select_type = 2;
                    iv_check2.setVisibility(View.VISIBLE);
                    iv_check1.setVisibility(View.GONE);
                    tv_medicine_point.setBackgroundResource(R.drawable.corners_bg_btn5);
                    tv_address.setBackgroundResource(R.drawable.corners_bg_btn3);
                }
                break;
            }
            case R.id.btn_pay: {
                // Passes when either a point or a delivery name is set. It does not look at
                // select_type, because setData already keeps only one of the two non-null.
                if (selected_medicinal_point == null && name == null) {
                    AppCommonMethod.toast("请选择取药点或填写配送地址");
                    return;
                }
                /** 选择取药点 **/
                RequestParams params = new RequestParams();
                params.addQueryStringParameter("token", AppCommonMethod.getMemberBean().getToken());
                params.addQueryStringParameter("orderNo", orderBean.getOrderNo());
                params.addQueryStringParameter("receiveName", name == null ? "" : name);
                params.addQueryStringParameter("receivePhone", phone == null ? "" : phone);
                params.addQueryStringParameter("receiveAddress", address == null ? "" : address);
                // With no pickup point, a fixed delivery marker is sent in place of a point
                // number.
                params.addQueryStringParameter("medicinalPointNo", selected_medicinal_point == null ? "送货上门" : selected_medicinal_point.getPointNo());
                ApiHttpUtils.getInstance().doPost("http://203.0.113.10/jincaozhongyi/api/order/medicinalPoint", params, new IOAuthCallBack() {
                    @Override
                    public void getIOAuthCallBack(AppResponse appResponse) {
                        dismissProgressDialog();
                        if (appResponse.getStatus() == 1) { //成功
                            // Payment starts only after the server has accepted the pickup or
                            // delivery choice, so a failed choice never charges the member.
                            pay();
                        } else if (appResponse.getStatus() == 2) { //失效
                            goToLoginByInvalid();
                        } else { //失败
                            AppCommonMethod.toast(appResponse.getMsg());
                        }
                    }
                });
                // The dialog is shown after the request is queued, and the callback dismisses it.
                showProgressDialog();
                break;
            }
            // Each pay-method row sets pay_type and ticks its own radio. Checking a radio also
            // fires its listener from initView, which repeats the same work.
            case R.id.yue_ry: {
                this.pay_type = 1;
                radiogroup_1.setChecked(true);
                radiogroup_2.setChecked(false);
                radiogroup_3.setChecked(false);
                break;
            }
            case R.id.zhifubao_ry: {
                this.pay_type = 2;
                radiogroup_2.setChecked(true);
                radiogroup_1.setChecked(false);
                radiogroup_3.setChecked(false);
                break;
            }
            case R.id.weixin_ry: {
                this.pay_type = 3;
                radiogroup_3.setChecked(true);
                radiogroup_1.setChecked(false);
                radiogroup_2.setChecked(false);
                break;
            }
            // Switches to pickup mode without opening the selector, like the second branch of the
            // tv_medicine_point case.
            case R.id.ll1: {
                select_type = 1;
                iv_check1.setVisibility(View.VISIBLE);
                iv_check2.setVisibility(View.GONE);
                tv_medicine_point.setBackgroundResource(R.drawable.corners_bg_btn3);
                tv_address.setBackgroundResource(R.drawable.corners_bg_btn5);
                break;
            }
            case R.id.tv_medicine_point: {
                if (select_type == 1) { //取药点
                    AppCore.getInstance().openActivity(SelectMedicinePointActivity.class);
                } else {
                    select_type = 1;
                    iv_check1.setVisibility(View.VISIBLE);
                    iv_check2.setVisibility(View.GONE);
                    tv_medicine_point.setBackgroundResource(R.drawable.corners_bg_btn3);
                    tv_address.setBackgroundResource(R.drawable.corners_bg_btn5);
                }
                break;
            }
            case R.id.ll2: //选择送货
                select_type = 2;
                iv_check2.setVisibility(View.VISIBLE);
                iv_check1.setVisibility(View.GONE);
                tv_medicine_point.setBackgroundResource(R.drawable.corners_bg_btn5);
                tv_address.setBackgroundResource(R.drawable.corners_bg_btn3);
                break;
        }
	}

    /**
     * Dispatches on pay_type. Balance and offline routes settle directly on the server, while
     * Alipay and WeChat first pay through their SDK and then report via orderPayDetail. An unknown
     * value does nothing.
     */
    private void pay() {
	    switch(pay_type) {
            case 1: //余额
                yue_pay();
                break;
            case 2: //支付宝
                openPay(pay_type);
                break;
            case 3: //微信
                get_weixin_params();
                break;
            case 4: //货到付款
                OfflinePay(PayType.offline);
                break;
            case 5: //医保
                OfflinePay(PayType.medicare);
                break;
            default:
                break;
        }
    }

    /**
     * For delivery the fee is added to the fen amount; for example, orderPrice "2500" with a
     * distribute price of 800 gives "3300". With a pickup point the string is returned unchanged.
     * A non-numeric orderPrice makes parseLong throw.
     */
    private String getTotalPrice () {
        String totalPrice = orderPrice;
        if (selected_medicinal_point == null){
            totalPrice = (Long.parseLong(orderPrice) + orderBean.getDistributePrice()) + "";
        }
        return totalPrice;
    }

    private void openPay(int payType) {
        if (payType == 2) {
            // The fen total is converted to yuan for both the numeric amount and the two
            // description texts, and the server notify address is passed along. mHandler is given
            // so the SDK result is delivered to handleMessage as what 1000.
            payManager.AliPay(orderBean.getOrderNo(), Double.valueOf(AppCommon.getInstance().fenToYuan(getTotalPrice())), "金草中医在线支付处方" + AppCommon.getInstance().fenToYuan(getTotalPrice()) + "元", "金草中医在线支付处方" + AppCommon.getInstance().fenToYuan(getTotalPrice()) + "元", mHandler, "http://203.0.113.10/jincaozhongyi/api/zhifubaopay/order/notifyCallBack");
        }
    }

    /**
     * Created during Activity construction, so it runs on the main thread and may touch views and
     * start requests.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000: {
                    // msg.obj carries the raw SDK result string, which ResultChecker splits into a
                    // status and a message.
                    ResultChecker result = new ResultChecker((String) msg.obj);
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (result.getResultStatus().equals("9000")) {
                        orderPayDetail(PayType.zhifubao);
                    } else {
                        // On any status other than success, shows the SDK message, or a generic
                        // failure text when that message is empty.
                        String msgString = result.getResult();
                        if (AppCommonMethod.isEmpty(msgString)) {
                            msgString = "支付失败，未知错误！";
                        }
                        AppCommonMethod.toast(msgString);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Tells the server that an SDK payment of the given type completed, so the order is marked
     * paid. The success screen opens only on status 1.
     */
    private void orderPayDetail(PayType payType) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", AppCommonMethod.getMemberBean().getToken());
        params.addQueryStringParameter("orderNo", orderBean.getOrderNo());
        params.addQueryStringParameter("payType", payType.toString());
        ApiHttpUtils.getInstance().doPost("http://203.0.113.10/jincaozhongyi/api/order/payDetail", params, new IOAuthCallBack() {
            @Override
            public void getIOAuthCallBack(AppResponse appResponse) {
                dismissProgressDialog();
                if (appResponse.getStatus() == 1) { //成功
                    paySuccess ();
                } else if (appResponse.getStatus() == 2) { //失效
                    goToLoginByInvalid();
                } else { //失败
                    AppCommonMethod.toast(appResponse.getMsg());
                }
            }
        });
        showProgressDialog();
    }


    //余额支付
    private void yue_pay() {
        // Unlike the other routes, this result goes through the inherited handler as
        // ApiUrlFlag.ORDERPAY, and apiMessage dismisses the dialog and acts on it. The order
        // number comes from the Intent extra, not from orderBean.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", AppCommonMethod.getMemberBean().getToken());
        params.addQueryStringParameter("orderNo", orderNo);
        params.addQueryStringParameter("payType", PayType.yu_e.toString());
        ApiHttpUtils.getInstance().doPost("http://203.0.113.10/jincaozhongyi/api/order/yuepay", params, new IOAuthCallBack() {
            @Override
            public void getIOAuthCallBack(AppResponse appResponse) {
                // Stored in the inherited appApiResponse field that apiMessage reads for ORDERPAY.
                appApiResponse = appResponse;
                handler.sendEmptyMessage(ApiUrlFlag.ORDERPAY);
            }
        });
        showProgressDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared first so that only one resume consumes the WeChat result.
        if (begin_weixin_pay) {
            begin_weixin_pay = false;

            // The WeChat result arrives through Constant statics. An error code of 0 leads to
            // server confirmation; otherwise any non-empty message is shown.
            if (Constant.WEIXINERRCODE == 0) {
                orderPayDetail(PayType.weixin);
            } else if (Constant.WEIXINMESS != null && !"".equals(Constant.WEIXINMESS)) { //支付失败
                AppCommonMethod.toast(Constant.WEIXINMESS);
            }
            // Reset so a later return does not replay the same result; 999 is not 0 and the empty
            // message fails the check above.
            Constant.WEIXINMESS = "";
            Constant.WEIXINERRCODE = 999;
        } else {
            // Covers the first display and returns from the selection screens: the balance is
            // reloaded and any new selection is applied.
            getMemberInfo();
            setData();
        }
    }

    /**
     * Consumes the hand-off statics written by the selection screens, clearing each to null so it
     * applies only once. Choosing a point clears the address and choosing an address clears the
     * point. If both are set on the same resume, the address block runs last and wins.
     */
    private void setData() {
        /** 设置选择取药点 **/
        if (Application.selected_medicinal_point != null) {
            tv_medicine_point.setVisibility(View.VISIBLE);
            selected_medicinal_point = Application.selected_medicinal_point;
            tv_medicine_point.setText(selected_medicinal_point.getName());
            Application.selected_medicinal_point = null;
            name = null;
            phone = null;
            address = null;
            tv_address.setText("点击此处填写送货信息");
            // A pickup point carries no delivery fee, so only the order price is shown.
            tv_price.setText(AppCommon.getInstance().fenToYuan(orderPrice) + "元");
        }
        /** 设置地址 **/
        if (Application.name != null) {
            tv_address.setText(Application.name +" "+ Application.phone  +" "+ Application.address);
            name = Application.name;
            phone = Application.phone;
            address = Application.address;

            Application.name = null;
            Application.phone = null;
            Application.address = null;
            selected_medicinal_point = null;
            tv_medicine_point.setText("点击此处选择取药点");

            // The delivery fee is turned into a string for fenToYuan and shown beside the order
            // price, matching the sum getTotalPrice charges.
            tv_price.setText(AppCommon.getInstance().fenToYuan(orderPrice) + "元+配送费：" + AppCommon.getInstance().fenToYuan(orderBean.getDistributePrice() + ""));
        }
    }

    @Override
	protected void initView() {
        // Reads the order data passed in by the opening screen; orderBean must be present or the
        // checks below fail.
        payManager = new PayManager(this);
        orderNo = getIntent().getStringExtra("orderNo");
        orderPrice = getIntent().getStringExtra("orderPrice");
        createTime = getIntent().getStringExtra("createTime");
        orderDoctorName = getIntent().getStringExtra("orderDoctorName");
        orderBean = (AppOrderListResponse) getIntent().getSerializableExtra("orderBean");

        // Medical-insurance orders hide the self-pay rows and force pay_type 5, so pay() routes
        // them to OfflinePay with PayType.medicare.
        if(MedicalType.medical.toString().equals(orderBean.getMedicalType())){ //医保
            pay_type_rl.setVisibility(View.GONE);
            yibao_type.setVisibility(View.VISIBLE);
            pay_type = 5;
        } else { //自费
            pay_type_rl.setVisibility(View.VISIBLE);
            yibao_type.setVisibility(View.GONE);
        }

        // Any order type other than noMedical turns the screen into pickup-point confirmation: the
        // insurance row and pay_text2 are hidden and the button reads confirm.
        if(MedicalType.noMedical.toString().equals(orderBean.getMedicalType())){
            setTitle("付款");
        }else{
            setTitle("选择取药点");
            yibao_type.setVisibility(View.GONE);
            pay_text2.setVisibility(View.GONE);
            btn_pay.setText("确认");
        }

        // An order already in the confirmPoint state is retitled as a change of pickup point,
        // overriding the titles set above.
        if(OrderStatus.confirmPoint.toString().equals(orderBean.getOrderState().toString())){
            setTitle("修改取药点");
        }

		tv_name.setText(orderDoctorName);
		tv_time.setText(createTime);
		tv_price.setText(AppCommon.getInstance().fenToYuan(orderPrice) + "元");
		// Each listener sets pay_type and unchecks the other two so exactly one method stays
		// ticked. Unchecking fires the other listeners with isChecked false, which do nothing, so
		// the calls do not loop.
		radiogroup_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { //余额
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
                    pay_type = 1;
                    radiogroup_2.setChecked(false);
                    radiogroup_3.setChecked(false);
                }
			}
		});
		radiogroup_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
                    pay_type = 2;
                    radiogroup_1.setChecked(false);
                    radiogroup_3.setChecked(false);
				}
			}
		});
		radiogroup_3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
                    pay_type = 3;
                    radiogroup_1.setChecked(false);
                    radiogroup_2.setChecked(false);
				}
			}
		});
	}
	/**
	 * Handles responses posted to the inherited handler by yue_pay and getMemberInfo. Any
	 * exception, such as a missing balance, is only printed, so the screen stays open.
	 */
	@Override
	protected void apiMessage(int what) {
		try {
			switch (what) {
                case ApiUrlFlag.ORDERPAY: //支付
                    dismissProgressDialog();
                    if (appApiResponse.getStatus() == 1) { //成功
                        paySuccess ();
                    } else if (appApiResponse.getStatus() == 2) { //失效
                        goToLoginByInvalid();
                    } else { //失败
                        AppCommonMethod.toast(appApiResponse.getMsg());
                    }
                    break;
                case ApiUrlFlag.MEMBERINFO: //会员信息
                    dismissProgressDialog();
                    if (appMemberApiResponse.getStatus() == 1) { //成功
                        // The data payload is turned back into JSON through toString and parsed
                        // into the member bean.
                        member = GsonUtils.getInstance().fromJson(appMemberApiResponse.getData().toString(), AppMemberInfoResponse.class);
                        // The returned balance is shown with a yuan suffix.
                        tv_balance.setText("账户余额：" + member.getBalance().toString() + "元");
                        //更新会员信息
                        AppCommonMethod.getMemberBean().setMobileNo(member.getMobileNo());
                        AppCommonMethod.getMemberBean().setMemberName(member.getMemberName());
                        AppCommonMethod.getMemberBean().setSex(member.getSex());
                    } else if (appMemberApiResponse.getStatus() == 2) { //失效
                        goToLoginByInvalid();
                    } else { //失败
                        AppCommonMethod.toast(appMemberApiResponse.getMsg());
                    }
                    break;
                default:
                    break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Passes the order to the success screen, then closes this screen and OrderDetailActivity
	 * through AppManager so that back navigation does not return to the paid order.
	 */
	private void paySuccess (){
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderBean",orderBean);
        AppCore.getInstance().openActivity(DPayOrderSuccessActivity.class,bundle);
        AppManager.getInstance().killActivity(PayOrderActivity.class);
        AppManager.getInstance().killActivity(OrderDetailActivity.class);
    }

	/**
	 * Called on every ordinary resume. The response goes through the handler as MEMBERINFO to
	 * refresh the balance and the cached member name, phone and sex.
	 */
	private void getMemberInfo() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", AppCommonMethod.getMemberBean().getToken());
        ApiHttpUtils.getInstance().doPost("http://203.0.113.10/jincaozhongyi/api/member/info", params, new IOAuthCallBack() {
            @Override
            public void getIOAuthCallBack(AppResponse appResponse) {
                appMemberApiResponse = appResponse;
                handler.sendEmptyMessage(ApiUrlFlag.MEMBERINFO);
            }
        });
        showProgressDialog();
    }

    /**
     * Used for cash on delivery and medical insurance: the server records the pay type against the
     * order with no client-side payment step.
     */
    private void OfflinePay (PayType payType){
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", AppCommonMethod.getMemberBean().getToken());
        params.addQueryStringParameter("payType", payType.toString());
        params.addQueryStringParameter("orderNo",orderNo);
        ApiHttpUtils.getInstance().doPost("http://203.0.113.10/jincaozhongyi/api/order/offlinePay", params, new IOAuthCallBack() {
            @Override
            public void getIOAuthCallBack(AppResponse appResponse) {
                dismissProgressDialog();
                if (appResponse.getStatus() == 1) { //成功
                    paySuccess ();
                } else if (appResponse.getStatus() == 2) { //失效
                    goToLoginByInvalid();
                } else { //失败
                    AppCommonMethod.toast(appResponse.getMsg());
                }
            }
        });
        showProgressDialog();
    }

	//获取微信签名
    private void get_weixin_params() {
        // Requests the signed WeChat prepay parameters for the order from the server and, on
        // success, launches the WeChat payment with them.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", AppCommonMethod.getMemberBean().getToken());
        params.addQueryStringParameter("orderNo",orderNo);
        ApiHttpUtils.getInstance().doPost("http://203.0.113.10/jincaozhongyi/api/order/weixinParam", params, new IOAuthCallBack() {
            @Override
            public void getIOAuthCallBack(AppResponse appResponse) {
                dismissProgressDialog();
                if (appResponse.getStatus() == 1) { //成功
                    // Parses the data payload into the prepay fields and prints them to standard
                    // output.
                    AppWeixinPayResponse weixinParams = GsonUtils.getInstance().fromJson(appResponse.getData().toString(), AppWeixinPayResponse.class);
                    System.out.println(weixinParams);
                    String wxPrepayId = weixinParams.getPrepayid();
                    // Without a prepay id WeChat cannot start a payment, so an error is shown
                    // instead.
                    if (!AppCommonMethod.isEmpty(wxPrepayId)) {
                        // The app id from the server is stored in the shared static
                        // WXPayKey.APP_ID before the request is sent.
                        WXPayKey.APP_ID = weixinParams.getAppid();
                        weixin_pay(weixinParams);
                    } else {
                        AppCommonMethod.toast("微信支付流水号错误！");
                    }
                } else if (appResponse.getStatus() == 2) { //失效
                    goToLoginByInvalid();
                } else { //失败
                    AppCommonMethod.toast(appResponse.getMsg());
                }
            }
        });
        showProgressDialog();
    }

	private void weixin_pay(AppWeixinPayResponse weixinParams) {
        // The API object is created with no app id; the id from the server is registered just
        // before sending.
        api = WXAPIFactory.createWXAPI(this, null);
        // 微信版本需支持支付接口
        if ( api.getWXAppSupportAPI() < 570425345){
            AppCore.getInstance().openErrorTip(this, "请安装或升级微信版本！");
        }else {
            api.registerApp(weixinParams.getAppid());

            // The request fields are copied unchanged from the server response, because the
            // server-side signature covers them.
            PayReq req = new PayReq();
            req.appId = weixinParams.getAppid();
            req.partnerId = weixinParams.getPartnerid();
            req.prepayId = weixinParams.getPrepayid();

            req.nonceStr = weixinParams.getNoncestr();
            req.timeStamp = weixinParams.getTimestamp();
            // This fixed package value is the value the WeChat app-pay request expects.
            req.packageValue = "Sign=WXPay";
            req.sign = weixinParams.getSign();
            // Set before sendReq so that the onResume after returning from WeChat reads the
            // payment result instead of reloading the page.
            begin_weixin_pay = true;
            api.sendReq(req);
        }

    }

}
