package com.dortavel.decoration.chat.startup;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.dortavel.decoration.chat.message.BaseAttachment;
import com.dortavel.decoration.chat.message.ShareMessage;

public class RecentContactDigest {

    /**
     * Non-custom messages show their own content. Custom ones show a bracketed label picked by
     * attachment type, and the cast assumes every custom attachment is a BaseAttachment.
     */
    public static String getDisplayContent(RecentContact recentContact) {
        String content;
        if (recentContact.getMsgType() != MsgTypeEnum.custom) {
            content = recentContact.getContent();
        } else {
            BaseAttachment baseAttachment = (BaseAttachment) recentContact.getAttachment();
            // A missing attachment and any unlisted type, such as 17, 19 or 20, get the same
            // unknown-type label.
            if(baseAttachment == null) {
                content = "[未知类型]";
            } else {
                switch (baseAttachment.getType()) {
                    case 11:
                        content = "[群文件]";
                        break;
                    case 12:
                        content = "[群活动]";
                        break;
                    case 13:
                        content = "[链接]";
                        break;
                    case 14:
                        content = "[群公告]";
                        break;
                    case 15:
                        content = "[通知消息]";
                        break;
                    case 16:
                        content = "[群动态]";
                        break;
                    case 18:
                        content = "[动态表情]";
                        break;
                    case 21:
                        content = "[名片]";
                        break;
                    case 22:
                        // Type 22 must be a ShareMessage or this cast throws. Subject types 1 and
                        // 2 share a label, and unknown subject types reuse the link label of type
                        // 13.
                        ShareMessage sm = (ShareMessage)baseAttachment;
                        switch(sm.getSubjectType()) {
                            case 0:
                                content = "[论坛帖子]";
                                break;
                            case 1:
                                content = "[问问]";
                                break;
                            case 2:
                                content = "[问问]";
                                break;
                            case 3:
                                content = "[文章]";
                                break;
                            default:
                                content = "[链接]";
                                break;
                        }
                        break;
                    case 100:
                        content = "[系统通知]";
                        break;
                    default:
                        content = "[未知类型]";
                        break;
                }
            }
        }
        return content;
    }

}
