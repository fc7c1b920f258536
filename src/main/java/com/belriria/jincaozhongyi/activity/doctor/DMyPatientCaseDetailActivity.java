/*
 * Shows one prescription record passed as the appBaseBean extra. This covers the patient's name,
 * sex and age, the prescription number, diagnosis, doctor, time, course count and course
 * description. The bean's content string is parsed as a JSON list of MedicineBean and turned into
 * name and gram maps for a two-column SimpleAdapter grid. Diagnosis images come from a
 * comma-separated path string. Up to three are loaded with a server prefix, and each can be opened
 * zoomed by tapping it. The edit button appears unless the member_or_doctor setting is "member",
 * and it opens the recipe-writing screen in edit mode with the same bean.
 */
package com.belriria.jincaozhongyi.activity.doctor;

import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.jincaozhongyi.base.NoScrollGridView;
import com.belriria.jincaozhongyi.bean.AppBaseBean;
import com.belriria.jincaozhongyi.bean.MedicineBean;
import com.belriria.jincaozhongyi.util.AppCommonMethod;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.format.DateFormat;
import com.belriria.utils.image.ImageLoaderUtils;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 患者病历详情
 * */
@ContentView(R.layout.d_my_patient_case_detail_layout)
public class DMyPatientCaseDetailActivity extends BaseActivity {

	@ViewInject(R.id.btn_update)
	private TextView btn_update;

	@ViewInject(R.id.tv_name)
	private TextView tv_name;

	@ViewInject(R.id.sex)
	private TextView sex;

	@ViewInject(R.id.age)
	private TextView age;

	@ViewInject(R.id.prescriptionNo)
	private TextView prescriptionNo;

	@ViewInject(R.id.diagnosis)
	private TextView diagnosis;

	@ViewInject(R.id.my_img_1)
	private ImageView my_img_1;

	@ViewInject(R.id.my_img_2)
	private ImageView my_img_2;

	@ViewInject(R.id.my_img_3)
	private ImageView my_img_3;

	/**
	 * Kept as a field so that the image click listeners read the same path slots that were
	 * displayed.
	 */
	String[] imgs;

	@ViewInject(R.id.doctorName)
	private TextView doctorName;

	@ViewInject(R.id.add_time)
	private TextView add_time;

	@ViewInject(R.id.ly_img)
	private HorizontalScrollView ly_img;

	@ViewInject(R.id.ly_no_img)
	private LinearLayout ly_no_img;

	@ViewInject(R.id.tv_treatment_num)
	private TextView tv_treatment_num;

	@ViewInject(R.id.tv_treatment)
	private TextView tv_treatment;

	@ViewInject(R.id.gridview)
	private NoScrollGridView gridview;

	@Override
	protected void initHead() {
		setTitle(R.string.recipe_detail);
		setLeftBack();
	}

	/**
	 * Filled in initView before the SimpleAdapter is built. The keys "medicine" and "metering" map
	 * to the iv_medicine and iv_metering views.
	 */
	private ArrayList<HashMap<String, Object>> medicineItems = new ArrayList<HashMap<String, Object>>();

	private AppBaseBean appBaseBean;
	private List<MedicineBean> list_data = new ArrayList<MedicineBean>();

	@Override
	protected void initView() {
		appBaseBean = (AppBaseBean) getIntent().getSerializableExtra("appBaseBean");
		if (appBaseBean != null) {
			tv_name.setText(appBaseBean.getMemberName());
			sex.setText(appBaseBean.getMemberSex().getChName());
			age.setText(appBaseBean.getMemberAge());
			prescriptionNo.setText(appBaseBean.getPrescriptionNo());
			diagnosis.setText(AppCommonMethod.ToDBC(appBaseBean.getDiagnosis()));
			doctorName.setText("医生：" + appBaseBean.getDoctorName());
			add_time.setText("时间：" + DateFormat.getDateToString(appBaseBean.getPrescriptionTime(), "yyyy年MM月dd日 HH:mm"));
			// The content string holds the medicine list as JSON and is parsed with Gson into
			// MedicineBean objects.
			list_data = GsonUtils.getInstance().fromJson(appBaseBean.getContent(), new TypeToken<List<MedicineBean>>() {
			}.getType());
			for (MedicineBean medicineBean : list_data) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("medicine", medicineBean.getMedicineName());
				// The amount gets a grams suffix, so a medicineNum of 10 shows as "10克".
				map.put("metering", medicineBean.getMedicineNum() + "克");
				medicineItems.add(map);
			}
			// A null diagnosisImg, the exact string ",", or an empty string shows the no-image
			// placeholder and hides the image strip.
			if (appBaseBean.getDiagnosisImg() == null || ",,".equals(appBaseBean.getDiagnosisImg()) || "".equals(appBaseBean.getDiagnosisImg())) {
				ly_no_img.setVisibility(View.VISIBLE);
				ly_img.setVisibility(View.GONE);
			} else {
				ly_no_img.setVisibility(View.GONE);
				ly_img.setVisibility(View.VISIBLE);
				// String.split drops trailing empty strings, and each slot is checked for
				// emptiness on its own. "/a.jpg,,/c.jpg" shows the first and third images and
				// leaves the second hidden. Entries after the third are ignored.
				imgs = appBaseBean.getDiagnosisImg().split(",");
				for (int i = 0; i < imgs.length; i++) {
					if (i == 0 && !AppCommonMethod.isEmpty(imgs[0])) {
						my_img_1.setVisibility(View.VISIBLE);
						// The full image URL is the upload prefix with the stored path appended
						// directly.
						ImageLoaderUtils.getInstance().display(my_img_1, "http://203.0.113.10/upload" + imgs[i], R.drawable.default_img);
						my_img_1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								showZoonImage("http://203.0.113.10/upload" + imgs[0], R.drawable.default_img);
							}
						});
					} else if (i == 1 && !AppCommonMethod.isEmpty(imgs[1])) {
						my_img_2.setVisibility(View.VISIBLE);
						ImageLoaderUtils.getInstance().display(my_img_2, "http://203.0.113.10/upload" + imgs[i], R.drawable.default_img);
						my_img_2.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								showZoonImage("http://203.0.113.10/upload" + imgs[1], R.drawable.default_img);
							}
						});
					} else if (i == 2 && !AppCommonMethod.isEmpty(imgs[2])) {
						my_img_3.setVisibility(View.VISIBLE);
						ImageLoaderUtils.getInstance().display(my_img_3, "http://203.0.113.10/upload" + imgs[i], R.drawable.default_img);
						my_img_3.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								showZoonImage("http://203.0.113.10/upload" + imgs[2], R.drawable.default_img);
							}
						});
					}
				}
			}
			tv_treatment_num.setText("疗程数量：" + appBaseBean.getTreatmentNum() + "个疗程");
			tv_treatment.setText("疗程说明：" + appBaseBean.getTreatment());
		}
		// Built after the medicine maps are filled. If appBaseBean is null, the grid stays empty.
		SimpleAdapter adapter = new SimpleAdapter(this, medicineItems, R.layout.recipe_girdview_item, new String[] { "medicine", "metering" }, new int[] { R.id.iv_medicine, R.id.iv_metering });
		gridview.setAdapter(adapter);
		gridview.setNumColumns(2);
		// Only a setting value of "member" hides the edit button. Any other value shows it and
		// wires the edit action.
		if (AppCore.getInstance().getSetting().getString("member_or_doctor", null).equals("member")) {
			btn_update.setVisibility(View.GONE);
		} else {
			btn_update.setVisibility(View.VISIBLE);
			btn_update.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putString("p_name", appBaseBean.getMemberName());
					bundle.putSerializable("appBaseBean", appBaseBean);
					// editFalg true asks the recipe screen to edit this record rather than write a
					// new one.
					bundle.putBoolean("editFalg", true);
					AppCore.getInstance().openActivity(DWriteRecipeActivity.class, bundle);
				}
			});
		}
	}

	/**
	 * This screen makes no requests, so there are no responses to handle.
	 */
	@Override
	protected void apiMessage(int type) {

	}

}
