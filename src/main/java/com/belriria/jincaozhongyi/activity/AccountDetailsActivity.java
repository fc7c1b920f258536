/*
 * Shows the member's account transaction records one page at a time in a pull-to-refresh list.
 * getlist posts start (the current list size) and limit 10 with the member token. Its callback
 * stores the response in the inherited appApiResponse field and sends ACCOUNTWATER_LIST to the
 * handler, and apiMessage handles that flag. Resume, pull-down and the empty-layout retry all
 * clear the list first, so loading restarts at offset 0. Pull-up keeps the list, so the next page
 * is appended.
 */
package com.belriria.jincaozhongyi.activity;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.adapter.ListViewAdapter;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.jincaozhongyi.bean.AppAccountWater;
import com.belriria.jincaozhongyi.bean.enums.AccountWaterStatus;
import com.belriria.jincaozhongyi.bean.enums.AccountWaterType;
import com.belriria.jincaozhongyi.config.ApiUrlFlag;
import com.belriria.jincaozhongyi.holder.AccountDetailsHolder;
import com.belriria.jincaozhongyi.interfaces.InitAdapterView;
import com.belriria.jincaozhongyi.util.AppCommonMethod;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.common.AppCommon;
import com.belriria.utils.format.DateFormat;
import com.belriria.utils.pulltorefresh.PullToRefreshBase;
import com.belriria.utils.pulltorefresh.PullToRefreshListView;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@ContentView(R.layout.account_details_layout)
public class AccountDetailsActivity extends BaseActivity {

	@ViewInject(R.id.listview) private PullToRefreshListView listview;
	/**
	 * Holds the adapter's rows and also serves as the paging offset, because getlist sends its
	 * size as start.
	 */
	private List<Object> list = new ArrayList<Object>();
	private ListViewAdapter adapter;

	@Override
	protected void initHead() {
		setTitle("账户明细");
		setLeftBack();
	}
	
	/**
	 * Uses the adapter created in initView, so initView must have run before the first onResume.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Clearing before the request makes start 0, so coming back to this screen reloads the
		// first page instead of appending copies of rows already shown.
		list.clear();
		adapter.notifyDataSetChanged();
		showProgressDialog();
		getlist();
	}
	
	private void getlist(){
		RequestParams params = new RequestParams();
		// With 20 rows already loaded, the request asks for start=20 and limit=10, which is the
		// next ten records.
		params.addQueryStringParameter("start", list.size()+"");
		params.addQueryStringParameter("limit", "10");
		params.addQueryStringParameter("token", AppCommonMethod.getMemberBean().getToken());
		ApiHttpUtils.getInstance().doPost("http://203.0.113.10/qinghetang/api/accountWater/list", params, new IOAuthCallBack() {
			
			@Override
			public void getIOAuthCallBack(AppResponse appApiResponse) {
				// The response travels through the shared field, not inside the message, and
				// apiMessage reads it from there.
				AccountDetailsActivity.this.appApiResponse = appApiResponse;
				handler.sendEmptyMessage(ApiUrlFlag.ACCOUNTWATER_LIST);
			}
		});
		if(list.size()<=0){
			showProgressDialog();
		}
	}

	@Override
	protected void initView() {
		// The retry action on the empty layout clears the list and reloads from offset 0.
		initEmptyLayout(listview, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				list.clear();
				adapter.notifyDataSetChanged();
				getlist();
			}
		});
		
		adapter = new ListViewAdapter(list, new InitAdapterView() {
			
			@Override
			public View init(View convertView,Object object, int position) {
				AppAccountWater bean = (AppAccountWater) object;
				AccountDetailsHolder holder = null;
				// A row layout is inflated only when there is no view to recycle; recycled views
				// get their holder back from the tag.
				if (convertView == null) {
					holder = new AccountDetailsHolder();
					convertView = LayoutInflater.from(AccountDetailsActivity.this)
							.inflate(R.layout.account_details_item, null);
					holder.tv_type = 	convertView.findViewById(R.id.tv_type);
					holder.tv_amt = convertView.findViewById(R.id.tv_amt);
					holder.tv_time = 	convertView.findViewById(R.id.tv_time);
					holder.tv_Status = convertView.findViewById(R.id.tv_Status);
					
					convertView.setTag(holder);
				}else{
					holder = (AccountDetailsHolder) convertView.getTag();
				}
				
				// createTime is passed to DateFormat as a long and formatted with the pattern
				// yyyy-MM-dd HH:mm.
				holder.tv_time.setText(DateFormat.getDateToString(bean.getCreateTime().longValue(), "yyyy-MM-dd HH:mm"));
				
				// The sign follows the type: withdrawals, appointment payments and prescriptions
				// are shown with minus, and top-ups and appointment refunds with plus. Each amount
				// string goes through fenToYuan and gets the 元 suffix.
				if(AccountWaterType.tixian.equals(bean.getAmtType())){//提现转出
					holder.tv_type.setText("提现转出");
					holder.tv_amt.setText("-" + AppCommon.getInstance().fenToYuan(bean.getAmt().toString()) +"元");
				}else if(AccountWaterType.chongzhi.equals(bean.getAmtType())){//充值转入
					holder.tv_type.setText("充值转入");
					holder.tv_amt.setText("+" + AppCommon.getInstance().fenToYuan(bean.getAmt().toString()) +"元");
				}else if(AccountWaterType.yuyue_fukuan.equals(bean.getAmtType())){//预约付款转出
					holder.tv_type.setText("预约付款转出");
					holder.tv_amt.setText("-" + AppCommon.getInstance().fenToYuan(bean.getAmt().toString()) +"元");
				}else if(AccountWaterType.yuyue_tuikuan.equals(bean.getAmtType())){//预约退款转入
					holder.tv_type.setText("预约退款转入");
					holder.tv_amt.setText("+" + AppCommon.getInstance().fenToYuan(bean.getAmt().toString()) +"元");
				}else if(AccountWaterType.chufang.equals(bean.getAmtType())){//处方转出
					holder.tv_type.setText("处方转出");
					holder.tv_amt.setText("-" + AppCommon.getInstance().fenToYuan(bean.getAmt().toString()) +"元");
				}
				
				// The state is compared with each enum constant's toString. An unmatched or null
				// state falls through to the grey 完成 label, the same as complete. Pending and
				// successful withdrawals are shown in green and failed ones in red.
				if(AccountWaterStatus.complete.toString().equals(bean.getState())){//完成
					holder.tv_Status.setText("完成");
					holder.tv_Status.setTextColor(Color.parseColor("#545454"));
				}else if(AccountWaterStatus.tixianzhong.toString().equals(bean.getState())){//提现处理中
					holder.tv_Status.setText("提现处理中");
					holder.tv_Status.setTextColor(Color.parseColor("#58FC62"));
				}else if(AccountWaterStatus.tixiansuccess.toString().equals(bean.getState())){//提现成功
					holder.tv_Status.setText("提现成功");
					holder.tv_Status.setTextColor(Color.parseColor("#58FC62"));
				}else if(AccountWaterStatus.tixianfail.toString().equals(bean.getState())){//提现失败
					holder.tv_Status.setText("提现失败");
					holder.tv_Status.setTextColor(Color.parseColor("#E34017"));
				}else{
					holder.tv_Status.setText("完成");
					holder.tv_Status.setTextColor(Color.parseColor("#545454"));
				}
				
				
				return convertView;
			}
		});
		
		listview.setAdapter(adapter);
		
		// OnRefreshListener2 separates the two gestures: pull-down resets the list and pull-up
		// appends a page.
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				list.clear();
				adapter.notifyDataSetChanged();
				getlist();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getlist();
			}
		});
		
	}

	@Override
	protected void apiMessage(int type) {
		switch (type) {
		case ApiUrlFlag.ACCOUNTWATER_LIST:
			try {
				// Status 1 means the page is parsed, status 2 leads to goToLoginByInvalid, and any
				// other status shows the server message as a toast.
				if (appApiResponse.getStatus() == 1) {
					JSONObject data = new JSONObject(appApiResponse.getData());
					
					// The TypeToken keeps the generic element type, so Gson builds AppAccountWater
					// objects from the rows array.
					List<AppAccountWater> items = GsonUtils.getInstance().fromJson(data.getJSONArray("rows").toString(), new TypeToken<List<AppAccountWater>>(){}.getType());
					
					if (items.size() > 0) {
						for (AppAccountWater item : items) {
							list.add(item);
						}
					}
					// A non-empty page keeps the normal pull label, and an empty page switches to
					// the no-data label to mark the end of the list.
					if (items != null && items .size() > 0) {
						setPullToRefreshLable(listview);
					} else {
						setPullToRefreshLableNoData(listview);
					}
				}else if(appApiResponse.getStatus() == 2){
					goToLoginByInvalid();
				}else{
					AppCommonMethod.toast(appApiResponse.getMsg());
				}
			} catch (Exception e) {
			}
			// These steps also run after a caught exception. The empty view appears only when
			// nothing at all is loaded, not when a later page comes back empty.
			if(list.size()<=0){
				emptyLayout.showEmpty();
			}
			dismissProgressDialog();
			adapter.notifyDataSetChanged();
			// Ends the pull indicator whether the request succeeded or not.
			listview.onRefreshComplete();
			break;
		}
		
	}
}
