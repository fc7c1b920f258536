// Stand-in for the Tencent IM SDK (TIM): the kinds of group tip.
package com.tencent;

public enum TIMGroupTipsType {
	Join, Quit, ModifyGroupInfo
}
