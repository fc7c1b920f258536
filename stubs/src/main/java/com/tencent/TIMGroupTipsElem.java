// Stand-in for the Tencent IM SDK (TIM): a group tip. This stand-in has no groups, so it never makes one.
package com.tencent;

public class TIMGroupTipsElem extends TIMElem {
	private TIMGroupTipsType tipsType;
	private String groupName;

	public TIMGroupTipsType getTipsType() {
		return tipsType;
	}

	public String getGroupName() {
		return groupName;
	}

	@Override
	public TIMElemType getType() {
		return TIMElemType.GroupTips;
	}
}
