// Stand-in for the NetEase IM SDK (com.netease.nimlib), which stands in for the NetEase cloud: a user's card as
// the app server registered it (name, avatar, extension JSON).
package com.netease.nimlib.standin;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

class LocalUser implements NimUserInfo {
    final String account;
    final String name;
    final String avatar;
    final String extension;

    LocalUser(String account, String name, String avatar, String extension) {
        this.account = account;
        this.name = name;
        this.avatar = avatar;
        this.extension = extension;
    }

    @Override
    public String getAccount() {
        return account;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    @Override
    public String getExtension() {
        return extension;
    }
}
