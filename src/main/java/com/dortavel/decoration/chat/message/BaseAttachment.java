/*
 * Base for the custom message attachments. It holds the integer type code each subclass passes to
 * its constructor and forwards non-null JSON to the subclass's parseData. It serializes by handing
 * type, buildData and buildCompatible to AttachmentParser.packJson.
 */
package com.dortavel.decoration.chat.message;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONObject;

public abstract class BaseAttachment implements MsgAttachment {

    protected int type = 0;//类型使用int

    BaseAttachment(int type) {
        this.type = type;
    }

    protected abstract void parseData(JSONObject data);

    protected abstract JSONObject buildCompatible();

    protected abstract JSONObject buildData();

    public void parseJson(JSONObject data) {
        if (data != null)
            parseData(data);
    }

    @Override
    public String toJson(boolean send) {
        return AttachmentParser.packJson(type, buildData(), buildCompatible());

    }

    public int getType() {
        return type;
    }
}
