// Stand-in for the NetEase IM SDK (com.netease.nimlib), which stands in for the NetEase cloud: the store on
// this machine (in memory, for the life of the process). Every account has a mailbox with its sessions'
// messages and its recent contacts; teams, user cards and team notify settings are kept beside them.
package com.netease.nimlib.standin;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LocalCloud {
    private static final LocalCloud INSTANCE = new LocalCloud();

    static final Comparator<LocalMessage> BY_TIME = new Comparator<LocalMessage>() {
        @Override
        public int compare(LocalMessage a, LocalMessage b) {
            return a.getTime() < b.getTime() ? -1 : a.getTime() > b.getTime() ? 1 : 0;
        }
    };

    private final Map<String, Mailbox> boxes = new HashMap<>();
    private final Map<String, LocalTeam> teams = new HashMap<>();
    private final Map<String, LocalUser> users = new HashMap<>();
    private final Map<String, TeamMessageNotifyTypeEnum> notifyTypes = new HashMap<>();

    static LocalCloud get() {
        return INSTANCE;
    }

    static String key(String sessionId, SessionTypeEnum type) {
        return (type == null ? SessionTypeEnum.P2P : type).getValue() + "/" + sessionId;
    }

    synchronized Mailbox box(String account) {
        Mailbox b = boxes.get(account);
        if (b == null) {
            b = new Mailbox();
            boxes.put(account, b);
        }
        return b;
    }

    synchronized LocalTeam team(String tid) {
        return teams.get(tid);
    }

    synchronized void putTeam(LocalTeam team) {
        teams.put(team.id, team);
    }

    synchronized LocalUser user(String account) {
        return users.get(account);
    }

    synchronized void putUser(LocalUser user) {
        users.put(user.account, user);
    }

    synchronized TeamMessageNotifyTypeEnum notifyType(String tid, String account) {
        TeamMessageNotifyTypeEnum t = notifyTypes.get(tid + "/" + account);
        return t == null ? TeamMessageNotifyTypeEnum.All : t;
    }

    synchronized void setNotifyType(String tid, String account, TeamMessageNotifyTypeEnum type) {
        notifyTypes.put(tid + "/" + account, type);
    }

    /** one account's sessions (key "type/sessionId" -> messages by time) and recent contacts */
    static final class Mailbox {
        private final Map<String, List<LocalMessage>> sessions = new HashMap<>();
        private final Map<String, LocalRecent> recents = new LinkedHashMap<>();

        /** stores the message (a message with the same uuid is replaced) and updates the session's recent contact */
        synchronized void add(LocalMessage m) {
            List<LocalMessage> list = session(m.key());
            for (Iterator<LocalMessage> it = list.iterator(); it.hasNext(); ) {
                if (it.next().isTheSame(m)) {
                    it.remove();
                }
            }
            int i = list.size();
            while (i > 0 && list.get(i - 1).getTime() > m.getTime()) {
                i--;
            }
            list.add(i, m);
            LocalRecent r = recents.get(m.key());
            if (r == null) {
                r = new LocalRecent(this, m.getSessionId(), m.getSessionType());
                recents.put(m.key(), r);
            }
            if (r.last == null || r.last.isTheSame(m) || m.getTime() >= r.last.getTime()) {
                r.last = m;
            }
        }

        private List<LocalMessage> session(String key) {
            List<LocalMessage> list = sessions.get(key);
            if (list == null) {
                list = new ArrayList<>();
                sessions.put(key, list);
            }
            return list;
        }

        synchronized List<LocalMessage> messages(String key) {
            return new ArrayList<>(session(key));
        }

        synchronized LocalMessage find(String uuid) {
            for (List<LocalMessage> list : sessions.values()) {
                for (LocalMessage m : list) {
                    if (m.getUuid().equals(uuid)) {
                        return m;
                    }
                }
            }
            return null;
        }

        synchronized void remove(String key, String uuid) {
            List<LocalMessage> list = session(key);
            for (Iterator<LocalMessage> it = list.iterator(); it.hasNext(); ) {
                if (it.next().getUuid().equals(uuid)) {
                    it.remove();
                }
            }
            LocalRecent r = recents.get(key);
            if (r != null && r.last != null && r.last.getUuid().equals(uuid)) {
                r.last = list.isEmpty() ? null : list.get(list.size() - 1);
            }
        }

        synchronized void clearSession(String key) {
            session(key).clear();
        }

        synchronized void clearAll(boolean recentsToo) {
            sessions.clear();
            if (recentsToo) {
                recents.clear();
            }
        }

        synchronized int unreadCount(String key) {
            int n = 0;
            for (LocalMessage m : session(key)) {
                if (m.countsUnread()) {
                    n++;
                }
            }
            return n;
        }

        synchronized void clearUnread(String key) {
            for (LocalMessage m : session(key)) {
                m.unread = false;
            }
        }

        /** the incoming messages not handed to the observers yet, oldest first; they count as handed now */
        synchronized List<LocalMessage> takePending() {
            List<LocalMessage> out = new ArrayList<>();
            for (List<LocalMessage> list : sessions.values()) {
                for (LocalMessage m : list) {
                    if (m.pending) {
                        m.pending = false;
                        out.add(m);
                    }
                }
            }
            Collections.sort(out, BY_TIME);
            return out;
        }

        synchronized LocalRecent recent(String key) {
            return recents.get(key);
        }

        synchronized void removeRecent(String key) {
            recents.remove(key);
        }

        /** recent contacts, newest first */
        synchronized List<LocalRecent> recents() {
            List<LocalRecent> list = new ArrayList<>(recents.values());
            Collections.sort(list, new Comparator<LocalRecent>() {
                @Override
                public int compare(LocalRecent a, LocalRecent b) {
                    return a.getTime() > b.getTime() ? -1 : a.getTime() < b.getTime() ? 1 : 0;
                }
            });
            return list;
        }
    }
}
