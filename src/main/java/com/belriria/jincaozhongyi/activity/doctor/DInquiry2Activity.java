/*
 * Shows the doctor's list of "wenzhen" inquiries, excluding refused ones, in a pull-to-refresh
 * list that loads 10 rows per request and offers per-row actions. Each network call stores its
 * reply in the inherited appApiResponse field and posts a flag to the handler, so the result is
 * handled later in apiMessage on the handler's thread. The row builder picks labels and visibility
 * from the prescribe, diagnose and inquiry status of each bean. The click listeners then read
 * those button labels back to choose the action. The follow-up and end-visit actions confirm in a
 * dialog, post a request and reload the list from the first row on success.
 */
package com.belriria.jincaozhongyi.activity.doctor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.adapter.ListViewAdapter;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.jincaozhongyi.bean.AppInquiryBean;
import com.belriria.jincaozhongyi.bean.app_ret.AppMemberInfoResponse;
import com.belriria.jincaozhongyi.bean.enums.InquiryStatus;
import com.belriria.jincaozhongyi.bean.enums.PrescribeStatus;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@ContentView(R.layout.d_inquiry_layout)
public class DInquiry2Activity extends BaseActivity {

	@ViewInject(R.id.listview)
	private PullToRefreshListView listview;
	/**
	 * Created in initView and given the same list instance, so every change to list must be
	 * followed by notifyDataSetChanged for the rows to match.
	 */
	private ListViewAdapter adapter;
	/**
	 * Holds AppInquiryBean objects only; its size doubles as the paging offset sent to the server.
	 */
	private List<Object> list = new ArrayList<>();
	/**
	 * Read once from the launching intent in initView and passed along unchanged with every list
	 * request.
	 */
	private String firstInquiryNo;

	@Override
	protected void initHead() {
		setTitle(R.string.my_inquiry2);
		setLeftBack();
	}

	/**
	 * Clears and reloads the list each time the screen returns to the front. This relies on
	 * adapter already existing from initView. It means edits made in opened screens, such as
	 * writing a prescription, show up on return.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		list.clear();
		adapter.notifyDataSetChanged();
		showProgressDialog();
		getlist();
	}

	/**
	 * Requests the next page: start is the current row count and limit is 10. After two full pages
	 * start is "20"; after a pull-down clear it is "0". The reply is not read here but in
	 * apiMessage under DApiUrlFlag.INQUIRY_LIST.
	 */
	private void getlist() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("userType", UserType.doctor.toString());
		params.addQueryStringParameter("start", list.size() + "");
		params.addQueryStringParameter("inquiryType", "wenzhen");
		params.addQueryStringParameter("firstInquiryNo", firstInquiryNo);
		params.addQueryStringParameter("orderBy", "create_time");
		// The excluded statuses go to the server as a JSON array built by Gson from the enum list,
		// so refused inquiries are filtered out server-side.
		List<InquiryStatus> exclusiveInquiryStatus = new ArrayList<>();
		exclusiveInquiryStatus.add(InquiryStatus.doctorRefuse);
		//去掉已拒绝
		String exclusiveInquiryStatusString = new Gson().toJson(exclusiveInquiryStatus);
		params.addQueryStringParameter("exclusiveInquiryStatusString", exclusiveInquiryStatusString);
		params.addQueryStringParameter("limit", "10");
		params.addQueryStringParameter("token", AppCommonMethod
				.getDoctorBean().getToken());
		ApiHttpUtils.getInstance().doPost("http://203.0.113.10/jincaozhongyi/api/inquiry/list", params,
				new IOAuthCallBack() {

					@Override
					public void getIOAuthCallBack(AppResponse appResponse) {
						appApiResponse = appResponse;
						handler.sendEmptyMessage(DApiUrlFlag.INQUIRY_LIST);
					}
				});
		// The progress dialog is shown only for a first page; loading more rows onto a non-empty
		// list relies on the pull-to-refresh indicator instead.
		if (list.size() <= 0) {
			showProgressDialog();
		}
	}

	/**
	 * Fetches one member by number; the reply is handled in apiMessage under
	 * DApiUrlFlag.MEMBER_FIND, which opens DPatientDetailActivity.
	 */
	private void findMemberByNo(String memberNo) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", AppCommonMethod
				.getDoctorBean().getToken());
		params.addQueryStringParameter("memberNo", memberNo);
		ApiHttpUtils.getInstance().doPost("http://203.0.113.10/jincaozhongyi/api/member/find", params,
				new IOAuthCallBack() {

					@Override
					public void getIOAuthCallBack(AppResponse appResponse) {
						appApiResponse = appResponse;
						handler.sendEmptyMessage(DApiUrlFlag.MEMBER_FIND);
					}
				});
		showProgressDialog();
	}

	@Override
	protected void initView() {
		firstInquiryNo = getIntent().getStringExtra("firstInquiryNo");
		// Tapping the empty layout clears the rows and loads again from offset 0.
		initEmptyLayout(listview, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				list.clear();
				adapter.notifyDataSetChanged();
				getlist();
			}
		});
		adapter = new ListViewAdapter(list, new InitAdapterView() {

			@Override
			public View init(View convertView, Object object, int position) {
				final AppInquiryBean inquiryBean = (AppInquiryBean) object;
				InquiryHolder inquiryHolder = null;
				if (convertView == null) {
					inquiryHolder = new InquiryHolder();
					convertView = LayoutInflater.from(DInquiry2Activity.this)
							.inflate(R.layout.d_inquiry_item, null);
					inquiryHolder.iv_chat = convertView
							.findViewById(R.id.iv_chat);
					inquiryHolder.tv_status = convertView
							.findViewById(R.id.tv_status);
					inquiryHolder.to_look_recipe = convertView
							.findViewById(R.id.to_look_recipe);
					inquiryHolder.tv_name = convertView
							.findViewById(R.id.tv_name);
					inquiryHolder.tv_time = convertView
							.findViewById(R.id.tv_time);
					inquiryHolder.iv_image = convertView
							.findViewById(R.id.iv_image);
					inquiryHolder.to_jiezhen = convertView
							.findViewById(R.id.to_jiezhen);
					inquiryHolder.to_fuzhen = convertView
							.findViewById(R.id.to_fuzhen);
					convertView.setTag(inquiryHolder);
				} else {
					inquiryHolder = (InquiryHolder) convertView.getTag();
				}
				// A final copy of the holder so the anonymous click listeners below can read the
				// button labels of this row.
				final InquiryHolder holder = inquiryHolder;
				// A prescribed inquiry counts as completed: the recipe button opens the case
				// detail screen, and the two action buttons depend on the diagnose status string.
				// For example, "diagnoseIng" shows both "结诊" and "复诊", while an empty or unknown
				// status hides both.
				if (PrescribeStatus.prescribe.toString().equals(
						inquiryBean.getPrescribeStatus())) {
					inquiryHolder.tv_status.setText("问诊状态：问诊已完成");
					inquiryHolder.to_look_recipe.setText("查看处方");
					inquiryHolder.to_look_recipe
							.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.d_booking_off));
					inquiryHolder.to_look_recipe.setTextColor(getResources()
							.getColor(R.color.text_color2));
					inquiryHolder.to_look_recipe
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Bundle bundle = new Bundle();
									bundle.putSerializable("appBaseBean", inquiryBean);
									AppCore.getInstance()
											.openActivity(
													DMyPatientCaseDetailActivity.class,
													bundle);
								}
							});
					if (inquiryBean.getDiagnoseStatus().equals("")) {
						inquiryHolder.to_jiezhen.setVisibility(View.GONE);
						inquiryHolder.to_fuzhen.setVisibility(View.GONE);
					} else if (inquiryBean.getDiagnoseStatus().equals(
							"diagnoseIng")) {
						inquiryHolder.to_jiezhen.setVisibility(View.VISIBLE);
						inquiryHolder.to_jiezhen.setText("结诊");
						inquiryHolder.to_fuzhen.setVisibility(View.VISIBLE);
						inquiryHolder.to_fuzhen.setText("复诊");
					} else if (inquiryBean.getDiagnoseStatus().equals(
							"waitDiagnose")) {
						inquiryHolder.to_jiezhen.setVisibility(View.VISIBLE);
						inquiryHolder.to_jiezhen.setText("待接受");
						inquiryHolder.to_fuzhen.setVisibility(View.GONE);
					} else if (inquiryBean.getDiagnoseStatus().equals(
							"alreadyReturn")) {
						inquiryHolder.to_jiezhen.setVisibility(View.VISIBLE);
						inquiryHolder.to_jiezhen.setText("已复诊");
						inquiryHolder.to_fuzhen.setVisibility(View.GONE);
					} else if (inquiryBean.getDiagnoseStatus().equals(
							"returnDiagnose")) {
						inquiryHolder.to_jiezhen.setVisibility(View.VISIBLE);
						inquiryHolder.to_jiezhen.setText("结诊");
						inquiryHolder.to_fuzhen.setVisibility(View.VISIBLE);
						inquiryHolder.to_fuzhen.setText("等待复诊");
					} else if (inquiryBean.getDiagnoseStatus().equals(
							"endDiagnose")) {
						inquiryHolder.to_jiezhen.setVisibility(View.VISIBLE);
						inquiryHolder.to_jiezhen.setText("已结诊");
						inquiryHolder.to_fuzhen.setVisibility(View.GONE);
					} else {
						inquiryHolder.to_jiezhen.setVisibility(View.GONE);
						inquiryHolder.to_fuzhen.setVisibility(View.GONE);
					}
				} else {
					inquiryHolder.to_look_recipe
							.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.corners_bg_btn3));
					inquiryHolder.to_look_recipe.setTextColor(getResources()
							.getColor(R.color.app_title_color));
					inquiryHolder.to_jiezhen.setVisibility(View.GONE);
					inquiryHolder.to_fuzhen.setVisibility(View.GONE);
					// An accepted inquiry ("doctorVerify") leads to the write-recipe screen with
					// this bean. Any other status leads to the booking screen. In both cases the
					// avatar is first set to a black-and-white default photo, and it is set again
					// below through ImageLoaderUtils.
					if (inquiryBean.getInquiryStatus().toString()
							.equals("doctorVerify")) {
						inquiryHolder.tv_status.setText("问诊状态：已接受");
						inquiryHolder.iv_image
								.setImageBitmap(convertToBlackWhite(readBitMap(
										DInquiry2Activity.this,
										R.drawable.default_member_photo)));
						inquiryHolder.to_look_recipe.setText("填写处方");
						inquiryHolder.to_look_recipe
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Bundle bundle = new Bundle();
										bundle.putSerializable("inquiryBean",
												inquiryBean);
										AppCore.getInstance().openActivity(
												DWriteRecipeActivity.class,
												bundle);
									}
								});
					} else {
						inquiryHolder.tv_status.setText("问诊状态：待接受");
						inquiryHolder.iv_image
								.setImageBitmap(convertToBlackWhite(readBitMap(
										DInquiry2Activity.this,
										R.drawable.default_member_photo)));
						inquiryHolder.to_look_recipe.setText("查看预约");
						inquiryHolder.to_look_recipe
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										AppCore.getInstance().openActivity(
												DMyBookingActivity.class);
									}
								});
					}
					// Only accepted online follow-up inquiries show the "线上复诊" button, which the
					// to_jiezhen listener below maps to opening the chat.
					if (inquiryBean.getInquiryStatus().toString()
							.equals("doctorVerify")) {
						if (inquiryBean.getInquiryType().equals(
								"returnInquiryOnline")) {
							inquiryHolder.to_jiezhen
									.setVisibility(View.VISIBLE);
							inquiryHolder.to_jiezhen.setText("线上复诊");
							inquiryHolder.to_fuzhen.setVisibility(View.GONE);
						} else {
							inquiryHolder.to_jiezhen.setVisibility(View.GONE);
							inquiryHolder.to_fuzhen.setVisibility(View.GONE);
						}
					}
					// Runs after the checks above, so a "doctorRefuse" status always ends with
					// "已拒绝" shown, even though such rows are normally excluded by the request.
					if (inquiryBean.getInquiryStatus().toString()
							.equals("doctorRefuse")) {
						inquiryHolder.to_jiezhen.setVisibility(View.VISIBLE);
						inquiryHolder.to_jiezhen.setText("已拒绝");
						inquiryHolder.to_fuzhen.setVisibility(View.GONE);
					}
				}
				// The action is chosen by comparing the label currently shown. "复诊" asks to start
				// a follow-up, and "等待复诊" opens the chat. Any other label does nothing, so
				// renaming a label in the branches above also changes what the click does.
				inquiryHolder.to_fuzhen.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (holder.to_fuzhen.getText().equals("复诊")) {
							fuzhen(inquiryBean.getInquiryNo());
						} else if (holder.to_fuzhen.getText().equals("等待复诊")) {
							goToChatActivity(inquiryBean.getMemberNo(),
									inquiryBean.getMemberHead(),
									inquiryBean.getMemberName());
						}
					}
				});
				// Same label-driven dispatch: "结诊" asks to end the visit, and "线上复诊" opens the
				// chat with the member.
				inquiryHolder.to_jiezhen.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(holder.to_jiezhen.getText().equals("结诊")){
							jiezhen(inquiryBean.getInquiryNo());
						}else if(holder.to_jiezhen.getText().equals("线上复诊")){
							goToChatActivity(inquiryBean.getMemberNo(),
									inquiryBean.getMemberHead(),
									inquiryBean.getMemberName());
						}
					}
				});
				inquiryHolder.iv_image.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						goToChatActivity(inquiryBean.getMemberNo(),
								inquiryBean.getMemberHead(),
								inquiryBean.getMemberName());
					}
				});
				inquiryHolder.iv_chat.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						goToChatActivity(inquiryBean.getMemberNo(),
								inquiryBean.getMemberHead(),
								inquiryBean.getMemberName());
					}
				});
				inquiryHolder.iv_chat.setImageResource(R.drawable.icon_chat_on);
				// Loads the member's head image into the avatar, with the default photo as the
				// fallback resource.
				ImageLoaderUtils.getInstance().display(inquiryHolder.iv_image,
						inquiryBean.getMemberHead(),
						R.drawable.default_member_photo);
				inquiryHolder.tv_name.setText(inquiryBean.getMemberName());
				// Shows the reservation window as start~end, both formatted as "yyyy-MM-dd HH:mm".
				inquiryHolder.tv_time.setText("预约时间："
						+ DateFormat.getDateToString(
								inquiryBean.getReservationStartTime(),
								"yyyy-MM-dd HH:mm")
						+ "~"
						+ DateFormat.getDateToString(
								inquiryBean.getReservationTime(),
								"yyyy-MM-dd HH:mm"));
				return convertView;
			}
		});
		listview.setAdapter(adapter);
		// Pull-down discards all rows so the next request starts at offset 0. Pull-up keeps them,
		// so the offset equals the rows already shown and the new page is appended.
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新
				list.clear();
				adapter.notifyDataSetChanged();
				getlist();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 上拉加载更多
				getlist();
			}
		});
	}

	/**
	 * Asks for confirmation, then posts returnInquiry for this inquiry number. The reply is
	 * handled inside the callback rather than through apiMessage: status 1 reloads the whole list,
	 * status 2 sends the user to login, and anything else shows the server message.
	 */
	private void fuzhen(final String inquiryNo) {
		appTipDialog = new AppTipDialog(DInquiry2Activity.this, "确定要复诊吗？");
		appTipDialog.setCancelable(false);
		appTipDialog.open(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					RequestParams params = new RequestParams();
					params.addQueryStringParameter("token", AppCommonMethod
							.getDoctorBean().getToken());
					params.addQueryStringParameter("inquiryNo", inquiryNo);
					ApiHttpUtils.getInstance().doPost("http://203.0.113.10/jincaozhongyi/api/inquiry/returnInquiry", params,
							new IOAuthCallBack() {

								@Override
								public void getIOAuthCallBack(
										AppResponse appResponse) {
									dismissProgressDialog();
									if (appResponse.getStatus() == 1) {
										list.clear();
										adapter.notifyDataSetChanged();
										getlist();
									} else if (appResponse.getStatus() == 2) {
										goToLoginByInvalid();
									} else {
										AppCommonMethod.toast(appResponse.getMsg());
									}
								}
							});
					// Shown after the request is posted; the callback's dismissProgressDialog
					// closes it whatever the status.
					showProgressDialog();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Dismissed whether or not building the request threw, so the non-cancelable
				// dialog cannot stay open.
				appTipDialog.dismiss();
			}

		});
	}
	
	/**
	 * Same confirm-then-post flow as fuzhen, but posting endInquiry, with the same status handling
	 * in its callback.
	 */
	private void jiezhen(final String inquiryNo) {
		appTipDialog = new AppTipDialog(DInquiry2Activity.this, "确定要结诊吗？");
		appTipDialog.setCancelable(false);
		appTipDialog.open(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					RequestParams params = new RequestParams();
					params.addQueryStringParameter("token", AppCommonMethod
							.getDoctorBean().getToken());
					params.addQueryStringParameter("inquiryNo", inquiryNo);
					ApiHttpUtils.getInstance().doPost("http://203.0.113.10/jincaozhongyi/api/inquiry/endInquiry", params,
							new IOAuthCallBack() {

								@Override
								public void getIOAuthCallBack(
										AppResponse appResponse) {
									dismissProgressDialog();
									if (appResponse.getStatus() == 1) {
										list.clear();
										adapter.notifyDataSetChanged();
										getlist();
									} else if (appResponse.getStatus() == 2) {
										goToLoginByInvalid();
									} else {
										AppCommonMethod.toast(appResponse.getMsg());
									}
								}
							});
					showProgressDialog();
				} catch (Exception e) {
					e.printStackTrace();
				}
				appTipDialog.dismiss();
			}

		});
	}

	/**
	 * Handles the flags posted by the request callbacks, reading the shared appApiResponse that
	 * the matching callback stored just before posting. Status 1 means success, 2 an invalid
	 * login, and any other value an error whose message is shown.
	 */
	@Override
	protected void apiMessage(int what) {
		switch (what) {
		case DApiUrlFlag.INQUIRY_LIST:
			try {
				if (appApiResponse.getStatus() == 1) {
					// The data payload is a JSON object whose "rows" array is parsed by Gson into
					// beans and appended, so earlier pages stay in place.
					JSONObject list_data = new JSONObject(
							appApiResponse.getData());
					List<AppInquiryBean> inquiryBeans = GsonUtils.getInstance()
							.fromJson(
									list_data.getJSONArray("rows").toString(),
									new TypeToken<List<AppInquiryBean>>() {
									}.getType());
					if (inquiryBeans.size() > 0) {
						for (AppInquiryBean inquiryBean : inquiryBeans) {
							list.add(inquiryBean);
						}
					}
					adapter.notifyDataSetChanged();
					if (list.size() <= 0) {
						list.clear();
						emptyLayout.showEmpty();
					}
					listview.onRefreshComplete();
				} else if (appApiResponse.getStatus() == 2) {
					goToLoginByInvalid();
				} else {
					AppCommonMethod.toast(appApiResponse.getMsg());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs after success, error or exception alike, so the empty view, the progress dialog
			// and the pull-to-refresh indicator always settle once a list reply arrives.
			if (list.size() <= 0) {
				emptyLayout.showEmpty();
			}
			dismissProgressDialog();
			adapter.notifyDataSetChanged();
			listview.onRefreshComplete();
			break;
		case DApiUrlFlag.MEMBER_FIND:
			try {
				if (appApiResponse.getStatus() == 1) {
					// The parsed member is passed to the detail screen both as the whole object
					// and by its name under "p_name".
					AppMemberInfoResponse memberBean = GsonUtils.getInstance()
							.fromJson(appApiResponse.getData(),
									AppMemberInfoResponse.class);
					Bundle bundle = new Bundle();
					bundle.putString("p_name", memberBean.getMemberName());
					bundle.putSerializable("memberBean", memberBean);
					AppCore.getInstance().openActivity(
							DPatientDetailActivity.class, bundle);
				} else if (appApiResponse.getStatus() == 2) {
					goToLoginByInvalid();
				} else {
					AppCommonMethod.toast(appApiResponse.getMsg());
				}
			} catch (Exception e) {
			}
			// Exceptions from parsing above are dropped without logging, but the progress dialog
			// is still closed here.
			dismissProgressDialog();
			break;
		}
	}
}
