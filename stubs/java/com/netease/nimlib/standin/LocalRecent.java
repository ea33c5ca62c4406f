// Stand-in for the NetEase IM SDK (com.netease.nimlib), which stands in for the NetEase cloud: a recent contact
// (one session of an account), computed from the last stored message and the session's unread messages.
package com.netease.nimlib.standin;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.HashMap;
import java.util.Map;

class LocalRecent implements RecentContact {
    private final LocalCloud.Mailbox box;
    private final String contactId;
    private final SessionTypeEnum sessionType;
    LocalMessage last;
    private long tag;
    private Map<String, Object> extension;

    LocalRecent(LocalCloud.Mailbox box, String contactId, SessionTypeEnum sessionType) {
        this.box = box;
        this.contactId = contactId;
        this.sessionType = sessionType;
    }

    @Override
    public String getContactId() {
        return contactId;
    }

    @Override
    public String getFromAccount() {
        return last == null ? null : last.getFromAccount();
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }


    @Override
    public MsgTypeEnum getMsgType() {
        return last == null ? MsgTypeEnum.undef : last.getMsgType();
    }


    @Override
    public int getUnreadCount() {
        return box.unreadCount(LocalCloud.key(contactId, sessionType));
    }

    @Override
    public String getContent() {
        return last == null ? "" : last.getContent();
    }

    @Override
    public long getTime() {
        return last == null ? 0 : last.getTime();
    }

    @Override
    public MsgAttachment getAttachment() {
        return last == null ? null : last.getAttachment();
    }

    @Override
    public long getTag() {
        return tag;
    }

    @Override
    public void setTag(long tag) {
        this.tag = tag;
    }

    @Override
    public Map<String, Object> getExtension() {
        return extension;
    }

    @Override
    public void setExtension(Map<String, Object> extension) {
        this.extension = extension == null ? null : new HashMap<>(extension);
    }
}
