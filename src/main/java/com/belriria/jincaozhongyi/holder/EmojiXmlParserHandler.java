/*
 * SAX handler that collects one EmojiInfo per emoji element, taking its img and name attributes in
 * document order. Other elements are ignored, and a missing attribute leaves that field null.
 * getEmojiInfos returns the same live list, which keeps growing if the handler is reused for
 * another parse.
 */
package com.belriria.jincaozhongyi.holder;

import com.belriria.jincaozhongyi.tencent.EmojiInfo;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析表情配置 assets/default.xml：&lt;emojis&gt;&lt;emoji img="emoji_1.png" name="[微笑]"/&gt;…&lt;/emojis&gt;
 */
public class EmojiXmlParserHandler extends DefaultHandler {
	private List<EmojiInfo> emojiInfos = new ArrayList<>();

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if ("emoji".equals(qName)) {
			EmojiInfo emojiInfo = new EmojiInfo();
			emojiInfo.setEmojiImgId(attributes.getValue("img"));
			emojiInfo.setEmojiNameChs(attributes.getValue("name"));
			emojiInfos.add(emojiInfo);
		}
	}

	public List<EmojiInfo> getEmojiInfos() {
		return emojiInfos;
	}
}
