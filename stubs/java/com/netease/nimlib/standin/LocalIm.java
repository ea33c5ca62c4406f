// Stand-in for the NetEase IM SDK (com.netease.nimlib), which stands in for the NetEase cloud: the client side
// (login state, observers, notifications) over the store on this machine (LocalCloud). A login succeeds for any
// account/token pair the app got from its server. A sent message goes into the sender's history and into the
// mailbox of each receiver (the P2P account or the team's other members); a receiver gets it through its receive
// observers while it is logged in here, else at its next login. Observers and callbacks run on the main looper.
package com.netease.nimlib.standin;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.model.IMMessageFilter;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public final class LocalIm {
    /** NetEase's codes: wrong account/token, no permission, team unknown, not a member, local failure */
    static final int PWD_ERROR = 302, NOT_FOUND = 404, NO_PERMISSION = 802, TEAM_UNKNOWN = 803, NOT_MEMBER = 804, NOT_LOGINED = 1000;
    static final String EXTRA_NOTIFY_CONTENT = "com.netease.nim.EXTRA.NOTIFY_CONTENT";
    private static final LocalIm INSTANCE = new LocalIm();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "nim-cloud");
            t.setDaemon(true);
            return t;
        }
    });
    private final LocalCloud cloud = LocalCloud.get();
    private final Map<Class<?>, Object> services = new HashMap<>();
    private final List<Observer<StatusCode>> statusObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<LoginSyncStatus>> syncObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<IMMessage>>> receiveObservers = new CopyOnWriteArrayList<>();
    private final Map<String, Long> pulledUntil = new HashMap<>();

    private Context context;
    private SDKOptions options = new SDKOptions();
    private CloudDirectory directory;
    private volatile StatusCode status = StatusCode.UNLOGIN;
    /** the logged-in account, or the one whose local cache is open */
    private volatile String account = "";
    private volatile MsgAttachmentParser parser;
    private volatile IMMessageFilter filter;
    private boolean notificationOn = true;
    private int startedActivities;

    private LocalIm() {
        services.put(AuthService.class, new Auth());
        services.put(AuthServiceObserver.class, new AuthObserver());
        services.put(MsgService.class, new Msg());
        services.put(MsgServiceObserve.class, new MsgObserve());
        services.put(TeamService.class, new Teams());
        services.put(UserService.class, new Users());
    }

    public static LocalIm get() {
        return INSTANCE;
    }

    /** a new app process: the client starts logged out, with no observers */
    public void init(Context context, LoginInfo info, SDKOptions options) {
        this.context = context.getApplicationContext();
        this.options = options == null ? new SDKOptions() : options;
        directory = new CloudDirectory(this.context);
        status = StatusCode.UNLOGIN;
        account = "";
        parser = null;
        filter = null;
        notificationOn = true;
        startedActivities = 0;
        statusObservers.clear();
        syncObservers.clear();
        receiveObservers.clear();
        if (this.context instanceof Application) {
            ((Application) this.context).registerActivityLifecycleCallbacks(new Foreground());
        }
        if (info != null) {
            login(info);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T service(Class<T> type) {
        Object s = services.get(type);
        if (s == null) {
            throw new IllegalArgumentException("no such NIM service: " + type.getName());
        }
        return (T) s;
    }

    public StatusCode status() {
        return status;
    }

    public String account() {
        return account;
    }

    public String storageDir() {
        File dir = options.sdkStorageRootPath != null ? new File(options.sdkStorageRootPath)
                : new File(context.getFilesDir(), "nim");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public void toggleNotification(boolean on) {
        notificationOn = on;
    }

    public void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        options.statusBarNotificationConfig = config;
    }

    private boolean logined() {
        return status == StatusCode.LOGINED;
    }

    private void setStatus(final StatusCode code) {
        status = code;
        main.post(new Runnable() {
            @Override
            public void run() {
                for (Observer<StatusCode> o : statusObservers) {
                    o.onEvent(code);
                }
            }
        });
    }

    private static <T> void observe(List<T> list, T observer, boolean register) {
        if (observer == null) {
            return;
        }
        list.remove(observer);
        if (register) {
            list.add(observer);
        }
    }

    /** runs a cloud call on the worker and completes the future with its answer */
    private <T> LocalFuture<T> async(final Callable<T> call) {
        final LocalFuture<T> f = new LocalFuture<>();
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    f.succeed(call.call());
                } catch (CloudDirectory.CloudError e) {
                    f.fail(e.code);
                } catch (Exception e) {
                    f.error(e);
                }
            }
        });
        return f;
    }

    // ---- login ----

    AbortableFuture<LoginInfo> login(final LoginInfo info) {
        final LocalFuture<LoginInfo> f = new LocalFuture<>();
        if (info == null || empty(info.getAccount()) || empty(info.getToken())) {
            f.fail(PWD_ERROR);
            return f;
        }
        setStatus(StatusCode.CONNECTING);
        setStatus(StatusCode.LOGINING);
        worker.execute(new Runnable() {
            @Override
            public void run() {
                final JSONArray notices = syncFromServer(info.getAccount());
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        account = info.getAccount();
                        storeNotices(notices);
                        setStatus(StatusCode.LOGINED);
                        f.succeed(info);
                        loginSync();
                    }
                });
            }
        });
        return f;
    }

    /** what the app server keeps for the account: its teams, its card and the notices it sent (worker thread) */
    private JSONArray syncFromServer(String who) {
        try {
            for (LocalTeam t : directory.teamsOf(who)) {
                cloud.putTeam(t);
            }
            for (LocalUser u : directory.users(Collections.singletonList(who))) {
                cloud.putUser(u);
            }
        } catch (IOException ignored) {
            // the server keeps no IM data: teams and cards stay as known
        }
        try {
            Long since;
            synchronized (pulledUntil) {
                since = pulledUntil.get(who);
            }
            long now = System.currentTimeMillis();
            JSONArray msgs = directory.pull(who, since == null ? 0 : since);
            synchronized (pulledUntil) {
                pulledUntil.put(who, now);
            }
            return msgs;
        } catch (IOException e) {
            return new JSONArray();
        }
    }

    private void storeNotices(JSONArray msgs) {
        for (int i = 0; i < msgs.length(); i++) {
            JSONObject j = msgs.optJSONObject(i);
            if (j == null) {
                continue;
            }
            boolean team = j.optInt("ope") == 1;
            LocalMessage m = LocalMessage.fromServer(j.optString("msgid"), j.optString("from"),
                    team ? SessionTypeEnum.Team : SessionTypeEnum.P2P, team ? j.optString("to") : j.optString("from"),
                    j.optInt("type"), j.optString("body"), j.optLong("time", System.currentTimeMillis()), parser);
            receive(cloud.box(account), m, true);
        }
    }

    /** the login sync: the messages that came while the account was offline reach the receive observers */
    private void loginSync() {
        for (Observer<LoginSyncStatus> o : syncObservers) {
            o.onEvent(LoginSyncStatus.BEGIN_SYNC);
        }
        List<LocalMessage> pending = cloud.box(account).takePending();
        deliver(pending);
        for (Observer<LoginSyncStatus> o : syncObservers) {
            o.onEvent(LoginSyncStatus.SYNC_COMPLETED);
        }
    }

    void logout() {
        if (status != StatusCode.UNLOGIN) {
            setStatus(StatusCode.UNLOGIN);
        }
        account = "";
    }

    // ---- delivery ----

    /** hands incoming messages of the logged-in account to the receive observers (main thread) */
    private void deliver(List<LocalMessage> messages) {
        List<IMMessage> list = new ArrayList<>();
        for (LocalMessage m : messages) {
            IMMessageFilter f = filter;
            if (f != null && f.shouldIgnore(m)) {
                cloud.box(account).remove(m.key(), m.getUuid());
            } else {
                list.add(m);
            }
        }
        if (list.isEmpty()) {
            return;
        }
        for (Observer<List<IMMessage>> o : receiveObservers) {
            o.onEvent(new ArrayList<>(list));
        }
        try {
            showNotification(list);
        } catch (RuntimeException e) {
            // a message that can't be put in a notification intent gets no notification
        }
    }

    private void postDeliver(final List<LocalMessage> messages) {
        main.post(new Runnable() {
            @Override
            public void run() {
                deliver(messages);
            }
        });
    }

    InvocationFuture<Void> send(IMMessage message) {
        LocalMessage m = (LocalMessage) message;
        String me = account;
        if (!logined()) {
            m.failed();
            cloud.box(me).add(m);
            return LocalFuture.failure(NOT_LOGINED);
        }
        List<String> receivers = new ArrayList<>();
        String receiverSession;
        if (m.getSessionType() == SessionTypeEnum.Team) {
            LocalTeam team = teamBlock(m.getSessionId());
            if (team == null || team.member(me) == null) {
                m.failed();
                cloud.box(me).add(m);
                return LocalFuture.failure(team == null ? TEAM_UNKNOWN : NOT_MEMBER);
            }
            for (TeamMember member : team.memberList()) {
                receivers.add(member.getAccount());
            }
            receiverSession = m.getSessionId();
        } else {
            receivers.add(m.getSessionId());
            receiverSession = me;
        }
        m.sent(me);
        cloud.box(me).add(m);
        for (String r : receivers) {
            if (!r.equals(me)) {
                receive(cloud.box(r), m.receivedCopy(receiverSession, parser), true);
            }
        }
        return LocalFuture.success(null);
    }

    /** stores a received message in a mailbox; pending ones reach the observers at delivery */
    private static void receive(LocalCloud.Mailbox box, LocalMessage m, boolean pending) {
        m.pending = pending;
        box.add(m);
    }

    private void showNotification(List<IMMessage> messages) {
        StatusBarNotificationConfig config = options.statusBarNotificationConfig;
        if (!notificationOn || config == null || config.notificationEntrance == null || startedActivities > 0) {
            return;
        }
        ArrayList<IMMessage> shown = new ArrayList<>();
        for (IMMessage m : messages) {
            if (m.getSessionType() != SessionTypeEnum.Team
                    || cloud.notifyType(m.getSessionId(), account) != TeamMessageNotifyTypeEnum.Mute) {
                shown.add(m);
            }
        }
        if (shown.isEmpty()) {
            return;
        }
        IMMessage last = shown.get(shown.size() - 1);
        String title = null;
        if (options.userInfoProvider != null) {
            title = options.userInfoProvider.getDisplayNameForMessageNotifier(last.getFromAccount(), last.getSessionId(), last.getSessionType());
        }
        if (title == null) {
            title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        }
        String text = ((LocalMessage) last).getPushContent() != null ? ((LocalMessage) last).getPushContent() : last.getContent();
        Intent intent = new Intent(context, config.notificationEntrance);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(EXTRA_NOTIFY_CONTENT, shown);
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0));
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder b;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel("nim_message", "IM", NotificationManager.IMPORTANCE_DEFAULT));
            b = new Notification.Builder(context, "nim_message");
        } else {
            b = new Notification.Builder(context);
        }
        b.setContentTitle(title).setContentText(text == null ? "" : text).setContentIntent(pi).setAutoCancel(true)
                .setSmallIcon(config.notificationSmallIconId != 0 ? config.notificationSmallIconId : context.getApplicationInfo().icon);
        if (options.userInfoProvider != null) {
            b.setLargeIcon(options.userInfoProvider.getAvatarForMessageNotifier(last.getSessionType(), last.getSessionId()));
        }
        nm.notify("nim_message", 0, b.build());
    }

    private class Foreground implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity a) {
            startedActivities++;
        }

        @Override
        public void onActivityStopped(Activity a) {
            startedActivities--;
        }

        @Override
        public void onActivityCreated(Activity a, Bundle b) {
        }

        @Override
        public void onActivityResumed(Activity a) {
        }

        @Override
        public void onActivityPaused(Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle b) {
        }

        @Override
        public void onActivityDestroyed(Activity a) {
        }
    }

    // ---- teams and users ----

    /** the team as kept here, fetched from the cloud when not known yet (waits for the answer) */
    LocalTeam teamBlock(final String tid) {
        LocalTeam t = cloud.team(tid);
        if (t != null || empty(tid)) {
            return t;
        }
        try {
            return worker.submit(new Callable<LocalTeam>() {
                @Override
                public LocalTeam call() throws Exception {
                    return fetchTeam(tid);
                }
            }).get(15, TimeUnit.SECONDS);
        } catch (Exception e) {
            return null;
        }
    }

    private LocalTeam fetchTeam(String tid) {
        try {
            for (LocalTeam t : directory.teams(Collections.singletonList(tid))) {
                cloud.putTeam(t);
            }
        } catch (IOException ignored) {
            // not reachable: what is kept here stands
        }
        return cloud.team(tid);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    // ---- services ----

    private class Auth implements AuthService {
        @Override
        public AbortableFuture<LoginInfo> login(LoginInfo info) {
            return LocalIm.this.login(info);
        }

        @Override
        public void logout() {
            LocalIm.this.logout();
        }

        @Override
        public boolean openLocalCache(String who) {
            if (empty(who)) {
                return false;
            }
            if (!logined()) {
                account = who;
            }
            return true;
        }
    }

    private class AuthObserver implements AuthServiceObserver {
        @Override
        public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
            observe(statusObservers, observer, register);
        }

        @Override
        public void observeLoginSyncDataStatus(Observer<LoginSyncStatus> observer, boolean register) {
            observe(syncObservers, observer, register);
        }
    }

    private class MsgObserve implements MsgServiceObserve {
        @Override
        public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
            observe(receiveObservers, observer, register);
        }
    }

    private class Msg implements MsgService {
        private LocalCloud.Mailbox box() {
            return cloud.box(account);
        }

        @Override
        public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
            return send(message);
        }

        @Override
        public InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify) {
            LocalMessage m = (LocalMessage) message;
            m.localOnly = true;
            m.unread = m.getDirect() == MsgDirectionEnum.In;
            box().add(m);
            if (notify) {
                postDeliver(Collections.singletonList(m));
            }
            return LocalFuture.success(null);
        }

        @Override
        public InvocationFuture<Void> saveMessageToLocalEx(IMMessage message, boolean notify, long time) {
            ((LocalMessage) message).setTime(time);
            return saveMessageToLocal(message, notify);
        }

        /** the session's messages beside the anchor: older or newer, the nearest first, at most limit */
        private List<LocalMessage> around(IMMessage anchor, QueryDirectionEnum direction, List<LocalMessage> all) {
            int at = -1;
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).isTheSame(anchor)) {
                    at = i;
                }
            }
            List<LocalMessage> out = new ArrayList<>();
            boolean old = direction != QueryDirectionEnum.QUERY_NEW;
            long t = anchor.getTime() == 0 && old ? Long.MAX_VALUE : anchor.getTime();
            if (old) {
                for (int i = all.size() - 1; i >= 0; i--) {
                    if (at >= 0 ? i < at : all.get(i).getTime() < t) {
                        out.add(all.get(i));
                    }
                }
            } else {
                for (int i = 0; i < all.size(); i++) {
                    if (at >= 0 ? i > at : all.get(i).getTime() > t) {
                        out.add(all.get(i));
                    }
                }
            }
            return out;
        }

        private List<IMMessage> page(List<LocalMessage> nearestFirst, int limit, boolean asc) {
            List<IMMessage> out = new ArrayList<IMMessage>(nearestFirst.subList(0, Math.min(limit, nearestFirst.size())));
            Collections.sort(out, (java.util.Comparator) LocalCloud.BY_TIME);
            if (!asc) {
                Collections.reverse(out);
            }
            return out;
        }

        @Override
        public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
            List<LocalMessage> all = box().messages(LocalCloud.key(anchor.getSessionId(), anchor.getSessionType()));
            return LocalFuture.success(page(around(anchor, direction, all), limit, asc));
        }

        @Override
        public InvocationFuture<List<IMMessage>> queryMessageListByType(MsgTypeEnum type, IMMessage anchor, int limit) {
            List<LocalMessage> of = new ArrayList<>();
            for (LocalMessage m : around(anchor, QueryDirectionEnum.QUERY_OLD,
                    box().messages(LocalCloud.key(anchor.getSessionId(), anchor.getSessionType())))) {
                if (m.getMsgType() == type) {
                    of.add(m);
                }
            }
            return LocalFuture.success(page(of, limit, false));
        }

        @Override
        public List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
            List<IMMessage> out = new ArrayList<>();
            for (String uuid : uuids) {
                LocalMessage m = box().find(uuid);
                if (m != null) {
                    out.add(m);
                }
            }
            return out;
        }

        @Override
        public InvocationFuture<List<IMMessage>> pullMessageHistory(IMMessage anchor, int limit, boolean persist) {
            return pullMessageHistoryEx(anchor, 0, limit, QueryDirectionEnum.QUERY_OLD, persist);
        }

        @Override
        public InvocationFuture<List<IMMessage>> pullMessageHistoryEx(IMMessage anchor, long toTime, int limit, QueryDirectionEnum direction, boolean persist) {
            // No server is asked here, unlike the SDK, which pulls the history from the cloud: the
            // answer comes from this account's mailbox on this machine, keeping only messages that
            // inCloudHistory accepts, so a message this process never stored cannot appear, and
            // the persist flag is not read.
            if (!logined()) {
                return LocalFuture.failure(NOT_LOGINED);
            }
            List<LocalMessage> cloudHistory = new ArrayList<>();
            for (LocalMessage m : around(anchor, direction, box().messages(LocalCloud.key(anchor.getSessionId(), anchor.getSessionType())))) {
                boolean inRange = toTime == 0 || (direction == QueryDirectionEnum.QUERY_NEW ? m.getTime() <= toTime : m.getTime() >= toTime);
                if (m.inCloudHistory() && inRange) {
                    cloudHistory.add(m);
                }
            }
            return LocalFuture.success(page(cloudHistory, limit, false));
        }

        @Override
        public InvocationFuture<List<RecentContact>> queryRecentContacts() {
            return LocalFuture.success((List<RecentContact>) new ArrayList<RecentContact>(box().recents()));
        }

        @Override
        public void updateRecent(RecentContact recent) {
            LocalRecent kept = box().recent(LocalCloud.key(recent.getContactId(), recent.getSessionType()));
            if (kept != null && kept != recent) {
                kept.setTag(recent.getTag());
                kept.setExtension(recent.getExtension());
            }
        }

        @Override
        public void deleteRecentContact2(String who, SessionTypeEnum sessionType) {
            box().removeRecent(LocalCloud.key(who, sessionType));
        }

        @Override
        public void clearUnreadCount(String who, SessionTypeEnum sessionType) {
            box().clearUnread(LocalCloud.key(who, sessionType));
        }

        @Override
        public void clearChattingHistory(String who, SessionTypeEnum sessionType) {
            box().clearSession(LocalCloud.key(who, sessionType));
        }

        @Override
        public void deleteChattingHistory(IMMessage message) {
            box().remove(LocalCloud.key(message.getSessionId(), message.getSessionType()), message.getUuid());
        }

        @Override
        public void clearMsgDatabase(boolean clearRecent) {
            box().clearAll(clearRecent);
        }

        @Override
        public void updateIMMessageStatus(IMMessage message) {
            LocalMessage kept = box().find(message.getUuid());
            if (kept != null && kept != message) {
                kept.setStatus(message.getStatus());
                kept.setAttachStatus(message.getAttachStatus());
            }
        }

        @Override
        public AbortableFuture<Void> downloadAttachment(IMMessage message, boolean thumb) {
            // Nothing is downloaded here, unlike the SDK, which fetches the file from the server:
            // a non-file attachment fails with NOT_FOUND, and a file attachment becomes
            // transferred only when its local path already names an existing file, else fail with
            // NOT_FOUND; the thumb flag is not read.
            LocalMessage m = (LocalMessage) message;
            if (!(m.getAttachment() instanceof FileAttachment)) {
                return LocalFuture.failure(NOT_FOUND);
            }
            String path = ((FileAttachment) m.getAttachment()).getPath();
            boolean there = path != null && new File(path).exists();
            m.setAttachStatus(there ? AttachStatusEnum.transferred : AttachStatusEnum.fail);
            LocalMessage kept = box().find(m.getUuid());
            if (kept != null) {
                kept.setAttachStatus(m.getAttachStatus());
            }
            return there ? LocalFuture.<Void>success(null) : LocalFuture.<Void>failure(NOT_FOUND);
        }

        @Override
        public void registerCustomAttachmentParser(MsgAttachmentParser p) {
            parser = p;
        }

        @Override
        public void registerIMMessageFilter(IMMessageFilter f) {
            filter = f;
        }
    }

    private class Teams implements TeamService {
        private LocalFuture<LocalTeam> team(final String tid) {
            return async(new Callable<LocalTeam>() {
                @Override
                public LocalTeam call() throws Exception {
                    LocalTeam t = fetchTeam(tid);
                    if (t == null) {
                        throw new CloudDirectory.CloudError(TEAM_UNKNOWN);
                    }
                    return t;
                }
            });
        }

        @Override
        public InvocationFuture<Team> queryTeam(String teamId) {
            return (InvocationFuture) team(teamId);
        }

        @Override
        public Team queryTeamBlock(String teamId) {
            return teamBlock(teamId);
        }

        @Override
        public InvocationFuture<List<TeamMember>> queryMemberList(final String teamId) {
            return async(new Callable<List<TeamMember>>() {
                @Override
                public List<TeamMember> call() throws Exception {
                    LocalTeam t = fetchTeam(teamId);
                    if (t == null) {
                        throw new CloudDirectory.CloudError(TEAM_UNKNOWN);
                    }
                    return t.memberList();
                }
            });
        }

        @Override
        public InvocationFuture<TeamMember> queryTeamMember(final String teamId, final String who) {
            return async(new Callable<TeamMember>() {
                @Override
                public TeamMember call() throws Exception {
                    LocalTeam t = cloud.team(teamId) != null ? cloud.team(teamId) : fetchTeam(teamId);
                    if (t == null) {
                        throw new CloudDirectory.CloudError(TEAM_UNKNOWN);
                    }
                    if (t.member(who) == null) {
                        throw new CloudDirectory.CloudError(NOT_MEMBER);
                    }
                    return t.member(who);
                }
            });
        }

        @Override
        public TeamMember queryTeamMemberBlock(String teamId, String who) {
            LocalTeam t = teamBlock(teamId);
            return t == null ? null : t.member(who);
        }

        @Override
        public InvocationFuture<Void> muteTeam(String teamId, TeamMessageNotifyTypeEnum notifyType) {
            LocalTeam t = teamBlock(teamId);
            if (t == null) {
                return LocalFuture.failure(TEAM_UNKNOWN);
            }
            if (t.member(account) == null) {
                return LocalFuture.failure(NOT_MEMBER);
            }
            // The setting is kept only in LocalCloud for the life of the process, and in this
            // class it is read only by showNotification, which skips the team's messages when the
            // type is Mute; the SDK stores the setting in the cloud instead.
            cloud.setNotifyType(teamId, account, notifyType);
            return LocalFuture.success(null);
        }
    }

    private class Users implements UserService {
        @Override
        public List<NimUserInfo> getUserInfoList(List<String> accounts) {
            List<NimUserInfo> out = new ArrayList<>();
            for (String a : accounts) {
                LocalUser u = cloud.user(a);
                if (u != null) {
                    out.add(u);
                }
            }
            return out;
        }

        @Override
        public NimUserInfo getUserInfo(String who) {
            return cloud.user(who);
        }

        @Override
        public InvocationFuture<List<NimUserInfo>> fetchUserInfo(final List<String> accounts) {
            final List<String> asked = new ArrayList<>(accounts);
            return async(new Callable<List<NimUserInfo>>() {
                @Override
                public List<NimUserInfo> call() throws Exception {
                    List<NimUserInfo> out = new ArrayList<>();
                    for (LocalUser u : directory.users(asked)) {
                        cloud.putUser(u);
                        out.add(u);
                    }
                    return out;
                }
            });
        }
    }
}
