/*
 * Loads tag-filtered photos page by page through PhotoApi and shows them in a two-column
 * XRecyclerView, with the chosen tags in a horizontal row above. Every load goes through load(),
 * which lets one request run at a time: first view creation, pull-to-refresh, load-more, retry, a
 * tag change and a sign-in or sign-out event. photoCallback applies the page, and its onFinish
 * releases the lock and starts any reload queued meanwhile. EventBus registration in the first
 * onCreateView pairs with the unregister in onDestroy.
 */
package com.dortavel.decoration.wo.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dortavel.common.util.NetworkUtils;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.PhotoApi;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.api.entity.PhotoListResult;
import com.dortavel.decoration.api.entity.WoPhotoEntity;
import com.dortavel.decoration.base.adapter.item.BaseRecyclerAdapter;
import com.dortavel.decoration.base.adapter.item.ItemDelegate;
import com.dortavel.decoration.base.view.BaseCommonFragment;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.network.error.ApiException;
import com.dortavel.decoration.user.bean.ConstantsBean;
import com.dortavel.decoration.utils.GsonProvider;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.UserSession;
import com.dortavel.decoration.widget.LoadingView;
import com.dortavel.decoration.wo.adapter.SelectedTagAdapter;
import com.dortavel.decoration.wo.adapter.itemdecoration.LeftOffsetDecoration;
import com.dortavel.decoration.wo.entity.WoTagViewEntity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 图库: decoration photos (Photo/GetList) in two columns, filtered by the chosen tags; a photo opens
 * the full-screen viewer. Signing in or out reloads it, since each photo says whether the user
 * collected it.
 */
public class WoGalleryFragment extends BaseCommonFragment implements FilterableFragment {

    /**
     * Inflated once and reused when the view is recreated, so the views, adapters and loaded
     * photos survive a view rebuild.
     */
    private View rootView;
    private XRecyclerView rclyGallery;
    private LoadingView loadingView;
    private RecyclerView rclvFilter;
    private SelectedTagAdapter filterAdapter;
    private BaseRecyclerAdapter<PhotoListResult> photoAdapter;
    /**
     * List shared by photoAdapter and the viewer. Photo i sits at adapter position i+1 because of
     * the refresh header.
     */
    private ArrayList<PhotoListResult> photos = new ArrayList<>();
    /**
     * Ids of the current filter tags, in tag order, and sent with every request. setFilterTags
     * compares a new id list against this one to decide whether to reload.
     */
    private List<Integer> tagIds = new ArrayList<>();
    /**
     * Offset of the page last applied. Load-more asks for start + pageSize.
     */
    private int start;
    /** Offset of the request in flight; start takes it once that page arrives. */
    private int loadingStart;
    /**
     * Whether a request is in flight; a reload asked for meanwhile waits in reloadQueued, and a
     * load-more asked for meanwhile is dropped, as its offset is of the list being reloaded.
     */
    private boolean loading;
    private boolean reloadQueued;
    /**
     * Replaced by the server's PageSize after each page, and 20 until the first page arrives.
     */
    private int pageSize = 20;
    /** Whether the last load was made for a signed-in user (its photos carry collect flags). */
    private boolean loadedAsUser;

    /**
     * The single callback shared by all photo requests. This is safe only because load() never
     * lets two requests run at once.
     */
    private ApiCallback photoCallback = new ApiCallback() {
        @Override
        public void onNext(Object data) {
            JsonResponseEntity<WoPhotoEntity, Object> entity = GsonProvider.getGson().fromJson((String) data,
                    new TypeToken<JsonResponseEntity<WoPhotoEntity, Object>>() {}.getType());
            // The page is dropped if the fragment is detached, if a reload is queued (the page
            // belongs to the old list or filter), or if the body has no list. In the queued case,
            // onFinish starts the reload.
            if (!isAdded() || reloadQueued || entity.Data == null || entity.Data.List == null) {
                return;
            }
            // Offset 0 replaces the list and any other offset appends. For example, after a
            // 20-photo first page, load-more requests offset 20 and those photos are added after
            // the first 20.
            start = loadingStart;
            if (start == 0) {
                photos.clear();
            }
            photos.addAll(entity.Data.List);
            photoAdapter.setData(photos);
            pageSize = entity.Data.PageSize;
            // A short page ends paging. With a page size of 20, a reply of 13 photos (or 0) turns
            // load-more off, while exactly 20 leaves it on.
            rclyGallery.setNoMore(entity.Data.List.size() < pageSize);
            // The request succeeded, so an empty list shows NO_DATA, which has no retry button.
            showList(LoadingView.LoadingMode.MODE_NO_DATA);
        }

        @Override
        public void onError(Throwable e) {
            if (isAdded()) {
                // Only ApiException messages reach the user as text. Any other error only changes
                // the empty view.
                if (e instanceof ApiException) {
                    Navigator.showMessage(getActivity(), e.getMessage());
                }
                // This matters only when no photos are shown. It picks a load error when a network
                // is available and a network error otherwise, and both modes get a retry button.
                showList(NetworkUtils.isNetworkAvailable(getActivity())
                        ? LoadingView.LoadingMode.MODE_LOAD_ERROR : LoadingView.LoadingMode.MODE_NET_ERROR);
            }
            super.onError(e);
        }

        @Override
        public void onFinish() {
            // The lock is cleared first so that the queued load(0) is not blocked by it.
            loading = false;
            if (reloadQueued) {
                reloadQueued = false;
                // The refresh indicator is left running, because the queued reload's own onFinish
                // completes it.
                load(0);
                return;
            }
            if (rclyGallery != null) {
                rclyGallery.refreshComplete();
                rclyGallery.loadMoreComplete();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built on the first call only. Later calls detach the cached root from its
        // old parent, because a view can have just one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_wo_case, container, false);
            rclyGallery = (XRecyclerView) rootView.findViewById(R.id.rcly_wo);
            loadingView = (LoadingView) rootView.findViewById(R.id.loading_view);
            rclvFilter = (RecyclerView) rootView.findViewById(R.id.rclv_wo_filter_list);
            initViews();
            // Registered once, together with the view. This matches the single unregister in
            // onDestroy.
            EventBus.getDefault().register(this);
            load(0);
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        photoCallback.cancel();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        filterAdapter = new SelectedTagAdapter();
        rclvFilter.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rclvFilter.addItemDecoration(new LeftOffsetDecoration());
        rclvFilter.setAdapter(filterAdapter);
        rclvFilter.setVisibility(View.GONE);
        filterAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Removes the tag from a copy rather than the adapter's own list. setFilterTags
                // then shows the shorter row and reloads, because the ids changed.
                List<WoTagViewEntity> tags = new ArrayList<>(filterAdapter.getData());
                // Ignores positions outside the current tag list.
                if (position >= 0 && position < tags.size()) {
                    tags.remove(position);
                    setFilterTags(tags);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        photoAdapter = new BaseRecyclerAdapter<>();
        photoAdapter.addItemViewDelegate(new PhotoDelegate());
        photoAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Position 0 is the refresh header.
                if (position >= 1 && position <= photos.size()) {
                    // Position 5 opens photos index 4. The viewer receives the whole list, not
                    // just the one photo.
                    Navigator.openWoGalleryPic(getActivity(), photos, position - 1);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        rclyGallery.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        rclyGallery.setAdapter(photoAdapter);
        rclyGallery.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                load(0);
            }

            @Override
            public void onLoadMore() {
                // Requests the page after the last one applied: with start 40 and a page size of
                // 20, this asks for 60. If a reload is running, load() drops this request.
                load(start + pageSize);
            }
        });
        loadingView.setOnBtnClickListener(new LoadingView.ClickListener() {
            @Override
            public void onClick() {
                load(0);
            }
        });
    }

    /**
     * Starts one request at the given offset unless one is already running. It records the offset
     * and the sign-in state for the callback and the sign-out handler to use.
     */
    private void load(int start) {
        if (loading) {
            if (start == 0) {
                reloadQueued = true;
            }
            return;
        }
        loading = true;
        loadingStart = start;
        // Read at request time, so the sign-out handler knows whether the shown photos carry this
        // user's collect flags.
        loadedAsUser = UserSession.isLoggedIn();
        PhotoApi.getPhotoList(start, tagIds, loadedAsUser, photoCallback);
    }

    /** Shows the list, or the loading view in the given mode while there is no photo. */
    private void showList(LoadingView.LoadingMode emptyMode) {
        // Emptiness is judged on the whole list, so a failed load-more or an empty later page
        // keeps the existing photos on screen.
        boolean empty = photos.isEmpty();
        rclyGallery.setVisibility(empty ? View.GONE : View.VISIBLE);
        loadingView.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (empty) {
            loadingView.setMode(emptyMode);
            // A retry button appears only for error modes. An empty successful result offers none.
            loadingView.showRetryButton(emptyMode != LoadingView.LoadingMode.MODE_NO_DATA);
        }
    }

    @Override
    public void setFilterTags(List<WoTagViewEntity> tags) {
        // A null list is ignored and the current filter stays.
        if (tags == null) {
            return;
        }
        filterAdapter.setData(tags);
        // The tag row is hidden when no tag is chosen.
        rclvFilter.setVisibility(tags.isEmpty() ? View.GONE : View.VISIBLE);
        List<Integer> ids = new ArrayList<>();
        for (WoTagViewEntity tag : tags) {
            ids.add(tag.TagId);
        }
        // List.equals is order-sensitive. Choosing the same tags in the same order only redraws
        // the row, but the same tags in a new order trigger a reload.
        if (!ids.equals(tagIds)) {
            tagIds = ids;
            load(0);
        }
    }

    @Override
    public List<WoTagViewEntity> getFilterTags() {
        return filterAdapter.getData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLoginGallery(User user) {
        // A sign-in always reloads, so the photos pick up the user's collect flags.
        load(0);
    }

    /** Only a list loaded for the user shows collect flags that a sign-out makes stale. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserExitGallery(ConstantsBean bean) {
        if (loadedAsUser) {
            load(0);
        }
    }

    /**
     * Draws every row as a single picture, since isForViewType accepts any item.
     */
    private static class PhotoDelegate implements ItemDelegate<PhotoListResult, PhotoDelegate.ViewHolder> {
        @Override
        public boolean isForViewType(PhotoListResult item, int position) {
            return true;
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.listitem_wo_gallery;
        }

        @Override
        public ViewHolder createViewHolder(View view) {
            return new ViewHolder(view);
        }

        @Override
        public void convert(ViewHolder holder, PhotoListResult item, int position, List<Object> payloads) {
            // Glide shows the placeholder until the image at ImageUrl is loaded.
            Glide.with(holder.itemView.getContext()).load(item.ImageUrl).placeholder(R.drawable.ic_wo_list_nor_default).into(holder.ivPic);
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            ImageView ivPic;

            ViewHolder(View itemView) {
                super(itemView);
                ivPic = (ImageView) itemView.findViewById(R.id.iv_pic);
            }
        }
    }
}
