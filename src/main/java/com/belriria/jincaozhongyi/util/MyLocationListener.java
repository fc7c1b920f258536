/*
 * Keeps the coordinates of each location fix in static fields, overwritten on every callback, so
 * any code can read the latest pair.
 */
package com.belriria.jincaozhongyi.util;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * 定位监听：保存最近一次定位的坐标（定位前为0）
 */
public class MyLocationListener implements BDLocationListener {
	public static double latitude;
	public static double longtitude;

	@Override
	public void onReceiveLocation(BDLocation location) {
		latitude = location.getLatitude();
		longtitude = location.getLongitude();
	}
}
