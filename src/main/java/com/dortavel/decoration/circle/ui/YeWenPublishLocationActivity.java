/*
 * Lets the user pick a community as a location and hands the tapped entry back to the calling
 * screen. On start it asks the presenter for a nearby list. The user can then switch to a search
 * box and page through search results. The activity is the view of a SelectCommunityContract
 * presenter: user actions go to the presenter, which calls back into appendCommunities,
 * showCommunitiesPage, showCommunities and the progress methods. Nearby entries and search results
 * live in separate lists, and the one adapter is pointed at whichever list was filled last. The
 * entity passed in by the caller may be added to the nearby list and moved near its top.
 */
package com.dortavel.decoration.circle.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.decoration.R;
import com.dortavel.decoration.base.adapter.item.BaseRecyclerAdapter;
import com.dortavel.decoration.base.mvp.Presenter;
import com.dortavel.decoration.base.view.BaseActivity;
import com.dortavel.decoration.base.view.MvpView;
import com.dortavel.decoration.circle.adapter.YeWenSearchPositionAdapter;
import com.dortavel.decoration.circle.answerdetails.SelectCommunityPresenter;
import com.dortavel.decoration.circle.contract.SelectCommunityContract;
import com.dortavel.decoration.circle.entity.SelectCommunityEntity;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.widget.LoadingView;
import com.dortavel.decoration.widget.MRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class YeWenPublishLocationActivity extends BaseActivity implements SelectCommunityContract.View2 {

    @BindView(R.id.imgbtn_back)
    ImageButton imgbtn_back;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_action)
    TextView tvAction;
    @BindView(R.id.llyt_tv_search)
    LinearLayout llytTvSearch;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.llyt_et_search)
    LinearLayout llytEtSearch;
    @BindView(R.id.lv_location_list)
    MRecyclerView lvLocationList;
    @BindView(R.id.load_view)
    LoadingView loadView;

    /**
     * Holds the nearby communities built by appendCommunities. It is handed to the adapter by
     * reference, so later changes show after the next notify.
     */
    private ArrayList<SelectCommunityEntity> locationList = new ArrayList<>();
    /**
     * Collects search results page by page. A refresh clears it and a load-more appends to it.
     */
    private ArrayList<SelectCommunityEntity> searchResults = new ArrayList<>();
    private YeWenSearchPositionAdapter adapter;
    private Unbinder unbinder;
    /**
     * Read from the launching intent. It stays null when start was called with a null entity.
     */
    private SelectCommunityEntity locationEntity;
    private InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ye_wen_publish_location);
        // Fetched before the views are bound, so showKeyboard and hideKeyboard can use it from the
        // first callback.
        inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        // Order matters: initViews binds the fields that initList uses, and initData starts
        // loading only after the adapter exists to receive results.
        initViews();
        initList();
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideKeyboard();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The unbinder is null if binding never ran, and the check avoids a crash in that case.
        if (unbinder != null)
            unbinder.unbind();
    }

    private void initViews() {
        unbinder = ButterKnife.bind(this);
        tvAction.setVisibility(View.INVISIBLE);
        tvTitle.setText("选择位置");
        tvTitle.setCompoundDrawables(null, null, null, null);
        loadView.showLoading();
    }

    @OnClick({R.id.imgbtn_back, R.id.llyt_tv_search})
    void onClickView(View view) {
        switch (view.getId()) {
            case R.id.imgbtn_back:
                finish();
                break;
            case R.id.llyt_tv_search:
                ((SelectCommunityContract.Presenter) getPresenter()).showEmptyState();
                break;
        }
    }

    @OnEditorAction(R.id.et_search)
    boolean onEditorAction(EditText view, int id, KeyEvent keyEvent) {
        // Only the keyboard's search action is consumed by returning true. Any other action
        // returns false and keeps its default handling.
        if (id == EditorInfo.IME_ACTION_SEARCH) {
            ((SelectCommunityContract.Presenter) getPresenter()).syncKeyword();
            ((SelectCommunityContract.Presenter) getPresenter()).search(true, 0);
            return true;
        }
        return false;
    }

    @OnTextChanged(value = R.id.et_search, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onTextChanged(CharSequence text) {
        ((SelectCommunityContract.Presenter) getPresenter()).onKeywordChanged(text.toString());
    }

    private void initList() {
        adapter = new YeWenSearchPositionAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lvLocationList.setLayoutManager(layoutManager);
        lvLocationList.setAdapter(adapter);
        lvLocationList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {
                loadMoreData();
            }
        });
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position 0 is the list header
                if (position >= 1) {
                    // Adapter position 0 is the header, so data index is position minus one. For
                    // example, tapping position 3 returns the entity at index 2.
                    SelectCommunityEntity result = (SelectCommunityEntity) adapter.getData().get(position - 1);
                    // A null entry is still returned, but with RESULT_CANCELED so the caller can
                    // tell it apart from a real choice.
                    int code = result == null ? RESULT_CANCELED : RESULT_OK;
                    Intent intent = new Intent();
                    intent.putExtra("result", result);
                    setResult(code, intent);
                    finish();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        loadView.setOnBtnClickListener(new LoadingView.ClickListener() {
            @Override
            public void onClick() {
                refreshData();
            }
        });
    }

    /**
     * Used by pull-to-refresh and by the retry button of the loading view. It always restarts the
     * search from offset 0 as a refresh.
     */
    private void refreshData() {
        ((SelectCommunityContract.Presenter) getPresenter()).search(true, 0);
    }

    /**
     * The adapter's current item count is passed as the offset of the next page, with isRefresh
     * false so the page is appended.
     */
    private void loadMoreData() {
        ((SelectCommunityContract.Presenter) getPresenter()).search(false, adapter.getItemCount());
    }

    private void initData() {
        readLocationEntity(getIntent());
        ((SelectCommunityContract.Presenter) getPresenter()).loadNearby();
    }

    private void readLocationEntity(Intent intent) {
        // getParcelableExtra gives null when the extra is absent, which is the case when start got
        // a null entity.
        locationEntity = (SelectCommunityEntity) intent.getParcelableExtra("locationEntity");
    }

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * Every cast of getPresenter() in this class assumes the presenter is a
     * SelectCommunityContract.Presenter, which is what this returns.
     */
    public SelectCommunityContract.Presenter newPresenter() {
        return new SelectCommunityPresenter();
    }

    @Override
    public MvpView createView() {
        return getView();
    }

    public SelectCommunityContract.View2 getView() {
        return this;
    }

    @Override
    public Context getViewContext() {
        // Hands out the application context rather than the activity.
        return getApplicationContext();
    }

    @Override
    public void appendCommunities(List<SelectCommunityEntity> communities, boolean isRefresh) {
        if (!isRefresh) {
            locationList.clear();
        }
        addCurrentLocation(communities, isRefresh);
        moveCurrentToTop(communities);
        locationList.addAll(communities);
        adapter.setData(locationList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showMessage(String message) {
        Navigator.showMessage(this, message);
    }

    @Override
    public void showEmptyState() {
        llytEtSearch.setVisibility(View.VISIBLE);
        llytTvSearch.setVisibility(View.GONE);
        etSearch.requestFocus();
        showKeyboard();
    }

    @Override
    public void showCommunitiesPage(ArrayList<SelectCommunityEntity> communities, boolean isRefresh, boolean hasMore) {
        hideProgress();
        if (isRefresh) {
            searchResults.clear();
        }
        searchResults.addAll(communities);
        adapter.setData(searchResults);
        if (!hasMore) {
            lvLocationList.setNoMore(true);
        }
    }

    @Override
    public void showCommunities(ArrayList<SelectCommunityEntity> communities) {
        // An empty list shows the loading view in no-data mode with a notice and hides the list. A
        // non-empty list does the opposite.
        loadView.setMode(LoadingView.LoadingMode.MODE_NO_DATA);
        loadView.setNoticeText("查找不到该社区");
        boolean show = communities.isEmpty();
        loadView.setVisibility(show ? View.VISIBLE : View.GONE);
        lvLocationList.setVisibility(!show ? View.VISIBLE : View.GONE);
    }

    @Override
    public String getKeyword() {
        return etSearch.getText().toString().trim();
    }

    public Activity getActivity() {
        return this;
    }

    @Override
    public void showProgress() {
        loadView.setMode(LoadingView.LoadingMode.MODE_NO_DATA);
    }

    @Override
    public void hideProgress() {
        lvLocationList.refreshComplete();
        lvLocationList.loadMoreComplete();
    }

    public static void start(Activity context, SelectCommunityEntity entity) {
        Intent starter = new Intent(context, YeWenPublishLocationActivity.class);
        if (entity != null)
            starter.putExtra("locationEntity", entity);
        // The picked entity comes back under the "result" extra in the caller's onActivityResult
        // with request code 300.
        context.startActivityForResult(starter, 300);
    }

    private void addCurrentLocation(List<SelectCommunityEntity> communities, boolean isRefresh) {
        // Adds the caller's entity only when it is known, has a nonzero ProjectId and is not
        // already present. Presence is judged by the entity's equals.
        if (!isRefresh
                && locationEntity != null
                && !communities.contains(locationEntity)
                && locationEntity.ProjectId != 0) {
            communities.add(locationEntity);
        }
    }

    private void moveCurrentToTop(List<SelectCommunityEntity> communities) {
        int index = communities.indexOf(locationEntity);
        // Moves the entity to index 1 and leaves index 0 in place. For example, [A, B, C, L]
        // becomes [A, L, B, C]. When the entity is absent, indexOf gives -1 and nothing moves, and
        // an entity already at index 0 also stays put.
        if (index > 0 && !TextUtils.equals(locationEntity.ProjectName, "不显示位置")) {
            communities.add(1, communities.remove(index));
        }
    }

    private void showKeyboard() {
        // SHOW_FORCED keeps the keyboard open even after focus is requested programmatically.
        inputMethodManager.showSoftInput(etSearch, InputMethodManager.SHOW_FORCED);
    }

    private void hideKeyboard() {
        // Uses whatever view has focus for the window token. With no focus, nothing is hidden.
        View view = getCurrentFocus();
        if (view != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

}
