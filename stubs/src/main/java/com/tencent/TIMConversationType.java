// Stand-in for the Tencent IM SDK (TIM): the kinds of conversation.
package com.tencent;

public enum TIMConversationType {
	C2C
}
