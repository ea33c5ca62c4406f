package com.dortavel.decoration.chat.startup;

import android.content.Context;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dortavel.decoration.chat.message.TextAttachment;
import com.dortavel.decoration.chat.entity.LocalAccidEntity;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.utils.UserSession;

/**
 * Writes notices for local accounts into the IM client's local history. Preference files are
 * prefixed with the current user id, so each user keeps separate state.
 */
public class LocalMessageUtils {

    /**
     * Returns early when the stored date equals MessageDate, so restoring the same message twice
     * does nothing. A MessageDate of 0 never matches, so such beans are rewritten on every call.
     */
    public static void restoreLocalMessage(Context context, LocalAccidEntity bean) {
        if (!UserSession.isLoggedIn()) return;

        //直接查询本地保存的内容
        long savedDate = getSaveDate(context, bean.LocalAccount);
        if (savedDate != 0 && savedDate == bean.MessageDate) {
            return;
        }
        //将消息插入本地
        setSaveDate(context, bean.LocalAccount, bean.MessageDate);
        setNotified(context, bean.LocalAccount);
        IMMessage localMessage = buildLocalMessage(bean);
        // Clearing the session history and its recent contact first leaves this message as the
        // only one in the session.
        NIMClient.getService(MsgService.class).clearChattingHistory(bean.LocalAccount, SessionTypeEnum.P2P);
        NIMClient.getService(MsgService.class).deleteRecentContact2(bean.LocalAccount, SessionTypeEnum.P2P);
        // A nonzero MessageDate becomes the saved message's time. With 0, the SDK's own time is
        // used.
        if (bean.MessageDate != 0) {
            NIMClient.getService(MsgService.class).saveMessageToLocalEx(localMessage, true, bean.MessageDate);
        } else {
            NIMClient.getService(MsgService.class).saveMessageToLocal(localMessage, true);
        }
    }


    /**
     * Builds an incoming custom text message that is already marked successful and comes from the
     * local account. enableUnreadCount is off so it adds no unread count. The message is also
     * saved locally, without notification, before it is returned.
     */
    public static IMMessage buildLocalMessage(LocalAccidEntity bean) {
        TextAttachment data = new TextAttachment();
        data.setText(bean.Message);
        IMMessage message = MessageBuilder.createCustomMessage(bean.LocalAccount, SessionTypeEnum.P2P, data);
        message.setStatus(MsgStatusEnum.success);
        message.setDirect(MsgDirectionEnum.In);
        message.setFromAccount(bean.LocalAccount);
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableUnreadCount = false;
        message.setConfig(config);
        NIMClient.getService(MsgService.class).saveMessageToLocal(message, false);
        return message;
    }

    /**
     * The three flag methods share the file "<userId>_IsNotifyNew", keyed by account. Without a
     * current user, set and clear do nothing and isNotified returns false. commit() writes
     * synchronously.
     */
    public static void setNotified(Context context, String account) {
        User user = UserSession.getCurrentUser();
        if (user != null) {
            context.getSharedPreferences(user.getUserId() + "_IsNotifyNew", Context.MODE_PRIVATE).edit().putBoolean(account, true).commit();
        }
    }

    public static void clearNotified(Context context, String account) {
        User user = UserSession.getCurrentUser();
        if (user != null) {
            context.getSharedPreferences(user.getUserId() + "_IsNotifyNew", Context.MODE_PRIVATE).edit().putBoolean(account, false).commit();
        }
    }

    public static boolean isNotified(Context context, String account) {
        User user = UserSession.getCurrentUser();
        if (user != null) {
            return context.getSharedPreferences(user.getUserId() + "_IsNotifyNew", Context.MODE_PRIVATE).getBoolean(account, false);
        } else {
            return false;
        }
    }

    private static void setSaveDate(Context context, String account, long date) {
        User user = UserSession.getCurrentUser();
        if (user != null) {
            context.getSharedPreferences(user.getUserId() + "_save_date", Context.MODE_PRIVATE).edit().putLong(account, date).commit();
        }
    }

    /**
     * Returns 0 with no current user or no stored date, which restoreLocalMessage treats as never
     * saved.
     */
    public static long getSaveDate(Context context, String account) {
        User user = UserSession.getCurrentUser();
        if (user != null) {
            return context.getSharedPreferences(user.getUserId() + "_save_date", Context.MODE_PRIVATE).getLong(account, 0);
        } else {
            return 0;
        }
    }

}
