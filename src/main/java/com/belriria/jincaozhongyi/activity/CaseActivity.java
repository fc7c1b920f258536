/*
 * Lists classic cases in a paged, pull-to-refresh list, filtered by a category picked from a
 * second list in a panel that folds open and shut. initView builds both adapters and asks for the
 * categories; when they arrive apiMessage starts the first case page, and each later page is
 * requested with start set to the number of cases already held. The two requests keep their
 * replies in separate fields, appApiResponse2 for categories and appApiResponse for cases, and
 * both reach apiMessage through the handler under their own flag. Tapping a case opens
 * CaseDetailActivity with its case number.
 */
package com.belriria.jincaozhongyi.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.adapter.ListViewAdapter;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.jincaozhongyi.bean.Case;
import com.belriria.jincaozhongyi.bean.app_ret.AppMenuListResponse;
import com.belriria.jincaozhongyi.config.ApiUrlFlag;
import com.belriria.jincaozhongyi.holder.AllHolder;
import com.belriria.jincaozhongyi.interfaces.InitAdapterView;
import com.belriria.jincaozhongyi.util.AppCommonMethod;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.common.AppCommon;
import com.belriria.utils.pulltorefresh.PullToRefreshBase;
import com.belriria.utils.pulltorefresh.PullToRefreshListView;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@ContentView(R.layout.activity_case_listview)
public class CaseActivity extends BaseActivity {
    @ViewInject(R.id.listview)
    private PullToRefreshListView listview;
    @ViewInject(R.id.listview_cate)
    private PullToRefreshListView listview_cate;
    @ViewInject(R.id.tv_cate)
    private TextView tv_cate;
    @ViewInject(R.id.iv_im)
    private ImageView iv_im;
    @ViewInject(R.id.ll_cate)
    private LinearLayout ll_cate;
    private ListViewAdapter adapter;
    private ListViewAdapter cateAdapter;
    private List<Object> list = new ArrayList<Object>();
    private List<Object> cateList = new ArrayList<Object>();
    /**
     * Selected category id; null until a category is tapped, in which case the case request sends
     * an empty menuId.
     */
    private Long menuId;

    /**
     * Toggles the category panel and flips the arrow icon to match; picking a category also hides
     * the panel and resets the icon.
     */
    @OnClick(R.id.ll_ca) public void mainChangeClick(View v) {
        switch (v.getId()) {
            case R.id.ll_ca:
                if (ll_cate.getVisibility()==View.VISIBLE) {
                    ll_cate.setVisibility(View.GONE);
                    iv_im.setImageResource(R.drawable.icon_xia2);
                }else {
                    ll_cate.setVisibility(View.VISIBLE);
                    iv_im.setImageResource(R.drawable.icon_shang2);
                }
                break;
        }
    }

    @Override
    protected void initHead() {
        setTitle("经典案例");
        setLeftBack();
    }

    @Override
    protected void initView() {
        cateAdapter=new ListViewAdapter(cateList, new InitAdapterView() {
            @Override
            public View init(View convertView, Object object, int position) {
                // Rows are reused: a new row is inflated only when convertView is null, and its
                // holder is cached in the view's tag for later binds.
                AllHolder holder = null;
                AppMenuListResponse bean = (AppMenuListResponse) cateAdapter.getItem(position);
                if (convertView == null) {
                    holder = new AllHolder();
                    convertView = LayoutInflater.from(CaseActivity.this).inflate(R.layout.case_cate_list_item, null);
                    holder.tv_name= convertView.findViewById(R.id.tv_name);
                    convertView.setTag(holder);
                } else {
                    holder = (AllHolder) convertView.getTag();
                }
                holder.tv_name.setText(bean.getName());
                return convertView;
            }
        });
        listview_cate.setAdapter(cateAdapter);
        listview_cate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The refreshable list reports positions one ahead of the backing list, so one is
                // subtracted to find the tapped category.
                menuId = ((AppMenuListResponse) cateList.get(position-1)).getMenuId();
                tv_cate.setText(((AppMenuListResponse) cateList.get(position-1)).getName());
                ll_cate.setVisibility(View.GONE);
                iv_im.setImageResource(R.drawable.icon_xia2);

                // Changing category clears the loaded cases first, so getList asks again from
                // start 0 with the new menuId.
                list.clear();
                adapter.notifyDataSetChanged();
                getList();
            }
        });
        // The empty-state button clears the list and reloads from the first page.
        initEmptyLayout(listview,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list.clear();
                getList();
            }
        });
        adapter=new ListViewAdapter(list, new InitAdapterView() {
            @Override
            public View init(View convertView, Object object, int position) {
                // Same reuse pattern as the category rows, here binding each case's title.
                AllHolder holder = null;
                Case bean = (Case) adapter.getItem(position);
                if (convertView == null) {
                    holder = new AllHolder();
                    convertView = LayoutInflater.from(CaseActivity.this).inflate(R.layout.case_list_item, null);
                    holder.tv_name= convertView.findViewById(R.id.tv_name);
                    convertView.setTag(holder);
                } else {
                    holder = (AllHolder) convertView.getTag();
                }
                holder.tv_name.setText(bean.getTitle());
                return convertView;
            }
        });
        listview.setAdapter(adapter);
        // Pulling down restarts paging from zero; pulling up appends the next page because start
        // is taken from the current list size.
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                list.clear();
                adapter.notifyDataSetChanged();
                getList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getList();
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same one-row offset as the category list when mapping the click to a case.
                Case ca = (Case) list.get(position-1);
                Bundle bundle = new Bundle();
                bundle.putString("caseNo", ca.getCaseNo());
                AppCore.getInstance().openActivity(CaseDetailActivity.class, bundle);
            }
        });
        getCateList();
    }

    @Override
    protected void apiMessage(int what) {
        // Any exception while reading a reply, such as a missing rows array, is caught below,
        // which ends the refresh animation and shows the exception message.
        try {
            dismissProgressDialog();
            switch (what) {
                case ApiUrlFlag.CASECASETYPE:
                    // Categories are appended, and the first case page is requested only when at
                    // least one category exists.
                    if (appApiResponse2.getStatus() == 1) {
                        List<Object> retList = GsonUtils.getInstance().fromJson(appApiResponse2.getData().toString(), new TypeToken<List<AppMenuListResponse>>() {}.getType());
                        cateList.addAll(retList);
                        cateAdapter.notifyDataSetChanged();
                        if (cateList.size()>0) {
                            getList();
                        }else {
                            cateList.clear();
                        }
                        listview_cate.onRefreshComplete();
                    } else if (appApiResponse2.getStatus() == 2) {
                        goToLoginByInvalid();
                    } else {
                        AppCommon.getInstance().toast(appApiResponse2.getMsg());
                    }
                    break;
                case ApiUrlFlag.CASECASELIST:
                    if (appApiResponse.getStatus() == 1) {
                        // The case reply data is a JSON object whose rows array holds the current
                        // page of cases.
                        JSONObject list_data = new JSONObject(appApiResponse.getData());
                        List<Object> retList = GsonUtils.getInstance().fromJson(list_data.getJSONArray("rows").toString(),new TypeToken<List<Case>>(){}.getType());
                        list.addAll(retList);
                        adapter.notifyDataSetChanged();
                        // An empty list after appending means the first page returned nothing, so
                        // the empty layout is shown.
                        if (list.size() <= 0) {
                            list.clear();
                            emptyLayout.showEmpty();
                        }
                        listview.onRefreshComplete();
                    } else if (appApiResponse.getStatus() == 2) {
                        goToLoginByInvalid();
                    } else {
                        listview.onRefreshComplete();
                        AppCommon.getInstance().toast(appApiResponse.getMsg());
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            listview.onRefreshComplete();
            AppCommon.getInstance().toast(e.getMessage());
        }
    }

    protected void onResume() {
        super.onResume();
    }

    /**
     * Its reply is handled under CASECASETYPE; the progress dialog is shown only while no
     * categories are loaded.
     */
    private void getCateList() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", AppCommonMethod.getMemberBean().getToken());
        ApiHttpUtils.getInstance().doPost("http://203.0.113.1/jincaozhongyi/api/case/caseType", params, new IOAuthCallBack() {
            @Override
            public void getIOAuthCallBack(AppResponse appResponse) {
                CaseActivity.this.appApiResponse2 = appResponse;
                CaseActivity.this.handler.sendEmptyMessage(ApiUrlFlag.CASECASETYPE);
            }
        });
        if (cateList.size() <= 0) {
            showProgressDialog();
        }
    }

    private void getList() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", AppCommonMethod.getMemberBean().getToken());
        // Example: with 20 cases already shown, the request sends start 20 and limit 10, asking
        // for the next ten cases.
        params.addQueryStringParameter("menuId", "" + (menuId == null ? "" : menuId));
        params.addQueryStringParameter("start", list.size() + "");
        params.addQueryStringParameter("limit", 10 + "");
        ApiHttpUtils.getInstance().doPost("http://203.0.113.1/jincaozhongyi/api/case/caseList", params, new IOAuthCallBack() {
            @Override
            public void getIOAuthCallBack(AppResponse appResponse) {
                CaseActivity.this.appApiResponse = appResponse;
                CaseActivity.this.handler.sendEmptyMessage(ApiUrlFlag.CASECASELIST);
            }
        });
        // The progress dialog appears only for a first page; later pages show just the
        // pull-to-refresh indicator.
        if (list.size() <= 0) {
            showProgressDialog();
        }
    }
}
