// Stand-in for the Baidu map SDK's BaiduMap: the map model behind a MapView. It keeps the centre and zoom and
// the click listener; nothing is drawn, so overlays and the info window are made but not kept.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	private OnMapClickListener clickListener;
	MapStatusUpdate status = new MapStatusUpdate(new LatLng(22.5431, 114.0579), 12);

	/** The device's position is not drawn here. */
	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		clickListener = listener;
	}

	public Overlay addOverlay(OverlayOptions options) {
		return options.createOverlay();
	}

	public void clear() {
	}

	public void setMapStatus(MapStatusUpdate update) {
		status = update;
	}

	public void showInfoWindow(InfoWindow window) {
	}

	/** A tap dx, dy pixels from the centre of the view, at the map's current centre and zoom. */
	void tap(float dx, float dy) {
		if (clickListener != null) {
			double degreesPerPixel = 360 / (256 * Math.pow(2, status.zoom));
			clickListener.onMapClick(new LatLng(status.target.latitude - dy * degreesPerPixel,
					status.target.longitude + dx * degreesPerPixel));
		}
	}
}
