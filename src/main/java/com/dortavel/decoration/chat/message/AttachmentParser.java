/*
 * Turns the JSON stored with a chat message into a typed attachment, and builds that JSON back for
 * outgoing messages. parse reads an envelope of type, data and an optional compatible object,
 * picks the BaseAttachment subclass from the integer type, and lets that object read its own
 * fields. BaseAttachment.toJson calls packJson to produce the same envelope. Each subclass's
 * constructor code must therefore match its case here for messages to round-trip.
 */
package com.dortavel.decoration.chat.message;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.dortavel.common.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AttachmentParser implements MsgAttachmentParser {
    @Override
    public MsgAttachment parse(String json) {
        BaseAttachment attachment = null;
        try {
            JSONObject object = new JSONObject(json);
            // data is read before type and before the switch. An envelope without a data object
            // therefore throws here, and parse returns null, even when compatible alone would make
            // it a link.
            JSONObject data = object.getJSONObject("data");
            int type = object.getInt("type");
            // Example: {"type":14,"data":{"announcementId":5,"content":"hi"}} selects
            // AnnouncementAttachment, which then reads announcementId 5 and content hi from data.
            switch (type) {
                case 101:
                    attachment = new GroupApplyAttachment();
                    break;
                case 100:
                    attachment = new GroupNoticeMessage();
                    break;
                case 11:
                    attachment = new FileAttachment2();
                    break;
                case 16:
                    attachment = new DynamicAttachment();
                    break;
                case 15:
                    attachment = new LinkMessage();
                    break;
                case 21:
                    attachment = new UserCardMessage();
                    break;
                case 22:

                    attachment = new ShareMessage();
                    break;
                case 18:
                    attachment = new GifAttachment();
                    break;
                case 14:
                    attachment = new AnnouncementAttachment();
                    break;
                case 13:
                    attachment = new ArticleAttachment();
                    break;
                case 102:
                    attachment = new DynamicReplyAttachment();
                    break;
                case 103:
                    attachment = new UserActionAttachment();
                    break;
                case 104:
                    attachment = new TribeMessageAttachment();
                    break;
                case 105:
                    attachment = new TribeContentAttachment();
                    break;
                case 12:
                    attachment = new ActionAttachment();
                    break;
                case 1006:
                    attachment = new TipAttachment();
                    break;
                case 1316:
                    attachment = new TextAttachment();
                    break;
                case 1010:
                    attachment = new TextRejectAttachment();
                    break;


                default:
                    // 未知类型：compatible 中有标题则按链接解析，否则保留原始数据
                    if (object.has("compatible")) {
                        JSONObject compatible = object.getJSONObject("compatible");
                        // Example: type 999 with compatible {"title":"Sale"} yields a
                        // LinkAttachment. With compatible {"title":null}, or with no compatible
                        // object at all, it yields a RawAttachment that keeps the data object's
                        // text.
                        if (compatible.has("title") && !compatible.isNull("title")) {
                            String title = compatible.getString("title");
                            if (!StringUtils.isEmpty(title)) {
                                attachment = new LinkAttachment();
                            } else {
                                attachment = new RawAttachment();
                            }
                        } else {
                            attachment = new RawAttachment();
                        }
                    } else {
                        attachment = new RawAttachment();
                    }

            }
            if (attachment != null) {

                // LinkAttachment takes its fields from the compatible object, not from data; this
                // is the only case where compatible is parsed.
                if (attachment instanceof LinkAttachment) {
                    attachment.parseJson(object.getJSONObject("compatible"));
                } else {
                    attachment.parseJson(data);
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Returns null when the JSON text, the data object or the integer type cannot be read.
        // Failures inside a subclass's parseData are caught there, and the partly filled
        // attachment is still returned.
        return attachment;
    }

    /**
     * Builds the envelope. type and data are written together, and only when data is non-null;
     * compatible is written only when it is non-null. So a null data gives an object without type,
     * for instance {} when both are null.
     */
    public static String packJson(int type, JSONObject data, JSONObject compatible) {

        JSONObject object = new JSONObject();
        try {
            if (data != null) {
                object.put("type", type);
                object.put("data", data);
            }
            if (compatible != null) {
                object.put("compatible", compatible);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

}
