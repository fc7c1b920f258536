/*
 * Shows a paged, pull-to-refresh list of doctors, filtered by the saved city and by a chosen
 * category, with a row of category buttons above it. initView builds the adapter and listeners,
 * then fires two requests. The menu/list reply arrives as message 1017 through appApiResponse2,
 * and each doctor/list page arrives as message 1016 through appApiResponse. Each callback only
 * stores its reply in a base-class field and posts to the handler, so apiMessage does all the UI
 * work. Changing city or category goes through refresh, which empties the list so paging restarts
 * at zero; pulling up appends the next page.
 */
package com.belriria.jincaozhongyi.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.belriria.jincaozhongyi.bean.app_ret.AppDoctorListResponse;
import com.belriria.jincaozhongyi.bean.app_ret.AppMenuListResponse;
import com.belriria.jincaozhongyi.bean.enums.MenuType;
import com.belriria.jincaozhongyi.config.Constant;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 专家问诊：所选城市、分类的医生列表；点击查看医生信息，预约为首诊
 */
@ContentView(R.layout.activity_doctor_inquiry)
public class DoctorInquiryActivity extends BaseActivity {
	@ViewInject(R.id.ll_menu)
	private LinearLayout ll_menu;
	@ViewInject(R.id.listview)
	private PullToRefreshListView listview;
	private ListViewAdapter adapter;
	/**
	 * This single list backs the adapter, and its size doubles as the paging offset sent as start.
	 */
	private List<Object> list = new ArrayList<Object>();
	/**
	 * An empty string means no category filter; it is the id carried by the "全部" button.
	 */
	private String menuId = "";

	@Override
	protected void initHead() {
		setTitle(R.string.doctor_inquiry);
		setLeftBack();
		// The button shows the saved city, or 深圳 when none is stored. getList reads the same key
		// with the same default, so the label and the query agree.
		setRightBtn(0, AppCore.getInstance().getSetting().getString(Constant.SELECTAREA, "深圳"), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectCity();
			}
		});
	}

	/** 选择城市，记入SELECTAREA */
	private void selectCity() {
		// The names are copied in CITYLIST order, so the dialog's which index picks the matching
		// entry.
		final String[] citys = new String[Constant.CITYLIST.size()];
		for (int i = 0; i < citys.length; i++) {
			citys[i] = Constant.CITYLIST.get(i).getCity();
		}
		new AlertDialog.Builder(this).setItems(citys, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The city is saved before refresh so that getList reads the new value.
				AppCore.getInstance().getSetting().putString(Constant.SELECTAREA, citys[which]);
				((TextView) findViewById(R.id.btn_right)).setText(citys[which]);
				refresh();
			}
		}).show();
	}

	@Override
	protected void initView() {
		initEmptyLayout(listview, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refresh();
			}
		});
		adapter = new ListViewAdapter(list, new InitAdapterView() {
			@Override
			public View init(View convertView, Object object, int position) {
				final AppDoctorListResponse doctor = (AppDoctorListResponse) object;
				// Rows are recycled without a holder, so each view is looked up again on every
				// bind.
				if (convertView == null) {
					convertView = LayoutInflater.from(DoctorInquiryActivity.this).inflate(R.layout.doctor_list_item, null);
				}
				ImageLoaderUtils.getInstance().display((ImageView) convertView.findViewById(R.id.iv_image), doctor.getHeadPath(), R.drawable.default_member_photo);
				((TextView) convertView.findViewById(R.id.tv_name)).setText(doctor.getName());
				((TextView) convertView.findViewById(R.id.tv_hospital)).setText(doctor.getHospital());
				((TextView) convertView.findViewById(R.id.tv_expertise)).setText("专长：" + doctor.getDepartments());
				((TextView) convertView.findViewById(R.id.tv_price)).setText("首诊 " + doctor.getReservationPrice() + "元 复诊 " + doctor.getReturnReservationPrice() + "元");
				((TextView) convertView.findViewById(R.id.tv_distance)).setText(doctor.getJuli() + " km");
				// The listener is set again on every bind, so a recycled row books the doctor it
				// now shows, not an earlier one.
				convertView.findViewById(R.id.tv_btn).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("object", doctor);
						AppCore.getInstance().openActivity(AppointmentActivity.class, bundle);
					}
				});
				return convertView;
			}
		});
		listview.setAdapter(adapter);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getList();
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// Click positions run one ahead of list indexes: position 1 reads list.get(0).
				bundle.putString("doctorNo", ((AppDoctorListResponse) list.get(position - 1)).getDoctorNo());
				AppCore.getInstance().openActivity(DoctorInfoActivity.class, bundle);
			}
		});

		// The category request runs once here, so the button row is built once per screen.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("menuType", MenuType.doctorType.toString());
		params.addQueryStringParameter("token", AppCommonMethod.getMemberBean().getToken());
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + "menu/list", params, new IOAuthCallBack() {
			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				appApiResponse2 = appResponse;
				handler.sendEmptyMessage(1017);
			}
		});
		getList();
	}

	/**
	 * Clearing before getList makes start 0, so the first page is reloaded instead of being
	 * appended after the old rows.
	 */
	private void refresh() {
		list.clear();
		adapter.notifyDataSetChanged();
		getList();
	}

	private void getList() {
		// The loading state appears only when nothing is listed, so a pull-up keeps the existing
		// rows visible.
		if (list.size() <= 0) {
			emptyLayout.showLoading();
		}
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("shopType", "");
		params.addQueryStringParameter("city", AppCore.getInstance().getSetting().getString(Constant.SELECTAREA, "深圳"));
		params.addQueryStringParameter("menuId", menuId);
		// The coordinates are read from static fields on MyLocationListener and sent as text.
		params.addQueryStringParameter("jingdu", MyLocationListener.longtitude + "");
		params.addQueryStringParameter("weidu", MyLocationListener.latitude + "");
		// The offset is the number of rows already held. After two full pages of 10, start is 20.
		params.addQueryStringParameter("start", list.size() + "");
		params.addQueryStringParameter("limit", "10");
		params.addQueryStringParameter("token", AppCommonMethod.getMemberBean().getToken());
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + "doctor/list", params, new IOAuthCallBack() {
			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				appApiResponse = appResponse;
				handler.sendEmptyMessage(1016);
			}
		});
		showProgressDialog();
	}

	/** 分类按钮，选中的一个高亮 */
	private void addMenu(String name, final String id) {
		// The view is inflated with attachToRoot false and then added explicitly at the end.
		TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.doctor_menu_item, ll_menu, false);
		tv.setText(name);
		// The initial highlight follows the current menuId; with menuId "" only "全部" lights up.
		tv.setSelected(id.equals(menuId));
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every child is compared with the tapped view, so exactly that one stays
				// selected.
				for (int i = 0; i < ll_menu.getChildCount(); i++) {
					ll_menu.getChildAt(i).setSelected(ll_menu.getChildAt(i) == v);
				}
				menuId = id;
				refresh();
			}
		});
		ll_menu.addView(tv);
	}

	@Override
	protected void apiMessage(int what) {
		try {
			switch (what) {
			case 1016:
				dismissProgressDialog();
				listview.onRefreshComplete();
				if (appApiResponse.getStatus() == 1) {
					List<AppDoctorListResponse> retList = GsonUtils.getInstance().fromJson(appApiResponse.getData(), new TypeToken<List<AppDoctorListResponse>>() {
					}.getType());
					// Rows are appended, which keeps earlier pages for pull-up paging.
					list.addAll(retList);
					adapter.notifyDataSetChanged();
					if (list.size() <= 0) {
						emptyLayout.showEmpty();
					}
					// A non-empty page keeps the normal pull label, and an empty page switches to
					// the no-more-data label.
					if (retList.size() > 0) {
						setPullToRefreshLable(listview);
					} else {
						setPullToRefreshLableNoData(listview);
					}
				} else if (appApiResponse.getStatus() == 2) {
					goToLoginByInvalid();
				} else if (list.size() <= 0) {
					emptyLayout.showError();
				} else {
					AppCommonMethod.toast(appApiResponse.getMsg());
				}
				break;
			case 1017:
				if (appApiResponse2.getStatus() == 1) {
					List<AppMenuListResponse> menus = GsonUtils.getInstance().fromJson(appApiResponse2.getData(), new TypeToken<List<AppMenuListResponse>>() {
					}.getType());
					// "全部" is added first with id "", so it sits leftmost and clears the filter.
					addMenu("全部", "");
					for (AppMenuListResponse menu : menus) {
						// The id is turned into a String so that addMenu can compare it with
						// menuId.
						addMenu(menu.getName(), menu.getMenuId() + "");
					}
				} else if (appApiResponse2.getStatus() == 2) {
					goToLoginByInvalid();
				} else {
					AppCommonMethod.toast(appApiResponse2.getMsg());
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			emptyLayout.showError();
			dismissProgressDialog();
		}
	}
}
