/*
 * Lists the groups of one user in a single, unpaged load through UserListFragment, with the groups
 * the user created ahead of those joined. The user id travels in the arguments set by newInstance.
 * While the fragment exists it listens for IntPair events and reloads the whole list when one
 * arrives and the view is up.
 */
package com.dortavel.decoration.user.ui.fragment;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.GroupApi;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.group.entity.GroupInfo;
import com.dortavel.decoration.group.entity.MyGroupListEntity;
import com.dortavel.decoration.group.model.IntPair;
import com.dortavel.decoration.utils.Navigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The groups a user created and joined (Group/GetUserGroupList); a tap opens the group.
 */
public class UserGroupFragment extends UserListFragment<GroupInfo> {

    public static UserGroupFragment newInstance(int userId) {
        UserGroupFragment fragment = new UserGroupFragment();
        Bundle args = new Bundle();
        args.putInt("UserId", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected boolean paged() {
        // Turns off load-more, both when the view is built and after each reply.
        return false;
    }

    @Override
    protected void request(int start) {
        // The offset is ignored and page(0) is used, so every reply replaces the list instead of
        // appending to it.
        GroupApi.getUserGroupList(getArguments().getInt("UserId"), page(0));
    }

    @Override
    protected List<GroupInfo> parse(String json) {
        JsonResponseEntity<MyGroupListEntity, Object> entity = new Gson().fromJson(json,
                new TypeToken<JsonResponseEntity<MyGroupListEntity, Object>>() {}.getType());
        List<GroupInfo> groups = new ArrayList<>();
        if (entity.Data != null) {
            if (entity.Data.CreatedList != null) groups.addAll(entity.Data.CreatedList);
            // Created groups come first; a reply without Data or without lists gives an empty
            // list, which shows the no-data state.
            if (entity.Data.JoinedList != null) groups.addAll(entity.Data.JoinedList);
        }
        return groups;
    }

    @Override
    protected void bindRow(GroupInfo item, ImageView image, TextView title, TextView desc) {
        title.setText(item.GroupName);
        // The member count fills the user_group_members format string.
        desc.setText(getString(R.string.user_group_members, item.MemberCount));
        Glide.with(this).load(item.GroupImage).into(image);
    }

    @Override
    protected void onRowClick(GroupInfo item) {
        Navigator.openGroupDetail(getActivity(), item.GroupId);
    }

    /**
     * Joining or leaving a group elsewhere reloads the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupJoinStatusChanged(IntPair event) {
        // mListRv is null after onDestroyView, so an event that arrives without a view is ignored;
        // the next onCreateView loads anew anyway.
        if (mListRv != null) request(0);
    }
}
