// Stand-in for the Tencent IM SDK (TIM): one device's signed-in account, over one in-process store of every
// account's conversations and profiles, so that messages travel between accounts within the process. The app's
// device is getInstance(); another device is another instance. A message for an account signed in on a device
// is received there at once (its conversation, unread count and message listeners); one for an account signed
// in nowhere waits until it signs in. Every answer is posted to the main thread, as the SDK delivers them.
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TIMManager {
	private static final List<TIMManager> devices = new ArrayList<>();
	private static final TIMManager instance = new TIMManager();
	private static final Map<String, List<TIMConversation>> conversations = new HashMap<>();
	private static final Map<String, List<TIMMessage>> offline = new HashMap<>();
	private static final Map<String, TIMUserProfile> profiles = new HashMap<>();

	private final List<TIMMessageListener> listeners = new ArrayList<>();
	private TIMUserStatusListener statusListener;
	private TIMUser user;

	/** Another device of the same app; the app itself always uses getInstance(). */
	public TIMManager() {
		devices.add(this);
	}

	public static TIMManager getInstance() {
		return instance;
	}

	/**
	 * Signs in as user. Signing in again on this device is no conflict; a device where the identifier is
	 * signed in already is signed out, and its status listener hears onForceOffline.
	 */
	public void login(int sdkAppId, TIMUser user, String userSig, final TIMCallBack cb) {
		final String id = user.getIdentifier();
		if (id == null || id.isEmpty()) {
			post(() -> cb.onError(6017, "identifier is empty"));
			return;
		}
		TIMManager other = signedIn(id);
		if (other != null && other != this) {
			other.user = null;
			if (other.statusListener != null) {
				post(other.statusListener::onForceOffline);
			}
		}
		this.user = user;
		if (!profiles.containsKey(id)) {
			profiles.put(id, new TIMUserProfile(id));
		}
		post(cb::onSuccess);
		final List<TIMMessage> waiting = offline.remove(id);
		if (waiting != null) {
			post(() -> receive(waiting));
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

	static void send(TIMConversation from, TIMMessage msg) {
		msg.conversation = from;
		msg.sender = from.owner;
		msg.timestamp = System.currentTimeMillis() / 1000;
		from.messages.add(msg);
		TIMConversation to = conversation(from.getPeer(), from.getType(), from.owner);
		final TIMMessage received = msg.copyTo(to);
		final TIMManager device = signedIn(to.owner);
		if (device != null) {
			post(() -> device.receive(Collections.singletonList(received)));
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

	private static TIMManager signedIn(String identifier) {
		for (TIMManager device : devices) {
			if (device.user != null && identifier.equals(device.user.getIdentifier())) {
				return device;
			}
		}
		return null;
	}

	/** Puts the messages into their conversations on this device, unread, and hands them to the listeners. */
	private void receive(List<TIMMessage> msgs) {
		for (TIMMessage msg : msgs) {
			msg.conversation.messages.add(msg);
			msg.conversation.unread++;
		}
		for (TIMMessageListener listener : new ArrayList<>(listeners)) {
			if (listener.onNewMessages(msgs)) {
				break;
			}
		}
	}

	private List<TIMConversation> list() {
		return user == null ? Collections.<TIMConversation>emptyList() : conversations(user.getIdentifier());
	}

	private static List<TIMConversation> conversations(String owner) {
		if (!conversations.containsKey(owner)) {
			conversations.put(owner, new ArrayList<TIMConversation>());
		}
		return conversations.get(owner);
	}

	private static TIMConversation conversation(String owner, TIMConversationType type, String peer) {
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
