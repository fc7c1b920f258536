// Stand-in for the Tencent IM SDK (TIM): the account to sign in as.
package com.tencent;

public class TIMUser {
	private String identifier;

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	/** The account type and app id matter to the real service only; the stand-in signs in by identifier. */
	public void setAccountType(String accountType) {
	}

	public void setAppIdAt3rd(String appIdAt3rd) {
	}
}
