/*
 * Opens a team chat: after the base setup, it shows the team name, looked up by the session
 * account, as the title when a team is found.
 */
package com.dortavel.nimim.chat.ui;

import com.netease.nimlib.sdk.team.model.Team;
import com.dortavel.nimim.data.TeamManager;

public class TeamChatActivity extends BaseChatActivity {
    @Override
    protected void initSession() {
        super.initSession();
        Team team = TeamManager.getInstance().getTeam(account);
        if (team!=null) {
            titleView.setText(team.getName());
        }
    }
}
