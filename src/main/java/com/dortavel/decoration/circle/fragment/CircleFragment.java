/*
 * Shows the circle home list in two modes: logged-out users get a paged list of recommended
 * circles they can select and join, and logged-in users get the circles they follow plus
 * recommended picks. loadData picks the request and callback by login state. Each callback parses
 * the JSON string and fills CircleMultiTypeAdapter with a mixed list of ad lists, group entities,
 * header strings, community entities and a Short 0 row that opens the category page. listMode,
 * selectedIds and pageOffset are shared by the callbacks, the EventBus handlers and the click
 * handlers. Adapter positions run one ahead of data indices, so clicks subtract one and
 * notifications add one.
 */
package com.dortavel.decoration.circle.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.google.gson.reflect.TypeToken;
import com.dortavel.common.util.CollectionUtils;
import com.dortavel.common.util.NetworkUtils;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.CommunityApi;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.base.adapter.item.BaseRecyclerAdapter;
import com.dortavel.decoration.base.view.BaseCommonFragment;
import com.dortavel.decoration.circle.adapter.CircleMultiTypeAdapter;
import com.dortavel.decoration.circle.event.CommunityChangedEvent;
import com.dortavel.decoration.circle.event.RearrangeEvent;
import com.dortavel.decoration.circle.entity.CollectListEntity;
import com.dortavel.decoration.circle.entity.CommunityHomeEntity;
import com.dortavel.decoration.circle.entity.CommunityListEntity;
import com.dortavel.decoration.circle.entity.CommunityUpdateEntity;
import com.dortavel.decoration.circle.entity.RecommendHomeEntity;
import com.dortavel.decoration.circle.entity.RecommendListEntity;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.network.error.ApiException;
import com.dortavel.decoration.user.bean.ConstantsBean;
import com.dortavel.decoration.utils.GsonProvider;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.UserSession;
import com.dortavel.decoration.utils.ViewActions;
import com.dortavel.decoration.widget.ListSelectDialog;
import com.dortavel.decoration.widget.LoadingView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CircleFragment extends BaseCommonFragment {

    @BindView(R.id.iv_wo_filter)
    ImageView mIvWoFilter;
    @BindView(R.id.tv_wo_title)
    TextView mTvWoTitle;
    @BindView(R.id.iv_wo_search)
    ImageView mIvWoSearch;
    @BindView(R.id.rclv_home_circle_list)
    XRecyclerView mRclvHomeCircleList;
    @BindView(R.id.lv_empty_view)
    LoadingView mLvEmptyView;
    @BindView(R.id.tv_circle_enter)
    TextView mTvCircleEnter;

    /**
     * The indices match the switch in menuListener: 0 pins the circle, 1 unfollows it, and 2 only
     * closes the dialog.
     */
    private static final String[] menuItems = {"置顶", "取消关注", "取消"};

    private CircleMultiTypeAdapter adapter;
    private View rootView;
    /**
     * In mode 0 it holds the ids of checked recommended circles; before the long-press menu it
     * holds only the pressed circle's id.
     */
    private List<Integer> selectedIds = new ArrayList<>();
    private ListSelectDialog actionDialog;

    /**
     * Recommend-page offset; refresh resets it to 0 and each recommend page advances it by
     * CategoryPageSize.
     */
    private int pageOffset;
    /**
     * Set by whichever list callback starts, and read by onRearrangeData to choose between
     * selecting and joining.
     */
    private int listMode;       // 0-游客 1-普通用户列表
    /**
     * Set by initViews and by login, logout and community-change events; onResume reloads while it
     * is true, and a finished load clears it.
     */
    private boolean needsRefresh;

    // 游客列表
    private ApiCallback recommendCallback = new ApiCallback() {
        // The anonymous TypeToken subclass keeps the generic response type so Gson can parse Data
        // as RecommendHomeEntity.
        final private Type type = new TypeToken<JsonResponseEntity<RecommendHomeEntity, Object>>() {
        }.getType();

        @Override
        public void onNext(Object response) {
            handleResponse((String) response);
        }

        @Override
        public void onStart() {
            super.onStart();
            listMode = 0;
            ButterKnife.apply(mTvCircleEnter, ViewActions.VISIBLE);
            mTvCircleEnter.setSelected(!selectedIds.isEmpty());
            // The enter button's text follows its selected state, which is true only when at least
            // one circle is checked.
            ButterKnife.apply(mTvCircleEnter, ViewActions.SET_TEXT, mTvCircleEnter.isSelected() ? "选好了，进入圈子" : "请选择你感兴趣的圈子");
        }

        public void handleResponse(String response) {
            JsonResponseEntity<RecommendHomeEntity, Object> result = GsonProvider.getGson().fromJson(response, type);
            RecommendHomeEntity entity = result.Data;

            // Items are ordered as the ad list as a single row, then each group that has
            // communities followed by those communities; groups with empty lists are skipped.
            List<Object> items = new ArrayList<>();
            if (!CollectionUtils.isEmpty(entity.AdList))
                items.add(entity.AdList);

            for (RecommendListEntity item : entity.RecommendList) {
                if (!CollectionUtils.isEmpty(item.CommunityList)) {
                    items.add(item);
                    for (CommunityListEntity community : item.CommunityList) {
                        items.add(community);
                    }
                }
            }
            // On the first page the Short 0 sentinel goes last, the data is replaced, and the
            // selection is cleared because the previously checked rows are gone.
            if (pageOffset == 0) {
                items.add((short) 0);
                adapter.setData(items);
                selectedIds.clear();
                mTvCircleEnter.setSelected(false);
                ButterKnife.apply(mTvCircleEnter, ViewActions.SET_TEXT, mTvCircleEnter.isSelected() ? "选好了，进入圈子" : "请选择你感兴趣的圈子");
            } else {
                // Later pages are inserted one before the adapter's item count so the sentinel
                // stays at the end.
                adapter.insertData(adapter.getItemCount() - 1, items);
            }
            finishLoading();
            // For example, a page size of 5 moves the offset from 0 to 5 after the first page and
            // from 5 to 10 after the second.
            pageOffset += entity.CategoryPageSize;

            // Load-more stops when a page returns fewer groups than the page size, e.g. 3 groups
            // when CategoryPageSize is 5.
            if (CollectionUtils.isEmpty(entity.RecommendList) || entity.RecommendList.size() < entity.CategoryPageSize) {
                mRclvHomeCircleList.noMoreLoading();
            }
            updateEmptyView();
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
            needsRefresh = false;
        }

        @Override
        public void onError(Throwable e) {
            // Errors are routed to communityCallback so both modes show the same message and the
            // network-error empty view.
            communityCallback.onError(e);
        }
    };

    // 普通用户列表
    private ApiCallback communityCallback = new ApiCallback() {
        final private Type type = new TypeToken<JsonResponseEntity<CommunityHomeEntity, Object>>() {
        }.getType();

        @Override
        public void onNext(Object response) {
            handleResponse((String) response);
        }

        @Override
        public void onStart() {
            super.onStart();
            listMode = 1;
        }

        public void handleResponse(String response) {
            JsonResponseEntity<CommunityHomeEntity, Object> result = GsonProvider.getGson().fromJson(response, type);
            CommunityHomeEntity entity = result.Data;
            // A logged-in user who follows no circles falls back to the recommend list at the
            // current offset; recommendCallback's onStart then switches listMode to 0.
            if (CollectionUtils.isEmpty(entity.AttentionList)) {
                CommunityApi.getRecommendHome(pageOffset, recommendCallback);
            } else {
                ButterKnife.apply(mTvCircleEnter, ViewActions.GONE);
                List<Object> items = new ArrayList<>();
                if (!CollectionUtils.isEmpty(entity.AdList))
                    items.add(entity.AdList);

                if (!CollectionUtils.isEmpty(entity.AttentionList)) {
                    for (CommunityListEntity community : entity.AttentionList) {
                        // Marking followed circles with IsAttention is what makes the long-press
                        // menu available for them.
                        community.IsAttention = true;
                    }
                    items.add("我的圈子");
                    items.addAll(entity.AttentionList);
                    // Update counts are requested only when there are followed circles;
                    // updateCallback merges them into the rows already shown.
                    CommunityApi.getCommunityUpdateCount(updateCallback);
                }

                // The Short 0 row sits between the followed circles and the recommended picks and
                // opens the category page when clicked.
                items.add((short) 0);

                if (!CollectionUtils.isEmpty(entity.ChoiceList)) {
                    items.add("为你推荐");
                    items.addAll(entity.ChoiceList);
                }

                adapter.setData(items);
                finishLoading();
                // The followed list arrives as a single page, so load-more is disabled.
                mRclvHomeCircleList.noMoreLoading();
                needsRefresh = false;
                updateEmptyView();
            }
        }

        @Override
        public void onError(Throwable e) {
            CircleFragment.this.showError(e);
            finishLoading();
            mLvEmptyView.setMode(LoadingView.LoadingMode.MODE_NET_ERROR);
        }
    };

    // 加入圈子
    private ApiCallback joinCallback = new ApiCallback() {
        private Type type = new TypeToken<JsonResponseEntity<CollectListEntity, Object>>() {}.getType();

        @Override
        public void onNext(Object response) {
            handleResponse((String) response);
        }

        @Override
        public void onStart() {
            super.onStart();
            // Clears any selection so that, after the list refreshes, no circles remain checked.
            selectedIds.clear();
            showLoading();
        }

        public void handleResponse(String responseBody)
        {
            JsonResponseEntity<CollectListEntity, Object> result = GsonProvider.getGson().fromJson(responseBody, type);

            Navigator.showMessage(getContext(), result.Message);

            // Refreshing calls onRefresh, which resets pageOffset and reloads the list for the
            // current login state.
            mRclvHomeCircleList.refresh();
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
            hideLoading();
        }

        @Override
        public void onError(Throwable e) {
            CircleFragment.this.showError(e);
            hideLoading();
        }
    };

    // 获取更新数量
    private ApiCallback updateCallback = new ApiCallback() {
        private Type type = new TypeToken<JsonResponseEntity<CommunityUpdateEntity, Object>>() {}.getType();

        @Override
        public void onNext(Object response) {
            handleResponse((String) response);
        }

        public void handleResponse(String response) {
            JsonResponseEntity<CommunityUpdateEntity, Object> result = GsonProvider.getGson().fromJson(response, type);
            CommunityUpdateEntity entity = result.Data;

            // Each update item is offered to every community row; trySetUpdate is given the
            // CommunityId to match against, and a single full notify then redraws all rows.
            if (!CollectionUtils.isEmpty(entity.List)) {
                List<Object> items = adapter.getData();
                for (CommunityUpdateEntity.UpdateItem item : entity.List) {
                    for (Object object : items) {
                        if (object instanceof CommunityListEntity) {
                            ((CommunityListEntity) object).trySetUpdate(item.CommunityId, item.UpdateCount);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onError(Throwable e) {
            CircleFragment.this.showError(e);
        }
    };

    private ApiCallback pinCallback = new ApiCallback() {
        @Override
        public void onNext(Object response) {
            handleResponse((String) response);
        }

        @Override
        public void onStart() {
            super.onStart();
            showLoading();
        }

        public void handleResponse(String response) {
            mRclvHomeCircleList.refresh();
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
            hideLoading();
        }

        @Override
        public void onError(Throwable e) {
            CircleFragment.this.showError(e);
            hideLoading();
        }
    };

    /**
     * Both actions act on selectedIds, which the long-press handler has reduced to the single
     * pressed circle; unfollowing passes 2 where joining passes 1.
     */
    private ListSelectDialog.OnItemSelectedListener menuListener = new ListSelectDialog.OnItemSelectedListener() {
        @Override
        public void onItemSelected(int position, String item) {
            switch (position) {
                case 0:
                    CommunityApi.setCommunityTop(selectedIds.get(0), pinCallback);
                    break;
                case 1:
                    CommunityApi.collectCommunity(selectedIds, 2, joinCallback);
                    break;
                default:
                    break;
            }
            actionDialog.dismiss();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 复用rootView
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_circle, container, false);
            ButterKnife.bind(this, rootView);
            initViews();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any reason for reloading that came up while the fragment was hidden takes effect the
        // next time it is shown.
        if (needsRefresh) {
            mRclvHomeCircleList.refresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops responses from touching views after they are released.
        recommendCallback.cancel();
        communityCallback.cancel();
        updateCallback.cancel();
        joinCallback.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate, so events are received even
        // while the view is destroyed and the fragment still exists.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化View
     */
    private void initViews() {
        ButterKnife.apply(mIvWoFilter, ViewActions.INVISIBLE);
        ButterKnife.apply(mTvWoTitle, ViewActions.SET_TEXT, "哇窝圈");
        ButterKnife.apply(mLvEmptyView, ViewActions.GONE);

        ((SimpleItemAnimator) mRclvHomeCircleList.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new CircleMultiTypeAdapter();
        mRclvHomeCircleList.setAdapter(adapter);
        mRclvHomeCircleList.setLayoutManager(new LinearLayoutManager(getContext()));
        mRclvHomeCircleList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting the offset makes the recommend list start again from its first page.
                pageOffset = 0;
                loadData();
            }

            @Override
            public void onLoadMore() {
                loadData();
            }
        });
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int index) {
                // Adapter index 0 is the list's header row, so data index = index - 1 and the
                // header itself is ignored.
                int position = index - 1;
                if (position >= 0) {
                    Object object = adapter.getData().get(position);
                    if (object instanceof CommunityListEntity) {
                        ((CommunityListEntity) object).UpdateCount = 0;
                        adapter.notifyItemChanged(index);
                        Navigator.openCommunityHome(getContext(), ((CommunityListEntity) object).CommunityId);
                    } else if (object instanceof Short) {
                        StatService.onEvent(getContext(), "22", "发现更多圈子");
                        Navigator.openCommunityCategory(getActivity(), false, 0);
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int index) {
                int position = index - 1;
                if (position >= 0) {
                    Object object = adapter.getData().get(position);
                    if (object instanceof CommunityListEntity) {
                        CommunityListEntity entity = (CommunityListEntity) object;
                        if (entity.IsAttention) {
                            selectedIds.clear();
                            selectedIds.add(entity.CommunityId);
                            if (actionDialog == null) {
                                actionDialog = new ListSelectDialog(getContext(), menuItems, menuListener);
                            }
                            actionDialog.show();
                        }
                    }
                }
                // Returns false whether or not the menu was shown.
                return false;
            }
        });

        // Set here so the first onResume performs the initial load.
        needsRefresh = true;
    }

    /**
     * With no threadMode this handler runs on the poster's thread. In mode 0 it toggles the
     * selection; in mode 1 it joins the circle right away.
     */
    @Subscribe
    public void onRearrangeData(RearrangeEvent event) {
        int id = event.community.CommunityId;
        if (listMode == 0) {
            if (event.community.IsChecked) {
                selectedIds.add(id);
            } else {
                // The cast to Integer removes by value; remove(7) without it would remove the
                // element at index 7.
                selectedIds.remove((Integer) id);
            }
            mTvCircleEnter.setSelected(!selectedIds.isEmpty());
            ButterKnife.apply(mTvCircleEnter, ViewActions.SET_TEXT, mTvCircleEnter.isSelected() ? "选好了，进入圈子" : "请选择你感兴趣的圈子");
            // The data index is shifted by one to get the adapter position, matching the click
            // handlers.
            adapter.notifyItemChanged(adapter.getData().indexOf(event.community) + 1);
        } else if (listMode == 1) {
            CommunityApi.collectCommunity(Collections.singletonList(id), 1, joinCallback);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLogin(User user) {
        needsRefresh = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserExit(ConstantsBean constants) {
        needsRefresh = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommunityChanged(CommunityChangedEvent event) {
        needsRefresh = true;
    }

    /**
     * 加载数据
     */
    private void loadData() {
        if (UserSession.isLoggedIn()) {
            // Cancelling first drops any earlier request on the same callback before a new one
            // starts.
            communityCallback.cancel();
            CommunityApi.getCommunityHome(communityCallback);
        } else {
            recommendCallback.cancel();
            CommunityApi.getRecommendHome(pageOffset, recommendCallback);
        }
    }

    /**
     * 刷新空数据文案
     */
    private void updateEmptyView() {
        boolean empty = adapter.getData().isEmpty();
        // The no-data mode is set before the visibility check, replacing a network-error mode left
        // by an earlier failure.
        mLvEmptyView.setMode(LoadingView.LoadingMode.MODE_NO_DATA);
        ButterKnife.apply(mLvEmptyView, empty ? ViewActions.VISIBLE : ViewActions.GONE);
    }

    /**
     * 完成刷新
     */
    private void finishLoading() {
        mRclvHomeCircleList.refreshComplete();
        mRclvHomeCircleList.loadMoreComplete();
    }

    private void showError(Throwable e) {
        // ApiException messages are shown as given; any other throwable gets the generic network
        // error.
        if (e instanceof ApiException) {
            Navigator.showMessage(getContext(), e.getMessage());
        } else {
            NetworkUtils.showNetError(getContext());
        }
    }

    /**
     * view点击事件
     */
    @OnClick({R.id.iv_wo_search, R.id.tv_circle_enter})
    void onClickView(View view) {
        switch (view.getId()) {
            case R.id.iv_wo_search:
                StatService.onEvent(getContext(), "2", "搜索（哇窝圈）");
                Navigator.openSearch(getActivity());
                break;
            case R.id.tv_circle_enter:
                // Only a non-empty selection proceeds: checkLogin is called, then the selected ids
                // are joined with 1.
                if (!CollectionUtils.isEmpty(selectedIds)) {
                    UserSession.checkLogin(getActivity());
                    CommunityApi.collectCommunity(selectedIds, 1, joinCallback);
                }
                break;
        }
    }
}
