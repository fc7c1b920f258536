// Stand-in for the Tencent TLS sign-in SDK: the answers to registering an identifier.
package tencent.tls.platform;

public interface TLSStrAccRegListener {
	void OnStrAccRegSuccess(TLSUserInfo userInfo);

	void OnStrAccRegFail(TLSErrInfo errInfo);

	void OnStrAccRegTimeout(TLSErrInfo errInfo);
}
