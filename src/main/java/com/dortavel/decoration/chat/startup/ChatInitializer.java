/*
 * Wires the app's custom chat features into the NIM SDK and the chat UI library at startup.
 * registerChatComponents maps each custom attachment class to the view holder that draws it and
 * registers the parser that builds those attachments. It also hides team membership-change
 * notices, starts a sync service once login data sync completes, and installs the handlers for
 * avatar, link and URL taps. The holders cast getAttachment() to the registered classes, so the
 * parser and the registry must agree on each type. enableNotification separately turns on
 * MessageObserver.
 */
package com.dortavel.decoration.chat.startup;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.DismissAttachment;
import com.netease.nimlib.sdk.team.model.IMMessageFilter;
import com.netease.nimlib.sdk.team.model.LeaveTeamAttachment;
import com.netease.nimlib.sdk.team.model.MemberChangeAttachment;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.dortavel.decoration.chat.holder.ActionMessageViewHolder;
import com.dortavel.decoration.chat.holder.CompatibleMessageViewHolder;
import com.dortavel.decoration.chat.holder.ConsultHolder;
import com.dortavel.decoration.chat.holder.CsTipHolder;
import com.dortavel.decoration.chat.holder.DynamicMessageViewHolder;
import com.dortavel.decoration.chat.holder.FileMessageViewHolder;
import com.dortavel.decoration.chat.holder.LinkMessageViewHolder;
import com.dortavel.decoration.chat.holder.NoticeMessageViewHolder;
import com.dortavel.decoration.chat.holder.StickerHolder;
import com.dortavel.decoration.chat.holder.SystemNoticeHolder;
import com.dortavel.decoration.chat.holder.SystemNotificationHolder;
import com.dortavel.decoration.chat.holder.UserCardHolder;
import com.dortavel.decoration.chat.message.ActionAttachment;
import com.dortavel.decoration.chat.message.AnnouncementAttachment;
import com.dortavel.decoration.chat.message.ArticleAttachment;
import com.dortavel.decoration.chat.message.AttachmentParser;
import com.dortavel.decoration.chat.message.DynamicAttachment;
import com.dortavel.decoration.chat.message.FileAttachment2;
import com.dortavel.decoration.chat.message.GifAttachment;
import com.dortavel.decoration.chat.message.LinkAttachment;
import com.dortavel.decoration.chat.message.LinkMessage;
import com.dortavel.decoration.chat.message.ShareMessage;
import com.dortavel.decoration.chat.message.TextRejectAttachment;
import com.dortavel.decoration.chat.message.TipAttachment;
import com.dortavel.decoration.chat.message.UserCardMessage;
import com.dortavel.decoration.chat.service.SyncMessageService;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.nimim.chat.helper.ChatHelper;
import com.dortavel.nimim.chat.message.MessageItemFactory;
import com.dortavel.nimim.data.UserInfoManager;
import com.dortavel.nimim.login.ImAccountManager;

import org.json.JSONObject;

public class ChatInitializer {

    /**
     * Must run before chat messages are bound, because holder lookup and attachment parsing depend
     * on these registrations. Each attachment class is registered once here, and the names do not
     * line up: LinkAttachment goes to CompatibleMessageViewHolder, while ArticleAttachment goes to
     * LinkMessageViewHolder.
     */
    public static void registerChatComponents() {
        //注册自定义消息格式
        MessageItemFactory.registerItem(LinkAttachment.class, CompatibleMessageViewHolder.class);
        MessageItemFactory.registerItem(TextRejectAttachment.class, SystemNotificationHolder.class);
        MessageItemFactory.registerItem(GifAttachment.class, StickerHolder.class);
        MessageItemFactory.registerItem(FileAttachment2.class, FileMessageViewHolder.class);
        MessageItemFactory.registerItem(ActionAttachment.class, ActionMessageViewHolder.class);
        MessageItemFactory.registerItem(ArticleAttachment.class, LinkMessageViewHolder.class);
        MessageItemFactory.registerItem(AnnouncementAttachment.class, NoticeMessageViewHolder.class);
        MessageItemFactory.registerItem(LinkMessage.class, SystemNoticeHolder.class);
        MessageItemFactory.registerItem(DynamicAttachment.class, DynamicMessageViewHolder.class);
        MessageItemFactory.registerItem(UserCardMessage.class, UserCardHolder.class);
        MessageItemFactory.registerItem(ShareMessage.class, ConsultHolder.class);
        MessageItemFactory.registerItem(TipAttachment.class, CsTipHolder.class);

        //注册自定义消息附件解析器
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new AttachmentParser());
        //注册消息拦截器
        NIMClient.getService(MsgService.class).registerIMMessageFilter(new IMMessageFilter() {

            @Override
            public boolean shouldIgnore(IMMessage message) {
                // Returning true drops the message. A message whose attachment is a member change,
                // leave-team or dismiss notice is ignored; messages with no attachment or any
                // other attachment type pass through.
                if (message.getAttachment() != null) {
                    if (message.getAttachment() instanceof MemberChangeAttachment
                            || message.getAttachment() instanceof LeaveTeamAttachment
                            || message.getAttachment() instanceof DismissAttachment) {
                        return true;
                    }
                }

                return false;
            }
        });
        // The trailing true registers this observer rather than removing it.
        NIMClient.getService(AuthServiceObserver.class).observeLoginSyncDataStatus(new Observer<LoginSyncStatus>() {
            @Override
            public void onEvent(LoginSyncStatus status) {
                // BEGIN_SYNC does nothing; only SYNC_COMPLETED acts, starting SyncMessageService
                // 500 ms later. A failure to start the service is printed and otherwise ignored.
                if (status == LoginSyncStatus.BEGIN_SYNC) {

                } else if (status == LoginSyncStatus.SYNC_COMPLETED) {
                    // new Handler() binds to the looper of the thread running this callback, so
                    // the delayed start runs on that thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Intent intent = new Intent();
                                intent.setClass(ImAccountManager.getInstance().getContext(), SyncMessageService.class);
                                ImAccountManager.getInstance().getContext().startService(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 500);
                }
            }
        }, true);

        ImAccountManager.setChatHelper(new ChatHelper() {
            @Override
            public void onAvatarClick(final Context context, IMMessage message) {
                // Nothing happens for a null message or sender. Otherwise the sender's user info
                // is fetched asynchronously, and its extension must be JSON with an integer
                // UserId; for example, {"UserId": 42} opens the profile of user 42. A parse
                // failure, a missing field, onFailed and onException all leave the tap without
                // effect.
                if (message != null && message.getFromAccount() != null) {
                    UserInfoManager.getInstance().fetchUserInfo(message.getFromAccount(), new RequestCallback<NimUserInfo>() {
                        @Override
                        public void onSuccess(NimUserInfo param) {
                            if (param != null) {
                                String extensionStr = param.getExtension();
                                try {
                                    JSONObject jsonObject = new JSONObject(extensionStr);
                                    int userId = jsonObject.getInt("UserId");
                                    Navigator.openUserInfo(context, userId);
                                } catch (Exception e) {

                                }
                            }
                        }

                        @Override
                        public void onFailed(int code) {

                        }

                        @Override
                        public void onException(Throwable exception) {

                        }
                    });
                }
            }

            // Links found in chat open the browser with the QR flag set to true, whereas
            // onUrlClick goes through Navigator.openBrowser without that flag.
            @Override
            public void onLinkClick(Context context, String url) {
                Navigator.openBrowserWithQrFlag(context, url, true);
            }

            @Override
            public void onUrlClick(Context context, String url) {
                Navigator.openBrowser(context, url);
            }
        });
    }

    /**
     * Registers MessageObserver with true. registerChatComponents does not call this, so callers
     * must enable notifications separately.
     */
    public static void enableNotification() {
        MessageObserver.getInstance().registerObserver(true);
    }
}
