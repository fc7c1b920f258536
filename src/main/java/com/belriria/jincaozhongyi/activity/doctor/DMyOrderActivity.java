/*
 * Shows the doctor's orders in a pull-to-refresh list, split across three status tabs. The
 * selected tab's view id is held in selectFlag; its tag supplies the orderStatus sent to the
 * server, and its button text labels each row. Every fetch asks for ten rows starting at the
 * current list size, so clearing the list first restarts from the top, while pull-up appends the
 * next page. The response is stored in appApiResponse and passed through the shared handler to
 * apiMessage, which parses the rows, updates the footer label and ends the refresh.
 */
package com.belriria.jincaozhongyi.activity.doctor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.adapter.ListViewAdapter;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.jincaozhongyi.bean.AppOrderBean;
import com.belriria.jincaozhongyi.bean.enums.UserType;
import com.belriria.jincaozhongyi.interfaces.InitAdapterView;
import com.belriria.jincaozhongyi.util.AppCommonMethod;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.common.AppCommon;
import com.belriria.utils.format.DateFormat;
import com.belriria.utils.pulltorefresh.PullToRefreshBase;
import com.belriria.utils.pulltorefresh.PullToRefreshListView;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的订单（医生端）：待付款、待收货、已完成
 */
@ContentView(R.layout.d_my_order_layout)
public class DMyOrderActivity extends BaseActivity {
	@ViewInject(R.id.listview)
	private PullToRefreshListView listview;
	private ListViewAdapter adapter;
	/**
	 * Shared by the adapter and the paging logic; its size is the offset used for the next page.
	 */
	private List<Object> list = new ArrayList<Object>();
	/**
	 * The tab buttons; each must carry a tag holding the status value that is sent to the server.
	 */
	private int[] tabs = { R.id.d_my_order_1, R.id.d_my_order_2, R.id.d_my_order_3 };
	/**
	 * Id of the selected tab, starting on the first one.
	 */
	private int selectFlag = R.id.d_my_order_1;

	@Override
	protected void initHead() {
		setTitle(R.string.my_order);
		setLeftBack();
	}

	@OnClick({ R.id.d_my_order_1, R.id.d_my_order_2, R.id.d_my_order_3 })
	protected void mainOnClick(View view) {
		selectFlag = view.getId();
		// Only the selected tab gets the title-colour background with white text; the others go
		// back to a white background with the secondary text colour.
		for (int tab : tabs) {
			Button button = (Button) findViewById(tab);
			button.setBackgroundResource(tab == selectFlag ? R.color.app_title_color : R.color.white);
			button.setTextColor(getResources().getColor(tab == selectFlag ? R.color.white : R.color.text_color2));
		}
		// Clearing before the fetch resets the offset to 0, so the new tab loads from its first
		// page.
		list.clear();
		adapter.notifyDataSetChanged();
		getlist();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This also runs when the screen first appears, and initView starts no fetch, so this is
		// where the first load happens; each return to the screen reloads page one.
		list.clear();
		adapter.notifyDataSetChanged();
		getlist();
	}

	private void getlist() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("userType", UserType.doctor.toString());
		params.addQueryStringParameter("orderStatus", findViewById(selectFlag).getTag().toString());
		// Example: with 20 rows loaded, start is "20" and limit is "10", so rows 20 to 29 are
		// requested.
		params.addQueryStringParameter("start", list.size() + "");
		params.addQueryStringParameter("limit", "10");
		params.addQueryStringParameter("token", AppCommonMethod.getDoctorBean().getToken());
		ApiHttpUtils.getInstance().doPost("http://203.0.113.10/jincaozhongyi/api/order/list", params, new IOAuthCallBack() {
			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				appApiResponse = appResponse;
				// Parsing and view updates are left to apiMessage, which is reached through the
				// shared handler with code 2002.
				handler.sendEmptyMessage(2002);
			}
		});
		showProgressDialog();
	}

	@Override
	protected void initView() {
		// The retry on the empty layout clears the list and reloads page one.
		initEmptyLayout(listview, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				list.clear();
				getlist();
			}
		});
		adapter = new ListViewAdapter(list, new InitAdapterView() {
			@Override
			public View init(View convertView, Object object, int position) {
				final AppOrderBean orderBean = (AppOrderBean) object;
				// A fresh row view is inflated for every position; convertView is not reused.
				View view = LayoutInflater.from(DMyOrderActivity.this).inflate(R.layout.my_order_list_item, null);
				((TextView) view.findViewById(R.id.tv_order_no)).setText("订单编号：" + orderBean.getOrderNo());
				((TextView) view.findViewById(R.id.tv_status)).setText(((Button) findViewById(selectFlag)).getText());
				((TextView) view.findViewById(R.id.tv_name)).setText(orderBean.getMemberName());
				((TextView) view.findViewById(R.id.tv_price)).setText("价格：" + AppCommon.getInstance().fenToYuan(orderBean.getDueAmt() + "") + "元");
				((TextView) view.findViewById(R.id.tv_time)).setText("下单时间：" + DateFormat.getDateToString(orderBean.getCreateTime(), "yyyy-MM-dd HH:mm"));
				view.findViewById(R.id.iv_chat).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						goToChatActivity(orderBean.getMemberNo(), orderBean.getMemberHead(), orderBean.getMemberName());
					}
				});
				return view;
			}
		});
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position counts the pull-to-refresh header row, so one is subtracted to index
				// into list; the first order arrives at position 1.
				AppOrderBean orderBean = (AppOrderBean) list.get(position - 1);
				Bundle bundle = new Bundle();
				bundle.putSerializable("orderBean", orderBean);
				bundle.putInt("selectFlag", selectFlag);
				// is_pingjia is 1 when the order has a comment number and 0 when it does not.
				bundle.putInt("is_pingjia", AppCommonMethod.isEmpty(orderBean.getCommentNo()) ? 0 : 1);
				AppCore.getInstance().openActivity(DMyOrderDetailActivity.class, bundle);
			}
		});
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				list.clear();
				adapter.notifyDataSetChanged();
				getlist();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up does not clear the list, so the next page is appended from the current
				// size.
				getlist();
			}
		});
	}

	@Override
	protected void apiMessage(int what) {
		try {
			if (appApiResponse.getStatus() == 1) {
				// The data string is a JSON object whose "rows" array is turned into order beans.
				List<AppOrderBean> orderBeans = GsonUtils.getInstance().fromJson(new JSONObject(appApiResponse.getData()).getJSONArray("rows").toString(), new TypeToken<List<AppOrderBean>>() {
				}.getType());
				list.addAll(orderBeans);
				// An empty page switches the footer label to the no-data text; otherwise the
				// normal label is kept.
				if (orderBeans.size() <= 0) {
					setPullToRefreshLableNoData(listview);
				} else {
					setPullToRefreshLable(listview);
				}
			} else if (appApiResponse.getStatus() == 2) {
				goToLoginByInvalid();
			} else {
				AppCommonMethod.toast(appApiResponse.getMsg());
			}
		} catch (Exception e) {
			// A parse failure is only logged; the steps below still run.
			e.printStackTrace();
		}
		// This is checked after every response, errors included, so a failed first page shows the
		// empty layout.
		if (list.size() <= 0) {
			emptyLayout.showEmpty();
		}
		dismissProgressDialog();
		adapter.notifyDataSetChanged();
		// Ends the pull animation for both directions.
		listview.onRefreshComplete();
	}
}
