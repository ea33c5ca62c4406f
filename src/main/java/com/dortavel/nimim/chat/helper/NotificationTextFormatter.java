/*
 * Builds the one-line text of a team notification message from its attachment type, the sender
 * and, for member changes, the target accounts. format picks a sentence for each type, and namesOf
 * and nameOf turn accounts into display names through TeamManager and UserInfoManager, with the
 * team nick tried first. A message without a NotificationAttachment gives an empty string, and any
 * type not listed falls back to a generic notice.
 */
package com.dortavel.nimim.chat.helper;

import android.text.TextUtils;

import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.MemberChangeAttachment;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.dortavel.nimim.data.TeamManager;
import com.dortavel.nimim.data.UserInfoManager;

import java.util.List;

/**
 * The line shown for a team notification message.
 */
public class NotificationTextFormatter {

    public static String format(IMMessage message, String teamId) {
        // instanceof is also false for a null attachment, so plain messages and messages with no
        // attachment both give "".
        if (!(message.getAttachment() instanceof NotificationAttachment)) {
            return "";
        }
        NotificationAttachment attachment = (NotificationAttachment) message.getAttachment();
        // This runs before the switch, so the sender is looked up for every type, even for those
        // whose text leaves the sender out.
        String from = nameOf(teamId, message.getFromAccount());
        switch (attachment.getType()) {
            case InviteMember:
                return from + "邀请" + namesOf(teamId, attachment) + "加入了群";
            case KickMember:
                return namesOf(teamId, attachment) + "被移出了群";
            case LeaveTeam:
                return from + "离开了群";
            case DismissTeam:
                return "群已解散";
            case UpdateTeam:
                return from + "更新了群资料";
            case PassTeamApply:
            case AcceptInvite:
                return namesOf(teamId, attachment) + "加入了群";
            default:
                return "群通知";
        }
    }

    /**
     * Joins the target names with "、": targets a and b with team nicks A and B give "A、B". Without
     * a MemberChangeAttachment, or with no targets, the result is empty and the sentence starts
     * with the verb.
     */
    private static String namesOf(String teamId, NotificationAttachment attachment) {
        if (!(attachment instanceof MemberChangeAttachment)) {
            return "";
        }
        List<String> targets = ((MemberChangeAttachment) attachment).getTargets();
        StringBuilder names = new StringBuilder();
        for (String account : targets) {
            if (names.length() > 0) names.append("、");
            names.append(nameOf(teamId, account));
        }
        return names.toString();
    }

    /**
     * Team nick, else user name, else the account.
     */
    private static String nameOf(String teamId, String account) {
        String nick = TeamManager.getInstance().getTeamNick(teamId, account);
        if (!TextUtils.isEmpty(nick)) {
            return nick;
        }
        NimUserInfo info = UserInfoManager.getInstance().getUserInfo(account);
        return info != null && !TextUtils.isEmpty(info.getName()) ? info.getName() : account;
    }
}
