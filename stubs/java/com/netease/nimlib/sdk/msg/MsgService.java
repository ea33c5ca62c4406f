// Stand-in for the NetEase IM SDK (com.netease.nimlib), which stands in for the NetEase cloud: accounts,
// messages, recent contacts, unread counts and teams are kept on this machine (com.netease.nimlib.standin).
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.IMMessageFilter;

import java.util.List;

public interface MsgService {
    InvocationFuture<Void> sendMessage(IMMessage message, boolean resend);

    /** stores the message in the local history only; notify hands it to the receive observers */
    InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify);

    InvocationFuture<Void> saveMessageToLocalEx(IMMessage message, boolean notify, long time);

    InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc);

    InvocationFuture<List<IMMessage>> queryMessageListByType(MsgTypeEnum type, IMMessage anchor, int limit);

    List<IMMessage> queryMessageListByUuidBlock(List<String> uuids);

    /** the cloud history (roaming messages) older than the anchor */
    InvocationFuture<List<IMMessage>> pullMessageHistory(IMMessage anchor, int limit, boolean persist);

    InvocationFuture<List<IMMessage>> pullMessageHistoryEx(IMMessage anchor, long toTime, int limit, QueryDirectionEnum direction, boolean persist);

    InvocationFuture<List<RecentContact>> queryRecentContacts();

    void updateRecent(RecentContact recent);

    void deleteRecentContact2(String account, SessionTypeEnum sessionType);

    void clearUnreadCount(String account, SessionTypeEnum sessionType);

    void clearChattingHistory(String account, SessionTypeEnum sessionType);

    void deleteChattingHistory(IMMessage message);

    void clearMsgDatabase(boolean clearRecent);

    void updateIMMessageStatus(IMMessage message);

    AbortableFuture<Void> downloadAttachment(IMMessage message, boolean thumb);

    void registerCustomAttachmentParser(MsgAttachmentParser parser);

    void registerIMMessageFilter(IMMessageFilter filter);
}
