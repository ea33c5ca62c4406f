/*
 * Shows the user's groups in a list and lets the user filter it by name. It either reports a
 * single tapped group or collects several for sharing, through two protected hooks that subclasses
 * override. onCreate reads the selection mode from the intent, builds the list with a header that
 * holds the empty-state view, and then asks GroupApi for the groups. The callback merges created
 * and joined groups into groupList and displays them. Typing rebuilds searchResults from
 * groupList, and showGroups is the one place that feeds the adapter and toggles the empty state.
 */
package com.dortavel.decoration.chat.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.GroupApi;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.chat.adapter.ChoosGroupAdapter;
import com.dortavel.decoration.group.entity.GroupInfo;
import com.dortavel.decoration.group.entity.MyGroupListEntity;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.widget.SideBar;

import java.util.ArrayList;
import java.util.List;

public class SelectGroupActivity extends BaseCommonActivity {
    @BindView(R.id.tv_search_tip)
    TextView tvSearchTip;
    @BindView(R.id.sb_list)
    SideBar sbList;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_action)
    TextView tvAction;
    @BindView(R.id.llyt_search_click)
    LinearLayout llytSearchClick;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_search_cancel)
    TextView tvSearchCancel;
    @BindView(R.id.llyt_search_input)
    LinearLayout llytSearchInput;
    @BindView(R.id.flyt_search)
    FrameLayout flytSearch;
    @BindView(R.id.lv_mail_list_list)
    XRecyclerView lvMailListList;
    @BindView(R.id.tv_selected_count)
    TextView tvSelectedCount;
    @BindView(R.id.btn_share)
    Button btnShare;
    @BindView(R.id.llyt_select)
    LinearLayout llytSelect;

    /**
     * Stays null until the first successful response, so search and display code must accept null.
     */
    private List<GroupInfo> groupList;
    /**
     * Reused for every search: it is cleared and refilled on each text change, never reallocated.
     */
    private List<GroupInfo> searchResults = new ArrayList<>();
    private InputMethodManager inputMethodManager;
    private ChoosGroupAdapter adapter;
    /**
     * Lives inside the list's header row, so the empty-state message scrolls with the list rather
     * than replacing it.
     */
    private LinearLayout nodataLayout;
    /**
     * Passed straight to the adapter; defaults to 2 when the caller sets no "selectMode" extra.
     */
    private int selectMode;

    private SelectGroupActivity activity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_list);
        ButterKnife.bind(this);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Order matters: initViews must create the adapter and nodataLayout before initData starts
        // the request whose callback calls showGroups.
        initIntentData();
        initViews();
        initData();
    }

    private void initIntentData() {
        Intent param = getIntent();
        selectMode = param.getIntExtra("selectMode", 2);
    }

    private void initViews() {
        tvTitle.setText("选择群组");
        tvSearchTip.setText("搜索群组");
        etSearch.setHint("搜索群组");
        //设置子View是否保持下拉刷新和上拉加载能力
        lvMailListList.setLoadingMoreEnabled(false);
        lvMailListList.setPullRefreshEnabled(false);

        etSearch.addTextChangedListener(searchWatcher);

        adapter = new ChoosGroupAdapter(activity, selectMode);
        // groupSelectListener is a field initializer, so it is already set when onCreate runs even
        // though it is declared further down.
        adapter.setOnGroupClickListener(groupSelectListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        lvMailListList.setLayoutManager(layoutManager);
        lvMailListList.setAdapter(adapter);

        addHeaderView();
    }

    private void addHeaderView() {
        // Inflating with a null root drops the layout's own root layout params, so full-width
        // params are set explicitly on the next line.
        View headView = LayoutInflater.from(activity).inflate(R.layout.view_select_grouphead, null);
        headView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        nodataLayout = (LinearLayout) headView.findViewById(R.id.llyt_nodata);
        lvMailListList.addHeaderView(headView);
    }

    private void initData() {
        requestGroupList();
    }

    private void requestGroupList() {
        GroupApi.getMyGroupList(groupListCallback);
    }

    private ApiCallback groupListCallback = new ApiCallback() {

        @Override
        public void onSuccess(Object response) {
            // The response arrives as a JSON string; the TypeToken keeps the generic types so Data
            // is parsed as MyGroupListEntity.
            String resultJson = (String) response;
            Gson gson = new Gson();
            JsonResponseEntity<MyGroupListEntity, Object> result = gson.fromJson(resultJson, new TypeToken<JsonResponseEntity<MyGroupListEntity, Object>>() {

            }.getType());
            // Any Status other than 1 shows the server's Message instead of touching the list.
            if (result.Status == 1) {
                List<GroupInfo> createdList = result.Data.CreatedList;
                List<GroupInfo> joinedList = result.Data.JoinedList;

                // Created groups are added before joined ones, so they come first in the list; a
                // null sublist is skipped.
                if (groupList == null) groupList = new ArrayList<>();
                if (createdList != null) groupList.addAll(createdList);
                if (joinedList != null) groupList.addAll(joinedList);
                showGroups(groupList);
            } else {
                Navigator.showMessage(activity, result.Message);
            }
        }

        @Override
        public void onError(Throwable throwable) {
            Navigator.showMessage(activity, throwable.getMessage());
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the callback that the pending group request reports to, after the base class
        // teardown.
        groupListCallback.cancel();
    }

    @OnClick({R.id.iv_back, R.id.llyt_search_click, R.id.tv_search_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                activity.finish();
                break;
            case R.id.llyt_search_click:
                llytSearchInput.setVisibility(View.VISIBLE);
                llytSearchClick.setVisibility(View.GONE);
                // requestFocus does nothing on a view that is not focusable, so both focus flags
                // are set first.
                etSearch.setFocusable(true);
                etSearch.setFocusableInTouchMode(true);
                etSearch.requestFocus();
                toggleKeyboard(true);
                break;
            case R.id.tv_search_cancel:
                llytSearchInput.setVisibility(View.GONE);
                llytSearchClick.setVisibility(View.VISIBLE);
                toggleKeyboard(false);
                // Clearing the text fires afterTextChanged with an empty string, which restores
                // the full groupList.
                etSearch.setText(null);
                break;
        }
    }

    /**
     * 搜索群
     */
    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The input is trimmed, so text of only spaces counts as empty and shows every group.
            String name = s.toString().trim();
            if (TextUtils.isEmpty(name)) {
                showGroups(groupList);
            } else {
                searchResults.clear();
                if (groupList != null) {
                    for (GroupInfo group : groupList) {
                        // Case-insensitive substring match: typing "abc" matches a group named "My
                        // ABC Team".
                        if (group.GroupName.toUpperCase().contains(name.toUpperCase())) {
                            searchResults.add(group);
                        }
                    }
                }
                showGroups(searchResults);
            }

        }
    };

    /**
     * Hides the keyboard whenever the screen leaves the foreground, so it is not left open.
     */
    @Override
    protected void onPause() {
        super.onPause();
        inputMethodManager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0); //强制隐藏键盘
    }

    private void toggleKeyboard(boolean show) {
        if (show) {
            inputMethodManager.showSoftInput(etSearch, InputMethodManager.SHOW_FORCED);
        } else {
            // Hides only while the input method reports an active view.
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(etSearch.getApplicationWindowToken(), 0);
            }
        }
    }

    /**
     * 单选时选中群组的回调，由子类实现
     *
     * @param group 选中的群组
     */
    protected void onGroupSelected(GroupInfo group) {

    }

    private ChoosGroupAdapter.OnGroupClickListener groupSelectListener = new ChoosGroupAdapter.OnGroupClickListener() {

        @Override
        public void onGroupClick(GroupInfo group, int action) {
            // Action 1 hands one group to the subclass; action 2 toggles it in the adapter's
            // multi-selection. Other values are ignored.
            switch (action) {
                case 1:
                    onGroupSelected(group);
                    break;
                case 2:
                    adapter.toggleGroupSelection(group);
                    List<GroupInfo> selectedGroups = adapter.getSelectedGroups();
                    // The selection bar is hidden once nothing is selected. With three groups
                    // picked, the label reads "已选择3个群组".
                    if (selectedGroups == null || selectedGroups.isEmpty()) {
                        llytSelect.setVisibility(View.GONE);
                    } else {
                        tvSelectedCount.setText("已选择" + selectedGroups.size() + "个群组");
                        llytSelect.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    /**
     * No-op hook that a subclass overrides to receive the groups chosen for sharing.
     */
    protected void onGroupsShared(List<GroupInfo> groups) {

    }

    @OnClick(R.id.btn_share)
    public void onShareClicked() {
        // Passes the adapter's current selection unchanged; no check here that it is non-empty.
        onGroupsShared(adapter.getSelectedGroups());
    }

    /**
     * Both the full list and search results pass through here; a null or empty list shows the
     * no-data header.
     */
    private void showGroups(List<GroupInfo> myGroups) {
        adapter.setGroups(myGroups);

        if (myGroups == null || myGroups.isEmpty()) {
            nodataLayout.setVisibility(View.VISIBLE);
        } else {
            nodataLayout.setVisibility(View.GONE);
        }
    }
}
