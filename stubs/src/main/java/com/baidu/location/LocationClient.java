// Stand-in for the Baidu location SDK's LocationClient: a device standing in 深圳 that gives each started
// client one fix, on the main thread, and no more (a client left running would pile up repeats); a client
// stopped before its fix gets none.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private static final double LATITUDE = 22.5431;
	private static final double LONGITUDE = 114.0579;

	private final List<BDLocationListener> listeners = new ArrayList<>();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		started = true;
		new Handler(Looper.getMainLooper()).post(() -> {
			for (BDLocationListener listener : listeners) {
				if (started) {
					listener.onReceiveLocation(new BDLocation(LATITUDE, LONGITUDE));
				}
			}
		});
	}

	public void stop() {
		started = false;
	}
}
