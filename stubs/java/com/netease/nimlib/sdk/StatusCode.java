// Stand-in for the NetEase IM SDK (com.netease.nimlib), which stands in for the NetEase cloud: accounts,
// messages, recent contacts, unread counts and teams are kept on this machine (com.netease.nimlib.standin).
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN, NET_BROKEN, CONNECTING, LOGINING, LOGINED, KICKOUT
}
