/*
 * Handles emoticon markup in text. It wraps names in braces, rewrites the braces to square
 * brackets before submission, and draws tokens as inline images from the assets emoticon folder.
 * getEmoticonString finds tokens with a regex supplied by the caller and derives an asset name
 * from each one. findAsset maps that name to a file, and getImage decodes the file.
 */
package com.dortavel.decoration.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.dortavel.decoration.domain.EmoticonItem;

import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情：本地写法 {face:N}，提交给服务器的写法 [face:N]（见 WSHelper）
 */
public class EmoticonUtil {

	/** 读取 assets 中的表情图片 */
	public static Bitmap getImage(Context context, String assetPath) {
		try {
			InputStream in = context.getAssets().open(assetPath);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 表情名 face:N 写成 {face:N} */
	public static String expressionFormat(String emoticon) {
		return "{" + emoticon + "}";
	}

	/** 提交前把 {face:N} 换成 [face:N] */
	public static String dealCommentContent(String content) {
		if (content == null) {
			return null;
		}
		// Only names of one to three characters after face: are rewritten. For example, {face:12}
		// becomes [face:12], but {face:1234} is left as it is.
		return content.replaceAll("\\{(face:[^{}]{1,3})\\}", "[$1]");
	}

	/** 上传后的图片地址写成 UBB 图片 */
	public static String dealImageUrl(String url) {
		return "[img]" + url + "[/img]";
	}

	/** 文本中匹配 regex 的表情换成图片；sizePx 为空时 24dp */
	public static SpannableString getEmoticonString(Context context, String content, String regex, Integer sizePx) {
		SpannableString span = new SpannableString(content);
		// A given sizePx sets the same square size for every image.
		int size = sizePx != null ? sizePx : DensityUtil.dip2px(context, 24);
		Matcher m = Pattern.compile(regex).matcher(content);
		while (m.find()) {
			// The first and last characters of the token are dropped and colons become
			// underscores, so {face:12} or [face:12] looks for an asset named face_12.
			String name = m.group().substring(1, m.group().length() - 1).replace(":", "_");
			Bitmap bitmap = getImage(context, findAsset(context, name));
			// A token whose image cannot be loaded stays as plain text.
			if (bitmap != null) {
				BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
				drawable.setBounds(0, 0, size, size);
				span.setSpan(new ImageSpan(drawable), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return span;
	}

	private static String findAsset(Context context, String name) {
		try {
			for (String file : context.getAssets().list(EmoticonItem.LOCAT_EMOTICON_PATH)) {
				// Accepts the exact name or the name with any extension, so face_12.gif matches
				// face_12. The folder is listed once for each token. If nothing matches, or
				// listing fails, a .png path is guessed, and getImage returns null when that file
				// is missing.
				if (file.equals(name) || file.startsWith(name + ".")) {
					return EmoticonItem.LOCAT_EMOTICON_PATH + "/" + file;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return EmoticonItem.LOCAT_EMOTICON_PATH + "/" + name + ".png";
	}
}
