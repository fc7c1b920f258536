// Stand-in for the Tencent IM SDK (TIM): the signed-in account and one in-process store of every account's
// conversations and profiles, so that messages travel between accounts within the process. A message for
// the signed-in account reaches the message listeners at once; one for another account waits until that
// account signs in. Every answer is posted to the main thread, as the SDK delivers them.
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TIMManager {
	private static final TIMManager instance = new TIMManager();

	private final Map<String, List<TIMConversation>> conversations = new HashMap<>();
	private final Map<String, List<TIMMessage>> offline = new HashMap<>();
	private final Map<String, TIMUserProfile> profiles = new HashMap<>();
	private final List<TIMMessageListener> listeners = new ArrayList<>();
	private TIMUserStatusListener statusListener;
	private TIMUser user;

	public static TIMManager getInstance() {
		return instance;
	}

	/**
	 * Signs in as user. A second sign-in of the signed-in identifier from another TIMUser is a sign-in
	 * elsewhere: the status listener hears onForceOffline.
	 */
	public void login(int sdkAppId, TIMUser user, String userSig, final TIMCallBack cb) {
		final String id = user.getIdentifier();
		if (id == null || id.isEmpty()) {
			post(() -> cb.onError(6017, "identifier is empty"));
			return;
		}
		if (this.user != null && this.user != user && id.equals(this.user.getIdentifier()) && statusListener != null) {
			final TIMUserStatusListener kicked = statusListener;
			post(kicked::onForceOffline);
		}
		this.user = user;
		if (!profiles.containsKey(id)) {
			profiles.put(id, new TIMUserProfile(id));
		}
		post(cb::onSuccess);
		final List<TIMMessage> waiting = offline.remove(id);
		if (waiting != null) {
			post(() -> deliver(waiting));
		}
	}

	public void logout() {
		user = null;
	}

	public long getConversationCount() {
		return list().size();
	}

	public TIMConversation getConversationByIndex(long index) {
		return list().get((int) index);
	}

	/** The signed-in account's conversation with peer, made on first use; null when nobody is signed in. */
	public TIMConversation getConversation(TIMConversationType type, String peer) {
		return user == null ? null : conversation(user.getIdentifier(), type, peer);
	}

	public void addMessageListener(TIMMessageListener listener) {
		listeners.add(listener);
	}

	public void removeMessageListener(TIMMessageListener listener) {
		listeners.remove(listener);
	}

	public void setUserStatusListener(TIMUserStatusListener listener) {
		statusListener = listener;
	}

	void send(TIMConversation from, TIMMessage msg) {
		msg.conversation = from;
		msg.sender = from.owner;
		msg.timestamp = System.currentTimeMillis() / 1000;
		from.messages.add(msg);
		TIMConversation to = conversation(from.getPeer(), from.getType(), from.owner);
		final TIMMessage received = msg.copyTo(to);
		to.messages.add(received);
		to.unread++;
		if (user != null && to.owner.equals(user.getIdentifier())) {
			post(() -> deliver(Collections.singletonList(received)));
		} else {
			if (!offline.containsKey(to.owner)) {
				offline.put(to.owner, new ArrayList<TIMMessage>());
			}
			offline.get(to.owner).add(received);
		}
	}

	/** The signed-in account's profile, or null when nobody is signed in. */
	TIMUserProfile selfProfile() {
		return user == null ? null : profiles.get(user.getIdentifier());
	}

	TIMUserProfile profile(String identifier) {
		return profiles.get(identifier);
	}

	private void deliver(List<TIMMessage> msgs) {
		for (TIMMessageListener listener : new ArrayList<>(listeners)) {
			if (listener.onNewMessages(msgs)) {
				break;
			}
		}
	}

	private List<TIMConversation> list() {
		return user == null ? Collections.<TIMConversation>emptyList() : conversations(user.getIdentifier());
	}

	private List<TIMConversation> conversations(String owner) {
		if (!conversations.containsKey(owner)) {
			conversations.put(owner, new ArrayList<TIMConversation>());
		}
		return conversations.get(owner);
	}

	private TIMConversation conversation(String owner, TIMConversationType type, String peer) {
		for (TIMConversation c : conversations(owner)) {
			if (c.getType() == type && c.getPeer().equals(peer)) {
				return c;
			}
		}
		TIMConversation c = new TIMConversation(owner, type, peer);
		conversations(owner).add(c);
		return c;
	}

	static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
