// Stand-in for the Tencent IM SDK (TIM): the account a friendship notice is about.
package com.tencent;

public class TIMSNSChangeInfo {
	private String identifier;

	public String getIdentifier() {
		return identifier;
	}
}
