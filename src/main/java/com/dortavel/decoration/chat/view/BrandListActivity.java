/*
 * Shows brands in two panes: a vertical list of brand categories and a two-column grid of brands
 * for the selected category, loaded page by page. Start-up requests only the categories.
 * categoryCallback fills CategoryAdapter and selects the first entry, and selectPosition then
 * clears the grid and triggers a refresh of the details list. The refresh and load-more listeners
 * request pages through YellowPageApi using the shared offset. brandCallback replaces or appends
 * grid rows depending on that offset and records the page size for the next step. Two item
 * decorations draw the divider lines of the two panes, and tapping a brand opens that user's info
 * screen.
 */
package com.dortavel.decoration.chat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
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

import com.bumptech.glide.Glide;
import com.dortavel.common.util.CollectionUtils;
import com.dortavel.common.util.NetworkUtils;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.YellowPageApi;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.base.adapter.BaseRecyclerAdapter;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.chat.entity.Brand;
import com.dortavel.decoration.chat.entity.BrandCategory;
import com.dortavel.decoration.chat.entity.BrandCategoryData;
import com.dortavel.decoration.chat.entity.BrandData;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.network.error.ApiException;
import com.dortavel.decoration.utils.GsonProvider;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.RecyclerViewUtils;
import com.dortavel.decoration.utils.ViewActions;
import com.dortavel.decoration.widget.LoadingView;

import java.lang.reflect.Type;
import java.util.List;

public class BrandListActivity extends BaseCommonActivity {
    @BindView(R.id.iv_wo_filter)
    ImageView mIvWoFilter;
    @BindView(R.id.tv_wo_title)
    TextView mTvWoTitle;
    @BindView(R.id.iv_wo_search)
    ImageView mIvWoSearch;
    @BindView(R.id.rclv_catetory)
    RecyclerView mRclvCatetory;
    @BindView(R.id.rclv_details)
    XRecyclerView mRclvDetails;
    @BindView(R.id.lv_load_view)
    LoadingView mLoadingView;

    private CategoryAdapter categoryAdapter;
    private InnerDetailsAdapter detailsAdapter;
    /**
     * Page size from the most recent brand reply; it stays 0 until the first reply arrives, and
     * onLoadMore steps offset by it.
     */
    private int pageSize;
    /**
     * Offset of the page most recently requested. 0 marks a first page, and brandCallback then
     * replaces the grid instead of appending to it.
     */
    private int offset;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yellow_page_brand);
        // Binding must come after setContentView, so the views exist, and before initViews, which
        // uses every bound field.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both callbacks are field initialisers created with the activity, so they are non-null
        // here even if no request was ever sent.
        categoryCallback.dispose();
        brandCallback.dispose();
    }

    private void initViews() {
        // The header's left icon becomes a back icon, which onClickView handles by finishing; the
        // title is set and the search icon is shown.
        ButterKnife.apply(mIvWoFilter, ViewActions.SET_IMAGE_RESOURCE, R.drawable.ic_back);
        ButterKnife.apply(mTvWoTitle, ViewActions.SET_TEXT, "品牌商");
        ButterKnife.apply(mIvWoSearch, ViewActions.SHOW);

        // The loading mode lasts until the category reply, when updateLoadingState or showError
        // changes it. Change animations are turned off on the next line, so the notifyItemChanged
        // calls from selectPosition redraw rows in place without the change animation.
        mLoadingView.setMode(LoadingView.LoadingMode.MODE_LOADING);

        ((SimpleItemAnimator) mRclvCatetory.getItemAnimator()).setSupportsChangeAnimations(false);
        mRclvCatetory.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRclvDetails.setLayoutManager(new GridLayoutManager(this, 2));
        mRclvDetails.addItemDecoration(new DetailsDividerDecoration(this));

        categoryAdapter = new CategoryAdapter();
        mRclvCatetory.setAdapter(categoryAdapter);
        mRclvCatetory.addItemDecoration(new CategoryDividerDecoration(this));

        detailsAdapter = new InnerDetailsAdapter();
        mRclvDetails.setAdapter(detailsAdapter);
        mRclvDetails.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting offset to 0 makes the reply replace the grid. Returning while
                // selectedPosition is -1 keeps getSelectedCategory from reading index -1 before
                // any category exists.
                offset = 0;
                if (categoryAdapter.selectedPosition < 0) {
                    stopRefreshing();
                    return;
                }
                // An earlier brand request still running is dropped, so its late reply is not
                // taken for this one.
                brandCallback.cancel();
                YellowPageApi.getBrandList(offset, categoryAdapter.getSelectedCategory().Value, brandCallback);
            }

            @Override
            public void onLoadMore() {
                // Each call moves one page forward. For example, with pageSize 20 the requests use
                // offsets 0, 20, 40.
                offset = offset + pageSize;
                YellowPageApi.getBrandList(offset, categoryAdapter.getSelectedCategory().Value, brandCallback);
            }
        });

        // Only the categories are requested here; the first brand page follows once
        // categoryCallback selects a category.
        YellowPageApi.getCompanyCategory(categoryCallback);
    }

    /**
     * Only the header's left icon is bound to this handler, and it shows a back arrow, so a click
     * closes the screen.
     */
    @OnClick({R.id.iv_wo_filter})
    void onClickView(View v) {
        if (v == mIvWoFilter) {
            finish();
        }
    }

    /**
     * The decision looks only at the category list: with no categories the view switches to
     * no-data mode before HIDE is applied; otherwise the content is shown.
     */
    private void updateLoadingState() {
        if (categoryAdapter.getData().isEmpty()) {
            mLoadingView.setMode(LoadingView.LoadingMode.MODE_NO_DATA);
            ButterKnife.apply(mLoadingView, ViewActions.HIDE);
        } else {
            ButterKnife.apply(mLoadingView, ViewActions.SHOW_CONTENT);
        }
    }

    /**
     * An ApiException carries a message that is shown as is, with load-error mode. Any other
     * throwable is treated as a network failure.
     */
    private void showError(Throwable t) {
        if (t instanceof ApiException) {
            Navigator.showMessage(this, t.getMessage());
            mLoadingView.setMode(LoadingView.LoadingMode.MODE_LOAD_ERROR);
        } else {
            NetworkUtils.showNetworkError(this);
            mLoadingView.setMode(LoadingView.LoadingMode.MODE_NET_ERROR);
        }
        ButterKnife.apply(mLoadingView, ViewActions.HIDE);
    }

    /**
     * Ends both the pull-to-refresh and the load-more indicators, so callers need not know which
     * one was running.
     */
    private void stopRefreshing() {
        mRclvDetails.refreshComplete();
        mRclvDetails.loadMoreComplete();
    }

    /**
     * The TypeToken keeps the generic arguments, so Gson builds BrandCategoryData as the Data of
     * the reply.
     */
    private ApiCallback categoryCallback = new ApiCallback() {
        private final Type type = new com.google.gson.reflect.TypeToken<JsonResponseEntity<BrandCategoryData, Object>>() {
        }.getType();

        @Override
        public void onSuccess(Object response) {
            handleResponse((String) response);
        }

        public void handleResponse(String response) {
            BrandCategoryData category = (BrandCategoryData) ((JsonResponseEntity) GsonProvider.getGson().fromJson(response, type)).Data;
            categoryAdapter.setData(category.BrandCategoryList);
            // The first category is flagged and then selected. selectedPosition is still -1 at
            // this point, so selectPosition(0) passes its check, redraws the row and starts the
            // first brand load.
            if (!CollectionUtils.isEmpty(category.BrandCategoryList)) {
                ((BrandCategory) categoryAdapter.getData().get(0)).Selected = true;
                categoryAdapter.selectPosition(0);
            }
            updateLoadingState();
        }

        @Override
        public void onError(Throwable t) {
            showError(t);
            updateLoadingState();
        }
    };


    /**
     * The same callback serves refresh and load-more; the value of offset when the reply arrives
     * decides between replacing and appending.
     */
    private ApiCallback brandCallback = new ApiCallback() {
        private final Type type = new com.google.gson.reflect.TypeToken<JsonResponseEntity<BrandData, Object>>() {
        }.getType();

        @Override
        public void onSuccess(Object response) {
            handleResponse((String) response);
        }

        public void handleResponse(String response) {
            BrandData data = (BrandData) ((JsonResponseEntity) GsonProvider.getGson().fromJson(response, type)).Data;
            // Stored from every reply, so onLoadMore steps by the size the server reports.
            BrandListActivity.this.pageSize = data.PageSize;
            if (offset == 0) {
                detailsAdapter.setData(data.BrandList);
            } else {
                detailsAdapter.appendData(data.BrandList);
            }
            // For example, with PageSize 20: a reply of 20 brands keeps load-more enabled, while
            // 12 brands, or none, ends paging.
            if (CollectionUtils.isEmpty(data.BrandList) || data.BrandList.size() < data.PageSize) {
                mRclvDetails.noMoreLoading();
            } else {
                mRclvDetails.setLoadingMoreEnabled(true);
            }
        }

        @Override
        public void onError(Throwable t) {
            if (t instanceof ApiException) {
                Navigator.showMessage(BrandListActivity.this, t.getMessage());
            } else {
                NetworkUtils.showNetworkError(BrandListActivity.this);
            }
            // A failed load-more gives back its page so the next attempt requests it again.
            if (offset > 0) {
                // For example, a failed request at offset 40 with pageSize 20 sets offset back to
                // 20.
                offset = offset - pageSize;
            }
            stopRefreshing();
        }

        // handleResponse does not end the indicators itself; that is left to this method.
        @Override
        public void onFinish() {
            super.onFinish();
            stopRefreshing();
        }
    };

    /**
     * At most one category is selected at a time. selectedPosition is -1 until the first
     * selection, and each item's Selected flag mirrors it for binding.
     */
    class CategoryAdapter extends BaseRecyclerAdapter {
        private int selectedPosition = -1;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindData((CategoryViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createCategoryHolder(parent, viewType);
        }

        public CategoryViewHolder createCategoryHolder(ViewGroup parent, int viewType) {
            // The listener is attached once, when the holder is created. It reads the holder's
            // adapter position at click time so it follows rebinding, and a detached holder's -1
            // is rejected by the range check in selectPosition.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_yellow_page_brand_category, parent, false);
            final CategoryViewHolder holder = new CategoryViewHolder(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    selectPosition(position);
                }
            });
            return holder;
        }

        public void bindData(CategoryViewHolder holder, int position) {
            final BrandCategory category = (BrandCategory) data.get(position);
            ButterKnife.apply(holder.textView, ViewActions.SET_TEXT, category.Key);
            // The flag is set on both the text and the row, so CategoryDividerDecoration, which
            // checks child.isSelected(), leaves out lines for the selected row.
            holder.textView.setSelected(category.Selected);
            holder.itemView.setSelected(category.Selected);
        }

        void selectPosition(int position) {
            // Re-selecting the current row, or a position outside data such as -1, does nothing,
            // so no extra refresh is started.
            if (selectedPosition != position && position >= 0 && position < data.size()) {
                // The old index is range-checked because the data may have been replaced by a
                // shorter list since it was stored.
                if (selectedPosition >= 0 && selectedPosition < data.size()) {
                    ((BrandCategory) data.get(selectedPosition)).Selected = false;
                    notifyItemChanged(selectedPosition);
                }

                ((BrandCategory) data.get(position)).Selected = true;
                notifyItemChanged(position);

                selectedPosition = position;

                // The grid is emptied before the new category's first page is requested. A refresh
                // still running is ended first, as refresh() does nothing while one runs.
                detailsAdapter.setData((List) null);
                stopRefreshing();
                mRclvDetails.refresh();
            }
        }

        /**
         * There is no range check, so callers need selectedPosition to be 0 or more.
         */
        BrandCategory getSelectedCategory() {
            return (BrandCategory) data.get(selectedPosition);
        }

        class CategoryViewHolder extends RecyclerView.ViewHolder {
            TextView textView;

            /**
             * The row layout's root is itself a TextView, so the item view is cast directly.
             */
            public CategoryViewHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView;
            }
        }
    }

    /**
     * Lines for the single-column category list, placed from each row's position and its selected
     * state.
     */
    private class CategoryDividerDecoration extends RecyclerView.ItemDecoration {
        private final Paint paint;
        private final int dividerSize;

        CategoryDividerDecoration(Context context) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(ContextCompat.getColor(context, R.color.color_17));
            dividerSize = context.getResources().getDimensionPixelSize(R.dimen.divider_height);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // For example, with a 2 px divider: row 0 gets top 0 and every other row gets top 2;
            // every row gets 2 on the left and right; only the last row gets bottom 2.
            // Neighbouring rows therefore share one line between them.
            int position = parent.getChildAdapterPosition(view);
            if (position == 0) {
                outRect.top = 0;
            } else {
                outRect.top = dividerSize;
            }

            outRect.left = dividerSize;
            outRect.right = dividerSize;

            final int spanCount = 1;
            int itemCount = parent.getAdapter().getItemCount();
            // Span count 1 matches the LinearLayoutManager this list uses.
            if (RecyclerViewUtils.isLastItem(parent, position, spanCount, itemCount)) {
                outRect.bottom = dividerSize;
            } else {
                outRect.bottom = 0;
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);

            int spanCount = RecyclerViewUtils.getSpanCount(parent);
            int childCount = parent.getChildCount();

            drawVerticalDividers(c, parent, childCount, spanCount);
            drawHorizontalDividers(c, parent, childCount, spanCount);
        }

        /**
         * Side lines are painted into the left and right insets of each unselected row's decorated
         * bounds, so the selected row has none.
         */
        private void drawVerticalDividers(Canvas c, RecyclerView parent, int childCount, int spanCount) {
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            Rect itemDecorationRect = new Rect();

            for (int i = 0; i < childCount; ++i) {
                View child = parent.getChildAt(i);
                if (!child.isSelected()) {
                    layoutManager.getDecoratedBoundsWithMargins(child, itemDecorationRect);
                    int leftDividerStart = itemDecorationRect.left;
                    int leftDividerTop = itemDecorationRect.top;
                    int leftDividerRight = itemDecorationRect.left + dividerSize;
                    int leftDividerBottom = itemDecorationRect.bottom;
                    c.drawRect(leftDividerStart, leftDividerTop, leftDividerRight, leftDividerBottom, paint);

                    int rightDividerStart = itemDecorationRect.right - dividerSize;
                    int rightDividerTop = itemDecorationRect.top;
                    int rightDividerRight = itemDecorationRect.right;
                    int rightDividerBottom = itemDecorationRect.bottom;
                    c.drawRect(rightDividerStart, rightDividerTop, rightDividerRight, rightDividerBottom, paint);
                }
            }
        }

        private void drawHorizontalDividers(Canvas c, RecyclerView parent, int childCount, int spanCount) {
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            int itemCount = parent.getAdapter().getItemCount();

            Rect itemDecorationRect = new Rect();
            for (int i = 0; i < childCount; ++i) {
                View child = parent.getChildAt(i);
                layoutManager.getDecoratedBoundsWithMargins(child, itemDecorationRect);

                int position = parent.getChildAdapterPosition(child);
                int topDividerStart = itemDecorationRect.left;
                int topDividerTop = itemDecorationRect.top;
                int topDividerRight = itemDecorationRect.right;
                int topDividerBottom = itemDecorationRect.top + dividerSize;
                // Every row except the first gets a top line in its top inset.
                if (position != 0) {
                    c.drawRect(topDividerStart, topDividerTop, topDividerRight, topDividerBottom, paint);
                }

                boolean selected = child.isSelected();
                // The closing bottom line is drawn only under the last row, and only while that
                // row is not selected.
                if (!selected && (position == itemCount - 1)) {
                    int bottomDividerStart = itemDecorationRect.left;
                    int bottomDividerTop = itemDecorationRect.bottom - dividerSize;
                    int bottomDividerRight = itemDecorationRect.right;
                    int bottomDividerBottom = itemDecorationRect.bottom;
                    c.drawRect(bottomDividerStart, bottomDividerTop, bottomDividerRight, bottomDividerBottom, paint);
                }
            }
        }
    }

    /**
     * Grid lines for the brand pane. Adapter positions 0 and itemCount-1 get no insets and no
     * lines, and the rows in between get a grid layout.
     */
    private class DetailsDividerDecoration extends RecyclerView.ItemDecoration {
        private final Paint paint;
        private final int dividerSize;

        DetailsDividerDecoration(Context context) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(ContextCompat.getColor(context, R.color.color_17));
            dividerSize = context.getResources().getDimensionPixelSize(R.dimen.divider_height);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            int itemCount = parent.getAdapter().getItemCount();
            final int spanCount = RecyclerViewUtils.getSpanCount(parent);
            // For example, with spanCount 2 and itemCount 6, rows 1 to 4 are brands. Rows 1 and 3
            // get left, right and bottom insets; rows 2 and 4 get right and bottom only. This
            // leaves one line between the columns and none at the top.
            if (position == 0 || position == (itemCount - 1)) {
                outRect.top = 0;
                outRect.left = 0;
                outRect.right = 0;
                outRect.bottom = 0;
            } else {
                outRect.right = outRect.bottom = dividerSize;
                if ((position - 1) % spanCount == 0) {
                    outRect.left = dividerSize;
                }
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);

            int spanCount = RecyclerViewUtils.getSpanCount(parent);
            int childCount = parent.getChildCount();

            drawVerticalDividers(c, parent, childCount, spanCount);
            drawHorizontalDividers(c, parent, childCount, spanCount);
        }

        private void drawVerticalDividers(Canvas c, RecyclerView parent, int childCount, int spanCount) {
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            int itemCount = parent.getAdapter().getItemCount();
            Rect itemDecorationRect = new Rect();

            for (int i = 0; i < childCount; ++i) {
                View child = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(child);
                if (position == 0 || position == (itemCount - 1)) {
                    continue;
                }

                layoutManager.getDecoratedBoundsWithMargins(child, itemDecorationRect);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                int leftDividerStart = itemDecorationRect.left;
                int leftDividerTop = itemDecorationRect.top;
                int leftDividerRight = itemDecorationRect.left + dividerSize;
                int leftDividerBottom = itemDecorationRect.bottom;
                // The decorated left edge differs from the view's left minus its margin only when
                // the row has a left inset, which getItemOffsets gives to the first column.
                if ((child.getLeft() - params.leftMargin) != itemDecorationRect.left) {
                    c.drawRect(leftDividerStart, leftDividerTop, leftDividerRight, leftDividerBottom, paint);
                }

                int rightDividerStart = itemDecorationRect.right - dividerSize;
                int rightDividerTop = itemDecorationRect.top;
                int rightDividerRight = itemDecorationRect.right;
                int rightDividerBottom = itemDecorationRect.bottom;
                // The right line is always drawn, inside the right inset that every brand row
                // gets.
                c.drawRect(rightDividerStart, rightDividerTop, rightDividerRight, rightDividerBottom, paint);
            }
        }

        private void drawHorizontalDividers(Canvas c, RecyclerView parent, int childCount, int spanCount) {
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            int itemCount = parent.getAdapter().getItemCount();

            Rect itemDecorationRect = new Rect();
            for (int i = 0; i < childCount; ++i) {
                View child = parent.getChildAt(i);

                int position = parent.getChildAdapterPosition(child);
                if (position == 0 || position == (itemCount - 1)) {
                    continue;
                }

                layoutManager.getDecoratedBoundsWithMargins(child, itemDecorationRect);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                int topDividerStart = itemDecorationRect.left;
                int topDividerTop = itemDecorationRect.top;
                int topDividerRight = itemDecorationRect.right;
                int topDividerBottom = itemDecorationRect.top + dividerSize;
                // The top line appears only where a top inset exists. getItemOffsets here never
                // sets one, so it shows only if another decoration adds one.
                if ((child.getTop() - params.topMargin) != itemDecorationRect.top) {
                    c.drawRect(topDividerStart, topDividerTop, topDividerRight, topDividerBottom, paint);
                }

                int bottomDividerStart = itemDecorationRect.left;
                int bottomDividerTop = itemDecorationRect.bottom - dividerSize;
                int bottomDividerRight = itemDecorationRect.right;
                int bottomDividerBottom = itemDecorationRect.bottom;
                // The bottom line is always drawn, inside the bottom inset that every brand row
                // gets.
                c.drawRect(bottomDividerStart, bottomDividerTop, bottomDividerRight, bottomDividerBottom, paint);
            }
        }
    }

    /**
     * Holds the brands of the selected category; selectPosition clears it, and brandCallback sets
     * it or appends to it.
     */
    class InnerDetailsAdapter extends BaseRecyclerAdapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindData((ViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createDetailsHolder(parent, viewType);
        }

        public ViewHolder createDetailsHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_yellow_page_brand_details, parent, false);
            final ViewHolder holder = new ViewHolder(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition() - 1;//需要注意偏移
                    // For example, adapter position 1 maps to data index 0. Positions outside
                    // data, including a detached holder's -1, which becomes -2, are ignored.
                    if (position >= 0 && position < InnerDetailsAdapter.this.data.size()) {
                        Brand brand = (Brand) InnerDetailsAdapter.this.data.get(position);
                        Navigator.openUserInfo(BrandListActivity.this, brand.UserId);
                    }
                }
            });
            return holder;
        }

        public void bindData(ViewHolder holder, int position) {
            final Brand brand = (Brand) data.get(position);
            ButterKnife.apply(holder.mTvName, ViewActions.SET_TEXT, brand.UserName);
            // The default image is used both while loading and when the face URL fails to load.
            Glide.with(holder.itemView.getContext())
                    .load(brand.UserFace)
                    .error(R.drawable.bg_img_default)
                    .placeholder(R.drawable.bg_img_default)
                    .into(holder.mIvHeader);
        }


        /**
         * mIvHeader and mTvName are filled by ButterKnife.bind through
         * BrandListActivity$InnerDetailsAdapter$ViewHolder_ViewBinding.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_header)
            ImageView mIvHeader;
            @BindView(R.id.tv_name)
            TextView mTvName;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
