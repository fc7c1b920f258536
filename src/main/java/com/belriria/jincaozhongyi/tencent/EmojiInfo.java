/*
 * Pair of strings for one emoji, the image file name and the Chinese display name, set by
 * EmojiXmlParserHandler and read back through getters.
 */
package com.belriria.jincaozhongyi.tencent;

/**
 * 表情：图片文件名（xxx.png）和中文名（[微笑]）
 */
public class EmojiInfo {
	private String emojiImgId;
	private String emojiNameChs;

	public String getEmojiImgId() {
		return emojiImgId;
	}

	public void setEmojiImgId(String emojiImgId) {
		this.emojiImgId = emojiImgId;
	}

	public String getEmojiNameChs() {
		return emojiNameChs;
	}

	public void setEmojiNameChs(String emojiNameChs) {
		this.emojiNameChs = emojiNameChs;
	}
}
