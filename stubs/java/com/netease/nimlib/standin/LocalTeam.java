// Stand-in for the NetEase IM SDK (com.netease.nimlib), which stands in for the NetEase cloud: a team (group
// chat) with its members, as the app server created it.
package com.netease.nimlib.standin;

import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class LocalTeam implements Team {
    final String id;
    final String name;
    final String icon;
    final String creator;
    final String extServer;
    /** account -> member, in joining order */
    final Map<String, Member> members = new LinkedHashMap<>();

    LocalTeam(String id, String name, String icon, String creator, String extServer) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.creator = creator;
        this.extServer = extServer;
    }

    synchronized void addMember(String account, TeamMemberType type) {
        if (account != null && !account.isEmpty() && !members.containsKey(account)) {
            members.put(account, new Member(account, type));
        }
    }

    synchronized List<TeamMember> memberList() {
        return new ArrayList<TeamMember>(members.values());
    }

    synchronized Member member(String account) {
        return members.get(account);
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getIcon() {
        return icon;
    }

    @Override
    public String getCreator() {
        return creator;
    }

    @Override
    public synchronized int getMemberCount() {
        return members.size();
    }

    @Override
    public String getExtServer() {
        return extServer;
    }

    @Override
    public boolean isMyTeam() {
        return member(LocalIm.get().account()) != null;
    }

    @Override
    public boolean mute() {
        return LocalCloud.get().notifyType(id, LocalIm.get().account()) == TeamMessageNotifyTypeEnum.Mute;
    }

    static class Member implements TeamMember {
        final String account;
        final TeamMemberType type;

        Member(String account, TeamMemberType type) {
            this.account = account;
            this.type = type;
        }


        @Override
        public String getAccount() {
            return account;
        }

        @Override
        public TeamMemberType getType() {
            return type;
        }

        /**
         * Always null in this stub, while the SDK gives the member's nickname in the team when one
         * is set.
         */
        @Override
        public String getTeamNick() {
            return null;
        }

        @Override
        public Map<String, Object> getExtension() {
            return null;
        }
    }
}
