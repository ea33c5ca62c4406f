/*
 * Shows a paged, pull-to-refresh list of supervisors fetched through YellowPageApi, with a back
 * button and a loading view for empty and error states. On refresh the listener resets offset to 0
 * and requests the first page; on load-more it advances offset by the last reported page size.
 * requestCallback parses each JSON response, replaces or appends the adapter's data depending on
 * whether offset is 0, stores PageSize and decides whether more pages can load. Errors roll offset
 * back one page and set an error mode, and onCompleted shows the no-data mode when the list stays
 * empty. Tapping a row opens the supervisor's profile; the row's chat button opens a chat.
 */
package com.dortavel.decoration.chat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dortavel.common.util.CollectionUtils;
import com.dortavel.common.util.DensityUtils;
import com.dortavel.common.util.NetworkUtils;
import com.dortavel.common.util.StringUtils;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.YellowPageApi;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.base.adapter.BaseRecyclerAdapter;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.chat.entity.Supervisor;
import com.dortavel.decoration.chat.entity.SupervisorData;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.network.error.ApiException;
import com.dortavel.decoration.utils.GsonProvider;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.UserSession;
import com.dortavel.decoration.utils.ViewActions;
import com.dortavel.decoration.widget.LoadingView;

import java.lang.reflect.Type;

public class SupervisorListActivity extends BaseCommonActivity {

    @BindView(R.id.iv_wo_filter)
    ImageView mIvWoFilter;
    @BindView(R.id.tv_wo_title)
    TextView mTvWoTitle;
    @BindView(R.id.iv_wo_search)
    ImageView mIvWoSearch;
    @BindView(R.id.rclv_content)
    XRecyclerView mRclvContent;
    @BindView(R.id.lv_load_view)
    LoadingView mLoadingView;

    /**
     * Holds the supervisor rows; the callback replaces or appends its data, and the error and
     * empty handling read it.
     */
    private InnerAdapter adapter;
    /**
     * Start index sent with each list request: 0 for a refresh, raised by pageSize on each
     * load-more and lowered by pageSize when that load fails.
     */
    private int offset;
    /**
     * Page size from the last successful response; it stays 0 until the first response sets it.
     */
    private int pageSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yellow_page_list);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy; unsubscribes requestCallback, the single callback that
        // every list request reports to.
        requestCallback.unsubscribe();
    }

    private void initViews() {
        ButterKnife.apply(mIvWoFilter, ViewActions.SET_IMAGE_RES, R.drawable.ic_back);
        ButterKnife.apply(mTvWoTitle, ViewActions.SET_TEXT, "监理");
        ButterKnife.apply(mIvWoSearch, ViewActions.INVISIBLE);
        ButterKnife.apply(mLoadingView, ViewActions.GONE);
        mRclvContent.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRclvContent.addItemDecoration(new DividerDecoration(this));
        adapter = new InnerAdapter();
        mRclvContent.setAdapter(adapter);
        mRclvContent.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts from the first page; the callback reads offset == 0 to
                // replace rather than append the adapter data.
                offset = 0;
                loadSupervisors();
            }

            @Override
            public void onLoadMore() {
                // Example: with pageSize 10 after the first page, successive load-mores request
                // offsets 10, 20, 30.
                offset += pageSize;
                loadSupervisors();
            }
        });
        // No direct loadSupervisors call is made here; the initial load is left to the list's
        // refresh.
        mRclvContent.refresh();
    }

    private void loadSupervisors() {
        // The response reads offset again when it arrives, so offset must not change while a
        // request is pending.
        YellowPageApi.getSupervisorList(offset, requestCallback);
    }

    @OnClick(R.id.iv_wo_filter)
    void onClickView(View v) {
        // Only the back arrow is bound to this handler, so the check just confirms the source
        // before finishing.
        if (v == mIvWoFilter) {
            finish();
        }
    }

    private void finishRefresh() {
        // Both indicators are ended because the callback does not record whether the request came
        // from a refresh or a load-more.
        mRclvContent.refreshComplete();
        mRclvContent.loadMoreComplete();
    }

    private ApiCallback requestCallback = new ApiCallback() {
        // Built once per callback; Gson needs the full generic type to deserialise Data as
        // SupervisorData.
        private final Type responseType = new TypeToken<JsonResponseEntity<SupervisorData, Object>>() {}.getType();

        @Override
        public void onNext(Object jsonResponse) {
            // The response arrives as the raw JSON String; any other object type would fail the
            // cast with ClassCastException.
            handleResponse((String) jsonResponse);
        }

        public void handleResponse(String rawResponse) {
            JsonResponseEntity<SupervisorData, Object> response = GsonProvider.getGson().fromJson(rawResponse, responseType);
            SupervisorData data = response.Data;
            // offset 0 means a refresh, so the list is replaced; any later page is appended.
            if (offset == 0) {
                adapter.setData(data.SupervisorList);
            } else {
                adapter.appendData(data.SupervisorList);
            }
            // Stored after each success so the next onLoadMore advances offset by the server's
            // page size.
            pageSize = data.PageSize;
            finishRefresh();
            // A page shorter than PageSize marks the end. Example: PageSize 10 with 7 items stops
            // load-more; exactly 10 keeps it on, and a following empty page then stops it.
            if (CollectionUtils.isEmpty(data.SupervisorList) || data.SupervisorList.size() < data.PageSize) {
                mRclvContent.noMoreLoading();
            } else {
                mRclvContent.setLoadingMoreEnabled(true);
            }
        }

        @Override
        public void onError(Throwable e) {
            // ApiException carries a message shown as is; any other throwable is treated as a
            // network failure.
            if (e instanceof ApiException) {
                Navigator.showMessage(SupervisorListActivity.this, e.getMessage());
                mLoadingView.setMode(LoadingView.LoadingMode.MODE_LOAD_ERROR);
            } else {
                NetworkUtils.showNetworkError(SupervisorListActivity.this);
                mLoadingView.setMode(LoadingView.LoadingMode.MODE_NET_ERROR);
            }
            // Undoes the advance made by onLoadMore so a retry asks for the same page. Example:
            // offset 20 and pageSize 10; load-more moves it to 30, and the failure returns it to
            // 20.
            if (offset > 0) {
                offset -= pageSize;
            }
            finishRefresh();
            // Runs after finishRefresh. When the list already holds items, the loading view is
            // hidden again; otherwise it shows the error state.
            if (adapter.getData().isEmpty()) {
                ButterKnife.apply(mLoadingView, ViewActions.VISIBLE);
            } else {
                ButterKnife.apply(mLoadingView, ViewActions.GONE);
            }
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
            // The empty state is decided only once the request completes, after onNext has already
            // set the adapter data.
            updateEmptyView();
        }
    };

    private void updateEmptyView() {
        // An empty adapter shows the no-data mode; otherwise the loading view is hidden so the
        // list stays visible.
        if (adapter.getData().isEmpty()) {
            mLoadingView.setMode(LoadingView.LoadingMode.MODE_NO_DATA);
            ButterKnife.apply(mLoadingView, ViewActions.VISIBLE);
        } else {
            ButterKnife.apply(mLoadingView, ViewActions.GONE);
        }
    }

    /**
     * Spaces rows apart and paints a thin bar in the gap under each row, skipping the first and
     * last adapter positions.
     */
    private class DividerDecoration extends RecyclerView.ItemDecoration {
        private final Paint dividerPaint;
        private final int bottomInset;
        private final int sideInset;
        private final int dividerHeight;

        DividerDecoration(Context context) {
            // Converted from dp to pixels so spacing scales with screen density: 15dp on top and
            // sides, 25dp below.
            sideInset = DensityUtils.dip2px(context, 15.0F);
            bottomInset = DensityUtils.dip2px(context, 25.0F);
            dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.divider_height);

            dividerPaint = new Paint();
            dividerPaint.setColor(ContextCompat.getColor(context, R.color.color_17));
            dividerPaint.setAntiAlias(true);
            dividerPaint.setStyle(Paint.Style.FILL);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            int itemCount = parent.getAdapter().getItemCount();
            // The item count comes from the adapter, not the visible children, so the last
            // position is the last item overall.
            if (position == 0 || position == itemCount - 1) {
                return;
            }
            outRect.right = sideInset;
            outRect.top = sideInset;
            outRect.left = sideInset;
            outRect.bottom = bottomInset;
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            int count = parent.getAdapter().getItemCount();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                int index = parent.getChildAdapterPosition(child);
                // Follows the same skip rule as getItemOffsets, so a bar is drawn only where the
                // bottom inset was added.
                if (index == 0 || index >= count - 1) {
                    continue;
                }
                int left = child.getLeft();
                // The bar begins at the far edge of the bottom inset. Example: child bottom 300px,
                // bottomInset 75px and dividerHeight 2px give a bar from 375 to 377.
                int top = child.getBottom() + bottomInset;
                int right = child.getRight();
                int bottom = top + dividerHeight;
                c.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }

    /**
     * Renders Supervisor rows from the data list held by BaseRecyclerAdapter, which setData and
     * appendData fill.
     */
    class InnerAdapter extends BaseRecyclerAdapter<Supervisor, InnerAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_yellow_page_supervisor_item, parent, false);
            final ViewHolder viewHolder = new ViewHolder(itemView);
            // Attached once per holder; it reads getAdapterPosition at click time, so it follows
            // the row after rebinding or shifts.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = viewHolder.getAdapterPosition();
                    openSupervisorDetail(position);
                }
            });
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Supervisor supervisor = data.get(position);
            Context context = holder.itemView.getContext();
            ButterKnife.apply(holder.mTvName, ViewActions.SET_TEXT, supervisor.UserName);
            // supervisor_exp is a format string that receives WorkYear.
            ButterKnife.apply(holder.mTvWorkExp, ViewActions.SET_TEXT, context.getString(R.string.supervisor_exp, supervisor.WorkYear));
            ButterKnife.apply(holder.mTvDesc, ViewActions.SET_TEXT, supervisor.UserDesc);
            // The price view is made visible again in the else branch because a recycled holder
            // may still be GONE from an earlier row.
            if (StringUtils.isEmpty(supervisor.Offer)) {
                ButterKnife.apply(holder.mTvWorkPrice, ViewActions.GONE);
            } else {
                ButterKnife.apply(holder.mTvWorkPrice, ViewActions.VISIBLE);
                ButterKnife.apply(holder.mTvWorkPrice, ViewActions.SET_TEXT, supervisor.Offer);
            }
            // Glide shows the default head image while loading and when the load fails.
            Glide.with(context)
                    .load(supervisor.UserFace)
                    .error(R.drawable.ic_userinfo_head)
                    .placeholder(R.drawable.ic_userinfo_head)
                    .into(holder.mIvHeader);
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.iv_header)
            RoundedImageView mIvHeader;
            @BindView(R.id.tv_name)
            TextView mTvName;
            @BindView(R.id.tv_work_exp)
            TextView mTvWorkExp;
            @BindView(R.id.tv_work_price)
            TextView mTvWorkPrice;
            @BindView(R.id.tv_chat)
            TextView mTvChat;
            @BindView(R.id.tv_desc)
            TextView mTvDesc;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            @OnClick(R.id.tv_chat)
            void onClickChat() {
                // When checkLogin returns false nothing further happens here.
                if (UserSession.checkLogin(SupervisorListActivity.this)) {
                    // Applies the same one-position shift as openSupervisorDetail; the bounds
                    // check ignores taps that map outside the data list.
                    int position = getAdapterPosition() - 1;
                    if (position >= 0 && position < data.size()) {
                        Supervisor supervisor = data.get(position);
                        Navigator.openSingleChat(SupervisorListActivity.this, supervisor.NeteaseId, supervisor.UserName);
                    }
                }
            }

        }

        /**
         * Opens the profile for the supervisor's UserId; a shifted position below 0 opens nothing.
         */
        private void openSupervisorDetail(int position) {
            // holder positions are shifted by one relative to the data list
            position = position - 1;
            if (position >= 0) {
                Navigator.openUserInfo(SupervisorListActivity.this, data.get(position).UserId);
            }
        }
    }

}
