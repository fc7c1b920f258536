// Stand-in for the Baidu map SDK: how the map shows the device's own position. Nothing is drawn here.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
	/** The app names the type but never a mode (it passes null). */
	public enum LocationMode {
	}

	public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
	}
}
