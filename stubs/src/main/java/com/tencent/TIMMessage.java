// Stand-in for the Tencent IM SDK (TIM): a message. Sending stamps it with its sender, conversation and time.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
	private final List<TIMElem> elems = new ArrayList<>();
	TIMConversation conversation;
	String sender;
	long timestamp;

	public int addElement(TIMElem elem) {
		elems.add(elem);
		return 0;
	}

	public TIMElem getElement(int i) {
		return elems.get(i);
	}

	public long getElementCount() {
		return elems.size();
	}

	public TIMConversation getConversation() {
		return conversation;
	}

	/** Whether the owner of the conversation holding this message sent it. */
	public boolean isSelf() {
		return conversation != null && conversation.owner.equals(sender);
	}

	public String getSender() {
		return sender;
	}

	/** Seconds since the epoch. */
	public long timestamp() {
		return timestamp;
	}

	/** The receiver's copy of a sent message, held in the receiver's conversation. */
	TIMMessage copyTo(TIMConversation to) {
		TIMMessage copy = new TIMMessage();
		copy.elems.addAll(elems);
		copy.conversation = to;
		copy.sender = sender;
		copy.timestamp = timestamp;
		return copy;
	}
}
