// Stand-in for the NetEase IM SDK (com.netease.nimlib), which stands in for the NetEase cloud: a message as the
// local store keeps it. Each account's mailbox holds its own copy.
package com.netease.nimlib.standin;

import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Holds one account's copy of a chat message in the local store. `outgoing` builds a sender's
 * draft stamped with the current account. `receivedCopy` and `fromServer` build incoming copies
 * marked In and success. `sent` and `failed` update the status after delivery. Unread counting and
 * cloud-history membership combine the package flags with the optional `CustomMessageConfig`,
 * where a null config counts as enabled.
 */
public class LocalMessage implements IMMessage {
    private String uuid = UUID.randomUUID().toString();
    private String sessionId;
    private SessionTypeEnum sessionType;
    private MsgTypeEnum msgType;
    private String fromAccount;
    private MsgDirectionEnum direct = MsgDirectionEnum.Out;
    private MsgStatusEnum status = MsgStatusEnum.sending;
    private AttachStatusEnum attachStatus = AttachStatusEnum.def;
    private String content;
    private long time = System.currentTimeMillis();
    private MsgAttachment attachment;
    private Map<String, Object> remoteExtension;
    private String pushContent;
    private Map<String, Object> pushPayload;
    private CustomMessageConfig config;
    /** stored by saveMessageToLocal: not in the cloud history */
    boolean localOnly;
    /** an incoming message not read yet (counts as unread) */
    boolean unread;
    /** an incoming message not handed to the receive observers yet (the account was offline) */
    boolean pending;

    public static LocalMessage outgoing(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType) {
        LocalMessage m = new LocalMessage();
        m.sessionId = sessionId;
        m.sessionType = sessionType;
        m.msgType = msgType;
        m.fromAccount = LocalIm.get().account();
        return m;
    }

    /** the copy the cloud delivers to a receiver; a custom attachment goes over the wire as its JSON */
    LocalMessage receivedCopy(String receiverSessionId, MsgAttachmentParser parser) {
        LocalMessage m = new LocalMessage();
        m.uuid = uuid;
        m.sessionId = receiverSessionId;
        m.sessionType = sessionType;
        m.msgType = msgType;
        m.fromAccount = fromAccount;
        m.direct = MsgDirectionEnum.In;
        m.status = MsgStatusEnum.success;
        m.attachStatus = attachment instanceof FileAttachment ? AttachStatusEnum.def : AttachStatusEnum.transferred;
        m.content = content;
        m.time = time;
        m.attachment = wire(attachment, parser);
        m.remoteExtension = remoteExtension == null ? null : new HashMap<>(remoteExtension);
        m.pushContent = pushContent;
        m.config = config;
        m.unread = config == null || config.enableUnreadCount;
        return m;
    }

    /** a message the app server sent (msg/pull): type 0 text, 100 custom */
    static LocalMessage fromServer(String msgId, String from, SessionTypeEnum type, String sessionId, int msgType,
                                   String body, long time, MsgAttachmentParser parser) {
        LocalMessage m = new LocalMessage();
        m.uuid = msgId;
        m.sessionId = sessionId;
        m.sessionType = type;
        m.fromAccount = from;
        m.direct = MsgDirectionEnum.In;
        m.status = MsgStatusEnum.success;
        m.attachStatus = AttachStatusEnum.transferred;
        m.time = time;
        if (msgType == 100) {
            m.msgType = MsgTypeEnum.custom;
            m.attachment = parser == null ? null : parser.parse(body);
        } else {
            m.msgType = MsgTypeEnum.text;
            m.content = body;
        }
        m.unread = true;
        return m;
    }

    private static MsgAttachment wire(MsgAttachment a, MsgAttachmentParser parser) {
        if (a == null) {
            return null;
        }
        String json = a.toJson(true);
        try {
            if (a instanceof ImageAttachment) {
                return new ImageAttachment(new JSONObject(json));
            }
            if (a instanceof AudioAttachment) {
                return new AudioAttachment(new JSONObject(json));
            }
        } catch (Exception e) {
            return a;
        }
        if (parser != null && !(a instanceof FileAttachment)) {
            MsgAttachment parsed = parser.parse(json);
            if (parsed != null) {
                return parsed;
            }
        }
        return a;
    }

    public void setTime(long time) {
        this.time = time;
    }

    void sent(String from) {
        fromAccount = from;
        direct = MsgDirectionEnum.Out;
        status = MsgStatusEnum.success;
        attachStatus = AttachStatusEnum.transferred;
    }

    void failed() {
        status = MsgStatusEnum.fail;
    }

    void setAttachStatus(AttachStatusEnum attachStatus) {
        this.attachStatus = attachStatus;
    }

    boolean countsUnread() {
        return unread && (config == null || config.enableUnreadCount);
    }

    boolean inCloudHistory() {
        return !localOnly && (config == null || config.enableHistory);
    }

    String key() {
        return LocalCloud.key(sessionId, sessionType);
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public boolean isTheSame(IMMessage other) {
        return other != null && uuid.equals(other.getUuid());
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    @Override
    public void setFromAccount(String account) {
        fromAccount = account;
    }

    @Override
    public MsgDirectionEnum getDirect() {
        return direct;
    }

    @Override
    public void setDirect(MsgDirectionEnum direct) {
        this.direct = direct;
    }

    @Override
    public MsgStatusEnum getStatus() {
        return status;
    }

    @Override
    public void setStatus(MsgStatusEnum status) {
        this.status = status;
    }

    @Override
    public AttachStatusEnum getAttachStatus() {
        return attachStatus;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public MsgAttachment getAttachment() {
        return attachment;
    }

    @Override
    public void setAttachment(MsgAttachment attachment) {
        this.attachment = attachment;
    }

    public Map<String, Object> getRemoteExtension() {
        return remoteExtension;
    }

    @Override
    public void setRemoteExtension(Map<String, Object> extension) {
        remoteExtension = extension;
    }

    public String getPushContent() {
        return pushContent;
    }

    @Override
    public void setPushContent(String text) {
        pushContent = text;
    }

    @Override
    public void setPushPayload(Map<String, Object> payload) {
        pushPayload = payload;
    }

    public CustomMessageConfig getConfig() {
        return config;
    }

    @Override
    public void setConfig(CustomMessageConfig config) {
        this.config = config;
    }
}
