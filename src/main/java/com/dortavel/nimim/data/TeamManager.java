/*
 * Wraps the IM SDK's TeamService behind one shared instance. The fetch methods fold the SDK's
 * success, failure and exception callbacks into one DataCallback call, and getTeamNick builds on
 * the synchronous member lookup.
 */
package com.dortavel.nimim.data;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

/**
 * Teams and team members: the local store of the IM client, or the server through fetch*.
 */
public class TeamManager {
    private static final TeamManager instance = new TeamManager();

    public static TeamManager getInstance() {
        return instance;
    }

    /**
     * Synchronous: the caller waits for the local store's answer.
     */
    public Team getTeam(String teamId) {
        return NIMClient.getService(TeamService.class).queryTeamBlock(teamId);
    }

    public void fetchTeam(String teamId, final DataCallback<Team> callback) {
        NIMClient.getService(TeamService.class).queryTeam(teamId).setCallback(new RequestCallback<Team>() {
            @Override
            public void onSuccess(Team team) {
                // A null team from a successful request still reports success false, so callers
                // can rely on non-null data whenever success is true.
                callback.onResult(team != null, team);
            }

            @Override
            public void onFailed(int code) {
                // The error code and exception are dropped; callers only see false with null data.
                callback.onResult(false, null);
            }

            @Override
            public void onException(Throwable exception) {
                callback.onResult(false, null);
            }
        });
    }

    /**
     * Synchronous local lookup that getTeamNick relies on; getTeamNick treats a null answer as
     * unknown.
     */
    public TeamMember getTeamMember(String teamId, String account) {
        return NIMClient.getService(TeamService.class).queryTeamMemberBlock(teamId, account);
    }

    public void fetchTeamMember(String teamId, String account, final DataCallback<TeamMember> callback) {
        NIMClient.getService(TeamService.class).queryTeamMember(teamId, account).setCallback(new RequestCallback<TeamMember>() {
            @Override
            public void onSuccess(TeamMember member) {
                callback.onResult(member != null, member);
            }

            @Override
            public void onFailed(int code) {
                callback.onResult(false, null);
            }

            @Override
            public void onException(Throwable exception) {
                callback.onResult(false, null);
            }
        });
    }

    /**
     * The member's nick in the team, or "" when it has none or is not known locally.
     */
    public String getTeamNick(String teamId, String account) {
        TeamMember member = getTeamMember(teamId, account);
        // A missing member and a null nick both map to "", so this never returns null.
        return member == null || member.getTeamNick() == null ? "" : member.getTeamNick();
    }
}
