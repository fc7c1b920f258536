package com.belriria.jincaozhongyi.tencent;

import java.util.HashMap;
import java.util.Map;

/**
 * 表情表：中文名 → 图片资源id（由initEmoji从assets/default.xml读入）
 */
public class EmojiUtil {
	private static EmojiUtil instance = new EmojiUtil();

	public Map<String, Integer> mEmojis = new HashMap<>();

	public static EmojiUtil getInstace() {
		return instance;
	}
}
