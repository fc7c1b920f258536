package com.belriria.jincaozhongyi.activity.doctor;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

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

/**我的患者
 * */
@ContentView(R.layout.d_my_patient_layout)
public class DMyPatientActivity extends BaseActivity {

	@ViewInject(R.id.listview)
	private PullToRefreshListView listview;
	private ListViewAdapter adapter;
	private List<Object> list = new ArrayList<Object>();

	@Override
	protected void initHead() {
		setTitle(R.string.d_patient);
		setLeftBack();
		setRightBtn(R.drawable.icon_mess, "", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppCore.getInstance_2().openActivity(DPublishMessageActivity.class);
			}
		});
	}

	@Override
	protected void initView() {
		for (int i = 0; i < 10; i++) {
			list.add(i);
		}
		adapter = new ListViewAdapter(list, new InitAdapterView() {

			@Override
			public View init(final View convertView, Object t, int position) {
				View view = LayoutInflater.from(DMyPatientActivity.this).inflate(R.layout.d_my_patient_item, null);
				ImageView iv_chat = (ImageView) view.findViewById(R.id.iv_chat);
				ImageView img_d_my_patient = (ImageView) view.findViewById(R.id.img_d_my_patient);
				TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
				tv_name.setText("张三" + position);
				if (position % 2 == 1) {
					iv_chat.setImageResource(R.drawable.icon_chat);
					img_d_my_patient.setImageResource(R.drawable.d_my_patient_icon_off);
				} else {
					img_d_my_patient.setImageResource(R.drawable.d_my_patient_icon_on);
					img_d_my_patient.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

						}
					});
				}
				return view;
			}
		});
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
	}

	@Override
	protected void apiMessage(int type) {

	}

}
