/*
 * Singleton cache of IM profile data: a map from account id to UserInfo, plus the user's own
 * nickname and avatar URL and an unread system count. getContactsListFromServer gathers the peers
 * of one-to-one conversations. getProfiles then fetches their profiles and writes each one into
 * the map when the async callback arrives. UpdateContactList fetches one account the same way and
 * can run a follow-up once the callback returns, on success or failure. ClearData empties all of
 * it.
 */
package com.belriria.jincaozhongyi.tencent;

import android.util.Log;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMManager;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 腾讯IM本地缓存：联系人（帐号 → 昵称、头像）、自己的昵称和头像、未读系统消息数
 */
public class UserInfoManagerNew {
	private static final String TAG = UserInfoManagerNew.class.getSimpleName();
	private static UserInfoManagerNew instance = new UserInfoManagerNew();

	/**
	 * The live map is handed out by getContactsList; entries are added only in getProfiles'
	 * callback and removed only by ClearData.
	 */
	private Map<String, UserInfo> mContactsList = new HashMap<>();
	private String nickName;
	private String mMyFaceUrl;
	private long unReadSystem;

	public static UserInfoManagerNew getInstance() {
		return instance;
	}

	public Map<String, UserInfo> getContactsList() {
		return mContactsList;
	}

	public void ClearData() {
		mContactsList.clear();
		nickName = null;
		mMyFaceUrl = null;
		unReadSystem = 0;
	}

	/**
	 * 本应用的IM帐号不建群，没有群组可取
	 */
	public void getGroupListFromServer() {
	}

	/**
	 * 本应用的IM帐号不拉黑，没有黑名单可取
	 */
	public void getBlackListFromServer() {
	}

	public void getSelfProfile() {
		// Async: the fields keep their old values until onSuccess runs, and an error is only
		// logged.
		TIMFriendshipManager.getInstance().getSelfProfile(new TIMValueCallBack<TIMUserProfile>() {
			@Override
			public void onError(int code, String desc) {
				Log.e(TAG, "getSelfProfile failed: " + code + " " + desc);
			}

			@Override
			public void onSuccess(TIMUserProfile profile) {
				nickName = profile.getNickName();
				mMyFaceUrl = profile.getFaceUrl();
			}
		});
	}

	/**
	 * 联系人即会话的对方：取他们的资料
	 */
	public void getContactsListFromServer() {
		List<String> peers = new ArrayList<>();
		// Walks every conversation by index and keeps only one-to-one (C2C) peers; other
		// conversation types are left out.
		long count = TIMManager.getInstance().getConversationCount();
		for (long i = 0; i < count; i++) {
			TIMConversation conversation = TIMManager.getInstance().getConversationByIndex(i);
			if (conversation.getType() == TIMConversationType.C2C) {
				peers.add(conversation.getPeer());
			}
		}
		getProfiles(peers, null);
	}

	public void UpdateContactList(String identifier) {
		UpdateContactList(identifier, null);
	}

	/**
	 * 取一个联系人的资料（如联系人里还没有的新对方），取完后调用 then
	 */
	public void UpdateContactList(String identifier, Runnable then) {
		// Wraps the id in a one-element list so single and bulk lookups share getProfiles.
		getProfiles(Collections.singletonList(identifier), then);
	}

	private void getProfiles(List<String> identifiers, final Runnable then) {
		TIMFriendshipManager.getInstance().getUsersProfile(identifiers, new TIMValueCallBack<List<TIMUserProfile>>() {
			@Override
			public void onError(int code, String desc) {
				Log.e(TAG, "getUsersProfile failed: " + code + " " + desc);
				// then runs on failure too, so a caller such as PushUtil still continues without
				// the profile.
				if (then != null) {
					then.run();
				}
			}

			@Override
			public void onSuccess(List<TIMUserProfile> profiles) {
				for (TIMUserProfile profile : profiles) {
					// An existing entry is updated in place, so any UserInfo reference already
					// held sees the new nickname and avatar.
					UserInfo userInfo = mContactsList.get(profile.getIdentifier());
					if (userInfo == null) {
						userInfo = new UserInfo();
					}
					userInfo.setName(profile.getIdentifier());
					userInfo.setNick(profile.getNickName());
					userInfo.setFaceUrl(profile.getFaceUrl());
					// Keyed by the profile's identifier, so a repeated id overwrites its earlier
					// entry.
					mContactsList.put(profile.getIdentifier(), userInfo);
				}
				if (then != null) {
					then.run();
				}
			}
		});
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getmMyFaceUrl() {
		return mMyFaceUrl;
	}

	public void setmMyFaceUrl(String mMyFaceUrl) {
		this.mMyFaceUrl = mMyFaceUrl;
	}

	public void setUnReadSystem(long unReadSystem) {
		this.unReadSystem = unReadSystem;
	}
}
