/*
 * Lists the prescriptions written for the member, ten per page, and opens
 * DMyPatientCaseDetailActivity with the tapped item passed as "appBaseBean". onResume clears the
 * list and loads from the first page, so the list is rebuilt each time the screen returns. Pulling
 * down does the same, and pulling up appends the next page. Each request posts message 1041.
 * apiMessage reads the "rows" array from the reply's data object, appends it, and then, even if
 * parsing threw, resets the dialog, the refresh state and the empty view.
 */
package com.belriria.jincaozhongyi.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.activity.doctor.DMyPatientCaseDetailActivity;
import com.belriria.jincaozhongyi.adapter.ListViewAdapter;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.jincaozhongyi.bean.app_ret.AppPrescriptionListResponse;
import com.belriria.jincaozhongyi.holder.RecipeHolder;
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

/**
 * 我的处方：医生为我开的处方，点击查看处方详情
 */
@ContentView(R.layout.activity_my_recipe)
public class MyRecipeActivity extends BaseActivity {

	@ViewInject(R.id.listview)
	private PullToRefreshListView listview;
	private ListViewAdapter adapter;
	private List<Object> list = new ArrayList<Object>();

	@Override
	protected void initHead() {
		setTitle(R.string.recipe);
		setLeftBack();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing before fetching makes start 0 and keeps a return to this screen from
		// duplicating rows.
		list.clear();
		adapter.notifyDataSetChanged();
		getlist();
	}

	private void getlist() {
		RequestParams params = new RequestParams();
		// The offset is the number of rows already held. After one full page, start is 10.
		params.addQueryStringParameter("start", list.size() + "");
		params.addQueryStringParameter("limit", "10");
		params.addQueryStringParameter("token", AppCommonMethod.getMemberBean().getToken());
		ApiHttpUtils.getInstance().doPost("http://203.0.113.10/jincaozhongyi/api/userPrescription/list", params, new IOAuthCallBack() {
			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				appApiResponse = appResponse;
				handler.sendEmptyMessage(1041);
			}
		});
		showProgressDialog();
	}

	@Override
	protected void initView() {
		// A retry from the empty view starts again from the first page.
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
				AppPrescriptionListResponse recipe = (AppPrescriptionListResponse) object;
				// The holder caches the three text views in the row's tag, so recycled rows skip
				// findViewById.
				RecipeHolder recipeHolder;
				if (convertView == null) {
					recipeHolder = new RecipeHolder();
					convertView = LayoutInflater.from(MyRecipeActivity.this).inflate(R.layout.d_my_recipe_list_item, null);
					recipeHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
					recipeHolder.tv_no = (TextView) convertView.findViewById(R.id.tv_no);
					recipeHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
					convertView.setTag(recipeHolder);
				} else {
					recipeHolder = (RecipeHolder) convertView.getTag();
				}
				recipeHolder.tv_name.setText("症状：" + recipe.getDiagnosis());
				recipeHolder.tv_no.setText("处方号：" + recipe.getPrescriptionNo() + "    医生：" + recipe.getDoctorName());
				recipeHolder.tv_time.setText("开方时间：" + DateFormat.getDateToString(recipe.getPrescriptionTime(), "yyyy年MM月dd日 HH:mm"));
				return convertView;
			}
		});
		listview.setAdapter(adapter);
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
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// Click positions run one ahead of list indexes: position 1 reads list.get(0).
				bundle.putSerializable("appBaseBean", (AppPrescriptionListResponse) list.get(position - 1));
				AppCore.getInstance().openActivity(DMyPatientCaseDetailActivity.class, bundle);
			}
		});
	}

	@Override
	protected void apiMessage(int what) {
		try {
			if (appApiResponse.getStatus() == 1) {
				// The data is a JSON object whose "rows" array holds the page; that array is
				// serialized again and handed to Gson as a typed list.
				JSONObject json = new JSONObject(appApiResponse.getData());
				List<AppPrescriptionListResponse> items = GsonUtils.getInstance().fromJson(json.getJSONArray("rows").toString(),
						new TypeToken<List<AppPrescriptionListResponse>>() {
						}.getType());
				list.addAll(items);
				// A non-empty page keeps the normal pull label, and an empty page switches to the
				// no-more-data label.
				if (items.size() > 0) {
					setPullToRefreshLable(listview);
				} else {
					setPullToRefreshLableNoData(listview);
				}
			} else if (appApiResponse.getStatus() == 2) {
				goToLoginByInvalid();
			} else {
				AppCommonMethod.toast(appApiResponse.getMsg());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The empty view appears only when no rows are held at all, not when a later page comes
		// back empty.
		if (list.size() <= 0) {
			emptyLayout.showEmpty();
		}
		dismissProgressDialog();
		// The adapter is notified only after addAll, so the new rows appear in one pass.
		adapter.notifyDataSetChanged();
		listview.onRefreshComplete();
	}
}
