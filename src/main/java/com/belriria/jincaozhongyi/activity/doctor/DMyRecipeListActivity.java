/*
 * Lists the prescriptions this doctor has written, ten at a time, and starts a new prescription
 * from a patient's QR code. getlist sends the current list size as the offset, and apiMessage
 * appends the parsed rows. The scan button opens SweepActivity for a result. onActivityResult
 * extracts a member number, findMemberByNo looks that member up, and the MEMBER_FIND case opens
 * DWriteRecipeActivity with an AppInquiryBean built from the member. Tapping a row opens the
 * prescription detail with delFlag set.
 */
package com.belriria.jincaozhongyi.activity.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.activity.SweepActivity;
import com.belriria.jincaozhongyi.adapter.ListViewAdapter;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.jincaozhongyi.bean.AppInquiryBean;
import com.belriria.jincaozhongyi.bean.AppPrescriptionBean;
import com.belriria.jincaozhongyi.bean.app_ret.AppMemberInfoResponse;
import com.belriria.jincaozhongyi.bean.enums.OrderType;
import com.belriria.jincaozhongyi.config.doctor.DApiUrlFlag;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@ContentView(R.layout.d_my_patient_case_layout)
public class DMyRecipeListActivity extends BaseActivity {

    @ViewInject(R.id.listview)
    private PullToRefreshListView listview;
    private ListViewAdapter adapter;
    /**
     * Holds AppPrescriptionBean items typed as Object for ListViewAdapter; its size is the paging
     * offset sent to the server.
     */
    private List<Object> list = new ArrayList<Object>();
    private String name;

    @OnClick({R.id.btn_saoma_kaifang})
    private void selectClick(View view) {
        switch (view.getId()) {
            case R.id.btn_saoma_kaifang:
                Intent startScan = new Intent(this, SweepActivity.class);
                startScan.putExtra("str_title", getString(R.string.sweep_kaifa));
                startScan.putExtra("str_saoma_tip", "提示：对准扫描二维码");
                // Request code 0; onActivityResult does not check it and acts on resultCode alone.
                startActivityForResult(startScan, 0);
                break;
        }
    }


    @Override
    protected void initHead() {
        setTitle(R.string.recipe);
        setLeftBack();
        setRightBtn(R.drawable.add_recipe, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				// The right header button opens DAddMemberActivity.
				AppCore.getInstance().openActivity(DAddMemberActivity.class);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing first makes the next request start at 0, so the first page replaces the old
        // rows.
        list.clear();
        adapter.notifyDataSetChanged();
        getlist();
    }

    private void getlist() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("name", name);
        // With 20 rows loaded this sends start=20 and limit=10, which asks for the next page.
        params.addQueryStringParameter("start", list.size() + "");
        params.addQueryStringParameter("limit", "10");
        params.addQueryStringParameter("token", AppCommonMethod.getDoctorBean().getToken());
        ApiHttpUtils.getInstance().doPost("http://203.0.113.10/jincaozhongyi/api/doctorPrescription/list", params, new IOAuthCallBack() {
            @Override
            public void getIOAuthCallBack(AppResponse appResponse) {
                appApiResponseList = appResponse;
                handler.sendEmptyMessage(DApiUrlFlag.DOCTORPRESCRIPTION_LIST);
            }
        });
        showProgressDialog();
    }

    @Override
    protected void initView() {
        // The empty-layout retry reloads from the current list size.
        initEmptyLayout(listview, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                emptyLayout.showLoading();
                showProgressDialog();
                getlist();
            }
        });

        adapter = new ListViewAdapter(list, new InitAdapterView() {

            @Override
            public View init(View convertView, Object object, int position) {
                AppPrescriptionBean prescriptionBean = (AppPrescriptionBean) object;
                RecipeHolder recipeHolder;
                // Standard holder reuse: a new row is inflated only when no recycled view is
                // passed in.
                if (convertView == null) {
                    recipeHolder = new RecipeHolder();
                    convertView = LayoutInflater.from(DMyRecipeListActivity.this).inflate(R.layout.d_my_recipe_list_item, null);
                    recipeHolder.tv_name = convertView.findViewById(R.id.tv_name);
                    recipeHolder.tv_no = convertView.findViewById(R.id.tv_no);
                    recipeHolder.tv_time = convertView.findViewById(R.id.tv_time);
                    convertView.setTag(recipeHolder);
                } else {
                    recipeHolder = (RecipeHolder) convertView.getTag();
                }
                recipeHolder.tv_name.setText("症状：" + prescriptionBean.getDiagnosis());
                recipeHolder.tv_no.setText("处方号：" + prescriptionBean.getPrescriptionNo());
                // Formats the creation time as, for example, "2020年01月05日 09:30" (an illustrative
                // date).
                recipeHolder.tv_time.setText("开方时间：" + DateFormat.getDateToString(prescriptionBean.getCreateTime(), "yyyy年MM月dd日 HH:mm"));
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
                // Pull-up appends the next page without clearing the list.
                getlist();
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Adapter positions are one ahead of the list because a header row precedes the
                // data, so position 1 maps to list index 0.
                AppPrescriptionBean prescriptionBean = (AppPrescriptionBean) list.get(position - 1);
                Bundle bundle = new Bundle();
                bundle.putSerializable("prescriptionBean", prescriptionBean);
                bundle.putBoolean("delFlag", true);
                AppCore.getInstance().openActivity(DSelectRecipeDetailActivity.class, bundle);

            }
        });
    }

    /**
     * Kept separate from appApiResponseScan so a list reply and a scan reply cannot overwrite each
     * other before their messages are handled.
     */
    protected AppResponse appApiResponseList;

    @Override
    protected void apiMessage(int what) {

        switch (what) {
            case DApiUrlFlag.DOCTORPRESCRIPTION_LIST:
                try {
                    if (appApiResponseList.getStatus() == 1) {
                        // The data is a JSON object whose "rows" array holds the page of
                        // prescriptions.
                        JSONObject json = new JSONObject(appApiResponseList.getData());
                        Gson gson = GsonUtils.getInstance();
                        java.lang.reflect.Type type = new TypeToken<List<AppPrescriptionBean>>() {
                        }.getType();
                        String rowsJson = json.getJSONArray("rows").toString();
                        List<AppPrescriptionBean> prescriptionBeans = gson.fromJson(rowsJson, type);
                        if (prescriptionBeans.size() > 0) {
                            for (AppPrescriptionBean prescriptionBean : prescriptionBeans) {
                                list.add(prescriptionBean);
                            }
                        }
                        // An empty page switches the pull label to the no-data text; a non-empty
                        // page restores the normal label.
                        if (prescriptionBeans == null || prescriptionBeans.size() <= 0) {
                            setPullToRefreshLableNoData(listview);
                        } else {
                            setPullToRefreshLable(listview);
                        }
                    } else if (appApiResponseList.getStatus() == 2) {
                        goToLoginByInvalid();
                    } else {
                        AppCommonMethod.toast(appApiResponseList.getMsg());
                    }
                } catch (Exception e) {
                    AppCommonMethod.toast(getString(R.string.network_error));
                }
                // The empty view is shown only when nothing at all has been loaded, not when a
                // later page comes back empty.
                if (list.size() <= 0) {
                    emptyLayout.showEmpty();
                }
                dismissProgressDialog();
                adapter.notifyDataSetChanged();
                // Ends the refresh indicator for both pull directions, whatever the outcome.
                listview.onRefreshComplete();
                break;
            case DApiUrlFlag.MEMBER_FIND:
                try {
                    if (appApiResponseScan.getStatus() == 1) {
                        AppMemberInfoResponse memberBean = GsonUtils.getInstance().fromJson(appApiResponseScan.getData(), AppMemberInfoResponse.class);
                        System.out.println(memberBean);

                        // Copies the looked-up member's number, age (as a string), head photo, sex
                        // and name into a new inquiry for the prescription screen.
                        AppInquiryBean inquiryBean = new AppInquiryBean();
                        Bundle bundle = new Bundle();
                        inquiryBean.setMemberNo(memberBean.getMemberNo());
                        inquiryBean.setMemberAge("" + memberBean.getAge());
                        inquiryBean.setMemberHead(memberBean.getHeadPath());
                        inquiryBean.setMemberSex(memberBean.getSex());
                        inquiryBean.setMemberName(memberBean.getMemberName());
                        // Marks the order with OrderType.saoyisao.
                        bundle.putString("orderType", OrderType.saoyisao.toString());
                        bundle.putSerializable("inquiryBean", inquiryBean);
                        AppCore.getInstance().openActivity(DWriteRecipeActivity.class, bundle);
                    } else if (appApiResponseScan.getStatus() == 2) {
                        goToLoginByInvalid();
                    } else {
                        AppCommonMethod.toast(appApiResponseScan.getMsg());
                    }
                } catch (Exception e) {
                    AppCommonMethod.toast(getString(R.string.network_error));
                }
                dismissProgressDialog();
                break;

            default:
                break;
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            try {
                // Takes the text after "memberNo=", so a result ending "memberNo=123" yields
                // "123"; if the marker is missing, split returns one element, [1] throws, and the
                // catch shows the retry toast.
                if (data != null && data.getExtras().getString("result") != null) {
                    findMemberByNo(data.getExtras().getString("result").split("memberNo=")[1]);
                }
            } catch (Exception e) {
                AppCommonMethod.toast("没有扫描到结果 请对准重试！");
            }
        } else if (resultCode == 404) {
            AppCommonMethod.toast("没有扫描到结果 请对准重试！");
        }
    }

    protected AppResponse appApiResponseScan;

    private void findMemberByNo(String memberNo) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", AppCommonMethod.getDoctorBean().getToken());
        params.addQueryStringParameter("memberNo", memberNo);
        // The reply is stored in appApiResponseScan and handled by apiMessage's MEMBER_FIND case.
        ApiHttpUtils.getInstance().doPost("http://203.0.113.10/jincaozhongyi/api/member/find",
                params, new IOAuthCallBack() {
                    @Override
                    public void getIOAuthCallBack(AppResponse appResponse) {
                        appApiResponseScan = appResponse;
                        handler.sendEmptyMessage(DApiUrlFlag.MEMBER_FIND);
                    }
                });
        showProgressDialog();
    }
}
