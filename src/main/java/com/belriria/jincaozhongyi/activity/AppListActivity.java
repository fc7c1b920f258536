/*
 * Shows one paged, pull-to-refresh list whose content is chosen by intent extras: api_flag picks
 * the server endpoint and filters, how the JSON rows are parsed, how each row is drawn and where a
 * tap goes, while layou_flag names the row layout to inflate. getList posts a request whose start
 * offset is the current item count; the callback stores the reply in appResponse and signals
 * handler with api_flag; apiMessage then sends a successful reply to apiSuccess, which appends the
 * parsed rows to the shared list and refreshes the adapter. The list is cleared and reloaded on
 * every resume, on pull-down and on the empty-layout retry, while pull-up appends the next page.
 * Order rows also carry buttons that cancel an order, confirm receipt, pay, open chat or show
 * prescription and pickup or delivery details, and a row is removed locally once the server
 * accepts a change.
 */
package com.belriria.jincaozhongyi.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.activity.doctor.DMyPatientCaseDetailActivity;
import com.belriria.jincaozhongyi.adapter.ListViewAdapter;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.jincaozhongyi.bean.MessBean;
import com.belriria.jincaozhongyi.bean.app_ret.AppInformationListResponse;
import com.belriria.jincaozhongyi.bean.app_ret.AppOrderListResponse;
import com.belriria.jincaozhongyi.bean.enums.DoctorStatus;
import com.belriria.jincaozhongyi.bean.enums.MedicalType;
import com.belriria.jincaozhongyi.bean.enums.OrderStatus;
import com.belriria.jincaozhongyi.bean.enums.UserType;
import com.belriria.jincaozhongyi.config.Constant;
import com.belriria.jincaozhongyi.dialog.AppTipDialog;
import com.belriria.jincaozhongyi.holder.InfoHolder;
import com.belriria.jincaozhongyi.holder.MessHolder;
import com.belriria.jincaozhongyi.holder.OrderHolder;
import com.belriria.jincaozhongyi.interfaces.InitAdapterView;
import com.belriria.jincaozhongyi.util.AppCommonMethod;
import com.belriria.jincaozhongyi.activity.doctor.DDrugPointMapActivity;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.common.AppCommon;
import com.belriria.utils.pulltorefresh.PullToRefreshBase;
import com.belriria.utils.pulltorefresh.PullToRefreshListView;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@ContentView(R.layout.app_listview)
public class AppListActivity extends BaseActivity {

	@ViewInject(R.id.listview)
	private PullToRefreshListView listview;

	/**
	 * Built in initView over the same list object, so every change to list shows only after
	 * notifyDataSetChanged.
	 */
	private ListViewAdapter adapter;
	/**
	 * Holds the rows for every mode as plain Objects; initConvertView and setOnClick cast them
	 * back to the type that api_flag implies. Its size is also the paging offset.
	 */
	private List<Object> list = new ArrayList<Object>();

	/**
	 * Written by the network callback and read later in apiMessage, so it always holds the most
	 * recent reply, whichever request it answers.
	 */
	private AppResponse appResponse;
	
	/**
	 * Kept as a field so the cancel dialog's own button listeners can reach and dismiss the
	 * instance they belong to.
	 */
	private AlertDialog alertDialog  ;
	/**
	 * All three flags come from intent extras in initView and default to 0; a layou_flag of 0
	 * means no row view is inflated.
	 */
	private int layou_flag ;
	private int api_flag ;
	private int open_flag ;

	@Override
	protected void initHead() {

	}

	/**
	 * Starts from an empty list on each resume, so returning from pay, detail or comment screens
	 * always shows a fresh first page. This relies on adapter having been created in initView
	 * before the first resume.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		list.clear();
		// The adapter is notified before the reload so the list view never keeps drawing rows that
		// were just cleared.
		adapter.notifyDataSetChanged();
		// With the list empty, getList sends start=0 and shows the progress dialog.
		getList();
	}

	@Override
	protected void initView() {
		layou_flag = getIntent().getIntExtra("layou_flag", 0);
		api_flag = getIntent().getIntExtra("api_flag", 0);
		open_flag = getIntent().getIntExtra("open_flag", 0);
		// The retry action clears the list so the reload asks for the first page again.
		initEmptyLayout(listview, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				list.clear();
				getList();
			}
		});

		// Every row is drawn by initConvertView; the position argument is ignored because the
		// layout depends only on api_flag and the item.
		adapter = new ListViewAdapter(list, new InitAdapterView() {
			@Override
			public View init(View convertView, Object object, int position) {
				return initConvertView(convertView, object);
			}
		});
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click position is shifted down by one before the adapter lookup, so position
				// 1 maps to item 0.
				setOnClick(adapter.getItem(position - 1));
			}
		});
		// Pull-down replaces the list from offset 0; pull-up keeps the list and uses its size as
		// the next offset, e.g. after two full pages start is 20.
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				list.clear();
				adapter.notifyDataSetChanged();
				getList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getList();
			}
		});
	}

	/**
	 * Opens the screen that matches api_flag and passes the tapped item under the key "object", so
	 * each item must be Serializable or the cast throws. Any other api_flag opens nothing.
	 */
	private void setOnClick(Object object) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("object",(Serializable)object);
		Class c = null;
		switch (api_flag) {
		case Constant.MESS_SYSTEM:
			c = MessSystemActivity.class;
			break;
		// There is no break here: a personal message also gets its name as "title", then falls
		// through to the INFO_SHOP case and opens InfotmationDetailActivity.
		case Constant.MESS_PERSONAL:
			bundle.putString("title", ((MessBean)object).getName());
		case Constant.INFO_SHOP:
			c = InfotmationDetailActivity.class;
			break;
		case Constant.INFO_BENCAO:
			c = InfotmationDetailActivity.class;
			break;
		case Constant.INFO_NETWORK:
			c = InfotmationDetailActivity.class;
			break;
		case Constant.MY_ORDER_TYPE1:
			c = OrderDetailActivity.class;
			break;
		case Constant.MY_ORDER_TYPE2:
			c = OrderDetailActivity.class;
			break;
		case Constant.MY_ORDER_TYPE3:
			c = OrderDetailActivity.class;
			break;
		}
		// c stays null when api_flag matches none of the cases, and then the tap does nothing.
		if(c != null)
			AppCore.getInstance().openActivity(c, bundle);
	}

	/**
	 * 获取列表
	 */
	private void getList() {

		// Builds a paged request for the current api_flag and hands the reply back through
		// handler. Any exception, such as a missing member bean, is only printed, so no request is
		// sent and the list stays as it was.
		try {
			// The progress dialog is shown only for a first-page load, not for pull-up paging.
			if (list.size() <= 0) {
				showProgressDialog();
			}
			RequestParams params = new RequestParams();
			// Offset-based paging: start is the number of rows already held and limit is fixed at
			// 10.
			params.addQueryStringParameter("start", list.size() + "");
			params.addQueryStringParameter("limit", "10");
			// Every mode sends the member token; the server's status 2 reply to it leads to
			// goToLoginByInvalid in apiMessage.
			params.addQueryStringParameter("token", AppCommonMethod.getMemberBean().getToken());
			String api_url = "http://203.0.113.10/app/api/";
			// The three information modes share one endpoint and differ only by menuId; the three
			// order modes share the order list endpoint and differ by orderStatus, also sending
			// the member type and number. The message modes add no path, so the bare base URL is
			// posted.
			switch (api_flag) {
			case Constant.INFO_SHOP:
				api_url += "information/list";
				params.addQueryStringParameter("menuId", "18");
				break;
			case Constant.INFO_BENCAO:
				api_url += "information/list";
				params.addQueryStringParameter("menuId", "19");
				break;
			case Constant.INFO_NETWORK:
				api_url += "information/list";
				params.addQueryStringParameter("menuId", "20");
				break;
			// The orderStatus value "waitpay" selects orders waiting for payment.
			case Constant.MY_ORDER_TYPE1://等待付款
				api_url += "order/list";
				params.addQueryStringParameter("userType", UserType.member.toString());
				params.addQueryStringParameter("orderStatus", "waitpay");
				params.addQueryStringParameter("memberNo", AppCommonMethod.getMemberBean().getMemberNo());
				break;
			// The orderStatus value "receipt" selects orders waiting to be received.
			case Constant.MY_ORDER_TYPE2://待收货
				api_url += "order/list";
				params.addQueryStringParameter("userType", UserType.member.toString());
				params.addQueryStringParameter("orderStatus", "receipt");
				params.addQueryStringParameter("memberNo", AppCommonMethod.getMemberBean().getMemberNo());
				break;
			// The orderStatus value "success" selects completed orders.
			case Constant.MY_ORDER_TYPE3://交易成功
				api_url += "order/list";
				params.addQueryStringParameter("userType", UserType.member.toString());
				params.addQueryStringParameter("orderStatus", "success");
				params.addQueryStringParameter("memberNo", AppCommonMethod.getMemberBean().getMemberNo());
				break;
			}
			ApiHttpUtils.getInstance().doPost(api_url, params, new IOAuthCallBack() {
				@Override
				public void getIOAuthCallBack(AppResponse ret) {
					// The reply is parked in a field and api_flag is posted as the message code,
					// so the parsing and view updates happen in apiMessage rather than inside this
					// callback.
					appResponse = ret;
					handler.sendEmptyMessage(api_flag);
				}
			});
			showProgressDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Receives the reply stored in appResponse. Status 1 is parsed by apiSuccess and status 2
	 * sends the user to log in again. Any other status shows the error layout when nothing is
	 * listed yet, or a toast with the server message when earlier pages are already shown.
	 */
	@Override
	protected void apiMessage(int what) {
		// Closes the dialog opened by getList on every outcome.
		dismissProgressDialog();
		if (appResponse.getStatus() == 1) {
			apiSuccess(what, appResponse);
		} else if (appResponse.getStatus() == 2) {
			goToLoginByInvalid();
		} else {
			// The refresh animation is stopped here on failure; apiSuccess stops it on success.
			listview.onRefreshComplete();
			if (list.size() <= 0) {
				list.clear();
				emptyLayout.showError();
			} else {
				AppCommonMethod.toast(appResponse.getMsg());
			}
		}
	}

	/**
	 * Parses data as a JSON object whose "rows" array is turned by Gson into a typed list, then
	 * appends each row to list. what must be the api_flag posted by getList, so the same branch is
	 * chosen that built the request.
	 */
	private void apiSuccess(int what, AppResponse appResponse) {
		try {
			dismissProgressDialog();
			switch (what) {
			case Constant.INFO_SHOP:
				JSONObject shopData = new JSONObject(appResponse.getData());
				List<AppInformationListResponse> shopList = GsonUtils.getInstance().fromJson(
						shopData.getJSONArray("rows").toString(), new TypeToken<List<AppInformationListResponse>>() {
						}.getType());
				for (AppInformationListResponse shopInfo : shopList) {
					list.add(shopInfo);
				}
				// An empty page sets the no-data label on the list; a page with rows restores the
				// normal label so paging can go on.
				if(shopList == null || shopList.size() <= 0)
					setPullToRefreshLableNoData(listview);
				else
					setPullToRefreshLable(listview);
				break;
			case Constant.INFO_BENCAO:
				JSONObject bencaoData = new JSONObject(appResponse.getData());
				List<AppInformationListResponse> bencaoInfoList = GsonUtils.getInstance().fromJson(
						bencaoData.getJSONArray("rows").toString(), new TypeToken<List<AppInformationListResponse>>() {
						}.getType());
				for (AppInformationListResponse bencaoInfo : bencaoInfoList) {
					list.add(bencaoInfo);
				}
				if(bencaoInfoList == null || bencaoInfoList.size() <= 0)
					setPullToRefreshLableNoData(listview);
				else
					setPullToRefreshLable(listview);
				break;
			case Constant.INFO_NETWORK:
				JSONObject networkData = new JSONObject(appResponse.getData());
				List<AppInformationListResponse> networkInfoList = GsonUtils.getInstance().fromJson(
						networkData.getJSONArray("rows").toString(), new TypeToken<List<AppInformationListResponse>>() {
						}.getType());
				for (AppInformationListResponse networkInfo : networkInfoList) {
					list.add(networkInfo);
				}
				if(networkInfoList == null || networkInfoList.size() <= 0)
					setPullToRefreshLableNoData(listview);
				else
					setPullToRefreshLable(listview);
				break;
			case Constant.MY_ORDER_TYPE1:
				JSONObject orderData = new JSONObject(appResponse.getData());
				List<AppOrderListResponse> orderList = GsonUtils.getInstance().fromJson(
						orderData.getJSONArray("rows").toString(), new TypeToken<List<AppOrderListResponse>>() {
						}.getType());
				for (AppOrderListResponse order : orderList) {
					list.add(order);
				}
				if(orderList == null || orderList.size() <= 0)
					setPullToRefreshLableNoData(listview);
				else
					setPullToRefreshLable(listview);
				break;
			case Constant.MY_ORDER_TYPE2:
				JSONObject order2Data = new JSONObject(appResponse.getData());
				List<AppOrderListResponse> order2List = GsonUtils.getInstance().fromJson(
						order2Data.getJSONArray("rows").toString(), new TypeToken<List<AppOrderListResponse>>() {
						}.getType());
				for (AppOrderListResponse order : order2List) {
					list.add(order);
				}
				if(order2List == null || order2List.size() <= 0)
					setPullToRefreshLableNoData(listview);
				else
					setPullToRefreshLable(listview);
				break;
			case Constant.MY_ORDER_TYPE3:
				JSONObject order3Data = new JSONObject(appResponse.getData());
				List<AppOrderListResponse> order3List = GsonUtils.getInstance().fromJson(
						order3Data.getJSONArray("rows").toString(), new TypeToken<List<AppOrderListResponse>>() {
						}.getType());
				for (AppOrderListResponse order : order3List) {
					list.add(order);
				}
				if(order3List == null || order3List.size() <= 0)
					setPullToRefreshLableNoData(listview);
				else
					setPullToRefreshLable(listview);
				break;
			}
			// Runs after any branch, including a mode with no case here, so the adapter and
			// refresh state are always updated.
			adapter.notifyDataSetChanged();
			listview.onRefreshComplete();
			// An empty list after a success shows the empty layout, while the catch block below
			// shows the error layout for a malformed reply.
			if (list.size() <= 0) {
				list.clear();
				emptyLayout.showEmpty();
			}
		} catch (Exception e) {
			// A parse failure leaves any rows added before the exception in the list, and ends
			// refreshing with the error layout.
			e.printStackTrace();
			listview.onRefreshComplete();
			emptyLayout.showError();
		}
	}

	/**
	 * 适配器
	 */
	@SuppressLint("CutPasteId")
	private View initConvertView(View convertView, Object object) {
		// Uses the view-holder pattern: a new row inflates layou_flag and stores its holder in the
		// view tag, and a recycled row gets its holder back from the tag. Fields are bound only
		// when a holder exists, that is when a view was inflated or recycled.
		switch (api_flag) {
		case Constant.MESS_SYSTEM:
			MessHolder systemMessHolder = null;
			MessBean systemMess = (MessBean) object;
			if (convertView == null) {
				// With layou_flag 0 and no recycled view, nothing is inflated and the method
				// returns null.
				if (layou_flag != 0) {
					convertView = LayoutInflater.from(this).inflate(layou_flag, null);
					systemMessHolder = new MessHolder();
					systemMessHolder.tv_name = convertView.findViewById(R.id.tv_name);
					systemMessHolder.tv_content = convertView.findViewById(R.id.tv_content);
					systemMessHolder.iv_image = convertView.findViewById(R.id.iv_image);
					systemMessHolder.iv_read = convertView.findViewById(R.id.iv_read);
					convertView.setTag(systemMessHolder);
				}
			} else {
				systemMessHolder = (MessHolder) convertView.getTag();
			}
			if (systemMessHolder != null) {
				systemMessHolder.iv_image.setImageResource(systemMess.getImagePath());
				systemMessHolder.tv_name.setText(systemMess.getName());
				systemMessHolder.tv_content.setText(systemMess.getContent());
				// The read flag picks between the read and unread icons.
				systemMessHolder.iv_read.setImageResource(systemMess.isRead() ? R.drawable.icon_yidu : R.drawable.icon_weidu);
			}
			break;
		case Constant.MESS_PERSONAL:
			MessHolder personalMessHolder = null;
			MessBean personalMess = (MessBean) object;
			if (convertView == null) {
				if (layou_flag != 0) {
					convertView = LayoutInflater.from(this).inflate(layou_flag, null);
					personalMessHolder = new MessHolder();
					personalMessHolder.tv_name = convertView.findViewById(R.id.tv_name);
					personalMessHolder.tv_content = convertView.findViewById(R.id.tv_content);
					personalMessHolder.iv_image = convertView.findViewById(R.id.iv_image);
					personalMessHolder.iv_read = convertView.findViewById(R.id.iv_read);
					convertView.setTag(personalMessHolder);
				}
			} else {
				personalMessHolder = (MessHolder) convertView.getTag();
			}
			if (personalMessHolder != null) {
				personalMessHolder.iv_image.setImageResource(personalMess.getImagePath());
				personalMessHolder.tv_name.setText(personalMess.getName());
				personalMessHolder.tv_content.setText(personalMess.getContent());
				personalMessHolder.iv_read.setImageResource(personalMess.isRead() ? R.drawable.icon_yidu:R.drawable.icon_weidu);
			}
			break;
		case Constant.INFO_SHOP:
			InfoHolder shopHolder = null;
			AppInformationListResponse shop = (AppInformationListResponse) object;
			if (convertView == null) {
				if (layou_flag != 0) {
					convertView = LayoutInflater.from(this).inflate(layou_flag, null);
					shopHolder = new InfoHolder();
					shopHolder.tv_name = convertView.findViewById(R.id.tv_name);
					shopHolder.tv_content = convertView.findViewById(R.id.tv_content);
					shopHolder.iv_image = convertView.findViewById(R.id.iv_image);
					shopHolder.tv_time = convertView.findViewById(R.id.tv_time);
					convertView.setTag(shopHolder);
				}
			} else {
				shopHolder = (InfoHolder) convertView.getTag();
			}
			if (shopHolder != null) {
				// Information rows show only title and time; the image and content views are
				// hidden on every bind, so recycled rows stay consistent.
				shopHolder.iv_image.setVisibility(View.GONE);
				shopHolder.tv_name.setText(shop.getTitle());
				shopHolder.tv_content.setVisibility(View.GONE);
				shopHolder.tv_time.setText(shop.getCreateTimeStr());
			}
			break;
		case Constant.INFO_BENCAO:
			InfoHolder bencaoHolder = null;
			AppInformationListResponse bencaoInfo = (AppInformationListResponse) object;
			if (convertView == null) {
				if (layou_flag != 0) {
					convertView = LayoutInflater.from(this).inflate(layou_flag, null);
					bencaoHolder = new InfoHolder();
					bencaoHolder.tv_name = convertView.findViewById(R.id.tv_name);
					bencaoHolder.tv_content = convertView.findViewById(R.id.tv_content);
					bencaoHolder.iv_image = convertView.findViewById(R.id.iv_image);
					bencaoHolder.tv_time = convertView.findViewById(R.id.tv_time);
					convertView.setTag(bencaoHolder);
				}
			} else {
				bencaoHolder = (InfoHolder) convertView.getTag();
			}
			if (bencaoHolder != null) {
				bencaoHolder.tv_name.setText(bencaoInfo.getTitle());
				bencaoHolder.iv_image.setVisibility(View.GONE);
				bencaoHolder.tv_content.setVisibility(View.GONE);
				bencaoHolder.tv_time.setText(bencaoInfo.getCreateTimeStr());
			}
			break;
		case Constant.INFO_NETWORK:
			InfoHolder networkHolder = null;
			AppInformationListResponse networkInfo = (AppInformationListResponse) object;
			if (convertView == null) {
				if (layou_flag != 0) {
					convertView = LayoutInflater.from(this).inflate(layou_flag, null);
					networkHolder = new InfoHolder();
					networkHolder.tv_name = convertView.findViewById(R.id.tv_name);
					networkHolder.tv_content = convertView.findViewById(R.id.tv_content);
					networkHolder.iv_image = convertView.findViewById(R.id.iv_image);
					networkHolder.tv_time = convertView.findViewById(R.id.tv_time);
					convertView.setTag(networkHolder);
				}
			} else {
				networkHolder = (InfoHolder) convertView.getTag();
			}
			if (networkHolder != null) {
				networkHolder.iv_image.setVisibility(View.GONE);
				networkHolder.tv_name.setText(networkInfo.getTitle());
				networkHolder.tv_content.setVisibility(View.GONE);
				networkHolder.tv_time.setText(networkInfo.getCreateTimeStr());
			}
			break;
		case Constant.MY_ORDER_TYPE1:
			OrderHolder orderHolder = null;
			// Declared final so the button listeners below can capture the order they were bound
			// with.
			final AppOrderListResponse orderBean = (AppOrderListResponse) object;
			if (convertView == null) {
				if (layou_flag != 0) {
					convertView = LayoutInflater.from(this).inflate(layou_flag, null);
					orderHolder = new OrderHolder();
					orderHolder.iv_chat = convertView.findViewById(R.id.iv_chat);
					orderHolder.tv_name = convertView.findViewById(R.id.tv_name);
					orderHolder.tv_hospital = convertView.findViewById(R.id.tv_hospital);
					orderHolder.tv_time = convertView.findViewById(R.id.tv_time);
					orderHolder.tv_order_no = convertView.findViewById(R.id.tv_order_no);
					orderHolder.tv_look_recipe = convertView.findViewById(R.id.tv_look_recipe);
					orderHolder.tv_look_place = convertView.findViewById(R.id.tv_look_place);
					orderHolder.tv_comment = convertView.findViewById(R.id.tv_comment);
					orderHolder.tv_pay = convertView.findViewById(R.id.tv_pay);
					orderHolder.tv_cancel_order = convertView.findViewById(R.id.tv_cancel_order);
					orderHolder.tv_status = convertView.findViewById(R.id.tv_status);
					orderHolder.tv_price = convertView.findViewById(R.id.tv_price);
					convertView.setTag(orderHolder);
				}
			} else {
				orderHolder = (OrderHolder) convertView.getTag();
			}
			if (orderHolder != null) {
				orderHolder.tv_name.setText(orderBean.getDoctorName());
				orderHolder.tv_order_no.setText("订单编号：" + orderBean.getOrderNo());
				orderHolder.tv_hospital.setText(orderBean.getDoctorHospital());
				// The due amount goes through fenToYuan before display; getDueAmt must not be null
				// or toString throws.
				orderHolder.tv_price.setText("价格：" + AppCommon.getInstance().fenToYuan(orderBean.getDueAmt().toString()) + "元");
				orderHolder.tv_time.setText("下单时间：" + orderBean.getCreateTime());
				orderHolder.tv_status.setText("订单状态：等待付款");
				orderHolder.tv_pay.setVisibility(View.VISIBLE);
				orderHolder.iv_chat.setVisibility(View.VISIBLE);
				orderHolder.tv_cancel_order.setVisibility(View.VISIBLE);
				// Listeners are set again on every bind, so a recycled row always acts on its
				// current order rather than the one it first showed.
				orderHolder.tv_cancel_order.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The dialog is made non-cancelable below, so only its two buttons can
						// close it.
						alertDialog = new AlertDialog.Builder(AppListActivity.this).setMessage("确定取消订单？")
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										alertDialog.dismiss();
										showProgressDialog();
										RequestParams params = new RequestParams();
										params.addQueryStringParameter("token", AppCommonMethod.getMemberBean().getToken());
										params.addQueryStringParameter("orderNo", orderBean.getOrderNo());
										// Cancels by orderNo. On status 1 the row is removed
										// locally instead of reloading, and the empty layout
										// appears if it was the last row.
										ApiHttpUtils.getInstance().doPost("http://203.0.113.10/app/api/order/cancel", params,
												new IOAuthCallBack() {
													@Override
													public void getIOAuthCallBack(AppResponse ret) {
														dismissProgressDialog();
														if (ret.getStatus() == 1) {
															AppCommonMethod.toast("取消订单成功!");
															// This removes the item bound to this row by
															// equality; the list and adapter are shared, so one
															// notify updates the view.
															list.remove(object);
															adapter.notifyDataSetChanged();
															if (list.size() <= 0)
																emptyLayout.showEmpty();
														} else if (ret.getStatus() == 2) {
															goToLoginByInvalid();
														} else {
															AppCommonMethod.toast(ret.getMsg());
														}
													}
												});

									}
								}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										alertDialog.dismiss();
									}
								}).create();
						alertDialog.setCancelable(false);
						alertDialog.show();
					}
				});
				// Passes the order's time, doctor name, number, due amount as a string and the
				// order itself to PayOrderActivity.
				orderHolder.tv_pay.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putString("createTime", orderBean.getCreateTime());
						bundle.putString("orderDoctorName", orderBean.getDoctorName());
						bundle.putString("orderNo", orderBean.getOrderNo());
						bundle.putString("orderPrice", "" + orderBean.getDueAmt());
						bundle.putSerializable("orderBean", orderBean);
						AppCore.getInstance().openActivity(PayOrderActivity.class, bundle);
					}
				});
				orderHolder.iv_chat.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						goToChatActivity(orderBean.getDoctorNo(),orderBean.getDoctorHead(),orderBean.getDoctorName());
					}
				});
				// The button text depends on medical type: "付款" (pay) for noMedical, otherwise
				// "选择取药点" (choose pickup point). A confirmPoint state then overrides it with
				// "修改取药点" (change pickup point).
				if(MedicalType.noMedical.toString().equals(orderBean.getMedicalType())){
					orderHolder.tv_pay.setText("付款");
				}else{
					orderHolder.tv_pay.setText("选择取药点");
				}
				if(OrderStatus.confirmPoint.toString().equals(orderBean.getOrderState().toString())){
					orderHolder.tv_pay.setText("修改取药点");
				}
				// When the doctor's status is not common, chat and payment are hidden for this
				// row.
				if(!DoctorStatus.common.toString().equals(orderBean.getDoctorStatus())){
					orderHolder.iv_chat.setVisibility(View.GONE);
					orderHolder.tv_pay.setVisibility(View.GONE);
				}
			}
			break;
		case Constant.MY_ORDER_TYPE2:
			OrderHolder order2Holder = null;
			final AppOrderListResponse order2Bean = (AppOrderListResponse) object;
			if (convertView == null) {
				if (layou_flag != 0) {
					convertView = LayoutInflater.from(this).inflate(layou_flag, null);
					order2Holder = new OrderHolder();
					order2Holder.iv_chat = convertView.findViewById(R.id.iv_chat);
					order2Holder.tv_name = convertView.findViewById(R.id.tv_name);
					order2Holder.tv_hospital = convertView.findViewById(R.id.tv_hospital);
					order2Holder.tv_time = convertView.findViewById(R.id.tv_time);
					order2Holder.tv_order_no = convertView.findViewById(R.id.tv_order_no);
					order2Holder.tv_look_recipe = convertView.findViewById(R.id.tv_look_recipe);
					order2Holder.tv_look_place = convertView.findViewById(R.id.tv_look_place);
					order2Holder.tv_comment = convertView.findViewById(R.id.tv_comment);
					order2Holder.tv_confirm_receipt = convertView.findViewById(R.id.tv_confirm_receipt);
					order2Holder.tv_status = convertView.findViewById(R.id.tv_status);
					order2Holder.tv_price = convertView.findViewById(R.id.tv_price);
					convertView.setTag(order2Holder);
				}
			} else {
				order2Holder = (OrderHolder) convertView.getTag();
			}
			if (order2Holder != null) {
				order2Holder.tv_name.setText(order2Bean.getDoctorName());
				order2Holder.tv_order_no.setText("订单编号：" + order2Bean.getOrderNo());
				order2Holder.tv_hospital.setText(order2Bean.getDoctorHospital());
				order2Holder.tv_time.setText("下单时间：" + order2Bean.getCreateTime());
				// Visibility is set on every bind because recycled rows may carry states set for
				// another order.
				order2Holder.tv_look_recipe.setVisibility(View.VISIBLE);
				order2Holder.tv_price.setText("价格：" + AppCommon.getInstance().fenToYuan(order2Bean.getDueAmt().toString()) + "元");
				order2Holder.tv_look_place.setVisibility(View.VISIBLE);
				order2Holder.iv_chat.setVisibility(View.VISIBLE);
				order2Holder.tv_confirm_receipt.setVisibility(View.VISIBLE);
				// The status text comes from the order state's getChName, unlike the fixed
				// wait-for-payment text in the first order mode.
				order2Holder.tv_status.setText("订单状态："+order2Bean.getOrderState().getChName());
				order2Holder.tv_look_recipe.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("appBaseBean", order2Bean);
						AppCore.getInstance().openActivity(DMyPatientCaseDetailActivity.class, bundle);
					}
				});
				// A non-empty address means a pickup point: it opens the map with province, city
				// and address joined under the key addess. Otherwise the receiver's name, phone,
				// address and member number open the delivery address view.
				if(!TextUtils.isEmpty(order2Bean.getAddress())){
					order2Holder.tv_look_place.setText("查看取药点");
					order2Holder.tv_look_place.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Bundle bundle = new Bundle();
							bundle.putString("addess", order2Bean.getProvince()+order2Bean.getCity()+order2Bean.getAddress());
							AppCore.getInstance().openActivity(DDrugPointMapActivity.class, bundle);
						}
					});
				}else{
					order2Holder.tv_look_place.setText("查看送货信息");
					order2Holder.tv_look_place.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Bundle bundle = new Bundle();
							bundle.putString("name", order2Bean.getReceiveName());
							bundle.putString("phone", order2Bean.getReceivePhone());
							bundle.putString("address", order2Bean.getReceiveAddress());
							bundle.putString("memberNo", order2Bean.getMemberNo());
							AppCore.getInstance().openActivity(SelectAddressShowActivity.class, bundle);
						}
			});
				}
				order2Holder.iv_chat.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						goToChatActivity(order2Bean.getDoctorNo(),order2Bean.getDoctorHead(),order2Bean.getDoctorName());
					}
				});
				// Confirm-receipt is offered only for orders in the distribute state and hidden
				// for all others, which also clears it on recycled rows.
				if(OrderStatus.distribute.equals(order2Bean.getOrderState())){
					order2Holder.tv_confirm_receipt.setVisibility(View.VISIBLE);
					order2Holder.tv_confirm_receipt.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The confirm button of the tip dialog runs the receipt request; the
							// dialog is stored in the appTipDialog field so its listener can
							// dismiss it.
							appTipDialog = new AppTipDialog(AppListActivity.this, "确定确认收货？", null,true);
							appTipDialog.setCancelable(false);
							appTipDialog.open(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									appTipDialog.dismiss();
									showProgressDialog();
									RequestParams params = new RequestParams();
									params.addQueryStringParameter("token", AppCommonMethod.getMemberBean().getToken());
									params.addQueryStringParameter("orderNo", order2Bean.getOrderNo());
									ApiHttpUtils.getInstance().doPost("http://203.0.113.10/app/api/order/receipt", params,
											new IOAuthCallBack() {
												@Override
												public void getIOAuthCallBack(AppResponse ret) {
													dismissProgressDialog();
													// On success the row leaves this list and
													// CommentActivity opens with the same order, so the
													// user can comment right away.
													if (ret.getStatus() == 1) {
														AppCommonMethod.toast("确认收货成功!");
														list.remove(object);
														adapter.notifyDataSetChanged();
														if (list.size() <= 0)
															emptyLayout.showEmpty();
														Bundle bundle = new Bundle();
														bundle.putSerializable("object",order2Bean);
														AppCore.getInstance().openActivity(CommentActivity.class, bundle);
													} else if (ret.getStatus() == 2) {
														goToLoginByInvalid();
													} else {
														AppCommonMethod.toast(ret.getMsg());
													}
												}
											});
								}
							});
						}
					});
				}else{
					order2Holder.tv_confirm_receipt.setVisibility(View.GONE);
				}
				// Chat is hidden when the doctor's status is not common; the other buttons stay as
				// set above.
				if(!DoctorStatus.common.toString().equals(order2Bean.getDoctorStatus())){
					order2Holder.iv_chat.setVisibility(View.GONE);
				}
			}
			break;
		case Constant.MY_ORDER_TYPE3:
			OrderHolder order3Holder = null;
			final AppOrderListResponse order3Bean = (AppOrderListResponse) object;
			if (convertView == null) {
				if (layou_flag != 0) {
					convertView = LayoutInflater.from(this).inflate(layou_flag, null);
					order3Holder = new OrderHolder();
					order3Holder.iv_chat = convertView.findViewById(R.id.iv_chat);
					order3Holder.tv_name = convertView.findViewById(R.id.tv_name);
					order3Holder.tv_hospital = convertView.findViewById(R.id.tv_hospital);
					order3Holder.tv_time = convertView.findViewById(R.id.tv_time);
					order3Holder.tv_order_no = convertView.findViewById(R.id.tv_order_no);
					order3Holder.tv_look_recipe = convertView.findViewById(R.id.tv_look_recipe);
					order3Holder.tv_comment = convertView.findViewById(R.id.tv_comment);
					order3Holder.tv_pay = convertView.findViewById(R.id.tv_pay);
					order3Holder.tv_status = convertView.findViewById(R.id.tv_status);
					order3Holder.tv_price = convertView.findViewById(R.id.tv_price);
					convertView.setTag(order3Holder);
				}
			} else {
				order3Holder = (OrderHolder) convertView.getTag();
			}
			if (order3Holder != null) {
				order3Holder.tv_name.setText(order3Bean.getDoctorName());
				order3Holder.tv_order_no.setText("订单编号：" + order3Bean.getOrderNo());
				order3Holder.tv_hospital.setText(order3Bean.getDoctorHospital());
				order3Holder.tv_time.setText("下单时间：" + order3Bean.getCreateTime());
				order3Holder.tv_price.setText("价格：" + AppCommon.getInstance().fenToYuan(order3Bean.getDueAmt().toString()) + "元");
				order3Holder.tv_look_recipe.setVisibility(View.VISIBLE);
				order3Holder.iv_chat.setVisibility(View.VISIBLE);
				// The comment button starts hidden and is shown only for a confirmReceipt order
				// that has no comment number yet.
				order3Holder.tv_comment.setVisibility(View.GONE);
				// Both confirmReceipt and complete are shown as "交易完成" (transaction complete).
				if(OrderStatus.confirmReceipt.equals(order3Bean.getOrderState()) || OrderStatus.complete.equals(order3Bean.getOrderState())){
					order3Holder.tv_status.setText("订单状态：交易完成");
				}
				if(order3Bean.getOrderState().toString().equals(OrderStatus.confirmReceipt.toString())){
					if(AppCommonMethod.isEmpty(order3Bean.getCommentNo())){
						order3Holder.tv_comment.setVisibility(View.VISIBLE);
						order3Holder.tv_comment.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Bundle bundle = new Bundle();
								bundle.putSerializable("object",order3Bean);
								AppCore.getInstance().openActivity(CommentActivity.class, bundle);
							}
						});
					}else{
						// An order already commented on keeps the button's space but hides it
						// (INVISIBLE, not GONE).
						order3Holder.tv_comment.setVisibility(View.INVISIBLE);
					}
				}
				order3Holder.tv_look_recipe.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("appBaseBean", order3Bean);
						AppCore.getInstance().openActivity(DMyPatientCaseDetailActivity.class, bundle);
					}
				});
				order3Holder.iv_chat.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						goToChatActivity(order3Bean.getDoctorNo(),order3Bean.getDoctorHead(),order3Bean.getDoctorName());
					}
				});
				// A doctor whose status is not common hides both chat and comment, even after the
				// comment check above.
				if(!DoctorStatus.common.toString().equals(order3Bean.getDoctorStatus())){
					order3Holder.iv_chat.setVisibility(View.GONE);
					order3Holder.tv_comment.setVisibility(View.GONE);
				}
			}
			break;
		}

		// The same view, inflated or recycled, is returned so the adapter can recycle it later.
		return convertView;
	}

	/**
	 * 加载列表，一秒后结束刷新状态。
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {
		/**
		 * Starts a page request, then sleeps one second so onPostExecute ends the refresh
		 * animation about a second later; an interrupt only cuts the wait short.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			try {
				getList();
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// onPostExecute runs on the UI thread, so the refresh state can be reset here.
			listview.onRefreshComplete();
		}
	}

}
