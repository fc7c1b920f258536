/*
 * Lets a doctor build a prescription. Typing in the medicine field searches a local xUtils SQLite
 * table of medicinal records and shows the matching names as tags. Tapping a tag picks a record,
 * and the add button turns that record plus an entered amount into a MedicineBean placed at the
 * top of the list. list_data backs the on-screen adapter, and list_old mirrors it so each new
 * entry can be put in front. Submitting posts the diagnosis text and the list as JSON, then closes
 * the screen on success. apiMessage can fill the same tag panel from a server response instead of
 * the local table.
 */
package com.belriria.jincaozhongyi.activity.doctor;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.adapter.ListViewAdapter;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.jincaozhongyi.base.NoScrollListView;
import com.belriria.jincaozhongyi.bean.AppMedicinalBean;
import com.belriria.jincaozhongyi.bean.MedicineBean;
import com.belriria.jincaozhongyi.bean.enums.Status;
import com.belriria.jincaozhongyi.interfaces.InitAdapterView;
import com.belriria.jincaozhongyi.util.AppCommonMethod;
import com.belriria.jincaozhongyi.widget.TagGroup;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@ContentView(R.layout.d_add_recipe_layout)
public class DAddRecipeActivity extends BaseActivity {
    @ViewInject(R.id.listview)
    private NoScrollListView listview;
    @ViewInject(R.id.diagnosis)
    private EditText diagnosis;
    @ViewInject(R.id.medicine)
    private EditText medicine;
    @ViewInject(R.id.metering)
    private EditText metering;

    /**
     * Built in initView over list_data, so list_data must be changed in place and never
     * reassigned.
     */
    private ListViewAdapter adapter;
    /**
     * Short-lived holder for the single entry being added, used only to put it in front of
     * list_old.
     */
    private List<Object> list_new = new ArrayList<>();
    /**
     * Copy of list_data after each change, so the next add can append the earlier entries behind
     * the new one.
     */
    private List<Object> list_old = new ArrayList<>();
    /**
     * Entries shown on screen and sent to the server as the prescription content, newest first.
     */
    private List<Object> list_data = new ArrayList<>();

    @ViewInject(R.id.select_data)
    private TagGroup select_data;
    @ViewInject(R.id.select_data_fy)
    private FrameLayout select_data_fy;
    @ViewInject(R.id.select_data_sv)
    private ScrollView select_data_sv;
    @ViewInject(R.id.select_data_view)
    private View select_data_view;
    /**
     * Records from the latest search. Its size decides whether the tag panel is shown.
     */
    private List<Object> select_medicine = new ArrayList<>();
    /**
     * Tag labels, one record name for each entry in select_medicine, in the same order.
     */
    private List<String> select_medicine_str = new ArrayList<>();
    /**
     * Maps a tag label back to its record. Records with equal names overwrite each other, so the
     * last one found wins.
     */
    private Map<String, AppMedicinalBean> select_medicine_obj = new HashMap<>();
    /**
     * The record picked from the tags. Null means nothing is picked, and the add button refuses to
     * add.
     */
    private AppMedicinalBean selectMedicinalPriceBean;
    /**
     * True only while a tag click writes the picked name into the medicine field, so the text
     * watcher skips that change.
     */
    private boolean selectFlag;
    /**
     * Opened in initView, so searches only work after initView has run.
     */
    DbUtils db;

    /**
     * 添加处方
     */
    private void addPrescription() {
        // The name and diagnosis parameters both take the text of the diagnosis field.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("name", diagnosis.getText().toString());
        params.addQueryStringParameter("doctorNo", AppCommonMethod.getDoctorBean().getDoctorNo());
        params.addQueryStringParameter("diagnosis", diagnosis.getText().toString());
        // The list is serialised in display order, so the most recently added medicine comes
        // first.
        params.addQueryStringParameter("content",GsonUtils.getInstance().toJson(list_data));
        params.addQueryStringParameter("token", AppCommonMethod.getDoctorBean().getToken());
        // Status 1 means success, status 2 sends the user to log in again, and any other status
        // shows the server's message.
        ApiHttpUtils.getInstance().doPost("http://203.0.113.10/jincaozhongyi/api/doctorPrescription/add", params, new IOAuthCallBack() {
            @Override
            public void getIOAuthCallBack(AppResponse appResponse) {
                dismissProgressDialog();
                if (appResponse.getStatus() == 1) {
                    AppCommonMethod.toast("处方添加成功");
                    // Closes this screen, so the drafted lists are discarded after a successful
                    // submit.
                    AppManager.getInstance().killActivity(DAddRecipeActivity.this);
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
    protected void onResume() {
        super.onResume();
    }

    /**
     * Runs a synchronous local search for the current medicine text and shows the matching names
     * as tags, or hides the panel with a message when nothing matches.
     */
    private void getMedicinalPriceList() {
        try {
            // Input is lower-cased and wrapped in wildcards for a LIKE match on name or chname,
            // limited to common-status rows. For example, typing "Gan" searches "%gan%".
            List<AppMedicinalBean> list = db.findAll(Selector.from(AppMedicinalBean.class).where("name", "like", "%" + medicine.getText().toString().toLowerCase() + "%").and("status", "=", Status.common.toString()).or("chname", "like", "%" + medicine.getText().toString().toLowerCase() + "%").and("status", "=", Status.common.toString()));
            if (list != null) {
                select_medicine.clear();
                select_medicine.addAll(list);
                select_medicine_str.clear();
                for (int i = 0; i < list.size(); i++) {
                    select_medicine_str.add(list.get(i).getName());
                    select_medicine_obj.put(list.get(i).getName(), list.get(i));
                }
            }
            // If the query returned null, the list is not cleared. The panel then still reflects
            // the previous results.
            if (select_medicine.size() <= 0) {
                select_data.setVisibility(View.GONE);
                select_data_fy.setVisibility(View.GONE);
                AppCommonMethod.toast("没有该药材");
            } else {
                select_data.setVisibility(View.VISIBLE);
                select_data_fy.setVisibility(View.VISIBLE);
                select_data.setTags(select_medicine_str);
            }
        } catch (DbException e) {
            e.printStackTrace();
            select_data.setVisibility(View.GONE);
            select_data_fy.setVisibility(View.GONE);
            AppCommonMethod.toast("没有该药材");
            e.printStackTrace();
        }
    }

    /**
     * xUtils binds both buttons to this method, which branches on the view id.
     */
    @OnClick({R.id.btn_submit, R.id.btn_add})
    protected void mainOnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit: {
                // Checks run in order, so a missing diagnosis is reported before an empty medicine
                // list.
                if(AppCommonMethod.isEmpty(diagnosis.getText().toString())){
                    AppCommonMethod.toast("请输入症状");
                }else if(list_data.size()<=0){
                    AppCommonMethod.toast("请添加药材");
                }else{
                    addPrescription();
                }
            }
            break;
            case R.id.btn_add: {
                // Text typed by hand is not enough. The watcher resets the picked record on every
                // manual edit, so a tag must be tapped after the last change.
                if(AppCommonMethod.isEmpty(medicine.getText().toString())){
                    AppCommonMethod.toast("请选择药材");
                }else if(selectMedicinalPriceBean==null){
                    AppCommonMethod.toast("请选择药材");
                }else if(AppCommonMethod.isEmpty(metering.getText().toString())){
                    AppCommonMethod.toast("请输入药材量");
                }else{
                    MedicineBean medicineBean = new MedicineBean();
                    medicineBean.setMedicinalNo(selectMedicinalPriceBean.getMedicinalNo());
                    // The price is taken from the picked record and converted to a Long.
                    medicineBean.setPrice(Long.valueOf(selectMedicinalPriceBean.getPrice()));
                    // Because any edit after a tag tap clears the picked record, this text equals
                    // the picked record's name.
                    medicineBean.setMedicineName(medicine.getText().toString());
                    medicineBean.setMedicineNum(metering.getText().toString());
                    // The new entry goes in front of the earlier ones. Adding A and then B gives
                    // list_data [B, A], and list_old is set to the same [B, A] for the next add.
                    list_new.clear();
                    list_new.add(medicineBean);
                    list_data.clear();
                    list_data.addAll(list_new);
                    list_data.addAll(list_old);
                    // The adapter is notified after list_data is complete, and list_old is then
                    // resynced from it.
                    adapter.notifyDataSetChanged();
                    list_old.clear();
                    list_old.addAll(list_data);
                    // Clearing the field fires the watcher's empty branch, which hides the tag
                    // panel and clears the search results.
                    selectMedicinalPriceBean=null;
                    medicine.setText("");
                    metering.setText("");
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void initHead() {
        setTitle("添加处方");
        setLeftBack();
    }

    @Override
    protected void initView() {
        // Opens the local database that getMedicinalPriceList queries.
        db = DbUtils.create(this);
        db.configAllowTransaction(true);
        // Each row is inflated fresh and convertView is not reused. Each row shows a medicine name
        // and amount and has a delete button.
        adapter = new ListViewAdapter(list_data, new InitAdapterView() {
            @Override
            public View init(View convertView, Object object, final int position) {
                final MedicineBean medicineBean = (MedicineBean) object;
                convertView = LayoutInflater.from(DAddRecipeActivity.this).inflate(R.layout.d_write_recipe_item, null);
                TextView txt_delete = convertView.findViewById(R.id.txt_delete);
                TextView iv_medicine = convertView.findViewById(R.id.iv_medicine);
                TextView iv_metering = convertView.findViewById(R.id.iv_metering);
                TextView iv_yuan = convertView.findViewById(R.id.iv_yuan);
                iv_medicine.setText(medicineBean.getMedicineName());
                // The amount is shown with the gram unit appended.
                iv_metering.setText(medicineBean.getMedicineNum() + "克");
                // Price is hidden on this screen.
                iv_yuan.setVisibility(View.GONE);
                txt_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the same index from both lists, which keeps list_old an exact
                        // mirror of list_data.
                        list_data.remove(position);
                        list_old.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                });
                return convertView;
            }
        });
        listview.setAdapter(adapter);

        // The tag group, its frame, scroll view and spacer view are each set to a third of the
        // screen height. For a 1920-pixel screen, that is 640 pixels.
        ViewGroup.LayoutParams params = select_data.getLayoutParams();
        params.height = AppCommon.getInstance().getScreenHeight() / 3;
        select_data.setLayoutParams(params);

        ViewGroup.LayoutParams paramsFy = select_data_fy.getLayoutParams();
        paramsFy.height = AppCommon.getInstance().getScreenHeight() / 3;
        select_data_fy.setLayoutParams(paramsFy);

        ViewGroup.LayoutParams paramsSv = select_data_sv.getLayoutParams();
        paramsSv.height = AppCommon.getInstance().getScreenHeight() / 3;
        select_data_sv.setLayoutParams(paramsSv);

        ViewGroup.LayoutParams paramsView = select_data_view.getLayoutParams();
        paramsView.height = AppCommon.getInstance().getScreenHeight() / 3;
        select_data_view.setLayoutParams(paramsView);

        select_data.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag) {

                // An unknown tag gives null. The field is then left unchanged, but the panel still
                // closes.
                selectMedicinalPriceBean = select_medicine_obj.get(tag);
                // setText calls the watcher right away, so the flag must be set before it and
                // cleared after it. Otherwise the watcher would drop the pick and search again.
                selectFlag = true;
                if (selectMedicinalPriceBean != null) {
                    medicine.setText(selectMedicinalPriceBean.getName());
                }
                medicine.setSelection(medicine.getText().length());
                select_data.setVisibility(View.GONE);
                select_data_fy.setVisibility(View.GONE);
                selectFlag = false;

            }
        });
        TextWatcher twatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input counts as empty.
                if (medicine.getText().toString().trim().length() > 0) {
                    if (!selectFlag) {
                        // Any manual edit drops the previous pick before searching again.
                        selectMedicinalPriceBean = null;
                        getMedicinalPriceList();
                    }
                } else {
                    select_medicine.clear();
                    select_data.setVisibility(View.GONE);
                    select_data_fy.setVisibility(View.GONE);
                }
            }
        };
        medicine.addTextChangedListener(twatcher);

    }

    @Override
    protected void apiMessage(int what) {
        switch (what) {
            // Reply for request code 2016. It fills the tag panel from the server's "rows" array
            // using the same rules as the local search.
            case 2016:
                try {
                    if (appApiResponse.getStatus() == 1) {
                        // This local variable hides the list_data field inside this block.
                        JSONObject list_data = new JSONObject(appApiResponse.getData());
                        List<AppMedicinalBean> medicinalPriceBeans = GsonUtils.getInstance().fromJson(list_data.getJSONArray("rows").toString(), new TypeToken<List<AppMedicinalBean>>() {
                        }.getType());
                        if (medicinalPriceBeans != null) {
                            select_medicine.clear();
                            select_medicine.addAll(medicinalPriceBeans);
                            select_medicine_str.clear();
                            for (int i = 0; i < medicinalPriceBeans.size(); i++) {
                                select_medicine_str.add(medicinalPriceBeans.get(i).getName());
                                select_medicine_obj.put(medicinalPriceBeans.get(i).getName(), medicinalPriceBeans.get(i));
                            }
                        }
                        if (select_medicine.size() <= 0) {
                            select_data.setVisibility(View.GONE);
                            select_data_fy.setVisibility(View.GONE);
                            AppCommonMethod.toast("没有该药材");
                        } else {
                            select_data.setVisibility(View.VISIBLE);
                            select_data_fy.setVisibility(View.VISIBLE);
                            select_data.setTags(select_medicine_str);
                        }
                    } else if (appApiResponse.getStatus() == 2) {
                        goToLoginByInvalid();
                    } else {
                        AppCommonMethod.toast(appApiResponse.getMsg());
                    }
                } catch (Exception e) {
                }
                // Runs whether or not parsing threw, because the exception above is caught and
                // ignored.
                dismissProgressDialog();
                break;

            default:
                break;
        }
    }

}
