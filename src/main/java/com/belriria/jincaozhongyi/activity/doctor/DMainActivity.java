/*
 * Doctor home screen. Its buttons open the doctor's sub-screens, and its setup starts the
 * background work for the session. initView logs into the IM server with the last TLS identity,
 * adds a message listener that raises notifications and feeds AppRecentActivity while it is on
 * screen, sets a forced-offline handler, registers for push, copies two medicinal tables into a
 * local database by last update time, and starts a one-minute poll of today's new inquiry count.
 * onDestroy stops the poll and removes the listener, and pressing back twice within two seconds
 * exits the app.
 */
package com.belriria.jincaozhongyi.activity.doctor;

import android.app.Activity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.jincaozhongyi.bean.AppMedicinalBean;
import com.belriria.jincaozhongyi.bean.AppMedicinalPriceBean;
import com.belriria.jincaozhongyi.config.Application;
import com.belriria.jincaozhongyi.config.Constant;
import com.belriria.jincaozhongyi.dialog.AppTipDialog;
import com.belriria.jincaozhongyi.tencent.PushUtil;
import com.belriria.jincaozhongyi.tencent.TLSHelper;
import com.belriria.jincaozhongyi.tencent.UserInfoManagerNew;
import com.belriria.jincaozhongyi.util.AppCommonMethod;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.manager.AppManager;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.TIMCallBack;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMUser;
import com.tencent.TIMUserStatusListener;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.tls.service.TLSService;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 医生端首页
 */
@ContentView(R.layout.d_main_layout)
public class DMainActivity extends BaseActivity {
	private static String TAG = DMainActivity.class.getSimpleName();
	//云通信 SdkAppID
	private static final int IM_SDK_APP_ID = 0;
	//云通信账号类型
	private static final int IM_ACCOUNT_TYPE = 0;
	/** 今日新增问诊数的刷新间隔 */
	private static final long NEW_SUM_PERIOD = 60 * 1000;
	@ViewInject(R.id.tv_new_sum)
	private TextView tv_new_sum;
	/**
	 * Created in initView before both syncs start, because their callbacks write to it.
	 */
	private DbUtils db;

	/**
	 * Runs once right away when posted, then posts itself again every NEW_SUM_PERIOD on the shared
	 * handler until timerCancel removes it.
	 */
	private Runnable newSumTimer = new Runnable() {
		@Override
		public void run() {
			getNewSum();
			handler.postDelayed(this, NEW_SUM_PERIOD);
		}
	};

	@OnClick({R.id.d_main_inquiry, R.id.d_main_booking, R.id.d_main_patient, R.id.d_main_recipe, R.id.d_main_order,
			R.id.d_main_message, R.id.d_main_account, R.id.d_main_my})
	private void selectClick(View view) {
		// Each button opens one screen. Other ids fall through and do nothing.
		switch (view.getId()) {
		case R.id.d_main_inquiry:
			AppCore.getInstance().openActivity(DInquiryActivity.class);   //问诊列表
			break;
		case R.id.d_main_booking:
			AppCore.getInstance().openActivity(DMyBookingActivity.class);   //我的预约
			break;
		case R.id.d_main_patient:
			AppCore.getInstance().openActivity(DMyPatientActivity.class);   //我的患者
			break;
		case R.id.d_main_recipe:
			AppCore.getInstance().openActivity(DMyRecipeListActivity.class);   //我的处方
			break;
		case R.id.d_main_order:
			AppCore.getInstance().openActivity(DMyOrderActivity.class);   //我的订单
			break;
		case R.id.d_main_message:
			AppCore.getInstance().openActivity(AppRecentActivity.class);   //最近消息
			break;
		case R.id.d_main_account:
			AppCore.getInstance().openActivity(DAccountDetailsActivity.class);   //账户明细
			break;
		case R.id.d_main_my:
			AppCore.getInstance().openActivity(DMyPersonalActivity.class);   //我的
			break;
		}
	}

	@Override
	protected void initHead() {
		setTitle(R.string.app_name);
	}

	@Override
	protected void initView() {
		LoginToIMServer();
		// Added here and removed in onDestroy, so messages are handled for as long as this screen
		// exists.
		TIMManager.getInstance().addMessageListener(msgListener);   //腾讯IM在线部分
		SetForceLogout();   //强制下线监听
		initXGPush();    //腾讯消息推送云:XGPush(信鸽)
		db = DbUtils.create(this);
		db.configAllowTransaction(true);
		// Each table has its own settings key, so the two syncs keep separate timestamps.
		syncMedicinal("medicinal/list", Constant.UPDATATIME, new TypeToken<List<AppMedicinalBean>>() {
		}.getType());
		syncMedicinal("medicinalPrice/list", Constant.UPDATATIMEPRICE, new TypeToken<List<AppMedicinalPriceBean>>() {
		}.getType());
		// Starts the poll immediately rather than after the first 60 s.
		handler.post(newSumTimer);
	}

	/**
	 * 停止刷新新增问诊数（退出登录时）
	 */
	public void timerCancel() {
		// Removes only the pending run. A request that is already in flight still updates the
		// badge.
		handler.removeCallbacks(newSumTimer);
	}

	/**
	 * 今日新增的问诊数
	 */
	private void getNewSum() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", AppCommonMethod.getDoctorBean().getToken());
		ApiHttpUtils.getInstance().doPost("http://203.0.113.10/jincaozhongyi/api/inquiry/newSum", params, new IOAuthCallBack() {
			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				if (appResponse.getStatus() == 1) {
					tv_new_sum.setText(appResponse.getData());
					// The count is shown as returned, and the badge is hidden when it is "0".
					tv_new_sum.setVisibility("0".equals(appResponse.getData()) ? View.GONE : View.VISIBLE);
				} else if (appResponse.getStatus() == 2) {
					// Status 2 sends the doctor back to log in. Other failures are ignored until
					// the next poll.
					goToLoginByInvalid();
				}
			}
		});
	}

	/**
	 * 把上次同步后更新的药材存入本地数据库，开处方时按名称或拼音查找
	 */
	private void syncMedicinal(String url, final String timeKey, final Type type) {
		RequestParams params = new RequestParams();
		// Sends the last stored update time, "0" on the first run, so only rows changed since then
		// are requested.
		params.addQueryStringParameter("updateTime", AppCore.getInstance().getSetting().getString(timeKey, "0"));
		params.addQueryStringParameter("token", AppCommonMethod.getDoctorBean().getToken());
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + url, params, new IOAuthCallBack() {
			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				try {
					if (appResponse.getStatus() == 1) {
						JSONArray rows = new JSONObject(appResponse.getData()).getJSONArray("rows");
						// Worked example: stored 1000 and rows at 1200 and 1100 save 1200. A row
						// without updateTime reads as 0 through optLong and cannot lower the
						// stored value.
						long updateTime = Long.parseLong(AppCore.getInstance().getSetting().getString(timeKey, "0"));
						for (int i = 0; i < rows.length(); i++) {
							updateTime = Math.max(updateTime, rows.getJSONObject(i).optLong("updateTime"));
						}
						// Rows are written before the key moves forward. If the write throws, the
						// key is not updated and the next sync starts again from the old time.
						db.saveOrUpdateAll((List<?>) GsonUtils.getInstance().fromJson(rows.toString(), type));
						AppCore.getInstance().getSetting().putString(timeKey, updateTime + "");
					}
				} catch (Exception e) {
					// Failures are only logged. The local table keeps its previous contents.
					e.printStackTrace();
				}
			}
		});
	}

	private void initXGPush() {
		XGPushConfig.enableDebug(this, true);
		// The first call passes the stored login mobile number, or null when there is none. The
		// second call registers with a callback that only logs the result.
		XGPushManager.registerPush(getApplicationContext(), AppCore.getInstance().getSetting().getString(Constant.MEMBER_LOGIN_MOBILENO_KEY, null));
		XGPushManager.registerPush(getApplicationContext(), new XGIOperateCallback() {
			@Override
			public void onSuccess(Object data, int flag) {
				Log.d("==XG==", "+++ register push sucess. token:" + data);
			}

			@Override
			public void onFail(Object data, int errCode, String msg) {
				Log.d("==XG==", "+++ register push fail. token:" + data + ", errCode:" + errCode + ",msg:" + msg);
			}
		});
	}

	/**
	 * 与腾讯服务器连接IMServer
	 */
	private void LoginToIMServer() {
		TIMUser user = new TIMUser();
		// Both the identity and its signature come from the last TLS login.
		String id = TLSService.getInstance().getLastUserIdentifier();
		user.setIdentifier(id);
		user.setAccountType(String.valueOf(IM_ACCOUNT_TYPE));   //腾讯账号
		user.setAppIdAt3rd(String.valueOf(IM_SDK_APP_ID));
		Application.getInstance().setThirdIdLogin(false);
		// Stores the identifier in the shared static field before the asynchronous login starts.
		TLSHelper.userID = id;
		TIMManager.getInstance().login(IM_SDK_APP_ID, user, TLSService.getInstance().getUserSig(id), new TIMCallBack() {
			@Override
			public void onSuccess() {
				// bLogin is set only when the login succeeds.
				Application.getInstance().bLogin = true; //成功登录
				// The contact cache that AppRecentActivity reads is reloaded only when
				// bHostRelaytionShip is set.
				if (Application.getInstance().bHostRelaytionShip) {
					UserInfoManagerNew.getInstance().ClearData();
					UserInfoManagerNew.getInstance().getSelfProfile(); //获取个人信息
					UserInfoManagerNew.getInstance().getContactsListFromServer(); //获取好友列表
				}
				// Copies the doctor's name and head path into the IM profile. Failures only reach
				// logCallBack.
				TIMFriendshipManager.getInstance().setNickName(AppCommonMethod.getDoctorBean().getName(), logCallBack);
				TIMFriendshipManager.getInstance().setFaceUrl(AppCommonMethod.getDoctorBean().getHeadPath(), logCallBack);
			}

			@Override
			public void onError(int code, String desc) {
				Toast.makeText(getBaseContext(), "IMServer登录失败:" + code + ":" + desc, Toast.LENGTH_SHORT).show();
				Log.e(TAG, "login imserver failed. code: " + code + " errmsg: " + desc);
			}
		});
	}

	/**
	 * Shared by both profile updates, and it only logs errors.
	 */
	private TIMCallBack logCallBack = new TIMCallBack() {
		@Override
		public void onSuccess() {
		}

		@Override
		public void onError(int code, String desc) {
			Log.e(TAG, code + ":" + desc);
		}
	};

	private TIMMessageListener msgListener = new TIMMessageListener() {
		@Override
		public boolean onNewMessages(List<TIMMessage> list) {//消息监听器
			if (list != null && list.size() > 0) {
				// Only the first message of a batch triggers a notification.
				PushUtil.PushNotify(list.get(0), DMainActivity.this);
			}
			if (Application.getInstance().currentActivity instanceof AppRecentActivity) {
				AppRecentActivity recent = (AppRecentActivity) Application.getInstance().currentActivity;
				// While the recent list is in front, each message is inserted, and then the whole
				// list is reloaded from the conversations.
				for (TIMMessage msg : list) {
					recent.ProcessNewMsg(msg);
				}
				recent.loadRecentContent();
			}
			return false; //返回true将终止回调链，不再调用下一个新消息监听器
		}
	};

	private void SetForceLogout() {
		TIMManager.getInstance().setUserStatusListener(new TIMUserStatusListener() {
			@Override
			public void onForceOffline() {
				Log.d(TAG, "onForceOffline");
				Activity context = Application.getInstance().currentActivity;
				// Climbs to the topmost parent so the dialog is attached to a root activity
				// instead of an embedded child.
				while (context.getParent() != null)
					context = context.getParent();
				appTipDialog = new AppTipDialog(context, getString(R.string.force_loginout), null, false);
				// The dialog cannot be cancelled, so its button is the only way out, and it clears
				// data before opening login.
				appTipDialog.setCancelable(false);
				appTipDialog.open(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						appTipDialog.dismiss();
						clearData();
						goToLogin();
					}
				});
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the poll and the listener, which would otherwise keep using this screen's handler
		// and views.
		timerCancel();
		TIMManager.getInstance().removeMessageListener(msgListener);
	}

	@Override
	protected void apiMessage(int what) {
	}

	/**
	 * 点击手机返回键 退出
	 */
	private long waitTime = 2000;
	/**
	 * Time of the last back press that showed the prompt. Starting at 0 means the first press
	 * always prompts.
	 */
	private long touchTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK != keyCode) {
			return super.onKeyDown(keyCode, event);
		}
		long currentTime = System.currentTimeMillis();
		// Example: presses at 10.0 s and 11.5 s exit, because 1500 ms is within 2000. Presses at
		// 10.0 s and 12.5 s only show the prompt again and restart the window.
		if (currentTime - touchTime > waitTime) {
			AppCommonMethod.toast("再点一次退出系统");
			touchTime = currentTime;
		} else {
			AppManager.getInstance().AppExit(getApplicationContext());
		}
		// Back is consumed in both branches, so the default back handling never closes this
		// screen.
		return true;
	}
}
