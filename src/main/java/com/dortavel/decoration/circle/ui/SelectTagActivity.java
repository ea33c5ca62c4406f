/*
 * Shows a tag picker with one flow for the chosen tags and one for tags fetched from the server,
 * and returns the chosen list to the caller as the "result" extra. onCreate binds the views, then
 * initFromIntent reads the extras, sets up both flows and starts a request whose kind depends on
 * titleType. A pick in the repository flow rewrites selectedTags, which also backs the chosen
 * flow, so both flows stay in step. When a response arrives, onTagsLoaded marks the earlier picks
 * again by their new positions. The one requestCallback is shared by every request and is disposed
 * in onDestroy.
 */
package com.dortavel.decoration.circle.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.dortavel.common.util.NetworkUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.CommentApi;
import com.dortavel.decoration.api.QuestionApi;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.api.entity.JsonTagListEntity;
import com.dortavel.decoration.api.entity.TagEntity;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.circle.widget.tagflow.TagFlowAdapter;
import com.dortavel.decoration.circle.widget.tagflow.TagFlowLayout;
import com.dortavel.decoration.circle.widget.tagflow.TagFlowParent;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.network.error.ApiException;
import com.dortavel.decoration.utils.GsonProvider;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.widget.LoadingView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SelectTagActivity extends BaseCommonActivity {
    @BindView(R.id.imgbtn_back)
    ImageButton imgbtnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_action)
    TextView tvAction;
    @BindView(R.id.tv_tag_hint)
    TextView tvTagHint;
    @BindView(R.id.tfly_tag_select)
    TagFlowLayout tflyTagSelect;
    @BindView(R.id.fl_sel_tag)
    FrameLayout flSelTag;
    @BindView(R.id.tfly_tag_repository)
    TagFlowLayout tflyTagRepository;
    @BindView(R.id.pro_view)
    LoadingView proView;
    /**
     * Chooses the request in loadTags and the hint text in initViews: 0 loads community tags for
     * projectId, 1 loads question tags.
     */
    private int titleType;
    private int projectId;
    /**
     * Backs the chosen-tags adapter and is the list the action button returns, so it must be
     * edited in place rather than replaced.
     */
    private ArrayList<TagEntity> selectedTags;
    /**
     * Backs the repository adapter; the select listener indexes it by the positions that flow
     * reports.
     */
    private ArrayList<TagEntity> repositoryTags;
    /**
     * TypeToken keeps the generic arguments that erasure would drop, so Gson can build a
     * JsonResponseEntity with a JsonTagListEntity payload.
     */
    final Type responseType = new TypeToken<JsonResponseEntity<JsonTagListEntity, Object>>() {}.getType();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Color value 0 is fully transparent, so nothing is painted behind the layout by the
        // window itself.
        getWindow().getDecorView().setBackgroundColor(0);
        setContentView(R.layout.activity_comment_sel_tag);
        // Must run before initFromIntent, since every step after it touches the bound views.
        ButterKnife.bind(this);
        initFromIntent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the single callback object that loadTags handed to the API.
        requestCallback.dispose();
    }

    private void initFromIntent() {
        Intent intent = getIntent();
        titleType = intent.getIntExtra("titleType", 0);
        // Falls back to -1 when absent; only titleType 0 reads it, which is why createTitleIntent
        // omits it.
        projectId = intent.getIntExtra("projectId", -1);
        // Allows one tag when the caller gives no limit.
        int maxSel = intent.getIntExtra("maxSel", 1);
        // Order matters: setupTagFlows fills selectedTags before updateHintVisibility reads it,
        // and loadTags runs last so a response always finds both adapters set.
        initViews();
        setupTagFlows(intent, maxSel);
        proView.setMode(LoadingView.LoadingMode.MODE_NO_DATA);
        updateHintVisibility();
        loadTags();
    }

    private void setupTagFlows(Intent intent, int maxSel) {
        // Set before the chosen flow gets its selection, because buildSelectIndexList reads this
        // count.
        tflyTagRepository.setMaxSelectCount(maxSel);
        selectedTags = new ArrayList<>();
        repositoryTags = new ArrayList<>();
        ArrayList<TagEntity> parcelableExtra = intent.getParcelableArrayListExtra("selectedTag");
        // Precondition: the "selectedTag" list must be present, as both factory methods supply it;
        // ArrayList.addAll throws NullPointerException on a null collection, while an empty list
        // is accepted.
        selectedTags.addAll(parcelableExtra);
        // The adapter holds selectedTags itself, so later edits to that list appear after
        // notifyDataChanged without a new adapter.
        tflyTagSelect.setAdapter(new TagFlowAdapter<TagEntity>(selectedTags) {
            @Override
            public View getView(TagFlowParent parent, int position, TagEntity tagEntity) {
                TextView tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.view_tag, parent, false);
                tv.setText(tagEntity.TagName);
                return tv;
            }
        });
        // With maxSel 3 this marks positions [0, 1, 2] in the chosen flow as selected.
        tflyTagSelect.getAdapter().setSelectedList(buildSelectIndexList());
        // repositoryTags is still empty at this point and is filled only in onTagsLoaded.
        tflyTagRepository.setAdapter(new TagFlowAdapter<TagEntity>(repositoryTags) {
            @Override
            public View getView(TagFlowParent parent, int position, TagEntity tag) {
                TextView tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.view_tag, parent, false);
                tv.setText(tag.TagName);
                return tv;
            }
        });
        tflyTagRepository.setOnSelectListener(new TagFlowLayout.OnTagSelectListener() {
            @Override
            public void onSelected(List<Integer> selectedList) {
                // Rebuilds the chosen list from scratch in the order of selectedList: [2, 0] over
                // repository [A, B, C] gives [C, A], and the hint hides once anything is picked.
                selectedTags.clear();
                for (int pos : selectedList) {
                    TagEntity tag = repositoryTags.get(pos);
                    selectedTags.add(tag);
                }
                tflyTagSelect.getAdapter().notifyDataChanged();
                updateHintVisibility();
            }
        });
        tflyTagRepository.getAdapter().notifyDataChanged();
        tflyTagSelect.getAdapter().notifyDataChanged();
    }

    // Indices 0 .. maxSelectCount - 1, used to mark every chosen tag as selected
    private List<Integer> buildSelectIndexList() {
        List<Integer> selectIndex = new ArrayList<>();
        for (int i = 0; i < tflyTagRepository.getMaxSelectCount(); i++)
            selectIndex.add(i);
        return selectIndex;
    }

    private void initViews() {
        clearTitleDrawables();
        tvTitle.setText("选择标签");
        tvAction.setText("完成");
        // Only titleType 1 replaces the hint text; other types keep the layout's own text.
        if (titleType == 1)
            tvTagHint.setText("选择标签，让你的问题更容易被大家看到");
    }

    private void clearTitleDrawables() {
        // Null for all four sides removes any icon around the title text.
        tvTitle.setCompoundDrawables(null, null, null, null);
    }

    private void loadTags() {
        // A titleType other than 0 or 1 sends no request, so the empty state set in initFromIntent
        // stays.
        switch (titleType) {
            case 0:
                CommentApi.getCommunityTagList(projectId, requestCallback);
                break;
            case 1:
                QuestionApi.getQuestionTags(requestCallback);
                break;
        }
    }

    private void onTagsLoaded(String responseText) {
        // Precondition: Data.List must be non-null or addAll throws; an empty list leads
        // updateEmptyView to show proView and hide both tag areas.
        JsonResponseEntity<JsonTagListEntity, Object> responseData = GsonProvider.getGson().fromJson(responseText, responseType);
        repositoryTags.clear();
        repositoryTags.addAll(responseData.Data.List);
        tflyTagRepository.getAdapter().notifyDataChanged();
        // Runs after the repository changes, because positions shift with the new list. indexOf
        // matches through TagEntity's equality, and a chosen tag missing from the list is skipped.
        syncSelectedIndices();
        updateEmptyView();
    }

    @OnClick({R.id.imgbtn_back, R.id.tv_action})
    void onClickView(View v) {
        switch (v.getId()) {
            case R.id.tv_action:
                // Returns the same selectedTags list that the repository listener rebuilt.
                setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("result", selectedTags));
                finish();
                break;
            case R.id.imgbtn_back:
                // Going back hands the original selection back unchanged
                setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("result",
                        getIntent().getParcelableArrayListExtra("selectedTag")));
                finish();
                break;
        }
    }

    private void updateEmptyView() {
        // Visibility depends only on the repository adapter: with no adapter or no loaded tags,
        // proView shows and both tag areas hide.
        TagFlowAdapter adapter = tflyTagRepository.getAdapter();
        if (adapter == null || adapter.getData().isEmpty()) {
            proView.setVisibility(View.VISIBLE);
            tflyTagRepository.setVisibility(View.GONE);
            flSelTag.setVisibility(View.GONE);
        } else {
            proView.setVisibility(View.GONE);
            tflyTagRepository.setVisibility(View.VISIBLE);
            flSelTag.setVisibility(View.VISIBLE);
        }
    }

    private void updateHintVisibility() {
        // The hint shows only while no tag is chosen.
        tvTagHint.setVisibility(selectedTags.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void syncSelectedIndices() {
        // Example: selectedTags [B] and repositoryTags [A, B, C] give indices [1], so B shows as
        // selected in the repository flow.
        List<Integer> indices = new ArrayList<>();
        Iterator iterator = selectedTags.iterator();

        while (iterator.hasNext()) {
            TagEntity tag = (TagEntity) iterator.next();
            int index = repositoryTags.indexOf(tag);
            if (index >= 0)
                indices.add(index);
        }
        tflyTagRepository.getAdapter().setSelectedList(indices);
    }

    /**
     * A single instance handles every tag request; onDestroy disposes it.
     */
    private ApiCallback requestCallback = new ApiCallback() {
        @Override
        public void onSuccess(Object data) {
            // Expects the raw response text; any other data type fails the String cast.
            onTagsLoaded((String) data);
        }

        @Override
        public void onStart() {
            super.onStart();
            // Before the first response repositoryTags is empty, so updateEmptyView shows proView
            // and hides both tag areas.
            proView.setMode(LoadingView.LoadingMode.MODE_NO_DATA);
            updateEmptyView();
        }

        @Override
        public void onError(Throwable ex) {
            // An ApiException carries a message fit to show; every other failure is reported as a
            // network error, and the views keep the state onStart left.
            if (ex instanceof ApiException) {
                Navigator.showMessage(SelectTagActivity.this, ex.getMessage());
            } else {
                NetworkUtils.showNetworkError(SelectTagActivity.this);
            }
        }
    };

    /**
     * communityId is stored as the projectId extra that initFromIntent reads.
     */
    public static Intent createProjectIntent(Context context, int communityId, int maxSel, ArrayList<TagEntity> selectedTags) {
        return new Intent(context, SelectTagActivity.class)
                .putExtra("titleType", 0)
                .putExtra("projectId", communityId)
                .putExtra("maxSel", maxSel)
                .putParcelableArrayListExtra("selectedTag", selectedTags);
    }

    /**
     * Puts no projectId, so initFromIntent falls back to -1, which titleType 1 never reads.
     */
    public static Intent createTitleIntent(Context context, int maxSel, ArrayList<TagEntity> selectedTags) {
        return new Intent(context, SelectTagActivity.class)
                .putExtra("titleType", 1)
                .putExtra("maxSel", maxSel)
                .putParcelableArrayListExtra("selectedTag", selectedTags);
    }

}
