/*
 * Shows a tag filter screen. It receives the current selection and a filter type in the Intent,
 * loads the full tag list from one of two APIs, and returns the chosen tags as an activity result.
 * Tags appear twice: as a three-column grid driven by categoryAdapter, and as a horizontal strip
 * of selected tags driven by selectedAdapter. Every tap on either list changes a tag's IsSelected
 * flag and the strip's contents together, so the two always agree. The selection from the Intent
 * must be in the strip before the response arrives, because handleResponse marks grid items from
 * the strip's contents.
 */
package com.dortavel.decoration.wo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.PhotoApi;
import com.dortavel.decoration.api.WaApi;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.api.entity.WoTagEntity;
import com.dortavel.decoration.base.adapter.item.BaseRecyclerAdapter;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.lifecycle.FragmentEvent;
import com.dortavel.decoration.utils.GsonProvider;
import com.dortavel.decoration.utils.ViewActions;
import com.dortavel.decoration.wo.adapter.CategoryTagAdapter;
import com.dortavel.decoration.wo.adapter.SelectedTagAdapter;
import com.dortavel.decoration.wo.adapter.itemdecoration.LeftOffsetDecoration;
import com.dortavel.decoration.wo.adapter.itemdecoration.TagItemDecoration;
import com.dortavel.decoration.wo.entity.WoTagViewEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Screen logic; views are injected by WoFilterActivity_ViewBinding through ButterKnife.bind in
 * onCreate.
 */
public class WoFilterActivity extends BaseCommonActivity {

    @BindView(R.id.iv_wo_filter)
    ImageView mIvWoFilter;
    @BindView(R.id.tv_wo_title)
    TextView mTvWoTitle;
    @BindView(R.id.iv_wo_search)
    ImageView mIvWoSearch;
    @BindView(R.id.rclv_wo_filter_selected)
    RecyclerView mRclvWoFilterSelected;
    @BindView(R.id.rclv_wo_filter_select_category)
    RecyclerView mRclvWoFilterSelectCategory;
    @BindView(R.id.tv_wo_filter_clear)
    TextView mTvWoFilterClear;
    @BindView(R.id.tv_wo_filter_confirm)
    TextView mTvWoFilterConfirm;
    @BindView(R.id.view_wo_filter_divider)
    View mViewWoFilterDivider;
    private SelectedTagAdapter selectedAdapter;
    private CategoryTagAdapter categoryAdapter;
    /**
     * Read from the "Type" extra: 0 requests WaApi.getTagList, any other value requests
     * PhotoApi.getPhotoTagList.
     */
    private int filterType;
    /**
     * The loading indicator is shown in onStart and hidden on success, on error and on completion,
     * so it goes away whichever way the request ends.
     */
    private ApiCallback requestCallback = new ApiCallback() {

        // The TypeToken keeps the full generic type so Gson can build
        // JsonResponseEntity<WoTagEntity, Object> with a typed Data field instead of erased maps.
        private Type type = new TypeToken<JsonResponseEntity<WoTagEntity, Object>>() {
        }.getType();

        @Override
        public void onNext(Object o) {
            String json = (String) o;
            handleResponse(json);
        }

        @Override
        public void onStart() {
            super.onStart();
            showLoading();
        }
        // Parses the raw JSON string, turns data.Data.List into the one-entry-per-cell list the
        // grid shows, and flags entries that are already in the strip.
        public void handleResponse(String json) {
            JsonResponseEntity<WoTagEntity, Object> data = GsonProvider.getGson().fromJson(json, type);
            WoTagEntity tagEntity = data.Data;
            List<WoTagViewEntity> spread = WoTagViewEntity.flattenData(tagEntity.List);
            List<WoTagViewEntity> selectedData = selectedAdapter.getItems();
            // Flags are set before setItems, so the grid's first bind already shows the earlier
            // selection.
            markSelectedItems(spread, selectedData);
            categoryAdapter.setItems(spread);
            hideLoading();
        }

        @Override
        public void onError(Throwable error) {
            hideLoading();
        }

        @Override
        public void onComplete() {
            super.onComplete();
            hideLoading();
        }
    };

    /**
     * The extra keys "selectedData" and "Type" must match the ones readIntentData reads.
     */
    public static Intent createIntent(Context context, ArrayList<WoTagViewEntity> data, int filterType) {
        return new Intent(context, WoFilterActivity.class)
                .putParcelableArrayListExtra("selectedData", data)
                .putExtra("Type", filterType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets a transparent window background, so whatever lies behind this activity shows
        // through any area the layout leaves uncovered.
        getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.transparent)));
        setContentView(R.layout.activity_wo_filter);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Order matters here: both adapters must exist before readIntentData fills the strip, and the
     * request goes out after readIntentData because filterType picks the API and handleResponse
     * reads the strip.
     */
    private void initView() {
        ButterKnife.apply(mIvWoSearch, ViewActions.INVISIBLE);
        ButterKnife.apply(mTvWoTitle, ViewActions.SET_TEXT, "筛选");
        mIvWoFilter.setImageResource(R.drawable.ic_back);
        GridLayoutManager spanLayoutManager = new GridLayoutManager(this, 3);
        spanLayoutManager.setSpanSizeLookup(spanSizeLookup);
        mRclvWoFilterSelectCategory.addItemDecoration(new TagItemDecoration());
        mRclvWoFilterSelectCategory.setLayoutManager(spanLayoutManager);
        mRclvWoFilterSelected.addItemDecoration(new LeftOffsetDecoration());
        mRclvWoFilterSelected.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        selectedAdapter = new SelectedTagAdapter();
        categoryAdapter = new CategoryTagAdapter();
        mRclvWoFilterSelectCategory.setAdapter(categoryAdapter);
        mRclvWoFilterSelected.setAdapter(selectedAdapter);
        // Without an item animator, the notifyItemChanged calls on each toggle redraw the cell
        // with no change animation.
        mRclvWoFilterSelectCategory.setItemAnimator(null);

        categoryAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                WoTagViewEntity clickItem = categoryAdapter.getItems().get(position);
                // Flips the flag, redraws that cell, and then adds the tag to the strip or removes
                // it.
                clickItem.IsSelected = !clickItem.IsSelected;
                categoryAdapter.notifyItemChanged(position);
                updateSelection(clickItem);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        selectedAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                List<WoTagViewEntity> selectedTags = selectedAdapter.getItems();
                List<WoTagViewEntity> allTags = categoryAdapter.getItems();
                // Ignores positions outside the strip's current list, for example a click that
                // reaches the listener after the item has been removed.
                if (position >= 0 && position < selectedTags.size()) {
                    WoTagViewEntity clickTag = selectedTags.remove(position);
                    // Finds the matching grid entry with indexOf, that is, by equals. The result
                    // is -1 if the grid has not loaded or lacks the tag, and then only the strip
                    // changes.
                    int actual = allTags.indexOf(clickTag);
                    if (actual >= 0) {
                        allTags.get(actual).IsSelected = false;
                        categoryAdapter.notifyItemChanged(actual);
                    }
                    selectedAdapter.notifyItemRemoved(position);
                    // Hides the strip and divider once the last tag has been removed.
                    setSelectedVisible(!selectedTags.isEmpty());
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        readIntentData();
        if (filterType == 0) {
            WaApi.getTagList(this, FragmentEvent.DESTROY, requestCallback);
        } else {
            PhotoApi.getPhotoTagList(this, FragmentEvent.DESTROY, requestCallback);
        }
    }

    /**
     * A missing "Type" extra gives 0. The strip is shown only when the passed list is non-null and
     * has at least one tag.
     */
    private void readIntentData() {
        Intent intent = getIntent();
        List<WoTagViewEntity> selectedData = intent.getParcelableArrayListExtra("selectedData");
        this.filterType = intent.getIntExtra("Type", 0);
        selectedAdapter.setItems(selectedData);
        setSelectedVisible(selectedData != null && !selectedData.isEmpty());
    }

    // items of Type 0 take the full row of three spans
    private GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        // Example: items with Type 0,1,1,1,1 lay out as a full-width row, then a row of three,
        // then one item on a new row.
        @Override
        public int getSpanSize(int position) {
            int type = categoryAdapter.getItems().get(position).Type;
            return type == 0 ? 3 : 1;
        }
    };

    /**
     * Keeps the strip in step with one grid item. It appends the item when it is selected and
     * absent, so no duplicates are added, and removes it when it is deselected and present.
     * Example: with strip [A,B], selecting C inserts at index 2; deselecting A removes index 0.
     */
    private void updateSelection(WoTagViewEntity item) {
        List<WoTagViewEntity> selectedTags = selectedAdapter.getItems();
        int current = selectedTags.indexOf(item);
        if (item.IsSelected) {
            if (current == -1) {
                selectedTags.add(item);
                selectedAdapter.notifyItemInserted(selectedTags.size() - 1);
            }
        } else if (current >= 0) {
            selectedTags.remove(item);
            selectedAdapter.notifyItemRemoved(current);
        }
        setSelectedVisible(!selectedTags.isEmpty());
    }

    /**
     * Clear resets the screen but stays open. Confirm returns the strip under "filterData" with
     * RESULT_OK. The back icon returns RESULT_CANCELED.
     */
    @OnClick({R.id.tv_wo_filter_clear, R.id.tv_wo_filter_confirm, R.id.iv_wo_filter})
    void onClickView(View view) {
        switch (view.getId()) {
            case R.id.tv_wo_filter_clear:
                clearSelection();
                break;
            case R.id.tv_wo_filter_confirm:
                // If selectedAdapter is null, the screen finishes without setting a result.
                if (selectedAdapter != null) {
                    ArrayList<WoTagViewEntity> tags = (ArrayList<WoTagViewEntity>) selectedAdapter.getItems();
                    Intent intent = new Intent()
                            .putParcelableArrayListExtra("filterData", tags);
                    setResult(Activity.RESULT_OK, intent);
                }
                finish();
                break;
            case R.id.iv_wo_filter:
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
        }
    }

    /**
     * Resets every category flag. The grid and the selected list are refreshed only when at least
     * one flag was set or the selected list is not empty.
     */
    private void clearSelection() {
        List<WoTagViewEntity> allTags = categoryAdapter.getItems();
        boolean anySelected = false;
        for (WoTagViewEntity tagEntity : allTags) {
            // Records whether the flag was set before clearing it, so the refresh check below can
            // tell whether anything changed.
            if (tagEntity.IsSelected) anySelected = true;
            tagEntity.IsSelected = false;
        }

        if (anySelected || selectedAdapter.getItemCount() > 0) {
            categoryAdapter.notifyDataSetChanged();
            selectedAdapter.setItems(null);
            setSelectedVisible(false);
        }
    }

    /**
     * Shows or hides the strip and its divider together.
     */
    private void setSelectedVisible(boolean visible) {
        ButterKnife.Action<View> visibility = visible ? ViewActions.VISIBLE : ViewActions.GONE;
        ButterKnife.apply(Arrays.asList(mRclvWoFilterSelected, mViewWoFilterDivider), visibility);
    }


    /**
     * For each tag passed in the Intent, marks the equal grid entry as selected. Tags with no
     * match in the grid stay in the strip but light up no cell. An empty grid list ends the loop
     * at once.
     */
    private void markSelectedItems(List<WoTagViewEntity> allTags, List<WoTagViewEntity> selectedTags) {
        for (WoTagViewEntity selectedTag : selectedTags) {
            if (allTags.isEmpty()) break;
            int position = allTags.indexOf(selectedTag);
            if (position != -1) {
                allTags.get(position).IsSelected = true;
            }
        }
    }
}
