/*
 * Shows the user's recent chat sessions from the instant-messaging SDK as a searchable list, so
 * one contact can be opened or, when selectMode is 2, several can be picked and shown in a
 * horizontal strip. onCreate binds the views, reads selectMode from the intent, wires the adapters
 * and then queries recent contacts asynchronously. The callback drops system and local accounts
 * into recentContacts, which the search watcher filters by display name. Selection state lives in
 * chooseAdapter. Item clicks and the share button forward to the empty protected hooks
 * onContactSelected and onContactsLoaded.
 */
package com.dortavel.decoration.chat.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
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

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.decoration.R;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.chat.adapter.ChooseRecentAdapter;
import com.dortavel.decoration.chat.adapter.SelectedContactAdapter;
import com.dortavel.decoration.chat.startup.SystemAccountChecker;
import com.dortavel.decoration.widget.SideBar;

import java.util.ArrayList;
import java.util.List;

public class SelectRecentActivity extends BaseCommonActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_action)
    TextView tvAction;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_search_cancel)
    TextView tvSearchCancel;
    @BindView(R.id.llyt_search_input)
    LinearLayout llytSearchInput;
    @BindView(R.id.llyt_search_click)
    LinearLayout llytSearchClick;
    @BindView(R.id.flyt_search)
    FrameLayout flytSearch;
    @BindView(R.id.lv_mail_list_list)
    XRecyclerView lvMailListList;
    @BindView(R.id.rclv_selected_friends)
    RecyclerView rclvSelectedFriends;
    @BindView(R.id.btn_share)
    Button btnShare;
    @BindView(R.id.llyt_select)
    LinearLayout llytSelect;
    @BindView(R.id.sb_list)
    SideBar sbList;

    /**
     * Lets the anonymous listener classes and the adapters refer to the activity without writing
     * SelectRecentActivity.this.
     */
    private SelectRecentActivity activity = this;
    private ChooseRecentAdapter chooseAdapter;
    private SelectedContactAdapter selectedAdapter;
    /**
     * Read from the "selectMode" extra and defaults to 2. Only mode 2 builds selectedAdapter, so
     * in other modes the toggle branch below skips refreshing the selected strip.
     */
    private int selectMode;
    /**
     * Stays null until the first successful query. Until then a search finds nothing, and clearing
     * the search hands null to setContacts.
     */
    private List<RecentContact> recentContacts;
    /**
     * Reused on every keystroke: it is cleared and refilled, and the adapter receives this same
     * list instance each time.
     */
    private List<RecentContact> searchResults = new ArrayList<>();
    private TextWatcher searchWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Trimming means input made only of spaces counts as empty, so the full recent list
            // comes back.
            String keyword = s.toString().trim();
            if (TextUtils.isEmpty(keyword)) {
                chooseAdapter.setContacts(recentContacts);
            } else {
                searchResults.clear();
                if (recentContacts != null) {
                    for (RecentContact recentContact : recentContacts) {
                        // Case-insensitive substring match on the name the adapter keeps for each
                        // contact. For example, keyword "an" becomes "AN", which is found in
                        // "ANNA", so a contact named Anna matches.
                        if (chooseAdapter.getContactNames().get(recentContact).toUpperCase().contains(keyword.toUpperCase()))//有s匹配到好友信息，就加入
                            searchResults.add(recentContact);//加入搜索列表
                    }
                }
                chooseAdapter.setContacts(searchResults);
            }
        }
    };
    private InputMethodManager inputMethodManager;
    /**
     * Action 1 opens the contact and action 2 toggles its selection. Any other action value is
     * ignored.
     */
    private ChooseRecentAdapter.ItemClickListener itemClickListener = new ChooseRecentAdapter.ItemClickListener() {
        @Override
        public void onItemClick(RecentContact recentContact, int action) {
            // 1: 打开联系人，2: 切换选中状态
            switch (action) {
                case 2:
                    chooseAdapter.toggleSelection(recentContact);
                    List<RecentContact> selectedContacts = chooseAdapter.getSelectedContacts();
                    // The bottom selection bar is visible only while at least one contact is
                    // selected.
                    llytSelect.setVisibility((selectedContacts != null && !selectedContacts.isEmpty()) ? View.VISIBLE : View.GONE);
                    if (selectedAdapter != null) {
                        selectedAdapter.setItems(selectedContacts);
                        if (selectedContacts != null) {
                            // Posted so the scroll runs after the strip has taken the new items.
                            // It targets the last item, and Math.max keeps the position at 0
                            // instead of -1 when the list is empty.
                            rclvSelectedFriends.post(new Runnable() {
                                @Override
                                public void run() {
                                    rclvSelectedFriends.smoothScrollToPosition(Math.max(0, rclvSelectedFriends.getAdapter().getItemCount() - 1));
                                }
                            });
                        }
                    }
                    break;
                case 1:
                    onContactSelected(recentContact);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectrecent);
        // Must run before initViews, because every step there uses the bound view fields.
        ButterKnife.bind(this);
        initIntentData();
        initViews();
        // Called after initViews because the query callback writes into chooseAdapter.
        loadRecentContacts();
    }

    protected void initIntentData() {
        selectMode = getIntent().getIntExtra("selectMode", 2);
    }

    private void initViews() {
        tvTitle.setText("示例聊天");
        // The alphabet side bar from the layout is not used on this screen.
        sbList.setVisibility(View.GONE);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        etSearch.addTextChangedListener(searchWatcher);
        // Paging and pull-to-refresh are off because the whole recent list is loaded once.
        lvMailListList.setLoadingMoreEnabled(false);
        lvMailListList.setPullRefreshEnabled(false);
        chooseAdapter = new ChooseRecentAdapter(activity, selectMode);
        chooseAdapter.setItemClickListener(itemClickListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        lvMailListList.setLayoutManager(layoutManager);
        lvMailListList.setAdapter(chooseAdapter);

        // Only multi-select mode sets up the horizontal strip of chosen contacts.
        if (selectMode == 2) {
            selectedAdapter = new SelectedContactAdapter(activity);
            LinearLayoutManager selectedContactUserPagerManager = new LinearLayoutManager(activity);
            selectedContactUserPagerManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rclvSelectedFriends.setLayoutManager(selectedContactUserPagerManager);
            rclvSelectedFriends.setAdapter(selectedAdapter);
        }
    }

    /**
     * The query is asynchronous. onFailed and onException do nothing, so on failure the list stays
     * empty and recentContacts stays null.
     */
    private void loadRecentContacts() {
        NIMClient.getService(MsgService.class).
                queryRecentContacts().setCallback(new RequestCallback<List<RecentContact>>() {
            @Override
            public void onSuccess(List<RecentContact> recents) {
                onContactsLoaded(recents);
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }

            private void onContactsLoaded(List<RecentContact> contacts) {
                // Created lazily, so after the first success the search watcher always has a
                // non-null list to scan.
                if (recentContacts == null) {
                    recentContacts = new ArrayList<RecentContact>();
                }
                if (contacts != null) {
                    for (RecentContact recentContact : contacts) {
                        // System accounts and local accounts, as reported by SystemAccountChecker,
                        // are left out of the selectable list.
                        if (SystemAccountChecker.isSystemAccount(recentContact.getContactId()) || SystemAccountChecker.isLocalWaAccount(recentContact.getContactId()))
                            continue;
                        recentContacts.add(recentContact);
                    }
                }
                chooseAdapter.setContacts(recentContacts);
            }
        });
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
                // Making the field focusable before requestFocus lets the focus request take
                // effect.
                etSearch.setFocusable(true);
                etSearch.setFocusableInTouchMode(true);
                etSearch.requestFocus();
                toggleSoftInput(true);
                break;
            case R.id.tv_search_cancel:
                llytSearchInput.setVisibility(View.GONE);
                llytSearchClick.setVisibility(View.VISIBLE);
                toggleSoftInput(false);
                // Clearing the text fires the watcher with an empty keyword, which restores the
                // full recent list.
                etSearch.setText(null);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen loses the foreground, including when the search
        // is left open.
        inputMethodManager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
    }

    private void toggleSoftInput(boolean show) {
        if (show) {
            inputMethodManager.showSoftInput(etSearch, InputMethodManager.SHOW_FORCED);
        } else {
            // The hide request is sent only when the input method is active.
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(etSearch.getApplicationWindowToken(), 0);
            }
        }
    }

    @OnClick(R.id.btn_share)
    public void onShareClicked() {
        // Passes the adapter's current selection to the activity's protected hook, not to the
        // query callback's private method with the same name.
        onContactsLoaded(chooseAdapter.getSelectedContacts());
    }

    /**
     * Empty hook that receives the contacts chosen when share is pressed.
     */
    protected void onContactsLoaded(List<RecentContact> selectedContacts) {

    }

    /**
     * Empty hook that receives the contact opened with action 1.
     */
    protected void onContactSelected(RecentContact recentContact) {

    }
}
