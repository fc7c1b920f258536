/*
 * Shows a doctor's paged list of booked inquiries and lets the doctor accept, refuse, chat, or
 * read a refusal reason. Each list request posts its own offset and a page size of 10. Its
 * callback stores the response in the shared appApiResponse and sends a handler message, so
 * parsing happens in apiMessage, which appends the rows and refreshes the adapter. onResume, the
 * empty-layout retry and pull-down all clear the list and reload from offset zero. Pull-up reuses
 * the current size as the next offset. Each row's state comes from whether its reservation end
 * time has passed and from its inquiry status.
 */
package com.belriria.jincaozhongyi.activity.doctor;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.adapter.ListViewAdapter;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.jincaozhongyi.bean.AppInquiryBean;
import com.belriria.jincaozhongyi.bean.app_ret.AppMemberInfoResponse;
import com.belriria.jincaozhongyi.bean.enums.InquiryStatus;
import com.belriria.jincaozhongyi.bean.enums.UserType;
import com.belriria.jincaozhongyi.config.doctor.DApiUrlFlag;
import com.belriria.jincaozhongyi.dialog.AppTipDialog;
import com.belriria.jincaozhongyi.holder.InquiryHolder;
import com.belriria.jincaozhongyi.interfaces.InitAdapterView;
import com.belriria.jincaozhongyi.util.AppCommonMethod;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.format.DateFormat;
import com.belriria.utils.image.ImageLoaderUtils;
import com.belriria.utils.pulltorefresh.PullToRefreshBase;
import com.belriria.utils.pulltorefresh.PullToRefreshListView;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 医生端的预约列表
 */
@ContentView(R.layout.d_my_booking_layout)
public class DMyBookingActivity extends BaseActivity {
	@ViewInject(R.id.listview)// 适配数据的listview
	private PullToRefreshListView listview;// 刷新组件
	private ListViewAdapter adapter;
	/**
	 * Backing list shared by the adapter and the paging logic; its size is the next request's
	 * start offset.
	 */
	private List<Object> list = new ArrayList<Object>();

	@Override
	protected void initHead() {
		setTitle(R.string.d_booking);
		setLeftBack();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is rebuilt on every return to this screen, so accept or refuse results from the
		// opened screens show up.
		list.clear();
		adapter.notifyDataSetChanged();
		showProgressDialog();
		getlist();
	}
	private void getlist() {// 获取预约列表
		RequestParams entity = new RequestParams();
		entity.addQueryStringParameter("userType", UserType.doctor.toString());
		// Offset paging: with 20 rows already loaded the next call asks for rows 20 to 29.
		entity.addQueryStringParameter("start", list.size() + "");
		entity.addQueryStringParameter("inquiryType", "yuyue");// 预约医生了
		entity.addQueryStringParameter("limit", "10");
		entity.addQueryStringParameter("token", AppCommonMethod.getDoctorBean().getToken());
		ApiHttpUtils.getInstance().doPost("http://203.0.113.10/jincaozhongyi/api/inquiry/list", entity, new IOAuthCallBack() {
			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				// The response is handed over through the shared field and handled in apiMessage
				// under the INQUIRY_LIST flag.
				appApiResponse = appResponse;
				handler.sendEmptyMessage(DApiUrlFlag.INQUIRY_LIST);
			}
		});
		// The progress dialog is only shown for a first page, so pull-up loads rely on the refresh
		// indicator.
		if (list.size() <= 0) {
			showProgressDialog();
		}
	}
	@Override
	protected void initView() {
		// 当网络异常或者集合数据为空时候
		// 刷新数据
		initEmptyLayout(listview, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				list.clear();
				adapter.notifyDataSetChanged();
				getlist();
			}
		});
		// 适配数据
		adapter = new ListViewAdapter(list, new InitAdapterView() {
			@Override
			public View init(View convertView, Object object, int position) {
				InquiryHolder holder;
				final AppInquiryBean inquiryBean = (AppInquiryBean) object;
				// Holder pattern: views are looked up once per inflated row and reused through the
				// tag when the row is recycled.
				if (convertView == null) {
					holder = new InquiryHolder();
					convertView = LayoutInflater.from(DMyBookingActivity.this).inflate(R.layout.d_my_booking_item, null);

					holder.iv_chat = convertView.findViewById(R.id.iv_chat);// 聊天图标
					holder.tv_status = convertView.findViewById(R.id.tv_status);
					holder.to_look_recipe = convertView.findViewById(R.id.to_look_recipe);
					holder.tv_name = convertView.findViewById(R.id.tv_name);// 客户名字
					holder.tv_name2 = convertView.findViewById(R.id.tv_name2);
					holder.iv_image = convertView.findViewById(R.id.iv_image);// 客户头像
					holder.d_booking_accept=convertView.findViewById(R.id.d_booking_accept);
					holder.d_booking_refuse=convertView.findViewById(R.id.d_booking_refuse);
					
					holder.tv_start = convertView.findViewById(R.id.tv_start);// 预约状态
					holder.tv_time=convertView.findViewById(R.id.tv_time);
					
					convertView.setTag(holder);
				} else {
					holder = (InquiryHolder) convertView.getTag();
				}
				// The icon is reset on each bind because a recycled row may still carry the
				// refused icon.
				holder.iv_chat.setImageResource(R.drawable.icon_chat_on);// 聊天
				// A reservation whose end time is before the current minute counts as finished
				// whatever its status, and both action buttons are hidden.
				if(compare_date(DateFormat.getDateToString(inquiryBean.getReservationTime(), "yyyy-MM-dd HH:mm"))){
					holder.tv_start.setText("问诊状态：问诊已完成");
					holder.d_booking_accept.setVisibility(View.GONE);
					holder.d_booking_refuse.setVisibility(View.GONE);
				}else{
					if (InquiryStatus.doctorRefuse.toString().equals(inquiryBean.getInquiryStatus().toString())) {
						// 已拒绝的预约不再显示接受和拒绝按钮
						holder.iv_chat.setImageResource(R.drawable.icon_chat);// 图标变化
						holder.d_booking_accept.setVisibility(View.GONE);
						holder.d_booking_refuse.setVisibility(View.GONE);
						holder.tv_start.setText("状态：已拒绝");
					}else{
						holder.d_booking_accept.setVisibility(View.VISIBLE);
						holder.d_booking_refuse.setVisibility(View.VISIBLE);
						// 待处理的预约可以接受或者拒绝
						holder.d_booking_accept.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Bundle bundle = new Bundle();
								bundle.putSerializable("inquiryBean", inquiryBean);
								bundle.putString("prevInquiryNo", inquiryBean.getPrevInquiryNo());// 首诊时不显示线上复诊选项
								AppCore.getInstance().openActivity(DMyBookingAcceptActivity.class, bundle);
							}
						});
						holder.d_booking_refuse.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Bundle bundle = new Bundle();
								bundle.putSerializable("inquiryBean", inquiryBean);
								AppCore.getInstance().openActivity(DMyBookingRejectActivity.class, bundle);
							}
						});
						holder.tv_start.setText("状态：等待预约");
					}
				}
				holder.tv_name.setText(inquiryBean.getMemberName());
				// An empty previous inquiry number marks a first-visit booking; any other value
				// marks a follow-up.
				if(inquiryBean.getPrevInquiryNo().equals("")){
					holder.tv_name2.setText("首诊预约");
					holder.tv_name2.setTextColor(getResources().getColor(R.color.text_color2));
				}else{
					holder.tv_name2.setText("复诊预约");
					holder.tv_name2.setTextColor(getResources().getColor(R.color.text_color_red));
				}
				// The range runs from the reservation start time to the reservation end time, both
				// shown to the minute.
				holder.tv_time.setText("预约时间：" + DateFormat.getDateToString(inquiryBean.getReservationStartTime(), "yyyy-MM-dd HH:mm")+"~"+DateFormat.getDateToString(inquiryBean.getReservationTime(), "yyyy-MM-dd HH:mm"));
				ImageLoaderUtils.getInstance().display(holder.iv_image, inquiryBean.getMemberHead(), R.drawable.default_member_photo);
				holder.iv_image.setOnClickListener(new View.OnClickListener() {// 进入聊天
					@Override
					public void onClick(View v) {
						goToChatActivity(inquiryBean.getMemberNo(), inquiryBean.getMemberHead(), inquiryBean.getMemberName());
					}
				});
				holder.iv_chat.setOnClickListener(new View.OnClickListener() {// 进入聊天
					@Override
					public void onClick(View v) {
						goToChatActivity(inquiryBean.getMemberNo(), inquiryBean.getMemberHead(), inquiryBean.getMemberName());
					}
				});
				return convertView;
			}
		});
		// 点击已拒绝的预约查看拒绝理由
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is shifted by one before indexing list, so the first data row
				// arrives as position 1.
				AppInquiryBean inquiryBean = (AppInquiryBean) list.get(position - 1);
				// The refusal reason dialog opens only for refused bookings that have not yet
				// passed their end time, matching the rows that show the refused label.
				if(!compare_date(DateFormat.getDateToString(inquiryBean.getReservationTime(), "yyyy-MM-dd HH:mm"))){
					if (InquiryStatus.doctorRefuse.toString().equals(inquiryBean.getInquiryStatus().toString())) {
						appTipDialog = new AppTipDialog(DMyBookingActivity.this, inquiryBean.getRefuseReason(), "拒绝理由", false);
						appTipDialog.setCancelable(false);
						appTipDialog.open(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								appTipDialog.dismiss();
							}
						});
					}
				}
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
	}
	/**
	 * Returns true only when the given minute-precision time is strictly before the current
	 * minute; a parse failure returns false. Example: an end time of 10:30 checked at 10:30:45
	 * compares against 10:30 and gives false, and at 10:31 it gives true.
	 */
	public boolean compare_date(String date) {
		System.out.println(date);
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		boolean flag = false;
		try {
			Date dt1 = df.parse(date); // 选择时间
			Date dtSystem = new Date(System.currentTimeMillis()); // 当前时间
			// Formatting and reparsing drops seconds and milliseconds so both sides compare at the
			// same minute precision.
			Date dt2 = df.parse(df.format(dtSystem));
			if (dt1.before(dt2)) {
				flag = true;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return flag;
	}
	/**
	 * Loads one member's details; the MEMBER_FIND branch of apiMessage then opens the patient
	 * detail screen.
	 */
	private void findMemberByNo(String memberNo) {// 获取客户信息
		RequestParams entity = new RequestParams();
		entity.addQueryStringParameter("token", AppCommonMethod.getDoctorBean().getToken());
		entity.addQueryStringParameter("memberNo", memberNo);
		ApiHttpUtils.getInstance().doPost("http://203.0.113.10/jincaozhongyi/api/member/find", entity, new IOAuthCallBack() {
			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				appApiResponse = appResponse;
				handler.sendEmptyMessage(DApiUrlFlag.MEMBER_FIND);
			}
		});
		showProgressDialog();
	}
	/**
	 * 列表第一条问诊的更新时间
	 */
	public static Long inquiryLastTime;

	/**
	 * Runs on the handler after a network callback and reads the response stored in
	 * appApiResponse.
	 */
	@Override
	protected void apiMessage(int what) {// 拿到服务器数据的方法
		switch (what) {
		case DApiUrlFlag.INQUIRY_LIST:
			try {
				Log.i("======","=======");
				if (appApiResponse.getStatus() == 1) {
					// The data is a JSON object whose rows array holds the page of inquiries.
					JSONObject list_data = new JSONObject(appApiResponse.getData());// JSON代表集合数据
					Log.i("======11","=======");
					List<AppInquiryBean> inquiryBeans = GsonUtils.getInstance().fromJson(list_data.getJSONArray("rows").toString(), new TypeToken<List<AppInquiryBean>>() {
					}.getType());
					Log.i("======22",inquiryBeans.size()+"AA");
					if (inquiryBeans != null) {
						if (inquiryBeans.size() > 0) {
							for (AppInquiryBean inquiryBean : inquiryBeans) {
								// Only the first bean added to an empty list sets the static
								// inquiryLastTime, so it holds the update time of the list's first
								// row.
								if (list.size() <= 0) {
									inquiryLastTime = inquiryBean.getUpdateTime();// 获取时间,主要是控制刷新数据
								}
								list.add(inquiryBean);
							}
						}
						// A page with no rows switches the pull labels to the no-more-data state;
						// any rows restore the normal labels.
						if (inquiryBeans == null || inquiryBeans.size() <= 0) {
							setPullToRefreshLableNoData(listview);
						} else {
							setPullToRefreshLable(listview);
						}
					}

				} else if (appApiResponse.getStatus() == 2) {
					goToLoginByInvalid();
				} else {
					AppCommonMethod.toast(appApiResponse.getMsg());
				}
 
			} catch (Exception e) {
				e.printStackTrace();
				AppCommonMethod.toast(getString(R.string.network_error));
			}
			// This cleanup runs for every outcome, so the progress dialog and the refresh
			// indicator always stop.
			if (list.size() <= 0) {
				emptyLayout.showEmpty();// 显示空布局
			}
			dismissProgressDialog();
			adapter.notifyDataSetChanged();// 当你添加了新的数据之后，更新适配器，在原有的基础上继续添加
			listview.onRefreshComplete();// 停止刷新
			break;
		case DApiUrlFlag.MEMBER_FIND:
			try {
				if (appApiResponse.getStatus() == 1) {
					// The data string is parsed straight into the member response and passed whole
					// to the detail screen.
					AppMemberInfoResponse memberBean = GsonUtils.getInstance().fromJson(appApiResponse.getData(), AppMemberInfoResponse.class);
					Bundle bundle = new Bundle();
					// 把数据注进去，那么DPatientDetailActivity里面会对应的拿到相关的数据，进行相关操作
					bundle.putString("p_name", memberBean.getMemberName());
					bundle.putSerializable("memberBean", memberBean);
					AppCore.getInstance().openActivity(DPatientDetailActivity.class, bundle);
				} else if (appApiResponse.getStatus() == 2) {
					goToLoginByInvalid();
				} else {
					AppCommonMethod.toast(appApiResponse.getMsg());
				}
			} catch (Exception e) {
			}
			// Exceptions above are caught with no message, and the dialog is still dismissed.
			dismissProgressDialog();
			break;
		}
	}
}
