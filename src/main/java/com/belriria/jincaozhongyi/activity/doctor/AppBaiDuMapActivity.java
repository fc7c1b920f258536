/*
 * Lets the user pick a place on a Baidu map and returns it, or only shows a passed place when the
 * intent sets isShow. Starting coordinates come from the intent extras or, if those are missing,
 * from the first device location fix. Either way they go through a reverse geocode lookup, and its
 * reply draws the single marker, fills the address text and opens an info window. Map taps start a
 * new lookup whose reply also replaces the stored coordinates. The confirm button sends the
 * address, detail text and coordinates back with result code 200.
 */
package com.belriria.jincaozhongyi.activity.doctor;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.jincaozhongyi.util.AppCommonMethod;
import com.belriria.utils.manager.AppManager;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 定位地图
 */
@ContentView(R.layout.app_baidu_map)
public class AppBaiDuMapActivity extends BaseActivity implements OnGetGeoCoderResultListener{
	/**
	 * Set from the intent, then replaced by each successful reverse lookup; it stays null until
	 * one of these supplies it, which the confirm button checks.
	 */
	private String address;  //地址
	private String detail_address; //详细地址
	/**
	 * Kept as strings because they travel in and out as string extras; filled from the intent, the
	 * first location fix, or a lookup reply after a map tap.
	 */
	private String latitude;  //定位坐标
	private String longitude; //定位坐标
	
	@ViewInject(R.id.bmapView)
	private MapView mMapView;
	@ViewInject(R.id.text_area)
	private TextView text_area;
	@ViewInject(R.id.edit_detail_area)
	private EditText edit_detail_area;
	
	private BaiduMap mBaiduMap;
	// 定位相关
	private LocationClient mLocClient;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	private BitmapDescriptor mCurrentMarker;
	private MyLocationListenner myListener = new MyLocationListenner();
	private GeoCoder mSearch = null;  //地址=》坐标， 反之
	private LatLng addressLatLng;
	/**
	 * Never reset once set, so after the first tap every later lookup reply overwrites the
	 * coordinates.
	 */
	private boolean isMapClick; // 点过地图后，坐标随反查到的地址一起更新
	
	// UI相关
	private boolean isFirstLoc = true; // 是否首次定位
	/**
	 * Zoom level applied each time a lookup reply recentres the map.
	 */
	private float zoomf = (float) 16.0; //放大基础量
	
	@Override
	protected void initHead() {
		setLeftBack();
		// With isShow the screen only displays the place; no confirm button is added, so nothing
		// is returned.
		if(getIntent().getBooleanExtra("isShow", false)) {
			setTitle("活动位置");
		} else {
			setTitle("位置选择");
			setRightBtn(0, "确认", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The address is null until a lookup succeeds or the intent passes one, so
					// this blocks confirming before a place is known; the detail field's hint
					// doubles as the error message.
					if(address == null) {
						AppCommonMethod.toast("请点击地图选择位置");
					} else if(AppCommonMethod.isEmpty(edit_detail_area.getText().toString())) {
						AppCommonMethod.toast(edit_detail_area.getHint().toString());
					} else {
						Intent mIntent = new Intent();
						mIntent.putExtra("address", address);
						mIntent.putExtra("detail_address", edit_detail_area.getText().toString());
						mIntent.putExtra("latitude", latitude);
						mIntent.putExtra("longitude", longitude);
						// Result code 200 is not RESULT_OK, so the caller has to check for 200.
						setResult(200, mIntent);
						AppManager.getInstance().killActivity(AppBaiDuMapActivity.this);
					}
				}
			});
		}
	}

	@Override
	protected void initView() {
		address = getIntent().getStringExtra("address");
		detail_address = getIntent().getStringExtra("detail_address");
		latitude = getIntent().getStringExtra("latitude");
		longitude = getIntent().getStringExtra("longitude");
		
		if(address != null) {
			text_area.setText(address);
		}
		if(detail_address != null) {
			edit_detail_area.setText(detail_address);
		}
		
		mBaiduMap = mMapView.getMap();
		
		// 地址检索对象
		mSearch = GeoCoder.newInstance();
		// The lookup object is set up before the location client starts and before the map
		// listener is set, since both call mSearch.
		mSearch.setOnGetGeoCodeResultListener(this);
				
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setPriority(1);
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a fix every 1000 ms, but the listener acts only on the first one.
		option.setScanSpan(1000);
		
		mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
		mBaiduMap
		.setMyLocationConfigeration(new MyLocationConfiguration(
				mCurrentMode, true, null));
		mLocClient.setLocOption(option);
		mLocClient.start();
		
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            public void onMapClick(LatLng point) {
            	// The coordinates are stored with the address when the lookup replies. If the lookup
            	// fails, the previous address and coordinates are kept together.
            	isMapClick = true;
            	mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                .location(point));
            }
            public boolean onMapPoiClick(MapPoi poi) {
                return false;
            }
        });
		 
		 /**
		  * 修改坐标，刷新地图
		  */
		if(latitude != null && longitude != null) {
			 // The passed coordinates are parsed with Float.valueOf, so both extras must be
			 // numeric strings or this throws; the reply then draws the marker and fills the
			 // address.
			 mSearch.reverseGeoCode(new ReverseGeoCodeOption()
             .location(new LatLng(Float.valueOf(latitude), Float.valueOf(longitude))));
		}
	}

	@Override
	protected void apiMessage(int what) {

	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null || mMapView == null)
				return;
			// Only the first fix does anything; later fixes arriving every 1000 ms skip this
			// block.
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				// 当没有传坐标的时候请求定位地址
				if(latitude == null || longitude == null) {
					// Runs only when the intent gave no coordinates: the fix becomes the stored
					// position, and a lookup fetches its address.
					latitude = location.getLatitude() + "";
					longitude = location.getLongitude() + "";
					mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                    .location(ll));
				}
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		
		}
	}
	
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(AppBaiDuMapActivity.this, "抱歉，未能找到结果",
					Toast.LENGTH_LONG).show();
			return;
		}
		// Clearing first removes the earlier marker and info window, so only one marker is shown.
		mBaiduMap.clear();
		 mBaiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
		 .icon(mCurrentMarker));
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(result
				.getLocation(), zoomf));
		String strInfo = String.format("纬度：%f 经度：%f",
				result.getLocation().latitude, result.getLocation().longitude);
		Toast.makeText(AppBaiDuMapActivity.this, strInfo, Toast.LENGTH_LONG)
				.show();
	}

	/**
	 * 地址搜索结果监听
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(AppBaiDuMapActivity.this, "抱歉，未能找到结果",
					Toast.LENGTH_LONG).show();
			return;
		}
		mBaiduMap.clear();
		 Marker mMarker = (Marker) mBaiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
		 .icon(mCurrentMarker));
		 
		 mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(result
					.getLocation(), zoomf));
	
		addressLatLng = mMarker.getPosition();// 获取marker标注点的坐标
		// 创建InfoWindow显示获取到的信息
		TextView textView = new TextView(this);
		textView.setBackgroundResource(R.drawable.popup);
		textView.setPadding(10, 20, 10, 30);
		textView.setTextColor(getResources().getColor(R.color.app_title_color));
		textView.setTextSize(13);
		textView.setText(result.getAddress());
		// The address always follows the newest reply, while the coordinates follow it only after
		// a map tap; otherwise they keep the passed or first-fix values.
		address = result.getAddress();
		if (isMapClick) {
			latitude = addressLatLng.latitude + "";
			longitude = addressLatLng.longitude + "";
		}
		
		text_area.setText(address);
		// The popup is anchored at the marker position with a y offset of -70.
		InfoWindow mInfoWindow = new InfoWindow(
				textView, addressLatLng, -70); 
		mBaiduMap.showInfoWindow(mInfoWindow);
	}

	@Override
	protected void onDestroy() {
		// 退出时停止定位，销毁检索和地图
		mLocClient.stop();
		// Called after the location client is stopped, since the location listener uses mSearch.
		mSearch.destroy();
		mMapView.onDestroy();
		super.onDestroy();
	}
	
}
