// Stand-in for the Baidu auto-update SDK: told when the SDK's own update dialog is done.
package com.baidu.autoupdatesdk;

public interface UICheckUpdateCallback {
	void onCheckComplete();
}
