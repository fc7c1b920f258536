// Stand-in for the Tencent IM SDK (TIM): told when the account is signed in again elsewhere.
package com.tencent;

public interface TIMUserStatusListener {
	void onForceOffline();
}
