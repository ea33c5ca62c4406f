// Stand-in for the NetEase IM SDK (com.netease.nimlib), which stands in for the NetEase cloud: accounts,
// messages, recent contacts, unread counts and teams are kept on this machine (com.netease.nimlib.standin).
package com.netease.nimlib.sdk.team.model;

import java.io.Serializable;

public interface Team extends Serializable {
    String getId();

    String getName();

    String getIcon();

    String getCreator();

    int getMemberCount();

    /** the server extension the app server gave the team */
    String getExtServer();

    /** whether the current account is a member */
    boolean isMyTeam();

    /** whether the current account muted the team */
    boolean mute();
}
