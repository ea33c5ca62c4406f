/*
 * Shows the user's chat contacts in a list and, depending on the selectMode intent extra, opens a
 * chat, reports one picked contact, or lets several be selected and handed on through the share
 * button. onCreate sets up the views, reads the intent extras, then requests contacts through
 * ContactApi. contactCallback parses the JSON with Gson, buildContactList adds letter title rows
 * and fills the side bar in normal mode, and showContacts passes the result to the adapter. Search
 * filters that same contactList in memory, and the side bar jumps to a title row through
 * scrollToPosition and the scroll listener. A long-press dialog deletes a contact and then reloads
 * the list.
 */
package com.dortavel.decoration.chat.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.baidu.mobstat.StatService;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.ContactApi;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.chat.adapter.ChatContactListAdapter;
import com.dortavel.decoration.chat.entity.ChatContactEntity;
import com.dortavel.decoration.chat.entity.ChatContactList;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.widget.LoadingView;
import com.dortavel.decoration.widget.ListSelectDialog;
import com.dortavel.decoration.widget.SideBar;

import java.util.ArrayList;
import java.util.List;

public class MailListActivity extends BaseCommonActivity {
    /**
     * Outer reference used inside the anonymous listeners below, where this would mean the
     * listener itself.
     */
    private MailListActivity self = this;

    @BindView(R.id.iv_back) ImageView ivBack;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.tv_action) TextView tvAction;
    @BindView(R.id.flyt_search) FrameLayout flytSearch;
    @BindView(R.id.et_search) EditText etSearch;
    @BindView(R.id.tv_search_cancel) TextView tvSearchCancel;
    @BindView(R.id.lv_mail_list_list) XRecyclerView lvMailListList;
    @BindView(R.id.llyt_search_click) LinearLayout llytSearchClick;
    @BindView(R.id.llyt_search_input) LinearLayout llytSearchInput;
    @BindView(R.id.tv_selected_count) TextView tvSelectedCount;
    @BindView(R.id.llyt_select) LinearLayout llytSelect;
    @BindView(R.id.btn_share) Button btnShare;
    @BindView(R.id.sb_list) SideBar sbList;
    @BindView(R.id.loading_view) LoadingView loadingView;
    private LinearLayoutManager layoutManager;
    private ChatContactListAdapter contactAdapter;
    /**
     * Reused buffer for filter results; it is cleared on each non-empty search before being
     * refilled and shown.
     */
    private List<ChatContactEntity> searchResults = new ArrayList<>();

    /**
     * Filled from intent extras in initIntentData; a groupId of 0 is the default and skips the
     * already-in-group check in mode 2.
     */
    private int groupId, selectMode;
    private boolean chooseGroup;
    /**
     * Passed through to ContactApi.getContactList; true for the first request, cleared when any
     * contact request completes, and set again after a successful delete just before the reload.
     */
    private boolean needRefresh = true;
    /**
     * Lets deleteContact keep only one delete request in flight; both deleteCallback outcomes
     * reset it.
     */
    private boolean deleting;
    private InputMethodManager inputMethodManager;
    /**
     * Contact last long-pressed; dialogListener deletes this one and deleteCallback checks it
     * before reloading.
     */
    private ChatContactEntity selectedContact;
    private ListSelectDialog actionDialog;

    private int targetPosition;//RecyclerView中到达的position
    private boolean pendingScroll;//记录是否已经获取到具体位置，如果获取到，需要在scrollListener方法中进行偏移移动
    /**
     * Full list as shown: in normal mode, title rows are mixed in with the contacts. Null until
     * the first successful load, then rebuilt in place by buildContactList and read by search and
     * the side bar.
     */
    private List<ChatContactEntity> contactList;

    /**
     * True when selectMode is 0; title rows, the side bar and pull-to-refresh are used only then.
     */
    private boolean isNormalMode = false;
    /**
     * Upper-cased first character of each title row, in list order; passed to the side bar.
     */
    private List<Character> indexLetters = new ArrayList<>();
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Set by scrollToPosition when the target was below the screen;
            // RecyclerView.scrollToPosition then only brings it into view, so the next scroll
            // callback finishes by aligning it to the top.
            if (pendingScroll) {
                pendingScroll = false;
                // getChildAt counts only attached views, so the adapter position is turned into a
                // child index. For example, target 30 with first visible 22 gives child 8, and
                // scrolling by its top moves row 30 to the top.
                int n = targetPosition - layoutManager.findFirstVisibleItemPosition();
                if (0 <= n && n < lvMailListList.getChildCount()){
                    View child = lvMailListList.getChildAt(n);
                    int top = child.getTop();
                    lvMailListList.scrollBy(0, top);
                }
            }
        }
    };
    private View headerView;
    private LinearLayout emptyView;

    private SideBar.OnSelectListener sideBarListener = new SideBar.OnSelectListener() {
        @Override
        public void onSelect(String letter) {
            // Linear search for the title row whose UserName holds the tapped letter (set in
            // buildContactList); the first match wins, and no match leaves the list where it is.
            for (int i = 0; i < contactList.size(); i++) {
                if (contactList.get(i).UserName.equalsIgnoreCase(letter)) {
                    scrollToPosition(i + 1);
                    break;
                }
            }
        }
    };

    /**
     * Does nothing when called before initViews has created the adapter.
     */
    protected void setAdapterMode(int selectMode) {
        if (contactAdapter != null)
            contactAdapter.setSelectMode(selectMode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_list);
        ButterKnife.bind(this);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // Order matters: initViews must create the adapter and list before initIntentData sets the
        // adapter mode and may add a header, and the extras must be read before loadData uses
        // groupId.
        initViews();
        initIntentData();
        loadData();//加载数据

    }

    private void initViews() {
        contactAdapter = new ChatContactListAdapter(self);
        contactAdapter.setOnItemClickListener(itemClickListener);
        layoutManager = new LinearLayoutManager(self);
        lvMailListList.setLayoutManager(layoutManager);
        lvMailListList.setAdapter(contactAdapter);
        lvMailListList.setLoadingMoreEnabled(false);
        lvMailListList.setOnScrollListener(scrollListener);
        etSearch.addTextChangedListener(searchWatcher);
        lvMailListList.setLoadingListener(refreshListener);
        sbList.setOnSelectListener(sideBarListener);
    }

    /**
     * Called only when chooseGroup is set, so headerView and emptyView stay null otherwise;
     * showContacts touches emptyView only in that case.
     */
    private void addHeaderView() {//增加头布局
        headerView = LayoutInflater.from(self).inflate(R.layout.view_select_chatfriendhead, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerView.setLayoutParams(params);
        LinearLayout layout = (LinearLayout) headerView.findViewById(R.id.llyt_group);
        emptyView = (LinearLayout) headerView.findViewById(R.id.llyt_nodata);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGroupSelect(self, selectMode);
            }
        });
        lvMailListList.addHeaderView(headerView);
    }

    protected void startGroupSelect(Activity activity, int selectMode) {
        Navigator.openSelectGroup(activity, selectMode);
    }

    /**
     * Stores the target for the scroll listener, then picks a strategy from the range of rows now
     * visible.
     */
    private void scrollToPosition(int targetPosition) {
        this.targetPosition = targetPosition;
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        if (targetPosition <= firstPosition) {
            //当要置顶的项在当前显示的第一个项的前面时
            lvMailListList.scrollToPosition(targetPosition);
        } else if (targetPosition <= lastPosition) {
            //当要置顶的项已经在屏幕上显示时
            int top = lvMailListList.getChildAt(targetPosition - firstPosition).getTop();
            lvMailListList.scrollBy(0, top);
        } else {
            //当要置顶的项在当前显示的最后一项的后面时
            lvMailListList.scrollToPosition(targetPosition);
            // scrollToPosition alone leaves the row at the bottom edge, so the scroll listener
            // applies the remaining offset on the next onScrolled.
            pendingScroll = true;
        }
    }

    private void initIntentData() {
        // Missing extras default to group 0, no group header and selectMode 0, which is normal
        // mode.
        groupId = getIntent().getIntExtra("GroupId", 0);
        chooseGroup = getIntent().getBooleanExtra("chooseGroup", false);
        selectMode = getIntent().getIntExtra("selectMode", 0);
        setAdapterMode(selectMode);
        isNormalMode = selectMode == 0;
        tvTitle.setText(isNormalMode ? "聊友" : "选择聊友");
        // Pull-to-refresh is off in the select modes.
        lvMailListList.setPullRefreshEnabled(isNormalMode);
        if (chooseGroup)
            addHeaderView();
    }

    private void loadData() {//data
        requestContacts();
    }

    @OnClick({R.id.iv_back, R.id.llyt_search_click, R.id.tv_search_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                self.finish();
                break;
            case R.id.llyt_search_click:
                // Reports a search event through StatService before switching the bar into input
                // mode.
                StatService.onEvent(this, "14", "搜索（聊友）");
                // 搜索
                llytSearchInput.setVisibility(View.VISIBLE);
                llytSearchClick.setVisibility(View.GONE);
                etSearch.setFocusable(true);
                etSearch.setFocusableInTouchMode(true);
                etSearch.requestFocus();

                toggleSearchInput(true);
                // The side bar is hidden while searching because filter results hold no title rows
                // to jump to.
                sbList.setVisibility(View.GONE);
                break;
            case R.id.tv_search_cancel:
                llytSearchInput.setVisibility(View.GONE);
                llytSearchClick.setVisibility(View.VISIBLE);
                toggleSearchInput(false);
                // Clearing the text fires searchWatcher with an empty key, which restores the full
                // contactList.
                etSearch.setText(null);
                if (isNormalMode) {
                    // The side bar comes back only in normal mode and only when there are rows to
                    // index.
                    sbList.setVisibility(contactList == null || contactList.isEmpty() ? View.GONE : View.VISIBLE);
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the keyboard from staying open once the screen is left.
        inputMethodManager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
    }
    //显示或隐藏软键盘
    private void toggleSearchInput(boolean visible) {
        if (visible)
            inputMethodManager.showSoftInput(etSearch, InputMethodManager.SHOW_FORCED);
        else {
            // Hiding is skipped when the input method is not active.
            if (inputMethodManager.isActive())
                inputMethodManager.hideSoftInputFromWindow(etSearch.getApplicationWindowToken(), 0);
        }
    }

    private void requestContacts() {
        // The response is handled asynchronously by contactCallback.
        ContactApi.getContactList(groupId, needRefresh, contactCallback);
    }

    /**
     * Rebuilds contactList in place from the server data, keeping its order, and an empty Pyszm
     * becomes "#". In normal mode a title row is added whenever Pyszm changes (compared ignoring
     * case), so Pyszm values a, A, b, empty give titles A, B and # and indexLetters [A, B, #].
     * Letters must arrive grouped, otherwise titles repeat. A null input keeps the previous
     * contactList, which may be null, and only clears indexLetters.
     */
    private List<ChatContactEntity> buildContactList(List<ChatContactEntity> contacts) {
        String currentIndexLetter = "";
        indexLetters.clear();
        if (contacts != null) {
            if (contactList == null)
                contactList = new ArrayList<>();
            contactList.clear();
            for (ChatContactEntity entity : contacts) {
                if (TextUtils.isEmpty(entity.Pyszm)) {
                    entity.Pyszm = "#";
                }
                if (isNormalMode && !currentIndexLetter.equalsIgnoreCase(entity.Pyszm)) {
                    ChatContactEntity indexEntity = new ChatContactEntity();
                    indexEntity.isTitle = true;
                    // Stored upper-cased so the title text and the side bar letter match whatever
                    // the case of the input.
                    currentIndexLetter = entity.Pyszm.toUpperCase();
                    indexEntity.UserName = currentIndexLetter;
                    contactList.add(indexEntity);
                    indexLetters.add(currentIndexLetter.charAt(0));
                }
                contactList.add(entity);
            }

            if (isNormalMode) {
                sbList.setL(toCharArray(indexLetters));
                // contactList is non-null here, so the side bar shows whenever the list has rows.
                sbList.setVisibility(contactList == null || contactList.isEmpty() ? View.GONE : View.VISIBLE);
            }
        }
        return contactList;
    }

    /**
     * Unboxes the letters in order for SideBar.setL.
     */
    private char[] toCharArray(List<Character> letters) {
        char[] chars = new char[letters.size()];
        for (int i = 0; i < letters.size(); i++) {
            chars[i] = letters.get(i);
        }
        return chars;
    }

    /**
     * Passes the list to the adapter, then picks the empty state. With the group header present,
     * only the header's empty view toggles and the list itself stays visible. Otherwise a null or
     * empty list hides the list and shows loadingView in no-data mode.
     */
    private void showContacts(List<ChatContactEntity> list) {
        contactAdapter.setContacts(list);
        if (chooseGroup) {
            if (list == null || list.isEmpty()) emptyView.setVisibility(View.VISIBLE);
            else emptyView.setVisibility(View.GONE);
        } else {
            if (list != null && !list.isEmpty()) {
                lvMailListList.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
            } else {
                lvMailListList.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadingView.setMode(LoadingView.LoadingMode.MODE_NO_DATA);
            }
        }
    }

    /**
     * The call is dropped while an earlier delete is still pending.
     */
    private void deleteContact(int userId) {
        if (!deleting) {
            deleting = true;
            ContactApi.deleteContact(userId, deleteCallback);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        contactCallback.cancel();
        deleteCallback.cancel();
    }

    private XRecyclerView.LoadingListener refreshListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            requestContacts();
        }

        @Override
        public void onLoadMore() {

        }
    };

    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Matching is a substring test on UserName that ignores case, with the key trimmed,
            // and title rows are left out; for example the key "an" matches "Dan" and "Ann".
            String key = s.toString().trim();
            if (TextUtils.isEmpty(key)) {
                // An empty key restores the full list, title rows included.
                showContacts(contactList);
            } else {
                searchResults.clear();
                // Before the first load contactList is null, so the search shows an empty result.
                if (contactList != null) {
                    for (ChatContactEntity entity : contactList) {
                        if (entity.UserName.toUpperCase().contains(key.toUpperCase()))
                            if (!entity.isTitle)
                                searchResults.add(entity);
                    }
                }
                showContacts(searchResults);
            }
        }
    };

    private ChatContactListAdapter.OnContactClickListener itemClickListener = new ChatContactListAdapter.OnContactClickListener() {
        @Override
        public void onContactClick(ChatContactEntity contact, int selectMode) {
            // selectMode 0 opens a chat, 1 goes to onContactChosen, and 2 toggles multi-selection.
            // Other values are ignored.
            switch (selectMode) {
                case 0:
                    Navigator.openSingleChat(self, contact.NeteaseId, contact.UserName);
                    break;
                case 1:
                    onContactChosen(contact);
                    break;
                case 2:
                    //已加入该群的聊友不可选择
                    if (groupId != 0 && contact.IsJoinGroup)
                        break;
                    contact.isSelected = !contact.isSelected;
                    if (contact.isSelected) contactAdapter.selectContact(contact);
                    else contactAdapter.deselectContact(contact);
                    //更新已经选定的数据
                    List<ChatContactEntity> entities = contactAdapter.getSelectedContacts();
                    if (entities != null && !entities.isEmpty()) {
                        tvSelectedCount.setText("已选择" + entities.size() + "名用户");
                        llytSelect.setVisibility(View.VISIBLE);
                    } else llytSelect.setVisibility(View.GONE);
                    break;
            }
        }

        @Override
        public void onContactLongClick(ChatContactEntity contact, int selectMode) {
            // Only selectMode 0 rows offer delete. The dialog is built once and reused;
            // selectedContact tells dialogListener which row it is for.
            if (selectMode == 0) {
                if (actionDialog == null)
                    actionDialog = new ListSelectDialog(self, dialogItems, dialogListener);
                selectedContact = contact;
                actionDialog.show();
            }
        }
    };

    /**
     * Hook for selectMode 1; it is empty here, so a single pick does nothing unless a subclass
     * overrides it.
     */
    protected void onContactChosen(ChatContactEntity contact) {
    }

    /**
     * Hook that receives the adapter's selected contacts when the share button is pressed; it is
     * empty here.
     */
    protected void onContactsLoaded(List<ChatContactEntity> contacts) {

    }

    @OnClick(R.id.btn_share)
    public void onShareClicked() {
        onContactsLoaded(contactAdapter.getSelectedContacts());
    }

    /**
     * Index 0 is delete; dialogListener treats any other index as cancel.
     */
    private String[] dialogItems = new String[]{"删除", "取消"};
    private ListSelectDialog.OnItemSelectedListener dialogListener = new ListSelectDialog.OnItemSelectedListener() {
        @Override
        public void onItemSelected(int which, String item) {
            switch (which) {
                case 0:
                    deleteContact(selectedContact.UserId);
                    break;
            }
            // The dialog is dismissed for every choice.
            actionDialog.dismiss();
        }
    };

    /**
     * Handles contact list responses for both the first load and pull-to-refresh.
     */
    private ApiCallback contactCallback = new ApiCallback() {
        @Override
        public void onSuccess(Object response) {
            handleResponse((String) response);
        }

        @Override
        public void onComplete() {
            super.onComplete();
            // Runs after each contact request finishes, so later requests go out with needRefresh
            // false unless a delete has set it again.
            needRefresh = false;
        }

        public void handleResponse(String result) {
            // The anonymous TypeToken subclass keeps the generic arguments, so Gson can build a
            // ChatContactList inside Data.
            JsonResponseEntity<ChatContactList, Object> responseEntity
                    = new Gson().fromJson(result, new TypeToken<JsonResponseEntity<ChatContactList, Object>>() {
            }.getType());
            // Status 1 is success; any other status shows the server's Message. lvMailListList.refreshComplete()
            // is called after either outcome, and also on error.
            if (responseEntity.Status == 1)
                showContacts(buildContactList(responseEntity.Data.List));
            else
                Navigator.showMessage(self, responseEntity.Message);
            lvMailListList.refreshComplete();
        }

        @Override
        public void onError(Throwable e) {
            // refreshComplete is still called, so the pull-to-refresh header stops even on
            // failure.
            Navigator.showMessage(self, e.getMessage());
            lvMailListList.refreshComplete();
        }
    };

    /**
     * Handles delete responses; on success it sets needRefresh and reloads the list.
     */
    private ApiCallback deleteCallback = new ApiCallback() {
        @Override
        public void onSuccess(Object response) {
            handleResponse((String) response);
        }
        public void handleResponse(String result)
        {
            JsonResponseEntity<Object, Object> responseEntity
                    = new Gson().fromJson(result, new TypeToken<JsonResponseEntity>() {
            }.getType());

            if (responseEntity.Status == 1) {
                if (selectedContact != null) {
                    needRefresh = true;
                    requestContacts();
                }
            } else
                Navigator.showMessage(self, responseEntity.Message);
            // Cleared after either outcome so the next delete from the dialog can go through.
            deleting = false;
        }

        @Override
        public void onError(Throwable e) {
            Navigator.showMessage(self, e.getMessage());
            deleting = false;
        }
    };
}
