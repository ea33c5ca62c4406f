/*
 * Lists the user's recent IM sessions and keeps the list current from several sources. onResume
 * reloads it, new messages reload it through receiveObserver, an IM login status event reloads it,
 * and a logout event empties it. loadLocalAccounts first writes the newest message of each local
 * account into the SDK's history and then reloads, so those accounts appear as sessions too. A tap
 * routes by session type and account id to group chat, notice screens, local messages, customer
 * service or single chat, and a long press deletes the session. The adapter reads the shared
 * contacts list directly and fetches a missing name or icon once per account.
 */
package com.dortavel.decoration.chat.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.ChatApi;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.chat.entity.LocalAccidEntity;
import com.dortavel.decoration.chat.entity.LocalAccidList;
import com.dortavel.decoration.chat.event.DoubleClickEvent;
import com.dortavel.decoration.chat.startup.LocalMessageUtils;
import com.dortavel.decoration.chat.startup.RecentContactDigest;
import com.dortavel.decoration.chat.startup.SystemAccountChecker;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.user.bean.ConstantsBean;
import com.dortavel.decoration.utils.GsonProvider;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.UserSession;
import com.dortavel.nimim.common.util.TimeFormatter;
import com.dortavel.nimim.data.DataCallback;
import com.dortavel.nimim.data.TeamManager;
import com.dortavel.nimim.data.UserInfoManager;
import com.dortavel.nimim.login.ImAccountManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 最近会话: the IM sessions, newest first, with the notice accounts (group notices, group
 * activity, Q&A push, the app's local messages) among them. A tap opens the session's screen, a
 * long press deletes the session.
 */
public class RecentFragment extends Fragment {
    private ListView listView;
    private TextView emptyView;
    /**
     * Shared with RecentAdapter, which reads it directly by position; its contents are replaced
     * only in showContacts.
     */
    private final List<RecentContact> contacts = new ArrayList<>();
    private RecentAdapter adapter;
    /** Where the next double tap on the tab starts looking for an unread session. */
    private int unreadCursor = 0;

    public static RecentFragment newInstance() {
        return new RecentFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and released in onDestroy, so events and incoming messages can
        // arrive before the view exists; showContacts copes with the missing adapter in that case.
        EventBus.getDefault().register(this);
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(receiveObserver, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_recent, container, false);
        listView = (ListView) root.findViewById(R.id.lv_recent);
        emptyView = (TextView) root.findViewById(R.id.tv_recent_empty);
        adapter = new RecentAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions map straight into contacts because the adapter shows that list in
                // order and the list view has no header rows.
                openSession(contacts.get(position));
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                RecentContact contact = contacts.get(position);
                // The session list is queried again right after the delete call instead of the row
                // being removed locally.
                NIMClient.getService(MsgService.class).deleteRecentContact2(contact.getContactId(), contact.getSessionType());
                loadRecentContacts();
                return true;
            }
        });
        root.findViewById(R.id.tv_recent_interactive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a login, the interactive entry sends the user to the login screen
                // instead.
                if (UserSession.isLoggedIn()) {
                    Navigator.openInteractive(getActivity());
                } else {
                    Navigator.openLoginDefault(getActivity());
                }
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both loads run on every resume; once its messages are restored, loadLocalAccounts
        // triggers a second reload of the sessions.
        loadRecentContacts();
        loadLocalAccounts();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(receiveObserver, false);
    }

    private final Observer<List<IMMessage>> receiveObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            loadRecentContacts();
        }
    };

    private void loadRecentContacts() {
        // A logged-out user gets the empty view without any query to the SDK.
        if (!UserSession.isLoggedIn()) {
            showContacts(new ArrayList<RecentContact>());
            return;
        }
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallback<List<RecentContact>>() {
            @Override
            public void onSuccess(List<RecentContact> result) {
                showContacts(result == null ? new ArrayList<RecentContact>() : result);
            }

            // A failed or throwing query keeps whatever list is already shown.
            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
    }

    private void showContacts(List<RecentContact> result) {
        contacts.clear();
        contacts.addAll(result);
        // Before onCreateView there is no adapter or list view yet; the data is still stored, so
        // the adapter's first getCount already sees it.
        if (adapter == null) return;
        adapter.notifyDataSetChanged();
        // The empty text and the list are shown alternately, so exactly one of them is visible.
        emptyView.setVisibility(contacts.isEmpty() ? View.VISIBLE : View.GONE);
        listView.setVisibility(contacts.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * The newest message of each of the app's local accounts becomes that account's session.
     */
    private void loadLocalAccounts() {
        if (!UserSession.isLoggedIn()) return;
        ChatApi.getLocalAccountList(new ApiCallback() {
            @Override
            public void onSuccess(String json) {
                // The response can arrive after the fragment has left its activity, when
                // getContext below would return null.
                if (!isAdded()) return;
                JsonResponseEntity<LocalAccidList, Object> response = GsonProvider.getGson().fromJson(json,
                        new TypeToken<JsonResponseEntity<LocalAccidList, Object>>() {
                        }.getType());
                // Without data or a list there is nothing to restore, and no reload follows.
                if (response.Data == null || response.Data.List == null) return;
                for (LocalAccidEntity entity : response.Data.List) {
                    // Only entries that SystemAccountChecker sees as local accounts are restored;
                    // the reload after the loop then shows them as sessions.
                    if (SystemAccountChecker.isLocalWaAccount(entity.LocalAccount)) {
                        LocalMessageUtils.restoreLocalMessage(getContext().getApplicationContext(), entity);
                    }
                }
                loadRecentContacts();
            }
        });
    }

    private void openSession(final RecentContact contact) {
        final String account = contact.getContactId();
        if (contact.getSessionType() == SessionTypeEnum.Team) {
            Team team = TeamManager.getInstance().getTeam(account);
            // When the team is not cached locally, the title falls back to the account id and the
            // group id to 0.
            Navigator.openGroupChat(getActivity(), account, team == null ? account : team.getName(), groupIdOf(team));
        } else if ("jz_system".equals(account)) {
            Navigator.openGroupNotify(getActivity());
        } else if ("jz_action".equals(account) || "jz_active".equals(account)) {
            Navigator.openGroupPromotionNotify(getActivity(), account);
        } else if ("jz_push".equals(account)) {
            Navigator.openWenPush(getActivity());
        } else if (SystemAccountChecker.isLocalWaAccount(account)) {
            // The app's notification mark and the SDK unread count are cleared before opening, so
            // the session shows no unread badge on the next reload.
            LocalMessageUtils.clearNotified(getContext(), account);
            NIMClient.getService(MsgService.class).clearUnreadCount(account, SessionTypeEnum.P2P);
            // The number after the last underscore selects the local message screen; for example,
            // wa_local_3 opens screen 3, and an account whose suffix is not a number throws
            // NumberFormatException.
            Navigator.openWawoLocalMessage(getActivity(), Integer.parseInt(account.substring(account.lastIndexOf('_') + 1)));
        } else {
            NimUserInfo user = UserInfoManager.getInstance().getUserInfo(account);
            // The user ids are parsed from the cached user's extension; the check below needs at
            // least two entries, with the user type in the second.
            List<Integer> ids = ImAccountManager.parseUserIds(user == null ? null : user.getExtension());
            // user type 9: customer service
            if (ids.size() > 1 && ids.get(1) == 9) {
                Navigator.openCustomerServiceChat(getActivity(), account, ids.get(0));
            } else {
                Navigator.openSingleChat(getActivity(), account, user == null ? account : user.getName());
            }
        }
    }

    /**
     * The app's group id kept in the team's server extension ({"GroupId":…}), 0 if unknown.
     */
    private static int groupIdOf(Team team) {
        // A missing team, an empty extension or JSON that does not parse all give 0; for example,
        // {"GroupId":57} gives 57.
        if (team == null || TextUtils.isEmpty(team.getExtServer())) return 0;
        try {
            return new JSONObject(team.getExtServer()).optInt("GroupId", 0);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Fixed titles for the notice and local accounts; any other account reaching this switch gets
     * the default title.
     */
    private static String systemName(String account) {
        switch (account) {
            case "jz_system":
                return "群通知";
            case "jz_action":
                return "群动态通知";
            case "jz_active":
                return "群活动通知";
            case "jz_push":
                return "问问推送";
            case "wa_local_2":
                return "哇窝懂你";
            case "wa_local_3":
                return "哇活动提醒";
            case "wa_local_4":
                return "哇窝团提醒";
            default:
                return "哇窝官方";
        }
    }

    /**
     * Moves to the next session with unread messages.
     */
    @Subscribe
    public void onDoubeclick(DoubleClickEvent event) {
        // Starts at the cursor and wraps: with 5 sessions, cursor 3 and unread messages only at
        // index 1, the loop checks 3, 4, 0, 1, selects row 1 and sets the cursor to 2. A cursor
        // left past the end after a reload still works, since 7 with 5 sessions starts at 2. An
        // empty list skips the loop, so the modulo never divides by zero.
        for (int i = 0; i < contacts.size(); i++) {
            int index = (unreadCursor + i) % contacts.size();
            if (contacts.get(index).getUnreadCount() > 0) {
                listView.setSelection(index);
                unreadCursor = index + 1;
                return;
            }
        }
    }

    /** The user logged out. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clearData(ConstantsBean bean) {
        showContacts(new ArrayList<RecentContact>());
    }

    /**
     * Without a thread mode this runs on the posting thread; the isAdded check stops a detached
     * fragment from reloading.
     */
    @Subscribe
    public void onIMStateChanged(StatusCode status) {
        if (status == StatusCode.LOGINED && isAdded()) {
            loadRecentContacts();
        }
    }

    private class RecentAdapter extends BaseAdapter {
        /** Accounts and teams asked from the server once already. */
        private final Set<String> fetched = new HashSet<>();

        @Override
        public int getCount() {
            return contacts.size();
        }

        @Override
        public Object getItem(int position) {
            return contacts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_recent_contact, parent, false);
            }
            RecentContact contact = contacts.get(position);
            TextView name = (TextView) convertView.findViewById(R.id.tv_recent_name);
            ImageView head = (ImageView) convertView.findViewById(R.id.iv_recent_head);
            ((TextView) convertView.findViewById(R.id.tv_recent_content)).setText(RecentContactDigest.getDisplayContent(contact));
            ((TextView) convertView.findViewById(R.id.tv_recent_time)).setText(TimeFormatter.formatTime(contact.getTime(), true));
            TextView unread = (TextView) convertView.findViewById(R.id.tv_recent_unread);
            unread.setVisibility(contact.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
            // Counts above 99 show as 99+, so 120 shows 99+ and 7 shows 7; the badge is hidden
            // when the count is 0.
            unread.setText(contact.getUnreadCount() > 99 ? "99+" : String.valueOf(contact.getUnreadCount()));
            bindNameAndHead(contact, name, head);
            return convertView;
        }

        private void bindNameAndHead(RecentContact contact, TextView name, ImageView head) {
            String account = contact.getContactId();
            // Until a name is known, the row shows the raw account id as its title.
            String title = account;
            String icon = null;
            if (contact.getSessionType() == SessionTypeEnum.Team) {
                Team team = TeamManager.getInstance().getTeam(account);
                if (team != null) {
                    title = team.getName();
                    icon = team.getIcon();
                } else if (fetched.add(account)) {
                    TeamManager.getInstance().fetchTeam(account, new DataCallback<Team>() {
                        @Override
                        public void onResult(boolean success, Team data) {
                            // A successful fetch redraws the whole list, and the rebind then finds
                            // the team in TeamManager.
                            if (success) notifyDataSetChanged();
                        }
                    });
                }
            } else if (SystemAccountChecker.isSystemAccount(account) || SystemAccountChecker.isLocalWaAccount(account)) {
                // Notice and local accounts take their fixed title from systemName and keep no
                // icon.
                title = systemName(account);
            } else {
                NimUserInfo user = UserInfoManager.getInstance().getUserInfo(account);
                if (user != null) {
                    title = user.getName();
                    icon = user.getAvatar();
                } else if (fetched.add(account)) {
                    UserInfoManager.getInstance().fetchUserInfo(account, new RequestCallback<NimUserInfo>() {
                        @Override
                        public void onSuccess(NimUserInfo info) {
                            if (info != null) notifyDataSetChanged();
                        }

                        @Override
                        public void onFailed(int code) {
                        }

                        @Override
                        public void onException(Throwable exception) {
                        }
                    });
                }
            }
            name.setText(title);
            Glide.with(head.getContext()).load(icon).placeholder(R.drawable.ic_user_default_head).into(head);
        }
    }
}
