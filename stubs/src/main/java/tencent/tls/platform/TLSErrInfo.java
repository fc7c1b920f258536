// Stand-in for the Tencent TLS sign-in SDK: a failed call's code and message.
package tencent.tls.platform;

public class TLSErrInfo {
	public int ErrCode;
	public String Msg;
}
