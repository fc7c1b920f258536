// Stand-in for the Tencent IM SDK (TIM): the kinds of message element.
package com.tencent;

public enum TIMElemType {
	Text, GroupTips, SNSTips, GroupSystem
}
