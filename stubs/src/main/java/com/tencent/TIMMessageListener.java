// Stand-in for the Tencent IM SDK (TIM): receives new messages for the signed-in account; true stops the chain of listeners.
package com.tencent;

import java.util.List;

public interface TIMMessageListener {
	boolean onNewMessages(List<TIMMessage> msgs);
}
