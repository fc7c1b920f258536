/*
 * Shows the member's inquiries in a pull-to-refresh list that is loaded page by page from the
 * inquiry list API. It also fetches the doctor list once, so a row's follow-up button can find
 * that row's doctor. Both HTTP callbacks store their response in an inherited field and send a
 * flag to the handler. apiMessage then parses the response by that flag, either filling
 * doctorListResponses or appending rows to list, which the adapter reads. getList sends list's
 * size as the paging offset, so every full reload clears list first. Row text comes from the
 * diagnose status and from whether the reservation end time has passed.
 */
package com.belriria.jincaozhongyi.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.adapter.ListViewAdapter;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.jincaozhongyi.bean.app_ret.AppDoctorListResponse;
import com.belriria.jincaozhongyi.bean.app_ret.AppInquiryListResponse;
import com.belriria.jincaozhongyi.bean.enums.UserType;
import com.belriria.jincaozhongyi.config.ApiUrlFlag;
import com.belriria.jincaozhongyi.config.Constant;
import com.belriria.jincaozhongyi.holder.InquiryHolder;
import com.belriria.jincaozhongyi.interfaces.InitAdapterView;
import com.belriria.jincaozhongyi.util.AppCommonMethod;
import com.belriria.jincaozhongyi.util.MyLocationListener;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.image.ImageLoaderUtils;
import com.belriria.utils.pulltorefresh.PullToRefreshBase;
import com.belriria.utils.pulltorefresh.PullToRefreshListView;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

@ContentView(R.layout.activity_my_inquiry)
public class MyInquiryActivity extends BaseActivity {
	@ViewInject(R.id.listview)
	private PullToRefreshListView listview;
	private ListViewAdapter adapter;
	/**
	 * Rows backing the adapter. Its size is also the start offset sent by getList, so clearing it
	 * restarts paging at 0.
	 */
	private List<Object> list = new ArrayList<Object>();
	/**
	 * Stays null until a successful doctor list response arrives; until then the follow-up button
	 * ignores taps.
	 */
	private List<AppDoctorListResponse> doctorListResponses;

	@Override
	protected void initHead() {
		setTitle(R.string.my_inquiry);
		setLeftBack();
	}

	@Override
	protected void initView() {
		//获取医生信息
		loadDoctorList();
		initEmptyLayout(listview, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing before the retry makes getList request from offset 0 and show the
				// loading state.
				list.clear();
				emptyLayout.showLoading();
				getList();
			}
		});
		adapter = new ListViewAdapter(list, new InitAdapterView() {
			@Override
			public View init(View convertView, Object object, int position) {
				// Views found on first inflation are cached in the holder stored as the view's
				// tag, so recycled rows skip findViewById.
				final AppInquiryListResponse inquiryBean = (AppInquiryListResponse) adapter.getItem(position);
				InquiryHolder inquiryHolder;
				if (convertView == null) {
					inquiryHolder = new InquiryHolder();
					convertView = LayoutInflater.from(MyInquiryActivity.this).inflate(R.layout.inquiry_list_item, null);
					inquiryHolder.iv_image = convertView.findViewById(R.id.iv_image);
					inquiryHolder.iv_chat = convertView.findViewById(R.id.iv_chat);
					inquiryHolder.tv_name = convertView.findViewById(R.id.tv_name);
					inquiryHolder.tv_hospital = convertView.findViewById(R.id.tv_hospital);
					inquiryHolder.tv_status = convertView.findViewById(R.id.tv_status);
					inquiryHolder.tv_time = convertView.findViewById(R.id.tv_time);
					inquiryHolder.to_look_recipe = convertView.findViewById(R.id.to_look_recipe);
					inquiryHolder.to_pay = convertView.findViewById(R.id.to_pay);
					inquiryHolder.tv_btn=convertView.findViewById(R.id.tv_btn);
					convertView.setTag(inquiryHolder);
				} else {
					inquiryHolder = (InquiryHolder) convertView.getTag();
				}
				// Recycled rows keep their old button state, so it is reset here. For example, a
				// row reused from a "returnDiagnose" item would otherwise keep a visible button
				// and its click listener.
				inquiryHolder.tv_btn.setVisibility(View.GONE);
				inquiryHolder.tv_btn.setOnClickListener(null);
				// "diagnoseIng", or any status not matched below, leaves the button hidden.
				if(!inquiryBean.getDiagnoseStatus().equals("diagnoseIng")){
					if(inquiryBean.getDiagnoseStatus().equals("endDiagnose")){
						inquiryHolder.tv_btn.setText("已结诊");
						inquiryHolder.tv_btn.setVisibility(View.VISIBLE);
					}
					else if(inquiryBean.getDiagnoseStatus().equals("returnDiagnose")){
						inquiryHolder.tv_btn.setText("复 诊");
						inquiryHolder.tv_btn.setVisibility(View.VISIBLE);
						inquiryHolder.tv_btn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								//医生列表还没有取到
								if (doctorListResponses == null) {
									return;
								}
								// Each fetched doctor whose number equals the inquiry's opens
								// AppointmentActivity with that doctor and this inquiry number. If
								// no doctor matches, nothing happens.
								for (AppDoctorListResponse doctor : doctorListResponses) {
									if(inquiryBean.getDoctorNo().equals(doctor.getDoctorNo())){
										Bundle bundle = new Bundle();
										bundle.putSerializable("object", doctor);
										bundle.putString("inquiryNo", inquiryBean.getInquiryNo());
										AppCore.getInstance().openActivity(AppointmentActivity.class, bundle);
									}
								}
							}
						});
					}
					else if(inquiryBean.getDiagnoseStatus().equals("waitDiagnose")){
						inquiryHolder.tv_btn.setText("等待复诊");
						inquiryHolder.tv_btn.setVisibility(View.VISIBLE);
					}
					else if(inquiryBean.getDiagnoseStatus().equals("alreadyReturn")){
						inquiryHolder.tv_btn.setText("已复诊");
						inquiryHolder.tv_btn.setVisibility(View.VISIBLE);
					}
				}
				ImageLoaderUtils.getInstance().display(inquiryHolder.iv_image, inquiryBean.getDoctorHead(), R.drawable.default_member_photo);
				inquiryHolder.tv_name.setText(inquiryBean.getDoctorName());
				// True only when the reservation end time is earlier than the current minute. In
				// that case the follow-up status overrides the server's status name.
				if(compare_date(inquiryBean.getReservationTime())){
					if(inquiryBean.getDiagnoseStatus().equals("returnDiagnose")){
						//复诊
						inquiryHolder.tv_status.setText("问诊状态：等待复诊");
					}else{
						//初诊时间已经过了
						inquiryHolder.tv_status.setText("问诊状态：问诊已完成");
					}
				}else{
					// When the end time has not passed, or cannot be parsed, the server's status
					// name is shown.
					inquiryHolder.tv_status.setText("问诊状态："+inquiryBean.getInquiryStatus().getChName().toString());
				}
				inquiryHolder.tv_hospital.setText("");
				inquiryHolder.tv_time.setText("预约时间："+inquiryBean.getReservationStartTime()+"~"+inquiryBean.getReservationTime());
				inquiryHolder.iv_chat.setImageResource(R.drawable.icon_chat_on);
					inquiryHolder.iv_chat.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							goToChatActivity(inquiryBean.getDoctorNo(),inquiryBean.getDoctorHead(),inquiryBean.getDoctorName());
						}
					});
					inquiryHolder.iv_image.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							goToChatActivity(inquiryBean.getDoctorNo(),inquiryBean.getDoctorHead(),inquiryBean.getDoctorName());
						}
					});
				
				// The pay and recipe links are hidden on every row in this list.
				inquiryHolder.to_pay.setVisibility(View.GONE);
				inquiryHolder.to_look_recipe.setVisibility(View.GONE);
				return convertView;
			}
		});
		listview.setAdapter(adapter);
		setPullToRefreshLable(listview);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Clearing and notifying first empties the view and makes the request start at
				// offset 0. A pull-up keeps the list, so the next page is appended.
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
				// The list view position is shifted by one to map it to an index in list.
				final AppInquiryListResponse inquiryBean = (AppInquiryListResponse) list.get(position-1);
				// Only rows that have a non-blank first inquiry number open the detail screen.
				if (!inquiryBean.getFirstInquiryNo().trim().equals("")) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("object", inquiryBean);
					AppCore.getInstance().openActivity(MyInquiry2Activity.class, bundle);
				}
			}
		});
	}
	//比较时间大小
		public boolean compare_date(String DATE1) {
			System.out.println(DATE1);
			// Minute precision, so seconds never affect the comparison.
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			boolean result=false;
			try {
				Date dt1 = df.parse(DATE1);
				// The current time is formatted and parsed again to drop seconds. A reservation
				// ending at 10:30 and checked at 10:30:45 compares equal and returns false; at
				// 10:31 it returns true.
				Date date = new Date(System.currentTimeMillis());
		        String time = df.format(date);
		        Date dt2 = df.parse(time);
				if (dt1.before(dt2)) {
					result=true;
				} else if (dt1.after(dt2)) {
					result=false;
				} else {
					result=false;
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			return result;
		}
	
	@Override
	protected void apiMessage(int what) {
		JSONObject list_data;
		try {
			switch (what) {
			case ApiUrlFlag.DOCTORLIST:
				dismissProgressDialog();
				// Only status 1 stores the doctors; any other status leaves doctorListResponses
				// unchanged.
				if (appApiResponse2.getStatus() == 1) {
					            //医生列表
								doctorListResponses=GsonUtils.getInstance().fromJson(appApiResponse2.getData().toString(), new TypeToken<List<AppDoctorListResponse>>() {
								}.getType());
						}
				break;
			case ApiUrlFlag.INQUIRYLIST:
				dismissProgressDialog();
				if (appApiResponse.getStatus() == 1) {

					// The data string is a JSON object whose "rows" array holds the page of
					// inquiries.
					list_data = new JSONObject(appApiResponse.getData());
					List<AppInquiryListResponse> retList = GsonUtils.getInstance()
							.fromJson(list_data.getJSONArray("rows").toString(), new TypeToken<List<AppInquiryListResponse>>() {
							}.getType());
					if (retList != null && retList.size() > 0) {
						for (AppInquiryListResponse inquiry : retList) {
							list.add(inquiry);
						}
					}
					adapter.notifyDataSetChanged();

					// If nothing is loaded even after this page, the empty layout replaces the
					// list.
					if (list.size() <= 0) {
						list.clear();
						emptyLayout.showEmpty();
					}
					listview.onRefreshComplete();
					// A page with no rows switches the pull label to its no-data form.
					if (retList != null && retList.size() > 0) {
						setPullToRefreshLable(listview);
					} else {
						setPullToRefreshLableNoData(listview);
					}
				} else if (appApiResponse.getStatus() == 2) {
					goToLoginByInvalid();
				} else {
					listview.onRefreshComplete();
					// For other failures, the error layout is shown only when no rows are
					// displayed; otherwise a toast keeps the loaded rows visible.
					if (list.size() <= 0) {
						list.clear();
						emptyLayout.showError();
					} else {
						AppCommonMethod.toast(appApiResponse.getMsg());
					}
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			// A parse failure shows the error layout even when rows are already displayed.
			e.printStackTrace();
			listview.onRefreshComplete();
			emptyLayout.showError();
			dismissProgressDialog();
		}
	}
	
	/**
	 * Sends the location from MyLocationListener's static fields and the member token. The
	 * progress dialog opened here is dismissed in apiMessage's DOCTORLIST case.
	 */
	private void loadDoctorList(){
		final RequestParams params = new RequestParams();
		params.addQueryStringParameter("shopType", "");
		params.addQueryStringParameter("city", "");
		params.addQueryStringParameter("menuId", "");
		params.addQueryStringParameter("jingdu", MyLocationListener.longtitude + "");
		params.addQueryStringParameter("weidu", MyLocationListener.latitude + "");
		params.addQueryStringParameter("token", AppCommonMethod.getMemberBean().getToken());
		ApiHttpUtils.getInstance().doPost("http://203.0.113.10/jincaozhongyi/api/doctor/list", params, new IOAuthCallBack() {
			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				appApiResponse2 = appResponse;
				handler.sendEmptyMessage(ApiUrlFlag.DOCTORLIST);
			}
		});
		showProgressDialog();
	}

	/**
	 * Ends the pull-to-refresh animation about one second after execute is called.
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			listview.onRefreshComplete();
		}

	}

	/**
	 * Shows the loading layout only for the first page. Later pages keep the current rows on
	 * screen while loading.
	 */
	private void getList() {
		listview.setVisibility(View.VISIBLE);
		if (list.size() <= 0) {
			emptyLayout.showLoading();
		}
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("userType", UserType.member.toString());
		params.addQueryStringParameter("inquiryType", "");
		params.addQueryStringParameter("filterType", "last");
		// The offset equals the number of rows loaded so far; with 20 rows loaded, the next
		// request starts at 20.
		params.addQueryStringParameter("start", list.size() + "");
		params.addQueryStringParameter("limit", Constant.limit + "");
		params.addQueryStringParameter("token", AppCommonMethod.getMemberBean().getToken());
		ApiHttpUtils.getInstance().doPost("http://203.0.113.10/jincaozhongyi/api/inquiry/list", params, new IOAuthCallBack() {
			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				appApiResponse = appResponse;
				handler.sendEmptyMessage(ApiUrlFlag.INQUIRYLIST);
			}
		});
		showProgressDialog();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume, the first one included, discards the loaded rows and reloads from offset
		// 0.
		list.clear();
		adapter.notifyDataSetChanged();
		getList();
	}
}
