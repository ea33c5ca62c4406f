/*
 * Shows a two-column grid of four directory categories, each tapped to open its own list screen,
 * under a header whose left icon acts as back and whose right icon opens search. onCreate binds
 * the views, then initViews configures the header, the GridLayoutManager, the divider decoration
 * and the adapter. InnerAdapter supplies names and icons from two parallel arrays and turns a tap
 * into a statistics event plus navigation. GridDividerDecoration reserves gap space in
 * getItemOffsets and paints divider strips into those gaps in onDraw, inset from the grid's outer
 * edges.
 */
package com.dortavel.decoration.chat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.dortavel.common.utils.DensityUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.ViewActions;

public class YellowPageActivity extends BaseCommonActivity {

    @BindView(R.id.iv_wo_filter)
    ImageView mIvWoFilter;
    @BindView(R.id.tv_wo_title)
    TextView mTvWoTitle;
    @BindView(R.id.iv_wo_search)
    ImageView mIvWoSearch;
    @BindView(R.id.rclv_content)
    RecyclerView mRclvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_yellow_page);

        ButterKnife.bind(this);

        initViews();
    }

    private void initViews() {
        // The filter slot is reused as a back button: its image becomes ic_back and onClickView
        // finishes on it, while the search icon is made visible.
        ButterKnife.apply(this.mTvWoTitle, ViewActions.SET_TEXT, "装修小黄页");
        ButterKnife.apply(this.mIvWoFilter, ViewActions.SET_IMAGE_RESOURCE, Integer.valueOf(R.drawable.ic_back));
        ButterKnife.apply(this.mIvWoSearch, ViewActions.SHOW);

        this.mRclvContent.setLayoutManager(new GridLayoutManager(this, 2));
        this.mRclvContent.addItemDecoration(new GridDividerDecoration(this));
        this.mRclvContent.setAdapter(new InnerAdapter());
    }

    @OnClick({R.id.iv_wo_filter, R.id.iv_wo_search})
    void onClickView(View view) {
        // Both ids share this handler, so the views are told apart by identity with the bound
        // fields.
        if (view == mIvWoFilter) {
            finish();
        } else if (view == mIvWoSearch) {
            Navigator.openSearch(this);
        }
    }

    class InnerAdapter extends RecyclerView.Adapter<YellowPageActivity.InnerAdapter.ViewHolder> {
        /**
         * Names and icons are parallel arrays indexed by adapter position; the item count comes
         * from mNames, and icons are picked by position modulo mIcons.length, so with four of each
         * position 2 gets the third name and the brand icon.
         */
        final String[] mNames = {"监理", "设计师", "品牌商", "装修公司"};
        final int[] mIcons = {
                R.drawable.ic_yellow_page_supervisor,
                R.drawable.ic_yellow_page_designer,
                R.drawable.ic_yellow_page_brand,
                R.drawable.ic_yellow_page_company
        };

        @Override
        public YellowPageActivity.InnerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.listitem_yellow_page_item, parent, false);
            final YellowPageActivity.InnerAdapter.ViewHolder holder = new YellowPageActivity.InnerAdapter.ViewHolder(view);
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The position is read at tap time rather than captured here, because
                    // RecyclerView reuses a holder for different positions.
                    int position = holder.getAdapterPosition();
                    openPageForItem(position);
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(YellowPageActivity.InnerAdapter.ViewHolder holder, int position) {
            // Glide loads the drawable resource id into the icon view; the modulo keeps the index
            // inside mIcons.
            Glide.with(holder.itemView.getContext())
                    .load(Integer.valueOf(mIcons[position % mIcons.length]))
                    .into(holder.mIvHeader);
            ButterKnife.apply(holder.mTvName, ViewActions.SET_TEXT, mNames[position]);
        }

        @Override
        public int getItemCount() {
            return mNames.length;
        }

        private void openPageForItem(int position) {
            // The destination is chosen by the item's icon resource rather than its position, so
            // each category stays tied to its screen if both arrays are reordered together; each
            // case records a statistics event with a category label before navigating, and an
            // unmatched icon does nothing.
            switch (this.mIcons[position % this.mIcons.length]) {
                case R.drawable.ic_yellow_page_supervisor:
                    StatService.onEvent(YellowPageActivity.this.getApplicationContext(), "29", "监理（小黄页）");
                    Navigator.openSupervisorList(YellowPageActivity.this);
                    break;
                case R.drawable.ic_yellow_page_designer:
                    StatService.onEvent(YellowPageActivity.this.getApplicationContext(), "29", "设计师（小黄页）");
                    Navigator.openDesignerList(YellowPageActivity.this);
                    break;
                case R.drawable.ic_yellow_page_brand:
                    StatService.onEvent(YellowPageActivity.this.getApplicationContext(), "29", "品牌商（小黄页）");
                    Navigator.openBrandList(YellowPageActivity.this);
                    break;
                case R.drawable.ic_yellow_page_company:
                    StatService.onEvent(YellowPageActivity.this.getApplicationContext(), "29", "装修公司（小黄页）");
                    Navigator.openDecorationCompanyList(YellowPageActivity.this);
                    break;


                default:
                    break;
            }
        }

        /**
         * Holds the icon and name views, filled by ButterKnife.bind through the generated holder
         * binding.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_header)
            ImageView mIvHeader;
            @BindView(R.id.tv_name)
            TextView mTvName;

            public ViewHolder(View view) {
                super(view);

                ButterKnife.bind(this, view);
            }
        }
    }

    private static class GridDividerDecoration extends RecyclerView.ItemDecoration {
        /**
         * One paint, filled with color_17, serves strips in both directions.
         */
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int mDividerHeight;
        private final int mEdgeSpacing;

        GridDividerDecoration(Context context) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(ContextCompat.getColor(context, R.color.color_17));
            // getDimension returns pixels as a float and the cast truncates, so 1.5 becomes 1.
            mDividerHeight = (int)context.getResources().getDimension(R.dimen.divider_height);
            // Inset in pixels, 15dp converted through DensityUtils, applied where strips meet the
            // grid's outer edges.
            mEdgeSpacing = DensityUtils.dpToPx(context, 15.0F);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            // Only vertical GridLayoutManagers get offsets; any other layout keeps the defaults
            // from super.
            if (layoutManager instanceof GridLayoutManager) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                if (gridLayoutManager.getOrientation() == GridLayoutManager.VERTICAL) {
                    int spanCount = gridLayoutManager.getSpanCount();
                    int itemCount = parent.getAdapter().getItemCount();
                    // A negative layout position gets no extra offset.
                    int position = parent.getChildLayoutPosition(view);
                    if (position >= 0) {
                        // With spanCount 2, positions 1 and 3 end a row and get no right gap,
                        // while 0 and 2 get mDividerHeight on the right.
                        if (((position + 1) % spanCount) == 0) {
                            outRect.right = 0;
                        } else {
                            outRect.right = mDividerHeight;
                        }
                        // Bottom gap goes only to a partial last row: with 5 items and span 2 the
                        // threshold is 5-1 = 4, so only position 4 gets it; with 4 items the
                        // threshold is 4, so none do.
                        if (position >= (itemCount - (itemCount % spanCount))) {
                            outRect.bottom = mDividerHeight;
                        } else {
                            outRect.bottom = 0;
                        }
                    }
                }
            }
        }

        @Override
        public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            // Drawn under the item views, so strips show only in the gaps made by getItemOffsets.
            super.onDraw(canvas, parent, state);
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                if (gridLayoutManager.getOrientation() == GridLayoutManager.VERTICAL) {
                    int spanCount = gridLayoutManager.getSpanCount();
                    drawVerticalDividers(canvas, parent, spanCount);
                    drawHorizontalDividers(canvas, parent, spanCount);
                }
            }
        }

        /**
         * Draws a horizontal strip below each visible child, extended right by mDividerHeight to
         * cover the column gap and inset by mEdgeSpacing on the left in the first column and on
         * the right in the last; for column 0 of 2 it runs from the child's left edge plus the
         * inset to its right edge plus the gap.
         */
        private void drawVerticalDividers(Canvas canvas, RecyclerView parent, int spanCount) {
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final int itemIndex = parent.getChildAdapterPosition(child);
                final int column = itemIndex % spanCount;
                final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int left = child.getLeft() - layoutParams.leftMargin + (column == 0 ? mEdgeSpacing : 0);
                final int right = child.getRight() + layoutParams.rightMargin + mDividerHeight
                        - (column == spanCount - 1 ? mEdgeSpacing : 0);
                final int top = child.getBottom() + layoutParams.bottomMargin;
                final int bottom = top + mDividerHeight;
                canvas.drawRect(left, top, right, bottom, mPaint);
            }
        }

        /**
         * Draws a vertical strip mDividerHeight wide along each visible child's right side, inset
         * by mEdgeSpacing at the top in the first row and at the bottom in the last row.
         */
        private void drawHorizontalDividers(Canvas canvas, RecyclerView parent, int spanCount) {
            final int childCount = parent.getChildCount();

            int rowStartAt;
            int itemCount = parent.getAdapter().getItemCount();
            // Examples: itemCount 4 with spanCount 2 gives 4-2 = 2, and itemCount 5 gives 5-1
            // = 4. Items at or past this index count as the last row.
            if ((itemCount % spanCount) == 0) {
                rowStartAt = itemCount - spanCount;
            } else {
                rowStartAt = itemCount - (itemCount % spanCount);
            }

            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final int itemIndex = parent.getChildAdapterPosition(child);
                // With spanCount 2, items 0 and 1 form the first row; isLastRow uses the
                // rowStartAt computed above.
                final boolean isFirstRow = itemIndex < spanCount;
                final boolean isLastRow = itemIndex >= rowStartAt;
                final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int top = child.getTop() - layoutParams.topMargin + (isFirstRow ? mEdgeSpacing : 0);
                final int bottom = child.getBottom() + layoutParams.bottomMargin
                        - (isLastRow ? mEdgeSpacing : 0);
                final int left = child.getRight() + layoutParams.rightMargin;
                final int right = left + mDividerHeight;
                canvas.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }
}
