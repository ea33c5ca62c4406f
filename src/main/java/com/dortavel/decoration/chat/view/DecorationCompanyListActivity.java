/*
 * Shows a paged list of decoration companies, each row with avatar, name and creation date, and
 * opens a company's user profile on tap. Refresh resets the offset to zero, and load-more advances
 * it by the page size the server last reported. Both go through one shared callback, which
 * replaces or appends rows depending on the offset. The callback also ends the refresh or
 * load-more animation and turns further loading on or off. When the list is empty, it switches a
 * loading view between error and no-data modes.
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

import com.dortavel.common.util.CollectionUtils;
import com.dortavel.common.util.DateUtils;
import com.dortavel.common.util.DensityUtils;
import com.dortavel.common.util.NetworkUtils;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.YellowPageApi;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.base.adapter.BaseRecyclerAdapter;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.chat.entity.Company;
import com.dortavel.decoration.chat.entity.CompanyData;
import com.dortavel.decoration.network.error.ApiException;
import com.dortavel.decoration.utils.GsonProvider;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.ViewActions;
import com.dortavel.decoration.widget.LoadingView;

import java.lang.reflect.Type;

/**
 * 装修公司列表
 */
public class DecorationCompanyListActivity extends BaseCommonActivity {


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
     * Offset of the page being requested; zero means a fresh load that replaces the rows.
     */
    private int pageOffset;
    /**
     * Taken from each reply's PageSize, and zero until the first reply arrives.
     */
    private int pageSize;
    private InnerAdapter adapter;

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
        // Cancels the list callback when the screen is destroyed.
        companyListCallback.cancel();
    }

    private void initViews() {
        // The left title image shows a back arrow and closes the screen through onClickView; the
        // search icon is hidden.
        ButterKnife.apply(mIvWoFilter, ViewActions.SET_IMAGE_RESOURCE, R.drawable.ic_back);
        ButterKnife.apply(mTvWoTitle, ViewActions.SET_TEXT, "装修公司");
        ButterKnife.apply(mIvWoSearch, ViewActions.INVISIBLE);
        ButterKnife.apply(mLoadingView, ViewActions.GONE);

        mRclvContent.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRclvContent.addItemDecoration(new DividerDecoration(this));

        adapter = new InnerAdapter();
        mRclvContent.setAdapter(adapter);


        mRclvContent.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh starts over at offset 0 so the reply replaces the data.
                pageOffset = 0;
                loadCompanies();
            }

            @Override
            public void onLoadMore() {
                // Load-more steps by the last reported page size: a PageSize of 20 gives offsets
                // 0, 20, 40.
                pageOffset += pageSize;
                loadCompanies();
            }
        });

        // loadCompanies runs only from this listener, so this call is what starts the first page.
        mRclvContent.refresh();
    }

    private ApiCallback companyListCallback = new ApiCallback() {

        private final Type type = new com.google.gson.reflect.TypeToken<JsonResponseEntity<CompanyData, Object>>() {
        }.getType();

        @Override
        public void onNext(Object result) {
            onResponse((String) result);
        }


        public void onResponse(String response) {
            JsonResponseEntity<CompanyData, Object> json = GsonProvider.getGson().fromJson(response, type);

            CompanyData data = json.Data;
            // Offset 0 replaces the rows; any other offset appends.
            if (pageOffset == 0) {
                adapter.setData(data.DecorationCompanyList);
            } else {
                adapter.appendData(data.DecorationCompanyList);
            }

            pageSize = data.PageSize;
            finishRefresh();

            // Loading more stays on only after a full page: with a PageSize of 20, a reply of 20
            // rows allows another page, while 15 rows or none marks the end.
            if (!CollectionUtils.isEmpty(data.DecorationCompanyList) &&
                    data.DecorationCompanyList.size() >= data.PageSize) {
                mRclvContent.setLoadingMoreEnabled(true);
            } else {
                mRclvContent.setNoMore(true);
            }
        }

        @Override
        public void onError(Throwable e) {
            if (e instanceof ApiException) {
                Navigator.showMessage(DecorationCompanyListActivity.this, e.getMessage());
                mLoadingView.setMode(LoadingView.LoadingMode.MODE_LOAD_ERROR);
            } else {
                NetworkUtils.showNetworkError(DecorationCompanyListActivity.this);
                mLoadingView.setMode(LoadingView.LoadingMode.MODE_NET_ERROR);
            }

            // A failed load-more gives back its page so the next attempt requests it again.
            if (pageOffset > 0) {
                // Example: a failed request at offset 40 with a page size of 20 goes back to 20,
                // so the next load-more asks for 40 again.
                pageOffset -= pageSize;
            }
            finishRefresh();
            // The error view shows only when there are no rows; otherwise the existing rows stay
            // visible and the error appears only as a message.
            if (adapter.getData().isEmpty()) {
                ButterKnife.apply(mLoadingView, ViewActions.VISIBLE);
            } else {
                ButterKnife.apply(mLoadingView, ViewActions.GONE);
            }
        }

        @Override
        public void onComplete() {
            super.onComplete();
            // After a successful load, an empty list switches the loading view to its no-data
            // mode.
            updateEmptyView();
        }
    };

    private void loadCompanies() {
        YellowPageApi.getDecorationCompanyList(pageOffset, companyListCallback);
    }

    @OnClick(R.id.iv_wo_filter)
    void onClickView(View view) {
        // Only the back image is wired to this handler.
        if (view == mIvWoFilter) {
            finish();
        }
    }

    private void finishRefresh() {
        mRclvContent.refreshComplete();
        // Both are ended because the callback does not track which of the two started the request.
        mRclvContent.loadMoreComplete();
    }

    private void updateEmptyView() {
        if (adapter.getData().isEmpty()) {
            mLoadingView.setMode(LoadingView.LoadingMode.MODE_NO_DATA);
            ButterKnife.apply(mLoadingView, ViewActions.VISIBLE);
        } else {
            ButterKnife.apply(mLoadingView, ViewActions.GONE);
        }
    }

    class InnerAdapter extends BaseRecyclerAdapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemHolder((ViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.listitem_yellow_page_company_item, parent, false);
            final ViewHolder holder = new ViewHolder(view);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it reflects rows that moved after
                    // binding.
                    int position = holder.getAdapterPosition();
                    openCompanyProfile(position);
                }
            });
            return holder;
        }

        public void bindItemHolder(final ViewHolder holder, int position) {
            // Data items are cast to Company. The creation date is formatted from its string form,
            // and the avatar falls back to the default image while loading or on failure.
            Company company = (Company) data.get(position);

            Context context = holder.itemView.getContext();
            ButterKnife.apply(holder.mTvName, ViewActions.SET_TEXT, company.UserName);
            ButterKnife.apply(holder.mTvCreatetime, ViewActions.SET_TEXT, context.getString(R.string.company_time,
                    DateUtils.formatDate(company.CreateDate + "")));
            com.bumptech.glide.Glide.with(context).load(company.UserFace)
                    .error(R.drawable.bg_img_default)
                    .placeholder(R.drawable.bg_img_default)
                    .into(holder.mIvHeader);
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_header)
            ImageView mIvHeader;
            @BindView(R.id.tv_name)
            TextView mTvName;
            @BindView(R.id.tv_createtime)
            TextView mTvCreatetime;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        private void openCompanyProfile(int position) {
            // The code treats adapter position 0 as a row ahead of the data. So position 3 opens
            // data item 2, and position 0 or NO_POSITION (-1) is ignored.
            position--;
            if (position >= 0) {
                Navigator.openUserInfo(DecorationCompanyListActivity.this, ((Company) data.get(position)).UserId);
            }

        }
    }

    /**
     * Pads list rows by 15dp and draws a thin line under each.
     */
    private class DividerDecoration extends RecyclerView.ItemDecoration {
        private final int spacing;
        private final int dividerHeight;
        private final Paint dividerPaint;

        DividerDecoration(Context context) {
            spacing = DensityUtils.dp2px(context, 15f);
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
            int size = parent.getAdapter().getItemCount();

            // The first and last adapter positions get no padding: with 12 items, positions 1 to
            // 10 get 15dp on every side. The --size only lowers the local count.
            if (position != 0 && position != --size) {
                outRect.right = spacing;
                outRect.top = spacing;
                outRect.left = spacing;
                outRect.bottom = spacing;
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            int size = parent.getAdapter().getItemCount();

            for (int i = 0; i < parent.getChildCount(); i++) {
                View view = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(view);

                // Lines go under the same positions that got padding. Each starts 15dp below the
                // row's bottom edge, inside its bottom padding, and reaches 15dp past its right
                // edge.
                if (position != 0 && position < size - 1) {
                    int left = view.getLeft();
                    int top = view.getBottom() + spacing;

                    c.drawRect(left,
                            top,
                            view.getRight() + spacing,
                            top + dividerHeight,
                            dividerPaint
                    );
                }
            }
        }
    }
}
