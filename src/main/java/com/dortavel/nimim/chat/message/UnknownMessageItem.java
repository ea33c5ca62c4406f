package com.dortavel.nimim.chat.message;

/**
 * Row of a message kind this version cannot show.
 */
public class UnknownMessageItem extends TextMessageItem {
    @Override
    protected String getText() {
        return "[暂不支持该消息类型]";
    }
}
