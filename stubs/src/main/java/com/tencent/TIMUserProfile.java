// Stand-in for the Tencent IM SDK (TIM): an account's profile (nickname and face).
package com.tencent;

public class TIMUserProfile {
	private final String identifier;
	String nickName;
	String faceUrl;

	TIMUserProfile(String identifier) {
		this.identifier = identifier;
	}

	public String getIdentifier() {
		return identifier;
	}

	public String getNickName() {
		return nickName;
	}

	public String getFaceUrl() {
		return faceUrl;
	}
}
