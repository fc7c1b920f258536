/*
 * Lets a doctor build a prescription and post it to the server. It either opens a new one for the
 * inquiry passed in the intent, or, when the editFalg extra is true, changes an existing order
 * whose data arrives as appBaseBean. Typing in the medicine field searches the local xUtils
 * database and shows matching names as tags. Picking a tag stores the chosen AppMedicinalBean, and
 * the add button turns it and the typed amount into a MedicineBean at the top of list_data. Submit
 * sends the diagnosis, the treatment fields and list_data as JSON, then opens the success page and
 * closes this screen.
 */
package com.belriria.jincaozhongyi.activity.doctor;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.adapter.ListViewAdapter;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.jincaozhongyi.base.NoScrollListView;
import com.belriria.jincaozhongyi.bean.AppBaseBean;
import com.belriria.jincaozhongyi.bean.AppInquiryBean;
import com.belriria.jincaozhongyi.bean.AppMedicinalBean;
import com.belriria.jincaozhongyi.bean.MedicineBean;
import com.belriria.jincaozhongyi.bean.enums.OrderType;
import com.belriria.jincaozhongyi.bean.enums.Status;
import com.belriria.jincaozhongyi.interfaces.InitAdapterView;
import com.belriria.jincaozhongyi.util.AppCommonMethod;
import com.belriria.jincaozhongyi.widget.TagGroup;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.common.AppCommon;
import com.belriria.utils.manager.AppManager;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 填写处方：开方生成患者的订单，或修改未付款订单的处方（editFalg）
 */
@ContentView(R.layout.d_write_recipe_layout)
public class DWriteRecipeActivity extends BaseActivity {
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.diagnosis)
	private EditText diagnosis;
	@ViewInject(R.id.medicine)
	private EditText medicine;
	@ViewInject(R.id.metering)
	private EditText metering;
	@ViewInject(R.id.treatment)
	private EditText treatment;
	@ViewInject(R.id.treatment_num)
	private EditText treatment_num;
	@ViewInject(R.id.listview)
	private NoScrollListView listview;
	@ViewInject(R.id.select_data)
	private TagGroup select_data;
	@ViewInject(R.id.select_data_fy)
	private View select_data_fy;

	/**
	 * Holds list_data by reference, so every change to list_data must be followed by
	 * notifyDataSetChanged to show up.
	 */
	private ListViewAdapter adapter;
	/**
	 * Prescription rows as MedicineBean objects, newest first; the same list is serialized as the
	 * request's content.
	 */
	private List<Object> list_data = new ArrayList<>();
	/**
	 * Search results keyed by medicine name; the LinkedHashMap keeps database order for the tags,
	 * and a repeated name keeps only the last row found.
	 */
	private Map<String, AppMedicinalBean> select_medicine = new LinkedHashMap<>();
	/**
	 * Medicine picked from the tags; null means nothing is picked, and any typed edit clears it,
	 * so add only works right after a tag click.
	 */
	private AppMedicinalBean selectMedicinalBean;
	/**
	 * True only while a tag click writes the name into the medicine field, so the text watcher
	 * neither searches nor drops the pick.
	 */
	private boolean selectFlag;
	private DbUtils db;
	private AppInquiryBean inquiryBean;
	private AppBaseBean appBaseBean;
	/**
	 * Edit mode flag; it switches where initView gets its data, which request fields are sent and
	 * which endpoint submit calls.
	 */
	private boolean editFalg;

	@Override
	protected void initHead() {
		setTitle("填写处方");
		setLeftBack();
	}

	@Override
	protected void initView() {
		db = DbUtils.create(this);
		editFalg = getIntent().getBooleanExtra("editFalg", false);
		if (editFalg) {
			appBaseBean = (AppBaseBean) getIntent().getSerializableExtra("appBaseBean");
			tv_name.setText("患者：" + getIntent().getStringExtra("p_name"));
			diagnosis.setText(appBaseBean.getDiagnosis());
			treatment.setText(appBaseBean.getTreatment());
			treatment_num.setText(appBaseBean.getTreatmentNum());
			// Parses the stored JSON content back into MedicineBean rows, the same shape
			// submitPrescription writes, so the existing prescription shows and can be changed.
			List<MedicineBean> medicineBeans = GsonUtils.getInstance().fromJson(appBaseBean.getContent(), new TypeToken<List<MedicineBean>>() {
			}.getType());
			list_data.addAll(medicineBeans);
		} else {
			inquiryBean = (AppInquiryBean) getIntent().getSerializableExtra("inquiryBean");
			tv_name.setText("患者：" + inquiryBean.getMemberName());
		}
		adapter = new ListViewAdapter(list_data, new InitAdapterView() {
			@Override
			public View init(View convertView, Object object, final int position) {
				MedicineBean medicineBean = (MedicineBean) object;
				// Ignores convertView and inflates a fresh row on each call. The price shown is
				// fen times amount: price 150 with amount "10" gives 1500, passed to fenToYuan;
				// the amount must be an integer string or Long.parseLong throws
				// NumberFormatException.
				convertView = LayoutInflater.from(DWriteRecipeActivity.this).inflate(R.layout.d_write_recipe_item, null);
				((TextView) convertView.findViewById(R.id.iv_medicine)).setText(medicineBean.getMedicineName());
				((TextView) convertView.findViewById(R.id.iv_metering)).setText(medicineBean.getMedicineNum() + medicineBean.getUnit());
				((TextView) convertView.findViewById(R.id.iv_yuan)).setText(AppCommon.getInstance().fenToYuan(
						medicineBean.getPrice() * Long.parseLong(medicineBean.getMedicineNum()) + "") + "元");
				// Removes by the position captured when this row was built; notifyDataSetChanged
				// makes getView run again, so the remaining rows get their new positions.
				convertView.findViewById(R.id.txt_delete).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						list_data.remove(position);
						adapter.notifyDataSetChanged();
					}
				});
				return convertView;
			}
		});
		listview.setAdapter(adapter);
		select_data.setOnTagClickListener(new TagGroup.OnTagClickListener() {
			@Override
			public void onTagClick(String tag) {
				// Looks up the clicked name, then writes it into the field with selectFlag raised
				// so the watcher keeps this pick, and hides the tag panel.
				selectMedicinalBean = select_medicine.get(tag);
				selectFlag = true;
				medicine.setText(tag);
				medicine.setSelection(medicine.getText().length());
				selectFlag = false;
				select_data_fy.setVisibility(View.GONE);
			}
		});
		medicine.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (selectFlag) {
					return;
				}
				// Any manual edit drops the previous pick, so a tag must be chosen again; an empty
				// field only hides the tags without searching.
				selectMedicinalBean = null;
				if (s.toString().trim().length() > 0) {
					getMedicinalList();
				} else {
					select_data_fy.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * 在本地药材库里按名称或拼音查找
	 */
	private void getMedicinalList() {
		// Lower-cased and wrapped in % for a contains-match with LIKE: typing "Ren" searches
		// "%ren%".
		String text = "%" + medicine.getText().toString().trim().toLowerCase() + "%";
		select_medicine.clear();
		try {
			// Rows with status common whose name or chname contains the typed text.
			List<AppMedicinalBean> list = db.findAll(Selector.from(AppMedicinalBean.class).where("name", "like", text).and("status", "=", Status.common.toString()).or("chname", "like", text).and("status", "=", Status.common.toString()));
			if (list != null) {
				for (AppMedicinalBean bean : list) {
					select_medicine.put(bean.getName(), bean);
				}
			}
		} catch (DbException e) {
			// A database error is only printed; the map stays empty, so the user sees the
			// not-found toast.
			e.printStackTrace();
		}
		if (select_medicine.isEmpty()) {
			select_data_fy.setVisibility(View.GONE);
			AppCommonMethod.toast("没有该药材");
		} else {
			select_data_fy.setVisibility(View.VISIBLE);
			select_data.setTags(new ArrayList<>(select_medicine.keySet()));
		}
	}

	@OnClick({ R.id.btn_submit, R.id.btn_add })
	protected void mainOnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add:
			// Checks run in order: a picked medicine first, then an amount, and only then is a row
			// built.
			if (selectMedicinalBean == null) {
				AppCommonMethod.toast("请选择药材");
			} else if (AppCommonMethod.isEmpty(metering.getText().toString())) {
				AppCommonMethod.toast("请输入药材量");
			} else {
				MedicineBean medicineBean = new MedicineBean();
				medicineBean.setMedicinalNo(selectMedicinalBean.getMedicinalNo());
				medicineBean.setPrice(Long.valueOf(selectMedicinalBean.getPrice()));
				medicineBean.setMedicineName(selectMedicinalBean.getName());
				// The amount is kept as the typed text; the row view later parses it as a long.
				medicineBean.setMedicineNum(metering.getText().toString());
				medicineBean.setUnit(selectMedicinalBean.getUnit());
				// Inserted at index 0 so the newest medicine appears at the top.
				list_data.add(0, medicineBean);
				adapter.notifyDataSetChanged();
				// Clearing the field fires the watcher, which nulls selectMedicinalBean and hides
				// the tags, leaving the form ready for the next medicine.
				medicine.setText("");
				metering.setText("");
			}
			break;
		case R.id.btn_submit:
			if (AppCommonMethod.isEmpty(diagnosis.getText().toString().trim())) {
				AppCommonMethod.toast("请输入诊断");
			} else if (list_data.size() <= 0) {
				AppCommonMethod.toast("请添加药材");
			} else {
				submitPrescription();
			}
			break;
		}
	}

	/**
	 * 开处方（生成订单）或修改处方
	 */
	private void submitPrescription() {
		RequestParams params = new RequestParams();
		// Every request carries the logged-in doctor's token.
		params.addQueryStringParameter("token", AppCommonMethod.getDoctorBean().getToken());
		// Edit mode identifies the existing order and prescription; a new prescription instead
		// names the inquiry, the member and the order type.
		if (editFalg) {
			params.addQueryStringParameter("orderNo", appBaseBean.getOrderNo());
			params.addQueryStringParameter("prescriptionNo", appBaseBean.getPrescriptionNo());
		} else {
			params.addQueryStringParameter("inquiryNo", inquiryBean.getInquiryNo());
			params.addQueryStringParameter("memberNo", inquiryBean.getMemberNo());
			String orderType = getIntent().getStringExtra("orderType");
			// Uses the caller's orderType extra, or inquiry when none was passed.
			params.addQueryStringParameter("orderType", orderType == null ? OrderType.inquiry.toString() : orderType);
		}
		params.addQueryStringParameter("diagnosis", diagnosis.getText().toString().trim());
		params.addQueryStringParameter("content", GsonUtils.getInstance().toJson(list_data));
		params.addQueryStringParameter("treatment", treatment.getText().toString().trim());
		params.addQueryStringParameter("treatmentNum", treatment_num.getText().toString().trim());
		// The endpoint is updatePrescription in edit mode and openPrescription otherwise.
		ApiHttpUtils.getInstance().doPost("http://203.0.113.10/jincaozhongyi/api/order/" + (editFalg ? "updatePrescription" : "openPrescription"), params, new IOAuthCallBack() {
			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				dismissProgressDialog();
				// Status 1 is success, 2 means the login is no longer valid, and anything else
				// shows the server's message.
				if (appResponse.getStatus() == 1) {
					Bundle bundle = new Bundle();
					bundle.putString("title", editFalg ? "修改成功" : "开方成功");
					// The response data is put into the success message as the order number.
					bundle.putString("message", "处方已提交，订单编号：" + appResponse.getData());
					AppCore.getInstance().openActivity(DInquirySuccessPageActivity.class, bundle);
					AppManager.getInstance().killActivity(DWriteRecipeActivity.this);
				} else if (appResponse.getStatus() == 2) {
					goToLoginByInvalid();
				} else {
					AppCommonMethod.toast(appResponse.getMsg());
				}
			}
		});
		// The dialog opens once the request is queued; the callback dismisses it before checking
		// the status, so it closes on every outcome.
		showProgressDialog();
	}

	@Override
	protected void apiMessage(int what) {
	}
}
