/*
 * Queries the recent contacts once, keeps only the one-to-one ones and hands their account ids to
 * UserInfoCache for refreshing.
 */
package com.dortavel.nimim.data;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.dortavel.nimim.cache.UserInfoCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Work done once the IM account is logged in.
 */
public class ImSession {

    /**
     * Refreshes the user infos of the one-to-one recent sessions, so names and avatars are current.
     */
    public static void init() {
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallback<List<RecentContact>>() {
            @Override
            public void onSuccess(List<RecentContact> contacts) {
                List<String> accounts = new ArrayList<>();
                // A null list still leads to a refresh call, with an empty list.
                if (contacts != null) {
                    for (RecentContact contact : contacts) {
                        // Only P2P sessions count; contacts of any other session type are left out
                        // of the refresh.
                        if (contact.getSessionType() == SessionTypeEnum.P2P) {
                            accounts.add(contact.getContactId());
                        }
                    }
                }
                UserInfoCache.refresh(accounts);
            }

            // A failed or thrown query is dropped silently: nothing is refreshed and no retry
            // follows.
            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
    }
}
