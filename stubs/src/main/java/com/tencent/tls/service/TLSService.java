// Stand-in for the Tencent TLS sign-in SDK's TLSService: identifiers and passwords kept in memory for the
// process; every answer is posted to the main thread, as the SDK delivers them.
package com.tencent.tls.service;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import tencent.tls.platform.TLSErrInfo;
import tencent.tls.platform.TLSPwdLoginListener;
import tencent.tls.platform.TLSStrAccRegListener;
import tencent.tls.platform.TLSUserInfo;

public class TLSService {
	/** The SDK's code for an identifier that has not been registered. */
	private static final int ERR_NO_ACCOUNT = 229;
	private static final int ERR_WRONG_PWD = 1;
	private static final int ERR_ACCOUNT_EXISTS = 2;

	private static final TLSService instance = new TLSService();

	/**
	 * Registered accounts and their passwords last only as long as the process, so each restart
	 * forgets them, unlike the real service, which keeps accounts on its servers.
	 */
	private final Map<String, String> passwords = new HashMap<>();
	private final Map<String, String> sigs = new HashMap<>();
	private final String guest = "guest_" + UUID.randomUUID().toString().replace("-", "");
	private String last;

	public static TLSService getInstance() {
		return instance;
	}

	public int TLSPwdLogin(final String identifier, String pwd, final TLSPwdLoginListener listener) {
		String known = passwords.get(identifier);
		if (known == null) {
			final TLSErrInfo err = err(ERR_NO_ACCOUNT, "帐号不存在");
			post(() -> listener.OnPwdLoginFail(err));
		} else if (!known.equals(pwd)) {
			final TLSErrInfo err = err(ERR_WRONG_PWD, "密码错误");
			post(() -> listener.OnPwdLoginFail(err));
		} else {
			last = identifier;
			sigs.put(identifier, UUID.randomUUID().toString());
			final TLSUserInfo user = user(identifier);
			post(() -> listener.OnPwdLoginSuccess(user));
		}
		return 0;
	}

	public int TLSStrAccReg(String identifier, String pwd, final TLSStrAccRegListener listener) {
		if (passwords.containsKey(identifier)) {
			final TLSErrInfo err = err(ERR_ACCOUNT_EXISTS, "帐号已存在");
			post(() -> listener.OnStrAccRegFail(err));
		} else {
			passwords.put(identifier, pwd);
			final TLSUserInfo user = user(identifier);
			post(() -> listener.OnStrAccRegSuccess(user));
		}
		return 0;
	}

	/** Forgets the local sign-in of identifier; the account itself stays registered. */
	public void clearUserInfo(String identifier) {
		sigs.remove(identifier);
		if (identifier != null && identifier.equals(last)) {
			last = null;
		}
	}

	public String getLastUserIdentifier() {
		return last;
	}

	public String getUserSig(String identifier) {
		String sig = sigs.get(identifier);
		return sig == null ? "" : sig;
	}

	public String getGuestIdentifier() {
		return guest;
	}

	private static TLSErrInfo err(int code, String msg) {
		TLSErrInfo err = new TLSErrInfo();
		err.ErrCode = code;
		err.Msg = msg;
		return err;
	}

	private static TLSUserInfo user(String identifier) {
		TLSUserInfo user = new TLSUserInfo();
		user.identifier = identifier;
		return user;
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
