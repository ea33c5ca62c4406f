package com.dortavel.decoration.user.ui.fragment;

import com.dortavel.decoration.api.UserApi;

/**
 * My favourite posts (USER/GetCollectSubjectList), shown and opened like a user's posts.
 */
public class CollectSubjectFragment extends UserPublishFragment {

    @Override
    protected void request(int start) {
        UserApi.getCollectSubjectList(start, false, page(start));
    }
}
