// Stand-in for the Tencent TLS sign-in SDK: the answers to a password sign-in.
package tencent.tls.platform;

public interface TLSPwdLoginListener {
	void OnPwdLoginSuccess(TLSUserInfo userInfo);

	void OnPwdLoginReaskImgcodeSuccess(byte[] picData);

	void OnPwdLoginNeedImgcode(byte[] picData, TLSErrInfo errInfo);

	void OnPwdLoginFail(TLSErrInfo errInfo);

	void OnPwdLoginTimeout(TLSErrInfo errInfo);
}
