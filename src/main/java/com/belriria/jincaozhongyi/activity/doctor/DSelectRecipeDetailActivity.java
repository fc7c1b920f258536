/*
 * Shows one saved prescription template passed in as the "prescriptionBean" extra: its name,
 * symptoms, number, creation time, and its medicines in a grid. The content field holds a JSON
 * list of medicines, each drawn as a name and an amount in grams. A delete button appears only
 * when the caller sets the "delFlag" extra. Pressing it posts the prescription number with the
 * doctor's token, and on success the screen closes.
 */
package com.belriria.jincaozhongyi.activity.doctor;

import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.jincaozhongyi.base.NoScrollGridView;
import com.belriria.jincaozhongyi.bean.AppPrescriptionBean;
import com.belriria.jincaozhongyi.bean.MedicineBean;
import com.belriria.jincaozhongyi.util.AppCommonMethod;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.format.DateFormat;
import com.belriria.utils.manager.AppManager;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 处方模板详情，可删除
 * */
@ContentView(R.layout.d_select_recipe_detail_layout)
public class DSelectRecipeDetailActivity extends BaseActivity {

	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.diagnosis)
	private TextView diagnosis;
	@ViewInject(R.id.prescriptionNo)
	private TextView prescriptionNo;
	@ViewInject(R.id.add_time)
	private TextView add_time;
	@ViewInject(R.id.gridview)
	private NoScrollGridView gridview;
	@ViewInject(R.id.btn_delete)
	private TextView btn_delete;

	/**
	 * Set in initView from the intent; the delete request reads its number.
	 */
	private AppPrescriptionBean prescriptionBean;

	@OnClick({ R.id.btn_delete })
	protected void mainOnClick(View v) {
		// No confirmation is asked for; a single tap sends the delete.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", AppCommonMethod.getDoctorBean().getToken());
		params.addQueryStringParameter("prescriptionNo", prescriptionBean.getPrescriptionNo());
		ApiHttpUtils.getInstance().doPost("http://203.0.113.10/jincaozhongyi/api/doctorPrescription/delete", params, new IOAuthCallBack() {
			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				dismissProgressDialog();
				// Status 1 closes the screen, status 2 goes to login, and any other status shows
				// the server's message.
				if (appResponse.getStatus() == 1) {
					AppCommonMethod.toast("处方删除成功");
					AppManager.getInstance().killActivity(DSelectRecipeDetailActivity.this);
				} else if (appResponse.getStatus() == 2) {
					goToLoginByInvalid();
				} else {
					AppCommonMethod.toast(appResponse.getMsg());
				}
			}
		});
		showProgressDialog();
	}

	@Override
	protected void initHead() {
		setTitle(R.string.recipe_detail);
		setLeftBack();
	}

	@Override
	protected void initView() {
		prescriptionBean = (AppPrescriptionBean) getIntent().getSerializableExtra("prescriptionBean");
		tv_name.setText("名称：" + prescriptionBean.getName());
		// Symptoms pass through ToDBC before display, while the name and number are shown as they
		// arrive.
		diagnosis.setText("症状：" + AppCommonMethod.ToDBC(prescriptionBean.getDiagnosis()));
		prescriptionNo.setText("处方号：" + prescriptionBean.getPrescriptionNo());
		add_time.setText("时间：" + DateFormat.getDateToString(prescriptionBean.getCreateTime(), "yyyy年MM月dd日 HH:mm"));
		// content must be a JSON array of medicine objects; each object becomes one grid cell.
		List<MedicineBean> list_data = GsonUtils.getInstance().fromJson(prescriptionBean.getContent(), new TypeToken<List<MedicineBean>>() {
		}.getType());
		ArrayList<HashMap<String, Object>> lst = new ArrayList<HashMap<String, Object>>();
		for (MedicineBean medicineBean : list_data) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("medicine", medicineBean.getMedicineName());
			// Example: a medicine number of 10 displays as "10克".
			map.put("metering", medicineBean.getMedicineNum() + "克");
			lst.add(map);
		}
		// The order of the key array matches the view id array, so "medicine" fills iv_medicine
		// and "metering" fills iv_metering.
		gridview.setAdapter(new SimpleAdapter(this, lst, R.layout.recipe_girdview_item, new String[] { "medicine", "metering" }, new int[] { R.id.iv_medicine, R.id.iv_metering }));
		// When the extra is absent it defaults to false, which hides the button.
		btn_delete.setVisibility(getIntent().getBooleanExtra("delFlag", false) ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void apiMessage(int what) {
	}
}
