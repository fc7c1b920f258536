// Stand-in for the Tencent IM SDK (TIM): a friendship notice. This stand-in has no friendships, so it never makes one.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMSNSSystemElem extends TIMElem {
	private TIMSNSSystemType subType;
	private final List<TIMSNSChangeInfo> changeInfoList = new ArrayList<>();

	public TIMSNSSystemType getSubType() {
		return subType;
	}

	public List<TIMSNSChangeInfo> getChangeInfoList() {
		return changeInfoList;
	}

	@Override
	public TIMElemType getType() {
		return TIMElemType.SNSTips;
	}
}
