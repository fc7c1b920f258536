/*
 * Cached IM contact with account id, nickname and avatar URL; getProfiles fills it from the
 * server's profile data.
 */
package com.belriria.jincaozhongyi.tencent;

/**
 * IM联系人：帐号、昵称、头像
 */
public class UserInfo {
	private String name;
	private String nick;
	private String faceUrl;

	public void setName(String name) {
		this.name = name;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getFaceUrl() {
		return faceUrl;
	}

	public void setFaceUrl(String faceUrl) {
		this.faceUrl = faceUrl;
	}
}
