// Stand-in for the Tencent IM SDK (TIM): the profiles of accounts, kept in TIMManager's store. Changes apply at once;
// reads happen when the answer is delivered on the main thread.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMFriendshipManager {
	private static final TIMFriendshipManager instance = new TIMFriendshipManager();
	private static final int ERR_NOT_LOGGED_IN = 6014;

	public static TIMFriendshipManager getInstance() {
		return instance;
	}

	public void setNickName(String nickName, TIMCallBack cb) {
		TIMUserProfile self = self(cb);
		if (self != null) {
			self.nickName = nickName;
			TIMManager.post(cb::onSuccess);
		}
	}

	public void setFaceUrl(String faceUrl, TIMCallBack cb) {
		TIMUserProfile self = self(cb);
		if (self != null) {
			self.faceUrl = faceUrl;
			TIMManager.post(cb::onSuccess);
		}
	}

	public void getSelfProfile(final TIMValueCallBack<TIMUserProfile> cb) {
		TIMManager.post(() -> {
			TIMUserProfile self = TIMManager.getInstance().selfProfile();
			if (self == null) {
				cb.onError(ERR_NOT_LOGGED_IN, "not logged in");
			} else {
				cb.onSuccess(self);
			}
		});
	}

	/** The profiles of those of users who have ever signed in; the others are left out. */
	public void getUsersProfile(final List<String> users, final TIMValueCallBack<List<TIMUserProfile>> cb) {
		TIMManager.post(() -> {
			List<TIMUserProfile> found = new ArrayList<>();
			for (String id : users) {
				TIMUserProfile p = TIMManager.getInstance().profile(id);
				if (p != null) {
					found.add(p);
				}
			}
			cb.onSuccess(found);
		});
	}

	private static TIMUserProfile self(final TIMCallBack cb) {
		TIMUserProfile self = TIMManager.getInstance().selfProfile();
		if (self == null) {
			TIMManager.post(() -> cb.onError(ERR_NOT_LOGGED_IN, "not logged in"));
		}
		return self;
	}
}
