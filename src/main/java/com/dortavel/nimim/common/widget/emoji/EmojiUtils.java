/*
 * Turns face tags in text into ImageSpans of their emoji images, both in finished text and in an
 * EditText while typing. addEmojiSpans does the work: it scans for tags, skips those that already
 * have an image span or that EmojiManager doesn't know, and sizes each image by scale. The other
 * methods wrap a string, insert a tag at the cursor, or delete the tag or character before the
 * cursor.
 */
package com.dortavel.nimim.common.widget.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows face tags such as "[face:3]" as images. align is the ImageSpan alignment (0 bottom, 1
 * baseline); scale sizes the image against its own size.
 */
public class EmojiUtils {
    /**
     * Matches any number, so tags that EmojiManager doesn't know are filtered out later.
     */
    private static final Pattern TAG = Pattern.compile("\\[face:\\d+\\]");

    public static SpannableString toEmojiSpannable(Context context, String text, float scale, int align) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        addEmojiSpans(context, spannable, 0, scale, align);
        return spannable;
    }

    public static SpannableString getEmojiSpannable(Context context, String text, float scale, int align) {
        return toEmojiSpannable(context, text, scale, align);
    }

    public static void setEmojiText(Context context, TextView textView, String text, int align) {
        textView.setText(toEmojiSpannable(context, text, 1.0f, align));
    }

    /**
     * Puts image spans on the known tags from start on that have none yet.
     */
    public static void addEmojiSpans(Context context, Spannable text, int start, float scale, int align) {
        Matcher matcher = TAG.matcher(text);
        while (matcher.find()) {
            // The whole text is scanned, and matches before start are skipped. The span check
            // keeps a tag from getting a second image when the text is scanned again, as
            // insertEmoji does after each insert.
            if (matcher.start() < start || text.getSpans(matcher.start(), matcher.end(), ImageSpan.class).length > 0) {
                continue;
            }
            int resId = EmojiManager.getInstance().getDrawableId(matcher.group());
            // 0 means EmojiManager doesn't know the tag, so it stays as plain text.
            if (resId == 0) {
                continue;
            }
            Drawable drawable = context.getResources().getDrawable(resId);
            // Scale applies to the intrinsic size: a 48px image at 0.5 gets 24x24 bounds.
            drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * scale), (int) (drawable.getIntrinsicHeight() * scale));
            text.setSpan(new ImageSpan(drawable, align), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Inserts the tag at the cursor and shows it as an image.
     */
    public static void insertEmoji(Context context, EditText editText, String tag, int align) {
        // With no cursor, getSelectionStart is -1, and the tag then goes at the start.
        int start = Math.max(editText.getSelectionStart(), 0);
        editText.getEditableText().insert(start, tag);
        addEmojiSpans(context, editText.getEditableText(), start, 1.0f, align);
    }

    public static void replaceEmoticons(Context context, EditText editText, String text, int start) {
        Editable editable = editText.getEditableText();
        editable.insert(start, text);
        addEmojiSpans(context, editable, start, 1.0f, 0);
    }

    /**
     * Deletes the tag or the character before the cursor.
     */
    public static void deleteEmoji(EditText editText) {
        Editable text = editText.getEditableText();
        int end = editText.getSelectionStart();
        // With no cursor, or nothing before it, nothing is deleted.
        if (end <= 0) {
            return;
        }
        // If no tag ends at the cursor, one character is deleted. In "ab[face:3]" with the cursor
        // at 10, the tag runs from 2 to 10, so all eight tag characters go.
        int start = end - 1;
        Matcher matcher = TAG.matcher(text.subSequence(0, end));
        while (matcher.find()) {
            if (matcher.end() == end) {
                start = matcher.start();
            }
        }
        text.delete(start, end);
    }

    public static void deleteEmoticon(EditText editText) {
        deleteEmoji(editText);
    }
}
