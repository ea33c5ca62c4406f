/*
 * Shows a paged, pull-to-refresh list of designers and opens a designer's profile or case link on
 * tap. A refresh resets pageOffset to 0 and a load-more advances it by the last page size; both
 * call YellowPageApi with that offset and the one shared responseCallback. On success the callback
 * parses the JSON, replaces or appends the adapter data depending on whether the offset is 0, and
 * decides whether more pages exist. On error it rolls the offset back and switches the loading
 * view to an error mode. The adapter and the divider decoration both treat adapter position 0 as
 * the list header, so row position minus one is the data index.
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
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dortavel.common.util.CollectionUtils;
import com.dortavel.common.util.DensityUtils;
import com.dortavel.common.util.NetworkUtils;
import com.dortavel.common.util.StringUtils;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.api.YellowPageApi;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.network.error.ApiException;
import com.dortavel.decoration.base.adapter.BaseRecyclerAdapter;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.chat.entity.Designer;
import com.dortavel.decoration.chat.entity.DesignerData;
import com.dortavel.decoration.utils.GsonProvider;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.ViewActions;
import com.dortavel.decoration.widget.FixedRatioImageView;
import com.dortavel.decoration.widget.LoadingView;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 设计师列表
 */

public class DesignerListActivity extends BaseCommonActivity {

    /**
     * The filter icon is reused as the back button: initViews gives it the back image and
     * onClickView finishes the activity.
     */
    @BindView(R.id.iv_wo_filter) ImageView mIvWoFilter;
    @BindView(R.id.tv_wo_title) TextView mTvWoTitle;
    @BindView(R.id.iv_wo_search) ImageView mIvWoSearch;
    @BindView(R.id.rclv_content) XRecyclerView mRclvContent;
    @BindView(R.id.lv_load_view) LoadingView mLoadingView;

    private InnerAdapter adapter; // 列表数据
    /**
     * Holds 0 until the first successful response stores the server's PageSize.
     */
    private int pageSize;		   // 每页条数
    /**
     * Counts items, not pages. It advances by pageSize, so with PageSize 10 the offsets run 0, 10,
     * 20.
     */
    private int pageOffset;	   // 网络分页索引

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
        // The callback writes to this activity's adapter and views, so it is cancelled together
        // with the activity.
        responseCallback.cancel();
    }

    private void initViews() {
        // The filter icon takes the back arrow, and the search icon stays invisible. Invisible,
        // not gone, so it keeps its space and the title stays where it is.
        ButterKnife.apply(mIvWoFilter, ViewActions.SET_IMAGE_RESOURCE, R.drawable.ic_back);
        ButterKnife.apply(mTvWoTitle, ViewActions.SET_TEXT, "设计师");
        ButterKnife.apply(mIvWoSearch, ViewActions.INVISIBLE);
        ButterKnife.apply(mLoadingView, ViewActions.GONE);
        mRclvContent.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRclvContent.addItemDecoration(new DividerDecoration(this));
        adapter = new InnerAdapter();
        mRclvContent.setAdapter(adapter);
        mRclvContent.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh always asks for offset 0, which makes handleResponse replace the list
                // instead of appending.
                pageOffset = 0;
                loadDesigners();
            }
            @Override
            public void onLoadMore() {
                // For example, after a first page with PageSize 10, the offset goes from 0 to 10
                // for the next request.
                pageOffset += pageSize;
                loadDesigners();
            }
        });
        // Runs after the listener is set, so the initial refresh reaches onRefresh with pageOffset
        // 0.
        mRclvContent.refresh();
    }

    private void loadDesigners() {
        YellowPageApi.getDesignerList(pageOffset, responseCallback);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.iv_wo_filter)
    void onClickView(View v) {
        // Only iv_wo_filter is bound to this handler, and it acts as the back button.
        if (v == mIvWoFilter) {
            finish();
        }
    }

    /**
     * Both indicators are ended whatever started the load, because the same callback serves
     * refresh and load-more.
     */
    private void finishLoading() {
        mRclvContent.refreshComplete();
        mRclvContent.loadMoreComplete();
    }

    private void updateEmptyView() {
        // The loading view is shown in no-data mode only when the adapter holds no designers;
        // otherwise it is hidden.
        if (adapter.getData().isEmpty()) {
            mLoadingView.setMode(LoadingView.LoadingMode.MODE_NO_DATA);
            ButterKnife.apply(mLoadingView, ViewActions.VISIBLE);
        } else {
            ButterKnife.apply(mLoadingView, ViewActions.GONE);
        }
    }

    private ApiCallback responseCallback = new ApiCallback() {

        // The TypeToken keeps the generic arguments that erasure would drop, so Gson can build
        // JsonResponseEntity<DesignerData, Object>. It is built once per callback.
        private final Type type = new com.google.gson.reflect.TypeToken<JsonResponseEntity<DesignerData, Object>>(){}.getType();

        @Override
        public void onSuccess(Object data) {
            // The callback expects the raw JSON body as a String; any other payload type would
            // fail this cast.
            handleResponse((String) data);
        }

        public void handleResponse(String json) {

            JsonResponseEntity<DesignerData, Object> response = GsonProvider.getGson().fromJson(json, type);

            DesignerData data = response.Data;
            // The current offset picks the mode: offset 0 (a refresh) replaces the list, and any
            // later page is appended.
            if (pageOffset == 0) {
                adapter.setData(data.DesignerList);
            } else {
                adapter.appendData(data.DesignerList);
            }
            pageSize = data.PageSize;

            finishLoading();

            // A short or empty page ends paging. With PageSize 10, a page of 7 designers calls
            // setNoMore, while a full page of 10 keeps load-more enabled.
            if (CollectionUtils.isEmpty(data.DesignerList) || data.DesignerList.size() < data.PageSize) {
                mRclvContent.setNoMore();
            } else {
                mRclvContent.setLoadingMoreEnabled(true);
            }
        }

        @Override
        public void onError(Throwable e) {
            // The offset is rolled back so that the next load-more asks for the same page again.
            // For example, a failed request at 20 with pageSize 10 returns the offset to 10, and
            // the retry advances it to 20. A failed refresh is already at 0 and stays there.
            if (pageOffset > 0) {
                pageOffset -= pageSize;
            }
            // updateEmptyView runs before the mode is chosen, so on an empty list the view is made
            // visible and then shows the error mode set below instead of no-data.
            updateEmptyView();
            // ApiException messages are shown to the user as the load-error state. Any other
            // failure is treated as a network problem.
            if (e instanceof ApiException) {
                Navigator.showMessage(DesignerListActivity.this, e.getMessage());
                mLoadingView.setMode(LoadingView.LoadingMode.MODE_LOAD_ERROR);
            } else {
                NetworkUtils.checkNetwork(DesignerListActivity.this);
                mLoadingView.setMode(LoadingView.LoadingMode.MODE_NET_ERROR);
            }
            finishLoading();
        }

        @Override
        public void onComplete() {
            super.onComplete();
            // Refreshes the empty-state view once the request has finished.
            updateEmptyView();
        }
    };

    //region 内部类

    class InnerAdapter extends BaseRecyclerAdapter<Designer, DesignerListActivity.InnerAdapter.ViewHolder> {

        @Override public void onBindViewHolder(ViewHolder holder, int position) {
            // Binding is delegated so the row logic lives in one method.
            bindItemView(holder, position);
        }

        @Override
        public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_yellow_page_designer_item, parent, false);
            final ViewHolder holder = new ViewHolder(itemView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // The position is read at click time rather than captured at bind time, so it
                    // stays right after rows move.
                    int position = holder.getAdapterPosition();
                    openDesignerProfile(position);
                }
            });
            return holder;
        }

        public void bindItemView(ViewHolder holder, int position) {
            // The position here is used directly as the data index, while the click handlers
            // subtract one for the header.
            Designer designer = data.get(position);
            Context context = holder.itemView.getContext();

            ButterKnife.apply(holder.mTvName, ViewActions.SET_TEXT, designer.UserName);
            // The experience line is a formatted string resource filled with the designer's case
            // count.
            ButterKnife.apply(holder.mTvWorkExp, ViewActions.SET_TEXT, context.getString(R.string.designer_exp, designer.CaseCount));

            // The price row is hidden when the designer has no offer, and made visible again
            // otherwise, because recycled rows may have hidden it.
            if (StringUtils.isEmpty(designer.Offer)) {
                ButterKnife.apply(holder.mTvWorkPrice, ViewActions.GONE);
            } else {
                ButterKnife.apply(holder.mTvWorkPrice, ViewActions.VISIBLE);
                ButterKnife.apply(holder.mTvWorkPrice, ViewActions.SET_TEXT, designer.Offer);
            }

            // The three image slots are filled from cases 0 to 2, and any slot beyond CaseList's
            // size shows the empty placeholder. For example, 2 cases show covers in left and
            // center and the placeholder on the right.
            for (int i = 0; i < holder.mIvCases.size(); i++) {
                FixedRatioImageView iv = holder.mIvCases.get(i);
                if (i < designer.CaseList.size()) {
                    Glide.with(context)
                            .load(designer.CaseList.get(i).Cover)
                            .placeholder(R.drawable.bg_img_default)
                            .error(R.drawable.bg_img_default)
                            .into(iv);
                } else {
                    Glide.with(context)
                            .load(R.drawable.ic_yellow_page_designer_empty)
                            .into(iv);
                }
            }
            Glide.with(context)
                    .load(designer.UserFace)
                    .placeholder(R.drawable.ic_userinfo_head)
                    .error(R.drawable.ic_userinfo_head)
                    .into(holder.mIvHeader);
        }

        private void openDesignerProfile(int position) {
            // Adapter position 1 maps to data index 0, and a tap on the header at position 0 does
            // nothing.
            int pos = position - 1;  // 位置 0 为列表头部
            if (pos >= 0) {
                Navigator.openUserInfo(DesignerListActivity.this,
                        data.get(pos).UserId);
            }
        }

        /**
         * Holds one designer row. Its fields and the case-image clicks are filled in by
         * ButterKnife.bind in the constructor.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_header) RoundedImageView mIvHeader;
            @BindView(R.id.tv_name) TextView mTvName;
            @BindView(R.id.tv_work_exp) TextView mTvWorkExp;
            @BindView(R.id.tv_work_price) TextView mTvWorkPrice;
            @BindViews({R.id.iv_designer_left, R.id.iv_designer_center, R.id.iv_designer_right})
            List<FixedRatioImageView> mIvCases;

            ViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }

            @SuppressWarnings("unused")
            @OnClick({R.id.iv_designer_left, R.id.iv_designer_center, R.id.iv_designer_right})
            void onClickCaseImage(View v) {
                // Same header offset as openDesignerProfile: row position 1 reads designer 0.
                int pos = this.getAdapterPosition() - 1; // 位置 0 为列表头部
                if (pos >= 0) {
                    Designer designer = InnerAdapter.this.data.get(pos);
                    // Each image maps to one case index: left to 0, center to 1, right to 2. A
                    // link opens only if that case exists, so tapping a placeholder slot does
                    // nothing.
                    switch (v.getId()) {
                        case R.id.iv_designer_left:
                            if (designer.CaseList.size() >= 1) {
                                Navigator.openBrowser(itemView.getContext(),
                                        designer.CaseList.get(0).Link);
                            }
                            break;
                        case R.id.iv_designer_center:
                            if (designer.CaseList.size() >= 2) {
                                Navigator.openBrowser(itemView.getContext(),
                                        designer.CaseList.get(1).Link);
                            }
                            break;
                        case R.id.iv_designer_right:
                            if (designer.CaseList.size() >= 3) {
                                Navigator.openBrowser(itemView.getContext(),
                                        designer.CaseList.get(2).Link);
                            }
                            break;
                    }
                }
            }
        }
    }

    //endregion

    private class DividerDecoration extends RecyclerView.ItemDecoration {
        private final Paint dividerPaint;
        private final int dividerHeight;
        private final int horizontalSpacing;
        private final int bottomSpacing;

        /**
         * The spacing is given in dp and converted to pixels once here: 15dp on the sides and top,
         * 25dp below each item.
         */
        DividerDecoration(Context ctx) {
            horizontalSpacing = DensityUtils.dp2px(ctx, 15f);
            bottomSpacing = DensityUtils.dp2px(ctx, 25f);
            dividerHeight = ctx.getResources().getDimensionPixelSize(R.dimen.divider_height);
            dividerPaint = new Paint();
            dividerPaint.setColor(ContextCompat.getColor(ctx, R.color.color_17));
            dividerPaint.setAntiAlias(true);
            dividerPaint.setStyle(Paint.Style.FILL);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // Returns the adapter position of the child, which is compared with the header and
            // last positions below.
            int pos = parent.getChildAdapterPosition(view);
            int itemCount = parent.getAdapter().getItemCount() - 1;
            // The header at position 0 and the last adapter position get no offsets; every item in
            // between gets side, top and bottom spacing.
            if (pos != 0 && pos != itemCount) {
                outRect.right = horizontalSpacing;
                outRect.top = horizontalSpacing;
                outRect.left = horizontalSpacing;
                outRect.bottom = bottomSpacing;
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            int childCount = parent.getChildCount();
            int itemCount = parent.getAdapter().getItemCount();
            for (int i = 0; i < childCount; i++) {
                View childView = parent.getChildAt(i);
                int pos = parent.getChildAdapterPosition(childView);
                // A divider is drawn only for middle items. It sits bottomSpacing below the
                // child's bottom edge and spans the child's width, and it is dividerHeight tall.
                if (pos != 0 && pos < itemCount - 1) {
                    int left = childView.getLeft();
                    int top = childView.getBottom() + bottomSpacing;
                    int right = childView.getRight();
                    int bottom = top + dividerHeight;
                    c.drawRect(left, top, right, bottom, dividerPaint);
                }
            }
        }
    }

}
