/*
 * Lists medicine pick-up points near the user, ten at a time, filtered by a city picked from a
 * sliding drawer. Tapping a point records it as the app-wide selection and closes the screen.
 * getList builds a paged request from the saved city, the last known coordinates and the current
 * list length. Its callback stores the response and posts a message that apiMessage turns into
 * appended rows, an empty state or an error state. The list field is shared by the adapter, the
 * paging offset and the refresh handlers, so clearing it before getList restarts from the first
 * page.
 */
package com.belriria.jincaozhongyi.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.adapter.ListViewAdapter;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.jincaozhongyi.bean.app_ret.AppAreaResponse;
import com.belriria.jincaozhongyi.bean.app_ret.AppMedicinalPointListResponse;
import com.belriria.jincaozhongyi.config.ApiUrlFlag;
import com.belriria.jincaozhongyi.config.Application;
import com.belriria.jincaozhongyi.config.Constant;
import com.belriria.jincaozhongyi.holder.ShopHolder;
import com.belriria.jincaozhongyi.interfaces.InitAdapterView;
import com.belriria.jincaozhongyi.util.AppCommonMethod;
import com.belriria.jincaozhongyi.util.MyLocationListener;
import com.belriria.jincaozhongyi.widget.MultiDirectionSlidingDrawer;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.image.ImageLoaderUtils;
import com.belriria.utils.manager.AppManager;
import com.belriria.utils.pulltorefresh.PullToRefreshBase;
import com.belriria.utils.pulltorefresh.PullToRefreshListView;
import com.belriria.utils.widgets.button.FButton;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@ContentView(R.layout.activity_medicinal_point)
@SuppressLint("NewApi")
public class SelectMedicinePointActivity extends BaseActivity {
	@ViewInject(R.id.listview)
	private PullToRefreshListView listview;
	/**
	 * Adapter over list; its rows are the AppMedicinalPointListResponse items appended in
	 * apiMessage.
	 */
	private ListViewAdapter adapter;
	@ViewInject(R.id.city_listview)
	private ListView city_listview;
	private ListViewAdapter city_adapter;
	/**
	 * Refilled from Constant.CITYLIST on each init_citys call; each entry is an AppAreaResponse.
	 */
	private List<Object> city_list = new ArrayList<Object>();
	/**
	 * Loaded points; its size doubles as the start offset of the next page, so appending keeps
	 * paging in step and clearing restarts at zero.
	 */
	private List<Object> list = new ArrayList<Object>();
	private int[] imagePaths = { R.drawable.img1, R.drawable.img1, R.drawable.img1, R.drawable.img1, R.drawable.img1,
			R.drawable.img1, R.drawable.img1, R.drawable.img1, R.drawable.img1, R.drawable.img1, R.drawable.img1 };
	@ViewInject(R.id.drawer)
	private MultiDirectionSlidingDrawer mDrawer;// 抽屉效果
	@ViewInject(R.id.btn_city)
	private FButton btn_city;

	/**
	 * 展开或收起抽屉
	 */
	private void controlDrawer() {
		if (mDrawer.isOpened()) {
			closeDrawer();
		} else {
			openDrawer();
		}
	}

	private void closeDrawer() {
		// Closing both hides the drawer view and animates it shut; openDrawer makes it visible
		// before animating, and each swaps the city button icon.
		mDrawer.setVisibility(View.GONE);
		mDrawer.animateClose();

		// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
		// minimum size first or the icon would have no size.
		Drawable img = getResources().getDrawable(R.drawable.icon_xia);
		img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
		btn_city.setCompoundDrawables(img, null, null, null);
	}

	private void openDrawer() {
		mDrawer.setVisibility(View.VISIBLE);
		mDrawer.animateOpen();
		// The open state shows icon_shang and the closed state icon_xia, so the button icon
		// follows the drawer.
		Drawable img = getResources().getDrawable(R.drawable.icon_shang);
		img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
		btn_city.setCompoundDrawables(img, null, null, null);
	}

	@OnClick({ R.id.btn_city, R.id.drawer })
	protected void selectOnClick(View view) {
		switch (view.getId()) {
		case R.id.btn_city:
			controlDrawer();
			break;
		// A tap on the drawer area itself can only close it, never open it.
		case R.id.drawer:
			if (mDrawer.isOpened()) {
				closeDrawer();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void initHead() {
		setTitle("选择取药点");
		setLeftBack();
	}

	@Override
	protected void initView() {
		init_citys();
		// Retry from the empty or error layout clears the list, so the request starts again at
		// offset 0.
		initEmptyLayout(listview, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				list.clear();
				emptyLayout.showLoading();
				getList();
			}
		});

		adapter = new ListViewAdapter(list, new InitAdapterView() {
			@Override
			public View init(View convertView, Object object, int position) {
				ShopHolder shopHolder;
				// The point is read from the adapter by position rather than from the object
				// argument.
				final AppMedicinalPointListResponse shopBean = (AppMedicinalPointListResponse) adapter
						.getItem(position);
				// A new row inflates shop_list_item and caches its child views in a ShopHolder
				// tag; a recycled row reuses that holder instead of looking the views up again.
				if (convertView == null) {
					shopHolder = new ShopHolder();
					convertView = LayoutInflater.from(
							SelectMedicinePointActivity.this).inflate(
							R.layout.shop_list_item, null);
					shopHolder.iv_image = convertView
							.findViewById(R.id.iv_image);
					shopHolder.tv_name = convertView
							.findViewById(R.id.tv_name);
					shopHolder.tv_address = convertView
							.findViewById(R.id.tv_address);
					shopHolder.iv_hot = convertView
							.findViewById(R.id.iv_hot);
					shopHolder.tv_distance = convertView
							.findViewById(R.id.tv_distance);

					convertView.setTag(shopHolder);
				} else {
					shopHolder = (ShopHolder) convertView.getTag();
				}

				ImageLoaderUtils.getInstance().display(shopHolder.iv_image,
						shopBean.getImgpath(), R.drawable.default_img);
				shopHolder.tv_name.setText(shopBean.getName());
				shopHolder.tv_address.setText(shopBean.getAddress()
						);
				// Distance text containing a dot is taken as kilometres already, e.g. "1.2" shows
				// "1.2 km". Whole numbers are metres: "2500" becomes 2.500 km with three decimals,
				// while "800" and exactly "1000" show as metres.
				if (shopBean.getJuli().contains(".")) {
					shopHolder.tv_distance.setText(shopBean.getJuli() + " km");
				} else {
					if (Double.valueOf(shopBean.getJuli()) > 1000) {
						DecimalFormat df = new DecimalFormat("0.000");
						String km = df.format(Double.valueOf(shopBean.getJuli())
								.doubleValue() / 1000);
						shopHolder.tv_distance.setText(km + " km");
					} else {
						shopHolder.tv_distance.setText(shopBean.getJuli()
								+ " m");
					}
				}
				// The hot badge is hidden on every row.
				shopHolder.iv_hot.setVisibility(View.GONE);
				return convertView;
			}
		});
		listview.setAdapter(adapter);
		// BOTH enables pull-down to reload and pull-up to fetch the next page.
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		setPullToRefreshLable(listview);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Clearing first resets the start offset to 0 and empties the view before the
				// reload arrives.
				list.clear();
				adapter.notifyDataSetChanged();
				getList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The list is kept, so start=list.size() asks for the following ten rows.
				getList();
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Selecting a point clears the stored name, phone and address in Application,
				// stores the chosen point there and closes this screen.
				Application.name = null;
				Application.phone = null;
				Application.address = null;
				// position is shifted down by one to reach the list index, so the first point
				// arrives as position 1.
				Application.selected_medicinal_point = (AppMedicinalPointListResponse) adapter.getItem(position-1);
				AppManager.getInstance().killActivity(SelectMedicinePointActivity.this);
			}
		});
	}
	private void init_citys() {
		city_list.clear();
		city_list.addAll(Constant.CITYLIST);

		// Shows the saved city, or 深圳 when none is saved, the same default getList sends.
		btn_city.setText(AppCore.getInstance().getSetting().getString("SELECTAREA", "深圳"));

		city_adapter = new ListViewAdapter(city_list, new InitAdapterView() {
			@Override
			public View init(View convertView, Object object, int position) {
				TextView city_name = null;
				AppAreaResponse area = (AppAreaResponse) city_adapter
						.getItem(position);
				if (convertView == null) {
					convertView = LayoutInflater.from(
							SelectMedicinePointActivity.this).inflate(
							R.layout.listview_city_item, null);
					city_name = convertView
							.findViewById(R.id.city_name);
					convertView.setTag(city_name);
				} else {
					city_name = (TextView) convertView.getTag();
				}
				city_name.setText(area.getCity());
				return convertView;
			}
		});
		city_listview.setAdapter(city_adapter);
		city_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Both the city name and the area number are saved, but getList reads only the
				// name; the list is then cleared and reloaded for the new city and the drawer
				// shut.
				AppAreaResponse area = (AppAreaResponse) city_list
						.get(position);

				btn_city.setText(area.getCity());
				AppCore.getInstance().getSetting().putString("SELECTAREA",
						area.getCity());
				AppCore.getInstance().getSetting().putString("SELECTAREANO", area.getAreaNo());
				list.clear();
				adapter.notifyDataSetChanged();
				getList();
				if (mDrawer.isOpened()) {
					closeDrawer();
				}
			}
		});
	}

	@Override
	protected void apiMessage(int what) {
		switch (what) {
		case ApiUrlFlag.MEDICINALPOINTLIST:
			try {
				dismissProgressDialog();
				// Status 1 is success and 2 goes to the login screen through goToLoginByInvalid;
				// any other status is handled as an error below.
				if (appApiResponse.getStatus() == 1) {
					// data is a JSON string whose rows array holds one page of points, which Gson
					// turns into AppMedicinalPointListResponse objects.
					JSONObject json = new JSONObject(
							appApiResponse.getData());

					List<AppMedicinalPointListResponse> ret_list = GsonUtils
							.getInstance().fromJson(
									json.getJSONArray("rows")
											.toString(),
									new TypeToken<List<AppMedicinalPointListResponse>>() {
									}.getType());
					// Rows are appended, not replaced, so pages accumulate; a fresh list needs the
					// clear done before getList.
					for (AppMedicinalPointListResponse point : ret_list) {
						list.add(point);
					}
					adapter.notifyDataSetChanged();
					// An empty list after appending means even the first page had no rows.
					if (list.size() <= 0) {
						list.clear();
						emptyLayout.showEmpty();
					}
					// A non-empty page keeps the normal pull labels; an empty page switches to the
					// no-data labels to mark the end.
					if (ret_list != null && ret_list.size() > 0) {
						setPullToRefreshLable(listview);
					} else {
						setPullToRefreshLableNoData(listview);
					}

					listview.onRefreshComplete();
				} else if (appApiResponse.getStatus() == 2) {
					goToLoginByInvalid();
				} else {
					listview.onRefreshComplete();
					// With nothing loaded, the error layout replaces the list; with rows already
					// shown, they stay and only the server message is toasted.
					if (list.size() <= 0) {
						list.clear();
						emptyLayout.showError();
					} else {
						AppCommonMethod.toast(appApiResponse.getMsg());
					}
				}
			} catch (Exception e) {
				// Any JSON or parsing failure ends the refresh and shows the error layout, even
				// when rows were already loaded.
				e.printStackTrace();
				listview.onRefreshComplete();
				emptyLayout.showError();
				dismissProgressDialog();
			}
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Every time the screen resumes, it reloads from the first page, both on first display and
		// after returning from another screen.
		list.clear();
		adapter.notifyDataSetChanged();
		getList();
	}
	private void getList() {
		listview.setVisibility(View.VISIBLE);
		// The loading state appears only when the list is empty, so later pages show just the pull
		// footer and the progress dialog.
		if (list.size() <= 0) {
			emptyLayout.showLoading();
		}
		RequestParams params = new RequestParams();

		// shopType, areaNo and name are sent empty, so the request filters by city name only.
		params.addQueryStringParameter("shopType", "");
		params.addQueryStringParameter("city",
				AppCore.getInstance().getSetting()
						.getString("SELECTAREA", "深圳"));
		params.addQueryStringParameter("areaNo", "");
		params.addQueryStringParameter("name", "");
		// Coordinates come from MyLocationListener's static fields, turned into strings by
		// concatenation.
		params.addQueryStringParameter("jingdu", MyLocationListener.longtitude
				+ ""); // 经度(药)
		params.addQueryStringParameter("weidu", MyLocationListener.latitude
				+ ""); // 纬度（药）
		// Offset paging: with 20 rows held, start is 20 and limit 10 asks for rows 20 to 29.
		params.addQueryStringParameter("start", list.size() + "");
		params.addQueryStringParameter("limit", "10");
		
		// The member token is used when it is non-empty; otherwise the doctor token is sent.
		params.addQueryStringParameter("token", AppCommonMethod.isEmpty(AppCommonMethod.getMemberBean().getToken())
				? AppCommonMethod.getDoctorBean().getToken() : AppCommonMethod.getMemberBean().getToken());

		ApiHttpUtils.getInstance().doPost("http://203.0.113.10/jincaozhongyi/api/medicinalPoint/list", params,
				new IOAuthCallBack() {
					@Override
					public void getIOAuthCallBack(AppResponse appResponse) {
						// The response goes into the shared appApiResponse field and is handed off
						// through handler with the MEDICINALPOINTLIST flag, which apiMessage
						// handles.
						SelectMedicinePointActivity.this.appApiResponse = appResponse;
						handler.sendEmptyMessage(ApiUrlFlag.MEDICINALPOINTLIST);
					}
				});
		// The dialog is shown after the request is started and is dismissed in apiMessage, on both
		// success and failure.
		showProgressDialog();
	}

	/**
	 * Sleeps one second off the UI thread, then ends the pull-to-refresh animation on the UI
	 * thread.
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
}
