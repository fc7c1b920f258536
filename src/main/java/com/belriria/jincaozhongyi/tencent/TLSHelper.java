/*
 * Static holder of the logged-in IM account id, read and written directly.
 */
package com.belriria.jincaozhongyi.tencent;

/**
 * 当前登录腾讯IM的帐号
 */
public class TLSHelper {
	public static String userID;
}
