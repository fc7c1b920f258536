/*
 * Lists one patient's prescription records, 10 at a time, for the patient passed in the memberBean
 * extra. getlist posts the doctor user type, the member number, start as the list size, limit and
 * the token to the order-list endpoint, and shows a progress dialog. apiMessage appends the parsed
 * AppOrderBean rows. It switches the pull label to its no-data form when a page comes back empty,
 * and shows the empty layout when the list is still empty. Pull-down and the empty-layout retry
 * both reload from offset 0, pull-up loads the next page, and tapping a row opens the record's
 * detail screen.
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
import com.belriria.jincaozhongyi.bean.AppOrderBean;
import com.belriria.jincaozhongyi.bean.app_ret.AppMemberInfoResponse;
import com.belriria.jincaozhongyi.bean.enums.UserType;
import com.belriria.jincaozhongyi.interfaces.InitAdapterView;
import com.belriria.jincaozhongyi.util.AppCommonMethod;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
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

/**患者病历
 * */
@ContentView(R.layout.d_my_patient_case_layout)
public class DMyPatientCaseActivity extends BaseActivity {

	@ViewInject(R.id.listview)
	private PullToRefreshListView listview;
	private ListViewAdapter adapter;
	private List<Object> list = new ArrayList<Object>();
	/**
	 * Read from the intent at the start of initView and used by getlist for memberNo, so it must
	 * be set before the first request.
	 */
	private AppMemberInfoResponse memberBean;

	@Override
	protected void initHead() {
		setTitle(R.string.d_my_patient_case);
		setLeftBack();
	}

	@Override
	protected void initView() {
		memberBean = (AppMemberInfoResponse) getIntent().getSerializableExtra("memberBean");
		// The empty-layout retry clears the list and reloads from offset 0. Unlike pull-down, it
		// does not refresh the adapter before the request.
		initEmptyLayout(listview, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				list.clear();
				getlist();
			}
		});
		adapter = new ListViewAdapter(list, new InitAdapterView() {

			@Override
			public View init(View convertView, Object t, int position) {
				View view = LayoutInflater.from(DMyPatientCaseActivity.this).inflate(R.layout.d_my_patient_case_item, null);
				// Each row shows the diagnosis passed through ToDBC and the prescription time
				// formatted to the minute.
				AppOrderBean orderBean = (AppOrderBean) t;
				((TextView) view.findViewById(R.id.diagnosis)).setText(AppCommonMethod.ToDBC(orderBean.getDiagnosis()));
				((TextView) view.findViewById(R.id.tv_time)).setText(DateFormat.getDateToString(orderBean.getPrescriptionTime(), "yyyy年MM月dd日 HH:mm"));
				return view;
			}
		});
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// The click position is one higher than the list index. The chosen order is passed
				// as appBaseBean, the key the detail screen reads.
				bundle.putSerializable("appBaseBean", (AppOrderBean) list.get(position - 1));
				AppCore.getInstance().openActivity(DMyPatientCaseDetailActivity.class, bundle);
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
				getlist();
			}
		});
		getlist();
	}

	private void getlist() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("userType", UserType.doctor.toString());
		params.addQueryStringParameter("memberNo", memberBean.getMemberNo());
		// The offset equals the number of records already loaded. For example, after one full page
		// it is 10.
		params.addQueryStringParameter("start", list.size() + "");
		params.addQueryStringParameter("limit", "10");
		params.addQueryStringParameter("token", AppCommonMethod.getDoctorBean().getToken());
		ApiHttpUtils.getInstance().doPost("http://203.0.113.10/jincaozhongyi/api/order/list", params, new IOAuthCallBack() {
			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				appApiResponse = appResponse;
				handler.sendEmptyMessage(2002);
			}
		});
		// The progress dialog is shown after the request is posted, and apiMessage dismisses it
		// whatever the outcome.
		showProgressDialog();
	}

	@Override
	protected void apiMessage(int type) {
		try {
			if (appApiResponse.getStatus() == 1) {
				List<AppOrderBean> orderBeans = GsonUtils.getInstance().fromJson(new JSONObject(appApiResponse.getData()).getJSONArray("rows").toString(), new TypeToken<List<AppOrderBean>>() {
				}.getType());
				list.addAll(orderBeans);
				// An empty page switches the pull label to its no-data form. For example, with 20
				// records the third pull-up returns 0 rows and sets that label. A later non-empty
				// page restores the normal label.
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
			e.printStackTrace();
		}
		// Also runs after an error or a parse failure, so a first load that fails shows the empty
		// layout with its retry action.
		if (list.size() <= 0) {
			emptyLayout.showEmpty();
		}
		dismissProgressDialog();
		adapter.notifyDataSetChanged();
		listview.onRefreshComplete();
	}

}
