/*
 * Lists the circles of one category. The list travels in the arguments as a JSON string and is
 * parsed back in onCreate, with null read as an empty list. In browse mode a click opens the
 * circle's home page. In post mode a click either refuses a circle that cannot be posted to, or
 * returns its board id and name as the activity result and closes the activity.
 */
package com.dortavel.decoration.circle.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.entity.CommunityListEntity;
import com.dortavel.decoration.base.adapter.item.BaseRecyclerAdapter;
import com.dortavel.decoration.circle.adapter.CommunityCategoryAdapter;
import com.dortavel.decoration.utils.GsonProvider;
import com.dortavel.decoration.utils.Navigator;

import java.util.ArrayList;

/**
 * 一个分类下的圈子列表。浏览模式打开圈子主页；发帖模式把选中的圈子返回给调用方
 */
public class CommunityCategoryFragment extends Fragment {

    private ArrayList<CommunityListEntity> communities;
    private boolean isPost;

    public static CommunityCategoryFragment newInstance(ArrayList<CommunityListEntity> communities, boolean isPost) {
        Bundle args = new Bundle();
        // Stored in the arguments, the list is restored when the fragment is recreated, and
        // onCreate parses it again each time.
        args.putString("communities", GsonProvider.getGson().toJson(communities));
        args.putBoolean("isPost", isPost);
        CommunityCategoryFragment fragment = new CommunityCategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isPost = getArguments().getBoolean("isPost");
        communities = GsonProvider.getGson().fromJson(getArguments().getString("communities"),
                new TypeToken<ArrayList<CommunityListEntity>>() {
                }.getType());
        // A null list is written as JSON null and reads back as null; this keeps the adapter and
        // click handler working with an empty list.
        if (communities == null) communities = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_community_category, container, false);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter flag is the reverse of post mode.
        final CommunityCategoryAdapter adapter = new CommunityCategoryAdapter(!isPost);
        adapter.setData(communities);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position indexes communities directly, which holds only while the adapter
                // shows exactly this list with no extra rows.
                onCommunityClick(communities.get(position));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        list.setAdapter(adapter);
        return list;
    }

    private void onCommunityClick(CommunityListEntity community) {
        if (!isPost) {
            Navigator.openCommunityHome(getContext(), community.CommunityId);
        } else if (!community.IsCanPostSelect) {
            Navigator.showMessage(getContext(), "该圈子暂不能发帖");
        } else {
            // 发帖时传的是BoardId
            Intent data = new Intent();
            // The board id is sent as a string, so BoardId 12 arrives as "12".
            data.putExtra("projectID", String.valueOf(community.BoardId));
            data.putExtra("projectName", community.CommunityName);
            // The result is set before finish so that the calling screen receives it.
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }
}
