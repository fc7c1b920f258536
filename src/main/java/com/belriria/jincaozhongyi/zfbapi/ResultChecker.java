/*
 * The constructor pulls resultStatus and memo out of the raw string at once, and the getters
 * return those values.
 */
package com.belriria.jincaozhongyi.zfbapi;

/**
 * 解析支付宝返回结果：resultStatus={9000};memo={…};result={…}
 */
public class ResultChecker {
	private String resultStatus;
	private String memo;

	public ResultChecker(String rawResult) {
		resultStatus = getValue(rawResult, "resultStatus");
		memo = getValue(rawResult, "memo");
	}

	/**
	 * Returns the text after "key={" up to the next "}", or "" when the key is absent;
	 * "resultStatus={9000};" gives "9000".
	 */
	private String getValue(String content, String key) {
		String prefix = key + "={";
		int start = content.indexOf(prefix);
		if (start < 0) {
			return "";
		}
		start += prefix.length();
		return content.substring(start, content.indexOf("}", start));
	}

	/**
	 * 9000为支付成功
	 */
	public String getResultStatus() {
		return resultStatus;
	}

	/**
	 * 结果说明，支付失败时提示给用户
	 */
	public String getResult() {
		return memo;
	}
}
