/*
 * Lists one user's posts through UserListFragment, with the user id taken from the arguments set
 * by newInstance. Each row shows the subject, the community and post time, and an optional
 * picture, and a tap picks the detail screen by SubjectType. CollectSubjectFragment reuses all of
 * this and changes only the request.
 */
package com.dortavel.decoration.user.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.decoration.api.UserApi;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.circle.entity.JsonCommunityContentEntity;
import com.dortavel.decoration.circle.entity.SubjectListEntity;
import com.dortavel.decoration.lifecycle.FragmentEvent;
import com.dortavel.decoration.utils.Navigator;

import java.util.List;

/**
 * A user's posts (USER/GetUserSubjectList); a tap opens the post.
 */
public class UserPublishFragment extends UserListFragment<SubjectListEntity> {

    public static UserPublishFragment newInstance(int userId) {
        UserPublishFragment fragment = new UserPublishFragment();
        Bundle args = new Bundle();
        args.putInt("UserId", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void request(int start) {
        UserApi.getUserSubjectList(getArguments().getInt("UserId"), start, this, FragmentEvent.DESTROY_VIEW, page(start));
    }

    @Override
    protected List<SubjectListEntity> parse(String json) {
        JsonResponseEntity<JsonCommunityContentEntity, Object> entity = new Gson().fromJson(json,
                new TypeToken<JsonResponseEntity<JsonCommunityContentEntity, Object>>() {}.getType());
        // No Data gives null, which page() treats as an empty page.
        return entity.Data == null ? null : entity.Data.List;
    }

    @Override
    protected void bindRow(SubjectListEntity item, ImageView image, TextView title, TextView desc) {
        title.setText(item.Subject);
        // With a community the line reads the community, two spaces, then the time; without one it
        // is just the time.
        desc.setText(TextUtils.isEmpty(item.CommunityName) ? item.PostTime : item.CommunityName + "  " + item.PostTime);
        // Visibility is set on every bind because rows are recycled, and a row without a picture
        // must not keep the state left by an earlier post.
        image.setVisibility(TextUtils.isEmpty(item.ImageUrl) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(item.ImageUrl)) Glide.with(this).load(item.ImageUrl).into(image);
    }

    /**
     * SubjectType 0 is a topic, 1 a question, 2 an answer, 3 an article; others are web pages.
     */
    @Override
    protected void onRowClick(SubjectListEntity item) {
        switch (item.SubjectType) {
            case 0:
                Navigator.openCommentDetail(getActivity(), item.CommunityId, 0, item.Id);
                break;
            case 1:
                Navigator.openYewenAnswerDetails(getActivity(), item.Id, item.CommunityId);
                break;
            case 2:
                Navigator.openYewenAnswerFromQuestion(getActivity(), item.Id, item.CommunityId);
                break;
            case 3:
                Navigator.openWaDetailsByArticle(getActivity(), item.Id);
                break;
            default:
                // LinkUrl is used only here, for the types not listed above.
                Navigator.openBrowser(getActivity(), item.LinkUrl);
                break;
        }
    }
}
