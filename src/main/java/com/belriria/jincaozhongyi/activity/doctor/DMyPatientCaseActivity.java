package com.belriria.jincaozhongyi.activity.doctor;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.adapter.ListViewAdapter;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.jincaozhongyi.interfaces.InitAdapterView;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.pulltorefresh.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**患者病历
 * */
@ContentView(R.layout.d_my_patient_case_layout)
public class DMyPatientCaseActivity extends BaseActivity {

	@ViewInject(R.id.listview)
	private PullToRefreshListView listview;
	private ListViewAdapter adapter;
	private List<Object> list = new ArrayList<Object>();

	@Override
	protected void initHead() {
		setTitle(R.string.d_my_patient_case);
		setLeftBack();
	}

	@Override
	protected void initView() {
		for (int i = 0; i < 10; i++) {
			list.add(i);
		}
		adapter = new ListViewAdapter(list, new InitAdapterView() {

			@Override
			public View init(View convertView, Object t, int position) {
				View view = LayoutInflater.from(DMyPatientCaseActivity.this).inflate(R.layout.d_my_patient_case_item, null);

				return view;
			}
		});
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AppCore.getInstance_2().openActivity(DMyPatientCaseDetailActivity.class);
			}
		});
	}

	@Override
	protected void apiMessage(int type) {

	}

}
