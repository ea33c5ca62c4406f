// Stand-in for the NetEase IM SDK (com.netease.nimlib), which stands in for the NetEase cloud: accounts,
// messages, recent contacts, unread counts and teams are kept on this machine (com.netease.nimlib.standin).
package com.netease.nimlib.sdk;

public enum StatusCode {
    INVALID, UNLOGIN, NET_BROKEN, CONNECTING, LOGINING, SYNCING, LOGINED, KICKOUT, KICK_BY_OTHER_CLIENT, FORBIDDEN, PWD_ERROR
}
