/*
 * Singleton that holds the emoji map from name to drawable id and turns an IM message into display
 * text. getMessageText joins the message's text elements, then finds each bracketed name and
 * overlays its image wherever the map has an entry.
 */
package com.belriria.jincaozhongyi.tencent;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.tencent.TIMElem;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情表：中文名 → 图片资源id（由initEmoji从assets/default.xml读入）
 */
public class EmojiUtil {
	private static EmojiUtil instance = new EmojiUtil();
	/**
	 * Matches one bracketed name with no brackets inside, e.g. "[微笑]"; in "a[[x]" only "[x]"
	 * matches.
	 */
	private static final Pattern EMOJI_NAME = Pattern.compile("\\[[^\\[\\]]+\\]");

	public Map<String, Integer> mEmojis = new HashMap<>();

	public static EmojiUtil getInstace() {
		return instance;
	}

	/**
	 * 消息的文字，其中的表情名（[微笑]）显示为表情图片
	 */
	public CharSequence getMessageText(Context context, TIMMessage msg) {
		SpannableStringBuilder text = new SpannableStringBuilder();
		for (int i = 0; i < msg.getElementCount(); i++) {
			TIMElem elem = msg.getElement(i);
			// Non-text elements are skipped, so a message without any text element gives empty
			// text.
			if (elem instanceof TIMTextElem) {
				text.append(((TIMTextElem) elem).getText());
			}
		}
		Matcher m = EMOJI_NAME.matcher(text);
		while (m.find()) {
			Integer imgId = mEmojis.get(m.group());
			// Names with no entry in mEmojis stay as plain text.
			if (imgId != null) {
				text.setSpan(new ImageSpan(context, imgId), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return text;
	}
}
