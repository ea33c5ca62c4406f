/*
 * Shows a paged, pull-to-refresh list of feed items that can be narrowed by tags the user picked,
 * with a horizontal strip showing the active tags. Every load goes through requestData, which
 * sends currentPage as a start offset along with the selected tag ids. dataCallback replaces the
 * list when the offset is 0 and appends to it otherwise. currentPage, pageSize and loading are
 * shared by the refresh and load-more listener, the retry button and the callback: the offset
 * moves forward before a request and moves back if the request fails. Tag changes come from
 * WoFragment through setFilterTags or from removing a tag in the strip, and either way
 * selectedTags and selectedTagIds are rebuilt before a refresh.
 */
package com.dortavel.decoration.wo.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.dortavel.common.util.NetworkUtils;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.WaApi;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.api.entity.WoListEntity;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.network.error.ApiException;
import com.dortavel.decoration.base.adapter.item.BaseRecyclerAdapter;
import com.dortavel.decoration.base.view.BaseCommonFragment;
import com.dortavel.decoration.utils.GsonProvider;
import com.dortavel.decoration.utils.ItemActionHandler;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.ViewActions;
import com.dortavel.decoration.wa.ui.WaDetailsActivity;
import com.dortavel.decoration.widget.LoadingView;
import com.dortavel.decoration.wo.adapter.FeedItem;
import com.dortavel.decoration.wo.adapter.SelectedTagAdapter;
import com.dortavel.decoration.wo.adapter.WoAdapter;
import com.dortavel.decoration.wo.adapter.itemdecoration.LeftOffsetDecoration;
import com.dortavel.decoration.wo.entity.WoTagViewEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 美窝-案例
 */
public class WoCaseFragment extends BaseCommonFragment implements FilterableFragment {

    private View rootView;

    private WoAdapter caseAdapter;

    private Unbinder unbinder;

    @BindView(R.id.rcly_wo)
    XRecyclerView mRclyWo;

    @BindView(R.id.loading_view)
    LoadingView mLoadingView;

    @BindView(R.id.rclv_wo_filter_list)
    RecyclerView mRclvWoFilterList;

    private SelectedTagAdapter filterAdapter;

    //加载起始位置，从0开始
    private int currentPage;

    /**
     * This is the step added to currentPage on load-more and taken off again on failure. It stays
     * 0 until the first successful response sets it from the server's PageSize.
     */
    private int pageSize;

    /**
     * Stops the retry button from starting a second request; it is set there and cleared in
     * onFinish and onError.
     */
    private boolean loading;

    /** 用户选择的标签 */
    private List<WoTagViewEntity> selectedTags = new ArrayList<>();

    /** 用户选择的标签id **/
    private List<Integer> selectedTagIds = new ArrayList<>();

    /**
     * Runs scrollTask; its pending posts are cleared before each new post and in onDestroy.
     */
    private Handler handler = new Handler();

    private ApiCallback dataCallback = new ApiCallback() {

        // Captures the full generic type at runtime so Gson builds
        // JsonResponseEntity<WoListEntity, Object> and not a raw map.
        private final Type type = new TypeToken<JsonResponseEntity<WoListEntity, Object>>() {
        }.getType();

        @Override
        public void onSuccess(Object response) {
            handleResponse((String) response);
        }

        public void handleResponse(String response) {
            JsonResponseEntity<WoListEntity, Object> entity = GsonProvider.getGson().fromJson(response, type);

            if (currentPage == 0) {
                //刷新代码
                caseAdapter.setData(entity.Data.List);
            } else {
                //加载代码
                caseAdapter.appendData(entity.Data.List);
            }

            // Keeps the server's page size for the next load-more step. A page shorter than
            // PageSize counts as the last one: PageSize 20 with 12 items sets no-more.
            pageSize = entity.Data.PageSize;
            if (entity.Data.PageSize > (entity.Data.List.size())) {
                mRclyWo.setNoMore(true);
            }
        }

        @Override
        public void onFinish() {
            // Both indicators are ended because either a refresh or a load-more may have started
            // the request. The loading view is set to its no-data mode, and updateEmptyState
            // decides whether it shows.
            super.onFinish();
            //loading完成
            mRclyWo.refreshComplete();
            mRclyWo.loadMoreComplete();
            mLoadingView.setMode(LoadingView.LoadingMode.MODE_NO_DATA);
            updateEmptyState();
            loading = false;
        }

        // Shows which kind of error happened and moves the offset back. With pageSize 20, a failed
        // load at offset 40 returns to 20, while a failed refresh stays at 0 through Math.max.
        @Override
        public void onError(Throwable e) {
            // An ApiException shows the server's message; any other throwable is treated as a
            // network failure.
            if (e instanceof ApiException) {
                Navigator.showMessage(getContext(), e.getMessage());
                mLoadingView.setMode(LoadingView.LoadingMode.MODE_LOAD_ERROR);

            } else {
                NetworkUtils.showNetworkError(getContext());
                mLoadingView.setMode(LoadingView.LoadingMode.MODE_NET_ERROR);

            }
            // A failed load-more goes back to the offset it started from.
            currentPage = Math.max(0, currentPage - pageSize);
            mRclyWo.refreshComplete();
            mRclyWo.loadMoreComplete();
            updateEmptyState();
            loading = false;
        }

    };

    /**
     * Posted by scheduleScroll so that the list refresh runs after the chosen delay.
     */
    private Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            mRclyWo.refresh();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated and bound only once. On later calls the cached view is removed
        // from its previous parent first, because a view that is still attached cannot be given a
        // second parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_wo_case, container, false);
            unbinder = ButterKnife.bind(this, rootView);
            initViews();
        } else {
            ViewGroup p = (ViewGroup) rootView.getParent();
            if (p != null) {
                p.removeAllViews();
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending refresh post and cancels any request in flight before the view
        // bindings are cleared.
        handler.removeCallbacksAndMessages(null);
        dataCallback.cancel();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void setFilterTags(List<WoTagViewEntity> tags) {
        // A null list is ignored, and the current filter and list stay unchanged.
        if (tags == null) {
            return;
        }

        List<WoTagViewEntity> current = filterAdapter.getData();
        // Compares by size plus containsAll, which uses WoTagViewEntity.equals on TagId and
        // TagName. So the same tags in another order count as unchanged, and nothing reloads.
        if (current.size() != tags.size() || !current.containsAll(tags)) {
            filterAdapter.setData(tags);
            applyFilterVisibility(!tags.isEmpty());

            // 如果选中的标签发生变化则刷新数据
            if (!selectedTags.containsAll(tags) || selectedTags.size() != tags.size()) {
                // selectedTagIds is rebuilt from selectedTags so both have the same order and
                // length; requestData sends the ids.
                selectedTags.clear();
                selectedTags.addAll(tags);
                selectedTagIds.clear();
                for (WoTagViewEntity tag : selectedTags) {
                    selectedTagIds.add(tag.TagId);
                }
                mRclyWo.refresh();
            }
        }
    }

    @Override
    public List<WoTagViewEntity> getFilterTags() {
        // These are the tags currently shown in the strip, and WoFragment hands them to the filter
        // screen.
        return filterAdapter.getData();
    }

    private void applyFilterVisibility(boolean visible) {
        ButterKnife.Action<View> action = visible ? ViewActions.VISIBLE : ViewActions.GONE;
        ButterKnife.apply(mRclvWoFilterList, action);
    }

    private void initViews() {
        // 筛选栏
        applyFilterVisibility(false);

        filterAdapter = new SelectedTagAdapter();
        mRclvWoFilterList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mRclvWoFilterList.addItemDecoration(new LeftOffsetDecoration());
        mRclvWoFilterList.setAdapter(filterAdapter);

        // 标签点击事件
        filterAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder baseHolder, int position) {
                // Takes the holder's current adapter position rather than the passed one. It is
                // bounds-checked because a holder that is being removed can report -1.
                int adapterPosition = baseHolder.getAdapterPosition();
                List<WoTagViewEntity> currentData = filterAdapter.getData();
                if (adapterPosition >= 0 && adapterPosition < currentData.size()) {
                    // Removes the tag from the strip's list in place and animates only that row.
                    currentData.remove(adapterPosition);
                    filterAdapter.notifyItemRemoved(adapterPosition);
                    // 数据有变化则更新选中的标签并刷新
                    if (!selectedTags.containsAll(currentData) || selectedTags.size() != currentData.size()) {
                        selectedTags.clear();
                        selectedTags.addAll(currentData);
                        selectedTagIds.clear();
                        for (WoTagViewEntity tag : selectedTags) {
                            selectedTagIds.add(tag.TagId);
                        }

                        // Waits 1000 ms before refreshing. scheduleScroll drops any earlier
                        // pending post, so several quick removals end in a single refresh.
                        scheduleScroll(true);
                    }

                    // Hides the strip once its last tag has been removed.
                    applyFilterVisibility(!currentData.isEmpty());
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder baseHolder, int position) {
                return false;
            }
        });

        // 案例页
        ButterKnife.apply(mLoadingView, ViewActions.GONE);
        caseAdapter = new WoAdapter();
        caseAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder baseHolder, int position) {
                FragmentActivity activity = getActivity();
                List<FeedItem> currentData = caseAdapter.getData();
                // The click position is one ahead of the data index, so position 1 maps to the
                // first item and the bounds check drops position 0.
                position = position - 1;
                if (activity != null && position >= 0 && position < currentData.size()) {
                    FeedItem data = currentData.get(position);
                    // Items of type 3 with flag 2 open WaDetailsActivity with a shared-element
                    // transition on the wide image, which needs Lollipop or later. On older
                    // devices, and for every other item, ItemActionHandler handles the click.
                    if (data.getType() == 3 && data.getFlag() == 2 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        View expandImageView = view.findViewById(R.id.iv_wo_list_wide);
                        if (expandImageView != null) {
                            // The same transition name is set on the view and passed to
                            // makeSceneTransitionAnimation so that the two can be matched.
                            ViewCompat.setTransitionName(expandImageView, "videoCover");
                            Intent intent = new Intent(getActivity(), WaDetailsActivity.class)
                                    .putExtra("articleId", data.getTargetId())
                                    .putExtra("floor", 0)
                                    .putExtra("ReplyId", 0)
                                    .putExtra("pageIndex", 1)
                                    .putExtra("coverUrl", data.getImageList().get(0));
                            ActivityOptionsCompat optionsCompat = ActivityOptionsCompat
                                    .makeSceneTransitionAnimation(getActivity(), expandImageView, "videoCover");
                            ActivityCompat.startActivity(getActivity(), intent, optionsCompat.toBundle());
                        }
                    } else {
                        ItemActionHandler.handleItemAction(activity, data);
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder baseHolder, int position) {
                return false;
            }

        });


        mLoadingView.setOnBtnClickListener(new LoadingView.ClickListener() {
            @Override
            public void onClick() {
                // Retry restarts from offset 0 and is ignored while an earlier retry is still
                // loading.
                if (!loading) {
                    loading = true;
                    currentPage = 0;
                    requestData();
                }
            }
        });
        mRclyWo.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRclyWo.setAdapter(caseAdapter);
        mRclyWo.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts at offset 0, which also makes dataCallback replace the
                // list rather than append to it.
                currentPage = 0;
                requestData();
            }

            @Override
            public void onLoadMore() {
                // Moves forward one page, for example from 20 to 40 with pageSize 20; onError
                // moves it back if the load fails.
                currentPage += pageSize;
                requestData();
            }
        });

        // 第一次进入先刷新
        mRclyWo.refresh();
    }

    private void requestData() {
        // Cancels the shared callback before it is reused for the new request. The third argument
        // is true only for the first page with no tags selected; offset 0 with tag 5 selected
        // passes false.
        dataCallback.cancel();
        WaApi.getWoList(currentPage, selectedTagIds, currentPage == 0 && selectedTagIds.isEmpty(), dataCallback);
    }

    private void updateEmptyState() {
        // Shows either the loading view or the list, never both. An empty list shows the loading
        // view in whatever mode was set last.
        boolean isEmpty = caseAdapter.getData().isEmpty();
        ButterKnife.Action<View> action = isEmpty ? ViewActions.VISIBLE : ViewActions.GONE;
        ButterKnife.apply(mLoadingView, action);

        action = isEmpty ? ViewActions.GONE : ViewActions.VISIBLE;
        ButterKnife.apply(mRclyWo, action);
    }

    private void scheduleScroll(boolean delay2) {
        // Clears every pending post on the handler, not only scrollTask, before scheduling. delay2
        // chooses between 1000 ms and 0.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(scrollTask, delay2 ? 1000 : 0);
    }

}
