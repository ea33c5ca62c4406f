/*
 * Lets the user pick one member of a team, or the whole team, and returns the choice to the
 * calling screen as a result Intent. Team members other than the current account are loaded by the
 * team id in the ACCOUNT extra. Each member's team nickname is shown at once, and account display
 * names are filled in later from the local cache and then from the server in pages. Once the
 * member list arrives, a Handler message checks whether the current account created the team, and
 * only then is an "all members" header added to the list. Typing in the search box swaps the list
 * for a filtered copy and removes the header until the box is emptied again.
 */
package com.dortavel.nimim.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.dortavel.common.util.Logger2;
import com.dortavel.common.util.StringUtils;
import com.dortavel.common.util.ToastUtil;
import com.dortavel.nimim.R;
import com.dortavel.nimim.chat.adapter.AtListAdapter;
import com.dortavel.nimim.chat.entity.NimAtEntity;
import com.dortavel.nimim.login.ImAccountManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatAtListActivity extends IMActivity {

    private InputMethodManager inputMethodManager;
    private ImageButton backButton;
    private TextView titleText;

    private LinearLayout searchLayout;
    private LinearLayout searchClickLayout;
    private EditText searchEditText;
    private ListView listView;

    private LinearLayout allUserLayout;
    private TextView teamNumText;

    /**
     * Adapter built over atEntities, so changes made to that list appear after
     * notifyDataSetChanged.
     */
    private AtListAdapter atAdapter;
    private String accountId = "";
    /**
     * Entities backing the adapter, in member-list order; userIndexMap indexes into this list.
     */
    private ArrayList<NimAtEntity> atEntities = new ArrayList<>();
    /**
     * Every loaded member in the same order as atEntities; it is used to restore the list after a
     * search and as the search source.
     */
    private ArrayList<NimAtEntity> allEntities = new ArrayList<>();
    private ArrayList<NimAtEntity> filteredEntities = new ArrayList<>();
    /**
     * Maps a member account to its position in atEntities, stored as a boxed Integer and cast back
     * when read.
     */
    private HashMap<String, Object> userIndexMap = new HashMap<>();
    private View headerView = null;
    private Team team = null;
    /**
     * Set only once the header has been attached, which happens only for the team creator; search
     * uses it to decide whether the header must be removed or re-added.
     */
    private boolean teamLoaded = false;
    /**
     * True while the search box holds text; the header is then detached, so list positions map
     * straight to adapter positions.
     */
    private boolean searching = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_at_list);
        initViews();
        initHeaderView();
        initData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        userInfoCallback = null;
        inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
    }

    private void initViews() {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        backButton = (ImageButton) findViewById(R.id.imgbtn_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        searchLayout = (LinearLayout) findViewById(R.id.llyt_search);
        listView = (ListView) findViewById(R.id.lv_team_user_list);
        searchClickLayout = (LinearLayout) findViewById(R.id.llyt_search_click);
        searchEditText = (EditText) findViewById(R.id.et_search);

        backButton.setOnClickListener(clickListener);
        searchClickLayout.setOnClickListener(clickListener);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                try {
                    NimAtEntity entity = null;
                    // Only the creator's list carries the header, so only then, and not while
                    // searching, does a list position need shifting by one to reach the adapter
                    // entry.
                    if (team != null && team.getCreator().equals(ImAccountManager.getInstance().getAccount())) {
                        if(searching){
                            entity = atAdapter.getEntity(position);
                        }else {
                            // the "all members" header takes position 0
                            entity = atAdapter.getEntity(position - 1);
                        }
                    } else {
                        entity = atAdapter.getEntity(position);
                    }

                    if (entity == null) {
                        ToastUtil.show(getApplicationContext(), "找不到该用户");
                        return;
                    }

                    NimUserInfo userInfo = ImAccountManager.getInstance().getUserInfo(entity.id);
                    if (userInfo == null) {
                        ToastUtil.show(getApplicationContext(), "找不到该用户");
                        return;
                    }

                    // SourceType comes from the user's JSON extension. If the extension or key is
                    // missing, or the extension is not JSON, it stays 0, and the member is treated
                    // as not found.
                    String extStr = userInfo.getExtension();
                    int SourceType = 0;
                    if (!TextUtils.isEmpty(extStr)) {
                        try {
                            JSONObject jsObjExt = new JSONObject(extStr);
                            SourceType = jsObjExt.optInt("SourceType", 0);
                        } catch (JSONException je) {
                            je.printStackTrace();
                        }
                    }

                    if (StringUtils.isEmpty(entity.name)
                            && StringUtils.isEmpty(entity.userName)) {
                        ToastUtil.show(getApplicationContext(), "找不到该用户");
                        return;
                    }

                    if (SourceType == 0) {
                        ToastUtil.show(getApplicationContext(), "找不到该用户");
                        return;
                    }

                    // The team nickname is preferred over the account name for the returned
                    // display name. For example, name "Tom" and userName "tom01" return "Tom".
                    Intent i = new Intent();
                    if (StringUtils.isEmpty(entity.name)) {
                        i.putExtra("USERNAME", entity.userName);
                    } else {
                        i.putExtra("USERNAME", entity.name);
                    }
                    i.putExtra("USERID", entity.id);
                    // The extension value travels as a string. For example, 2 is returned as "2".
                    i.putExtra("SOURCETYPE", SourceType + "");
                    setResult(RESULT_OK, i);
                    finish();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // An emptied box restores the full list from allEntities, but only if members have
                // loaded.
                if(searchEditText.getText().toString().equals("")){
                    searching = false;
                    if(!allEntities.isEmpty()){
                        atEntities.clear();
                        atEntities.addAll(allEntities);
                        atAdapter.notifyDataSetChanged();
                        if(teamLoaded){
                            // The adapter is detached before the header is added and then set
                            // again. Older ListView versions accept a header only while no adapter
                            // is set.
                            listView.setAdapter(null);
                            listView.addHeaderView(headerView);
                            listView.setAdapter(atAdapter);
                        }
                    }
                }else {
                    searching = true;
                    if(teamLoaded){
                        // The header is removed so that filtered positions line up with the
                        // adapter.
                        listView.removeHeaderView(headerView);
                    }
                    filterEntities(searchEditText.getText().toString());
                }
            }
        });

    }

    private void initHeaderView() {
        headerView = LayoutInflater.from(this).inflate(R.layout.view_at_list_header, null);
        allUserLayout = (LinearLayout) headerView.findViewById(R.id.llyt_all_user);
        teamNumText = (TextView) headerView.findViewById(R.id.tv_team_num);

        allUserLayout.setOnClickListener(clickListener);
    }

    private void initData() {

        titleText.setText("选择群用户");

        // Nothing is shown until the Handler sets this adapter on the list after the member list
        // has loaded.
        atAdapter = new AtListAdapter(this, atEntities);
        accountId = getIntent().getStringExtra("ACCOUNT");
        loadTeamMembers();

    }

    /**
     * Asks the team service for the member list of the team in accountId; results arrive through
     * the callback below.
     */
    private void loadTeamMembers() {
        Logger2.d("ZZP", "--> ChatAtListActivity account : " + accountId);
        NIMClient.getService(TeamService.class).queryMemberList(accountId).setCallback(new RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                handleTeamMembers((List<TeamMember>) o);
            }

            public void handleTeamMembers(List<TeamMember> mTeamMemberList) {
                Logger2.d("ZZP", "--> ChatAtListActivity mTeamMemberList size : " + mTeamMemberList.size());

                //加载群成员列表
                noNickNameAccounts.clear();

                int userIndex = -1;
                for (int index = 0, size = mTeamMemberList.size(); index < size; index++) {
                    TeamMember teamMember = mTeamMemberList.get(index);
                    // The signed-in account is left out, so it can never be picked.
                    if (!teamMember.getAccount().equals(ImAccountManager.getInstance().getAccount())) {
                        NimAtEntity atEntity = new NimAtEntity();
                        atEntity.id = teamMember.getAccount();
                        atEntity.name = teamMember.getTeamNick();
                        atEntities.add(atEntity);
                        allEntities.add(atEntity);

                        userIndex++;
                        // Every listed member is queued for a name lookup, whether or not a team
                        // nickname was found.
                        noNickNameAccounts.add(teamMember.getAccount());
                        // The index matches the entity's position in atEntities and allEntities,
                        // because the three are appended together.
                        userIndexMap.put(teamMember.getAccount(), userIndex);
                    }
                }

                atAdapter.notifyDataSetChanged();

                //加载群
                handler.sendEmptyMessage(1);

                // Display-name loading starts only after the index map is complete, because both
                // lookups depend on it.
                loadNoNickNameInfo();



            }

            // On failure no message is sent, so the list never receives an adapter and stays
            // empty.
            @Override
            public void onFailed(int i) {
            }

            @Override
            public void onException(Throwable throwable) {
                Logger2.d("ZZP", "--> ChatAtListActivity mTeamMemberList size : " + throwable.toString());
            }
        });
    }

    /**
     * Fills display names first from the account manager's local user infos, then pages the rest
     * through fetchNextUserInfoPage.
     */
    private void loadNoNickNameInfo() {

        final List<NimUserInfo> uinfoList = ImAccountManager.getInstance().getUserInfoList(noNickNameAccounts);
        if (uinfoList != null) {
            for (NimUserInfo uinfo : uinfoList) {
                int userIndex = (int) userIndexMap.get(uinfo.getAccount());
                NimAtEntity nimAtEntity = atEntities.get(userIndex);
                nimAtEntity.userName = uinfo.getName();

                // Accounts resolved locally are dropped, so only the remainder is fetched from the
                // server.
                noNickNameAccounts.remove(uinfo.getAccount());
            }
            atAdapter.notifyDataSetChanged();
        }

        noNickNameCount = noNickNameAccounts.size();
        // Page count is rounded up. For example, 320 accounts with pageSize 150 give 320 / 150 =
        // 2, remainder 20, so 3 pages.
        if (noNickNameCount % pageSize > 0) {
            pageCount = noNickNameCount / pageSize + 1;
        } else {
            pageCount = noNickNameCount / pageSize;
        }

        Logger2.e("ChatAtListActivity", "NoNickNameList:" + noNickNameAccounts.size());

        fetchNextUserInfoPage();
    }

    /**
     * Accounts that still need a display name, paged by the fields below; currentPage is the next
     * page to request.
     */
    ArrayList<String> noNickNameAccounts = new ArrayList<String>();
    int pageSize = 150;
    int noNickNameCount = 0;
    int pageCount = 0;
    int currentPage = 0;

    // Fetches the remaining user infos from the server one page of pageSize accounts at a time
    private void fetchNextUserInfoPage() {
        // Paging ends when all pages are done, and currentPage is reset. With no accounts left,
        // pageCount and currentPage are both 0, so it returns here.
        if (currentPage == pageCount) {
            currentPage = 0;
            return;
        }
        if (pageCount == 0) {
            return;
        }
        // Page bounds for 320 accounts: page 0 covers 0–150, page 1 covers 150–300, and the last
        // page ends at noNickNameCount, covering 300–320.
        int startIndex = currentPage * pageSize;
        int nextIndex = (currentPage + 1) * pageSize;
        if (currentPage == pageCount - 1) {
            nextIndex = noNickNameCount;
        }

        Logger2.e("ChatAtListActivity", "fetchUserInfo:" + currentPage);

        // The sublist is a view over noNickNameAccounts, which is not changed while paging runs.
        List<String> subList = noNickNameAccounts.subList(startIndex, nextIndex);
        NIMClient.getService(UserService.class).fetchUserInfo(subList).setCallback(userInfoCallback);
    }

    /**
     * Handles one page of fetched user infos and then asks for the next page, so pages are
     * requested one at a time.
     */
    RequestCallback userInfoCallback = new RequestCallback() {
        @Override
        public void onSuccess(Object o) {
            handleUserInfos((List<NimUserInfo>) o);
        }

        @Override
        public void onFailed(int i) {

        }

        @Override
        public void onException(Throwable throwable) {

        }

        public void handleUserInfos(List<NimUserInfo> list) {
            int userIndex;
            NimAtEntity nimAtEntity;

            int size = list.size();
            for (int i = 0; i < size; i++) {
                NimUserInfo uinfo = list.get(i);
                // Each fetched account is placed through userIndexMap, which makes the server's
                // reply order irrelevant.
                userIndex = (Integer) userIndexMap.get(uinfo.getAccount());
                nimAtEntity = atEntities.get(userIndex);
                nimAtEntity.userName = uinfo.getName();
            }

            atAdapter.notifyDataSetChanged();
            // currentPage moves forward only after a page's names are applied; the next call
            // either fetches the following page or finishes.
            currentPage++;
            fetchNextUserInfoPage();
        }
    };

    /**
     * A member matches when the team nickname followed by the display name contains the key. For
     * example, "Tom" + "tom01" gives "Tomtom01", which matches "mt" as well as "Tom".
     */
    private void filterEntities(String key){
        filteredEntities.clear();
        if(allEntities != null && allEntities.size() > 0) {

            for (int i = 0; i < allEntities.size(); i++)
            {

                try{
                    String checkCondition = (allEntities.get(i).name == null ? "" : allEntities.get(i).name)
                            + (allEntities.get(i).userName == null ? "" : allEntities.get(i).userName);
                    // The match is case-sensitive. It is called only with non-empty text.
                    if (checkCondition.contains(key))
                    {
                        filteredEntities.add(atEntities.get(i));
                    }

                }catch (Exception ex){
                    ex.printStackTrace();
                }

            }

            // When no members have loaded, the adapter data is left unchanged.
            atAdapter.updateData(filteredEntities);
        }
    }

    /**
     * Created on the main thread, so message 1 runs there and may touch the ListView.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Reads the team synchronously. A missing team falls back to a plain list
                    // without the header.
                    team = NIMClient.getService(TeamService.class).queryTeamBlock(accountId);
                    if (team == null) {
                        listView.setAdapter(atAdapter);
                        return;
                    }

                    // Only the team creator gets the "all members" header; everyone else gets the
                    // plain list.
                    if (!team.getCreator().equals(ImAccountManager.getInstance().getAccount())) {
                        listView.setAdapter(atAdapter);
                        return;
                    }

                    // The header shows the team's member count, which counts the current account
                    // too.
                    teamNumText.setText("群主、群成员（" + team.getMemberCount() + "人)");

                    listView.setAdapter(null);
                    listView.addHeaderView(headerView);
                    listView.setAdapter(atAdapter);
                    teamLoaded = true;
                    break;
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v == backButton) {
                finish();
            } else if (v == searchClickLayout) {

                // If text is already in the box, the search state stays on when the field
                // reappears.
                searching = !searchEditText.getText().toString().equals("");
                searchClickLayout.setVisibility(View.GONE);
                searchEditText.setVisibility(View.VISIBLE);
                searchEditText.setFocusable(true);
                searchEditText.setFocusableInTouchMode(true);
                searchEditText.requestFocus();
                // The placeholder is swapped for the focused edit field before the keyboard is
                // toggled.
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            } else if (v == allUserLayout) {
                // Picking the header returns the fixed id "all" with source type "0".
                Intent i = new Intent();
                i.putExtra("USERNAME", "全部成员");
                i.putExtra("USERID", "all");
                i.putExtra("SOURCETYPE", "0");
                setResult(RESULT_OK, i);

                finish();
            }
        }
    };


}
