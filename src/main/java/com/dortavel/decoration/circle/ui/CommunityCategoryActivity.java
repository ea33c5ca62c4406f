/*
 * Loads the community categories through CommunityApi and shows each one as a tab whose page is a
 * CommunityCategoryFragment. initViews reads the isPost extra, which sets the title and search
 * visibility, wires tab taps to the pager and starts the request. On success the raw JSON string
 * is parsed with Gson. The response either shows the empty view or rebuilds the parallel fragment
 * and name lists that the inner pager adapter reads. On error a message is shown, and onDestroy
 * cancels the shared callback.
 */
package com.dortavel.decoration.circle.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.CommunityApi;
import com.dortavel.decoration.api.entity.CommunityListRespone;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.network.error.ApiException;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.circle.fragment.CommunityCategoryFragment;
import com.dortavel.decoration.utils.GsonProvider;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.widget.LoadingView;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class CommunityCategoryActivity extends BaseCommonActivity implements OnTabSelectListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tab_classification)
    SlidingTabLayout tabClassification;
    @BindView(R.id.vp_list)
    ViewPager vpList;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.view_empty)
    LoadingView viewEmpty;

    /**
     * Parallel lists filled together in renderCategories: index i holds both the page and its tab
     * title, and the pager adapter reads both.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> categoryNames = new ArrayList<>();

    /**
     * Taken from the isPost intent extra and false when absent. When true it switches the title,
     * hides search, and is passed to every category fragment.
     */
    private boolean isPost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_category);
        ButterKnife.bind(this);

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the callback given to CommunityApi in loadCategories.
        callback.cancel();
    }

    private void initViews() {
        if (getIntent() != null) {
            isPost = getIntent().getBooleanExtra("isPost", false);
        }
        if (isPost) {
            tvTitle.setText("选择圈子");
            ivSearch.setVisibility(View.INVISIBLE);
        }else {
            tvTitle.setText("全部圈子");
        }


        // A tab tap moves both the tab strip and the pager to the same index.
        tabClassification.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                tabClassification.setCurrentTab(position);
                vpList.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        loadCategories();
    }


    @OnClick({R.id.iv_back, R.id.iv_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_search:
                Navigator.openSearch(this);
                break;
        }
    }

    /**
     * Shared by loadCategories and onDestroy; on success the data arrives as a raw JSON string.
     */
    ApiCallback callback = new ApiCallback() {
        @Override
        public void onSuccess(Object data) {
            renderCategories((String) data);
        }

        @Override
        public void onError(Throwable t) {
            if (t instanceof ApiException) {
                // API errors show their own message, and the + "" turns a null message into the
                // text "null". Any other failure shows a generic network-error text.
                Navigator.showMessage(CommunityCategoryActivity.this, t.getMessage() + "");
            } else {
                Navigator.showMessage(CommunityCategoryActivity.this, "网络异常");
            }
        }
    };

    private void loadCategories() {
        CommunityApi.getCommunityList(callback);
    }

    private void renderCategories(String data) {
        // The views are first reset to the content state, then hidden again below if the response
        // has no categories.
        viewEmpty.setVisibility(View.GONE);
        tabClassification.setVisibility(View.VISIBLE);
        vpList.setVisibility(View.VISIBLE);

        java.lang.reflect.Type type = new TypeToken<JsonResponseEntity<CommunityListRespone, Object>>() {
        }.getType();
        JsonResponseEntity<CommunityListRespone, Object> jsonRes = GsonProvider.getGson().fromJson(data, type);
        // Empty covers a missing Data, a missing List, or a List of size zero.
        if (jsonRes.Data == null || jsonRes.Data.List == null || jsonRes.Data.List.size() <= 0) {
            viewEmpty.setVisibility(View.VISIBLE);
            viewEmpty.setMode(LoadingView.LoadingMode.MODE_NO_DATA);
            tabClassification.setVisibility(View.GONE);
            vpList.setVisibility(View.GONE);
        } else {
            // Clearing first keeps a repeat call from stacking duplicate pages and titles.
            fragments.clear();
            categoryNames.clear();
            // Keeping as many offscreen pages as there are categories retains every page. With 5
            // categories the limit is 5, so no page fragment is torn down while swiping.
            vpList.setOffscreenPageLimit(jsonRes.Data.List.size());
            for (int index = 0; index < jsonRes.Data.List.size(); index++) {
                categoryNames.add(jsonRes.Data.List.get(index).CategoryName);
                fragments.add(CommunityCategoryFragment.newInstance(jsonRes.Data.List.get(index).CommunityList,isPost));
                // The adapter reads the shared lists, so the one set on the final pass covers
                // every category.
                CategoryPagerAdapter pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager());
                vpList.setAdapter(pagerAdapter);
                tabClassification.setViewPager(vpList);
            }
        }
    }

    /**
     * tab切换监听
     */
    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }

    private class CategoryPagerAdapter extends FragmentPagerAdapter {

         CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title comes from the same index as getItem, so tab i is labelled with category
            // i's name.
            return categoryNames.get(position).toString();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }


}
