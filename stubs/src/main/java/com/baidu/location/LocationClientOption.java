// Stand-in for the Baidu location SDK's request options. The stand-in device gives the same single fix
// whatever they say.
package com.baidu.location;

public class LocationClientOption {
	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
	}

	public void setPriority(int priority) {
	}
}
