/*
 * Shows a group's member list, loaded by a presenter, in one of two modes chosen by the
 * "isFromGroupDetail" extra. Detail mode opens a member's profile on tap and offers a long-press
 * menu. For a viewer with RoleType 1 or 2 it also offers batch selection and kicking. Picker mode
 * posts the tapped member as a GroupItem on EventBus and closes. Data arrives through
 * showMembers(JsonGroupUserEntity), which stores currentUser before handing the list to
 * showMembers(ArrayList), where it becomes allMembers. Typed search text filters allMembers into
 * searchResults, and a non-empty searchResults is what the adapter shows, what selection toggles
 * and what the kick request reads.
 */
package com.dortavel.decoration.group.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dortavel.common.utils.StringUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.entity.GroupUserEntity;
import com.dortavel.decoration.api.entity.JsonGroupUserEntity;
import com.dortavel.decoration.base.adapter.item.BaseRecyclerAdapter;
import com.dortavel.decoration.base.mvp.Presenter;
import com.dortavel.decoration.base.view.BaseActivity;
import com.dortavel.decoration.base.view.MvpView;
import com.dortavel.decoration.group.contract.GroupMemberContract;
import com.dortavel.decoration.group.adapter.GroupMemberAdapter;
import com.dortavel.decoration.group.model.GroupItem;
import com.dortavel.decoration.group.presenter.GroupMemberPresenter;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.UserSession;
import com.dortavel.decoration.widget.CommonDialog;
import com.dortavel.decoration.widget.LoadingView;
import com.dortavel.decoration.widget.MRecyclerView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GroupMemberActivity extends BaseActivity implements GroupMemberContract.GroupMemberView {
    /**
     * Taken from the "GroupId" extra and left at 0 when the intent has no extras; every
     * loadMembers and kickUsers call sends it.
     */
    private int groupId;
    /**
     * True selects detail mode and false selects picker mode; without extras it stays false.
     */
    private boolean fromGroupDetail;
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
    @BindView(R.id.llyt_search)
    LinearLayout llytSearch;
    @BindView(R.id.rcly_group_menmber)
    MRecyclerView rclyGroupMenmber;
    @BindView(R.id.lv_load_view)
    LoadingView lvLoadView;
    private Unbinder unbinder;
    /**
     * Set in showMembers(JsonGroupUserEntity). Its RoleType gates batch editing, the picker's
     * extra rows and which members can be toggled, so it must be set before those run.
     */
    public JsonGroupUserEntity currentUser;
    @BindView(R.id.llyt_all_view)
    LinearLayout llytAllView;
    @BindView(R.id.tv_search_cancel)
    TextView tvSearchCancel;
    private InputMethodManager inputMethodManager;
    @BindView(R.id.llyt_search_input)
    LinearLayout llytSearchInput;
    /**
     * The list object the presenter handed over; picker mode inserts rows into it and removes the
     * current user from it in place.
     */
    private ArrayList<GroupUserEntity> allMembers;
    private GroupMemberAdapter memberAdapter;
    private GroupUserEntity selectedMember;
    private CommonDialog dialog;
    /**
     * Batch-selection flag, flipped by tv_action and read by item clicks.
     */
    private boolean inEditMode = false;
    @BindView(R.id.lv_empty_view)
    LoadingView lvEmptyView;
    /**
     * Members matching the search text. When non-empty it takes priority over allMembers for
     * display, selection and kicking, and it is cleared when the text turns blank.
     */
    private ArrayList<GroupUserEntity> searchResults = new ArrayList<>();
    private Pattern pattern;
    private Matcher matcher;
    private String specialCharRegex = "[^a-zA-Z0-9\u4E00-\u9FA5]";

    @Override
    public Presenter createPresenter() {
        // getPresenter() elsewhere returns this instance, cast back to the contract interface.
        return newPresenter();
    }

    @Override
    public MvpView createView() {
        return provideView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ColorDrawable(0) is fully transparent ARGB, so the window draws no background of its
        // own.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.activity_group_member);
        // Binding must come before initViews and initData, because both use the bound views;
        // onDestroy unbinds through the returned Unbinder.
        unbinder = ButterKnife.bind(this);

        // initViews runs first so the adapter and listeners exist before loadMembers can deliver
        // data.
        initViews();
        initData();
    }

    private void initData() {
        // The action button stays hidden until showMembers(JsonGroupUserEntity) finds a RoleType
        // of 1 or 2 in detail mode.
        tvAction.setText("批处理");
        tvAction.setVisibility(View.GONE);
        if (getIntent().getExtras() != null) {
            groupId = getIntent().getExtras().getInt("GroupId");
            fromGroupDetail = getIntent().getExtras().getBoolean("isFromGroupDetail");
        }
        if (fromGroupDetail) {
            tvTitle.setText("群成员");
        } else {
            tvTitle.setText("选择用户");
        }
        tvTitle.setVisibility(View.VISIBLE);
        // The list stays hidden behind the loading view until the presenter calls showMembers or
        // showMessage.
        llytAllView.setVisibility(View.GONE);
        lvLoadView.setVisibility(View.VISIBLE);
        lvLoadView.showLoading();
        ((GroupMemberContract.GroupMemberPresenter) getPresenter()).loadMembers(groupId);
    }

    private void initViews() {
        ((GroupMemberContract.GroupMemberPresenter) getPresenter()).initDialogs();
        dialog = new CommonDialog(this);
        dialog.setLeftTextColor(getResources().getColor(R.color.color_4));
        dialog.setRightTextColor(getResources().getColor(R.color.color_4));
        // Kept for opening the keyboard on search and closing it on cancel and on destroy.
        inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rclyGroupMenmber.setLayoutManager(layoutManager);
        memberAdapter = new GroupMemberAdapter();
        rclyGroupMenmber.setAdapter(memberAdapter);
        // The list is a single static page, with no load-more and no pull-to-refresh.
        rclyGroupMenmber.setLoadingMoreEnabled(false);
        rclyGroupMenmber.setPullRefreshEnabled(false);
        rclyGroupMenmber.refreshComplete();
        // The retry button on the loading view requests the same group's members again and returns
        // to the spinner.
        lvLoadView.setOnBtnClickListener(new LoadingView.ClickListener() {
            @Override
            public void onClick() {
                ((GroupMemberContract.GroupMemberPresenter) getPresenter()).loadMembers(groupId);
                lvLoadView.showLoading();
            }
        });
        memberAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // In detail mode a tap either toggles selection (edit mode) or opens the user's
                // profile; in picker mode it returns the member to the caller.
                if (fromGroupDetail) {
                    if (inEditMode) {
                        // Adapter positions run one ahead of getData() indices, hence position -
                        // 1. Position 0 and members with RoleType 2 cannot be selected.
                        if (position >= 1 && memberAdapter.getData().get(position - 1).RoleType != 2) {
                            selectedMember = memberAdapter.getData().get(position - 1);
                            // Only members with a non-negative UserId and a RoleType strictly
                            // below the viewer's can be toggled. For example, a viewer with
                            // RoleType 1 may toggle a RoleType 0 member but not another RoleType 1
                            // member.
                            if (selectedMember.UserId >= 0 && currentUser.RoleType > selectedMember.RoleType) {
                                // The entry with the same UserId is flipped in whichever list is
                                // on screen, and that list is set again so the adapter redraws.
                                if (searchResults != null && searchResults.size() > 0) {
                                    for (int i = 0; i < searchResults.size(); i++) {
                                        if (searchResults.get(i).UserId == selectedMember.UserId) {
                                            if (selectedMember.isSelected) {
                                                searchResults.get(i).isSelected = false;
                                            } else {
                                                searchResults.get(i).isSelected = true;
                                            }
                                        }
                                    }
                                    memberAdapter.setData(searchResults);
                                } else {
                                    for (int j = 0; j < allMembers.size(); j++) {
                                        if (allMembers.get(j).UserId == selectedMember.UserId) {
                                            if (selectedMember.isSelected) {
                                                allMembers.get(j).isSelected = false;
                                            } else {
                                                allMembers.get(j).isSelected = true;
                                            }
                                        }
                                    }
                                    memberAdapter.setData(allMembers);
                                }
                            }
                        }
                    } else {
                        selectedMember = memberAdapter.getData().get(position - 1);
                        Navigator.openUserInfo(GroupMemberActivity.this, selectedMember.UserId);
                    }
                } else {
                    GroupUserEntity member = memberAdapter.getData().get(position - 1);
                    // The blank row that showMembers inserts has SourceType -100, so tapping it
                    // does nothing.
                    if (member.SourceType != -100) {
                        GroupItem groupItem = new GroupItem();
                        // The title falls back to UserName when NickName is empty.
                        if (!StringUtils.isEmpty(member.NickName)) {
                            groupItem.setTitle(member.NickName);
                        } else {
                            groupItem.setTitle(member.UserName);
                        }
                        // GroupItem carries the UserId in its count and the SourceType in its
                        // position. It is posted on the default EventBus, then the screen closes.
                        groupItem.setCount(member.UserId);
                        groupItem.setPosition(member.SourceType);
                        EventBus.getDefault().post(groupItem);
                        finish();
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // The presenter's member menu opens only in detail mode, for positions of 1 and
                // above; the long press is always reported as handled.
                if (fromGroupDetail) {
                    if (position >= 1) {
                        ((GroupMemberContract.GroupMemberPresenter) getPresenter())
                                .showMemberMenu(memberAdapter.getData().get(position - 1));
                    }
                }
                return true;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank or whitespace-only text ends the search: results are cleared, the empty
                // view is hidden and the full list returns. Other text is filtered untrimmed.
                if (etSearch.getText().toString().trim().equals("")) {
                    searchResults.clear();
                    lvEmptyView.setVisibility(View.GONE);
                    rclyGroupMenmber.setVisibility(View.VISIBLE);
                    memberAdapter.setData(allMembers);
                } else {
                    filterMembers(etSearch.getText().toString());
                }
            }
        });
    }

    private void showDeleteConfirmDialog() {
        dialog.setContentText("确定要将这些用户从本群删除？")
                .setLeftText("确定").setRightText("取消").setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When a search is active, the ids come from searchResults; otherwise they come
                // from allMembers. The dialog is dismissed either way.
                if (searchResults != null && searchResults.size() > 0) {
                    ((GroupMemberContract.GroupMemberPresenter) getPresenter())
                            .kickUsers(groupId, buildSelectedIds(searchResults));
                } else if (allMembers != null && allMembers.size() > 0) {
                    ((GroupMemberContract.GroupMemberPresenter) getPresenter())
                            .kickUsers(groupId, buildSelectedIds(allMembers));
                }
                dialog.dismiss();
            }
        }).setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Joins the selected members as UserId|SourceType pairs separated by commas, in list order.
     * For example, selected users 12 (source 0) and 30 (source 1) give "12|0,30|1". With none
     * selected the result is an empty string.
     */
    private String buildSelectedIds(ArrayList<GroupUserEntity> members) {
        String selectIds = "";
        for (int i = 0; i < members.size(); i++) {
            if (members.get(i).isSelected) {
                if (selectIds.length() == 0) {
                    selectIds = selectIds + members.get(i).UserId + "|" + members.get(i).SourceType;
                } else {
                    selectIds = selectIds + "," + members.get(i).UserId + "|" + members.get(i).SourceType;
                }
            }
        }
        return selectIds;
    }

    /**
     * One handler serves the four clickable views that the view binding routes here, switching on
     * the view id.
     */
    @OnClick({R.id.iv_back, R.id.tv_action, R.id.llyt_search_click, R.id.tv_search_cancel})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_action:
                // The first tap enters edit mode and relabels the button. The next tap asks to
                // kick the selected members, or leaves edit mode if none is selected.
                if (inEditMode) {
                    if (hasSelectedMembers()) {
                        showDeleteConfirmDialog();
                    } else {
                        inEditMode = false;
                        // The adapter's loading flag follows inEditMode: true on entry, false on
                        // exit.
                        memberAdapter.setLoading(false);
                        tvAction.setText("批处理");
                        // The list on screen is set again so the adapter redraws in the new mode.
                        if (searchResults.size() > 0) {
                            memberAdapter.setData(searchResults);
                        } else {
                            memberAdapter.setData(allMembers);
                        }
                    }
                } else {
                    inEditMode = true;
                    memberAdapter.setLoading(true);
                    tvAction.setText("删除");
                    if (searchResults.size() > 0) {
                        memberAdapter.setData(searchResults);
                    } else {
                        memberAdapter.setData(allMembers);
                    }
                }
                break;
            case R.id.llyt_search_click:
                llytSearchClick.setVisibility(View.GONE);
                llytSearchInput.setVisibility(View.VISIBLE);
                // The field is made focusable and focused before the keyboard toggle, so the
                // keyboard opens on it.
                etSearch.setFocusable(true);
                etSearch.setFocusableInTouchMode(true);
                etSearch.requestFocus();
                toggleKeyboard();
                break;
            case R.id.tv_search_cancel:
                llytSearchInput.setVisibility(View.GONE);
                llytSearchClick.setVisibility(View.VISIBLE);
                // Clearing the text fires afterTextChanged with blank input, which restores the
                // full list.
                etSearch.setText(null);
                inputMethodManager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                break;
        }
    }

    /**
     * Scans allMembers and stops at the first selected entry. It returns false for an empty list.
     */
    private boolean hasSelectedMembers() {
        boolean hasSelectedMember = false;
        for (int i = 0; i < allMembers.size(); i++) {
            if (allMembers.get(i).isSelected) {
                hasSelectedMember = true;
                break;
            }
        }
        return hasSelectedMember;
    }

    private void filterMembers(String keyword) {
        pattern = Pattern.compile(specialCharRegex);
        matcher = pattern.matcher(keyword);
        // A single special character anywhere in the keyword rejects it with a message and leaves
        // the results as they were.
        if (matcher.find()) {
            Navigator.showMessage(this, "关键字不能有特殊字符");
        } else {
            searchResults.clear();
            if (allMembers != null && allMembers.size() > 0) {
                for (int i = 0; i < allMembers.size(); i++) {
                    pattern = Pattern.compile(keyword, Pattern.CASE_INSENSITIVE);
                    matcher = pattern.matcher(allMembers.get(i).NickName + allMembers.get(i).UserName);
                    // Members with RoleType -1 never appear in results.
                    if (matcher.find() && allMembers.get(i).RoleType != -1) {
                        // The same objects are added, not copies, so isSelected changes made
                        // through searchResults also show in allMembers.
                        searchResults.add(allMembers.get(i));
                    }
                }
                // With no match the list is hidden and the empty view shows no-data. A null or
                // empty allMembers leaves the display unchanged.
                if (searchResults.size() > 0) {
                    lvEmptyView.setVisibility(View.GONE);
                    rclyGroupMenmber.setVisibility(View.VISIBLE);
                    memberAdapter.setData(searchResults);
                } else {
                    rclyGroupMenmber.setVisibility(View.GONE);
                    lvEmptyView.setVisibility(View.VISIBLE);
                    lvEmptyView.setMode(LoadingView.LoadingMode.MODE_NO_DATA);
                }
            }
        }
    }

    /**
     * 显示／隐藏键盘
     */
    public void toggleKeyboard() {
        // HIDE_NOT_ALWAYS lets a later toggle close a keyboard that was opened this way.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public GroupMemberContract.GroupMemberPresenter newPresenter() {
        return new GroupMemberPresenter();
    }

    public GroupMemberContract.GroupMemberView provideView() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Called from showMembers(JsonGroupUserEntity) after currentUser is set. In picker mode it
     * needs more than one member. For a viewer with RoleType 1 or 2 it first prepends a labelled
     * entry (UserId 0, SourceType -1) and a blank entry (SourceType -100). With one member or none
     * it shows the no-data view instead.
     */
    public void showMembers(ArrayList<GroupUserEntity> members) {
        lvLoadView.setVisibility(View.GONE);
        llytAllView.setVisibility(View.VISIBLE);
        allMembers = members;
        if (fromGroupDetail) {
            memberAdapter.setData(members);
        } else {
            if (members.size() > 1) {
                if (currentUser.RoleType == 1 || currentUser.RoleType == 2) {
                    GroupUserEntity member0 = new GroupUserEntity();
                    member0.UserId = 0;
                    member0.NickName = "全部成员";
                    member0.SourceType = -1;
                    // The rows go into allMembers itself, since it is the same list object.
                    members.add(0, member0);
                    GroupUserEntity member1 = new GroupUserEntity();
                    member1.SourceType = -100;
                    members.add(1, member1);
                }
                // The current user is removed from the list after the rows are inserted, so the
                // view never offers the viewer as a choice.
                memberAdapter.setData(excludeCurrentUser(members));
            } else {
                llytAllView.setVisibility(View.GONE);
                lvLoadView.setVisibility(View.VISIBLE);
                lvLoadView.setMode(LoadingView.LoadingMode.MODE_NO_DATA);
            }
        }
    }

    @Override
    public void showMembers(JsonGroupUserEntity data) {
        // Stored first, because the list overload and later clicks read currentUser.RoleType.
        currentUser = data;
        if (fromGroupDetail) {
            memberAdapter.setExpanded(true);
            // In detail mode the adapter is expanded and given the viewer's RoleType; picker mode
            // only turns expansion off.
            memberAdapter.setPosition(data.RoleType);
            if (currentUser.RoleType == 1 || currentUser.RoleType == 2) {
                tvAction.setVisibility(View.VISIBLE);
            } else {
                tvAction.setVisibility(View.GONE);
            }
        } else {
            memberAdapter.setExpanded(false);
        }
        showMembers(data.List);
    }

    // 设置错误视图
    @Override
    public void showMessage(String msg, boolean isAlert) {
        // Alert messages show the network-error mode and others the load-error mode. Both offer
        // retry through the listener set in initViews. The msg text is not shown here.
        if (isAlert) {
            lvLoadView.setMode(LoadingView.LoadingMode.MODE_NET_ERROR);
        } else {
            lvLoadView.setMode(LoadingView.LoadingMode.MODE_LOAD_ERROR);
        }
        lvLoadView.showRetryButton(true);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    @Override
    public void onLoadComplete() {
        // Completion only calls hideLoading, which defers to BaseActivity.
        hideLoading();
    }

    /**
     * 将当前用户从所有成员中去除
     */
    private ArrayList<GroupUserEntity> excludeCurrentUser(ArrayList<GroupUserEntity> members) {
        // Removes entries whose UserId matches the logged-in user and returns the same list,
        // changed in place.
        for (int i = 0; i < members.size(); i++) {
            if (members.get(i).UserId == UserSession.getCurrentUser().getUserId()) {
                members.remove(i);
            }
        }
        return members;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The keyboard is hidden while etSearch is still bound, because its window token is read
        // here; unbinding comes last.
        inputMethodManager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        ((GroupMemberContract.GroupMemberPresenter) getPresenter()).release();
        // Drops this activity's references to the adapter, dialog and member data.
        memberAdapter = null;
        dialog = null;
        selectedMember = null;
        currentUser = null;
        allMembers = null;
        searchResults = null;
        pattern = null;
        matcher = null;
        // unbinder is null only if onCreate never reached ButterKnife.bind; unbind also sets every
        // bound view field to null.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
