// Stand-in for the Tencent IM SDK (TIM): one account's conversation with a peer: its messages, oldest first, and how many are unread.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
	final String owner;
	private final String peer;
	private final TIMConversationType type;
	final List<TIMMessage> messages = new ArrayList<>();
	long unread;

	TIMConversation(String owner, TIMConversationType type, String peer) {
		this.owner = owner;
		this.type = type;
		this.peer = peer;
	}

	public String getPeer() {
		return peer;
	}

	public TIMConversationType getType() {
		return type;
	}

	public long getUnreadMessageNum() {
		return unread;
	}

	public void setReadMessage() {
		unread = 0;
	}

	/** Stores msg here and sends it to the peer, who receives it at once if signed in on a device, else on signing in. */
	public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> cb) {
		TIMManager.send(this, msg);
		TIMManager.post(() -> cb.onSuccess(msg));
	}

	/** Up to count messages older than last (the newest if last is null), newest first, as the SDK gives them. */
	public void getMessage(int count, TIMMessage last, final TIMValueCallBack<List<TIMMessage>> cb) {
		int end = last == null ? messages.size() : messages.indexOf(last);
		final List<TIMMessage> page = new ArrayList<>();
		for (int i = end - 1; i >= 0 && page.size() < count; i--) {
			page.add(messages.get(i));
		}
		TIMManager.post(() -> cb.onSuccess(page));
	}
}
