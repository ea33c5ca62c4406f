/*
 * Turns "[face:N]" markers in text into image spans. Each match is looked up in three tables in
 * EmojiResources that pair names with resource ids.
 */
package com.dortavel.nimim.common.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiHelper {

	/**
	 * 转换文字为表情
	 * 
	 * @param context
	 *            上下文
	 * @param content
	 *            包含的文字
	 * @param pattern
	 *            表情的匹配规则
	 * @param start
	 *            文字的起始索引
	 * @throws Exception
	 */
	public static void replaceEmojis(Context context, SpannableString content,
			Pattern pattern, int start) throws Exception {
		Matcher matcher = pattern.matcher(content);

		// Matches before start are skipped. The first match that resolves to a resource gets a
		// span. The search then restarts recursively from that match's end, and this loop stops.
		while (matcher.find()) {
			int resId = 0;
			String match = matcher.group();
			if (matcher.start() < start) {
				continue;
			}

			// All three tables are always searched in order, and a later hit overwrites an earlier
			// one, so a name found in both pack1 and pack3 takes the pack3 id.
			for (int i = 0; i < 3; i++) {
				switch (i) {
				case 0: {
					for (int j = 0; j < EmojiResources.pack1Names.length; j++) {
						if (match.equals(EmojiResources.pack1Names[j])) {
							resId = EmojiResources.pack1Ids[j];
							break;
						}
					}
				}
					break;
				case 1: {
					for (int j = 0; j < EmojiResources.pack2Names.length; j++) {
						if (match.equals(EmojiResources.pack2Names[j])) {
							resId = EmojiResources.pack2Ids[j];
							break;
						}
					}
				}
					break;
				case 2: {
					for (int j = 0; j < EmojiResources.pack3Names.length; j++) {
						if (match.equals(EmojiResources.pack3Names[j])) {
							resId = EmojiResources.pack3Ids[j];
							break;
						}
					}
				}
					break;
				default:
					break;
				}
			}

			if (resId != 0) {
				ImageSpan span = new ImageSpan(context, resId);
				int endIndex = matcher.start() + match.length();
				// INCLUSIVE_EXCLUSIVE means text inserted at the span's start is covered and text
				// inserted at its end is not.
				content.setSpan(span, matcher.start(), endIndex,
						SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
				if (endIndex < content.length()) {
					replaceEmojis(context, content, pattern, endIndex);
				}
				break;
			}
		}
	}

	/**
	 * 处理表情
	 * 
	 * @param context
	 * @param content
	 * @return
	 */
	public static SpannableString buildExpressionText(Context context,
			String content) {
		SpannableString sp = new SpannableString(content);

		// Matching ignores case, so "[FACE:12]" is matched too. The tables are compared with
		// equals on the raw text, though, so only an exact table spelling converts.
		Pattern facePattern = Pattern.compile("\\[face:(\\d+)\\]",
				Pattern.CASE_INSENSITIVE);
		try {
			replaceEmojis(context, sp, facePattern, 0);
		} catch (Exception e) {
			Log.e("dealExpression", e.getMessage());
		}

		return sp;
	}
}
