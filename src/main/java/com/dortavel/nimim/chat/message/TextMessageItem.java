/*
 * Shows a text message row: the content goes through an EmojiTextParser with an emoji rule and
 * then a link rule, and the result can be tapped and long-pressed. Subclasses change what is shown
 * by overriding getText, as UnknownMessageItem does.
 */
package com.dortavel.nimim.chat.message;

import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.dortavel.nimim.R;
import com.dortavel.nimim.common.util.span.EmojiTextParser;
import com.dortavel.nimim.common.util.span.rule.EmojiTextRule;
import com.dortavel.nimim.common.util.span.rule.LinkTextRule;

/**
 * Text message row: emoji as images, links clickable.
 */
public class TextMessageItem extends BaseMessageItem {
    protected TextView textView;

    @Override
    protected int getLayoutId() {
        return R.layout.listitem_message_item_text;
    }

    @Override
    protected void findViews() {
        textView = findView(R.id.tv_message_text);
    }

    @Override
    protected void bindContent() {
        // A new parser is built on each bind, and the emoji rule runs before the link rule because
        // rules apply in the order they are added.
        EmojiTextParser parser = new EmojiTextParser.Builder(context)
                .addRule(new EmojiTextRule())
                .addRule(new LinkTextRule())
                .build();
        textView.setText(parser.parse(getText()));
        // Without a movement method, clickable spans in a TextView get no taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setOnLongClickListener(longClickListener);
    }

    protected String getText() {
        return message.getContent();
    }
}
