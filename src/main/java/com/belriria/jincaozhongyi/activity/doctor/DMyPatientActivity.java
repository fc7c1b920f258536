/*
 * Shows the doctor's patients in a paged pull-to-refresh list. getlist asks the member-list
 * endpoint for up to 10 rows, starting at the current list size. apiMessage parses the "rows"
 * array of the response data into AppMemberInfoResponse objects and appends them. Pull-down clears
 * the list and reloads from offset 0, while pull-up fetches the next page. Tapping a row opens
 * that patient's detail screen, and the header's right button opens the message-publishing screen.
 */
package com.belriria.jincaozhongyi.activity.doctor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.adapter.ListViewAdapter;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.jincaozhongyi.bean.app_ret.AppMemberInfoResponse;
import com.belriria.jincaozhongyi.interfaces.InitAdapterView;
import com.belriria.jincaozhongyi.util.AppCommonMethod;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.pulltorefresh.PullToRefreshBase;
import com.belriria.utils.pulltorefresh.PullToRefreshListView;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**我的患者
 * */
@ContentView(R.layout.d_my_patient_layout)
public class DMyPatientActivity extends BaseActivity {

	@ViewInject(R.id.listview)
	private PullToRefreshListView listview;
	private ListViewAdapter adapter;
	/**
	 * Shared by the adapter and the paging code, since its size is the start offset of the next
	 * request.
	 */
	private List<Object> list = new ArrayList<Object>();

	@Override
	protected void initHead() {
		setTitle(R.string.d_patient);
		setLeftBack();
		setRightBtn(R.drawable.icon_mess, "", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppCore.getInstance().openActivity(DPublishMessageActivity.class);
			}
		});
	}

	@Override
	protected void initView() {
		adapter = new ListViewAdapter(list, new InitAdapterView() {

			@Override
			public View init(final View convertView, Object t, int position) {
				// Inflates a new row on every call without reusing convertView, and shows only the
				// member name.
				View view = LayoutInflater.from(DMyPatientActivity.this).inflate(R.layout.d_my_patient_item, null);
				TextView tv_name = view.findViewById(R.id.tv_name);
				tv_name.setText(((AppMemberInfoResponse) t).getMemberName());
				return view;
			}
		});
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// The click position is one higher than the list index, so the row at position 1
				// maps to list.get(0).
				bundle.putSerializable("memberBean", (AppMemberInfoResponse) list.get(position - 1));
				AppCore.getInstance().openActivity(DMyPatientDetailActivity.class, bundle);
			}
		});
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The list is cleared and the view refreshed before the request, so old rows
				// vanish and getlist sends start=0.
				list.clear();
				adapter.notifyDataSetChanged();
				getlist();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getlist();
			}
		});
		getlist();
	}

	private void getlist() {
		RequestParams params = new RequestParams();
		// The offset is the number of rows already held. After two full pages it is 20, so the
		// next request asks for rows 20 to 29.
		params.addQueryStringParameter("start", list.size() + "");
		params.addQueryStringParameter("limit", "10");
		params.addQueryStringParameter("token", AppCommonMethod.getDoctorBean().getToken());
		ApiHttpUtils.getInstance().doPost("http://203.0.113.10/jincaozhongyi/api/doctor/getMemberList", params, new IOAuthCallBack() {
			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				appApiResponse = appResponse;
				// apiMessage here ignores the message type, so the value 2002 only needs to reach
				// the handler.
				handler.sendEmptyMessage(2002);
			}
		});
	}

	@Override
	protected void apiMessage(int type) {
		try {
			if (appApiResponse.getStatus() == 1) {
				List<AppMemberInfoResponse> memberBeans = GsonUtils.getInstance().fromJson(new JSONObject(appApiResponse.getData()).getJSONArray("rows").toString(), new TypeToken<List<AppMemberInfoResponse>>() {
				}.getType());
				list.addAll(memberBeans);
			} else if (appApiResponse.getStatus() == 2) {
				goToLoginByInvalid();
			} else {
				AppCommonMethod.toast(appApiResponse.getMsg());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		adapter.notifyDataSetChanged();
		listview.onRefreshComplete();
	}

}
