// Stand-in for the NetEase IM SDK (com.netease.nimlib), which stands in for the NetEase cloud. What the app
// server registers in the cloud (user cards, teams and their members, notices it sends into IM) is read from the
// replacement server, in the shape of NetEase's server API under /nimserver/ on the host of the app's
// server_base_url setting.
package com.netease.nimlib.standin;

import android.content.Context;

import com.netease.nimlib.sdk.team.constant.TeamMemberType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class CloudDirectory {
    /** a reply whose code is not 200 */
    static class CloudError extends IOException {
        final int code;

        CloudError(int code) {
            super("cloud answered " + code);
            this.code = code;
        }
    }

    private final URL root;

    CloudDirectory(Context context) {
        URL r = null;
        int id = context.getResources().getIdentifier("server_base_url", "string", context.getPackageName());
        if (id != 0) {
            try {
                r = new URL(new URL(context.getString(id)), "/nimserver/");
            } catch (IOException ignored) {
            }
        }
        root = r;
    }

    private JSONObject call(String path, String... params) throws IOException {
        if (root == null) {
            throw new IOException("no server_base_url setting");
        }
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(root, path).openConnection();
        try {
            c.setConnectTimeout(5000);
            c.setReadTimeout(10000);
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
            OutputStream out = c.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            if (c.getResponseCode() != 200) {
                throw new CloudError(c.getResponseCode());
            }
            InputStream in = c.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            in.close();
            JSONObject reply = new JSONObject(buf.toString("UTF-8"));
            if (reply.optInt("code") != 200) {
                throw new CloudError(reply.optInt("code"));
            }
            return reply;
        } catch (JSONException e) {
            throw new IOException(e);
        } finally {
            c.disconnect();
        }
    }

    List<LocalUser> users(Collection<String> accounts) throws IOException {
        JSONArray list = call("user/getUinfos.action", "accids", new JSONArray(accounts).toString()).optJSONArray("uinfos");
        List<LocalUser> users = new ArrayList<>();
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject u = list.optJSONObject(i);
            if (u != null && u.has("accid")) {
                users.add(new LocalUser(u.optString("accid"), u.optString("name", null), u.optString("icon", null), u.optString("ex", null)));
            }
        }
        return users;
    }

    List<LocalTeam> teams(Collection<String> tids) throws IOException {
        return teams(call("team/query.action", "tids", new JSONArray(tids).toString(), "ope", "1").optJSONArray("tinfos"));
    }

    List<LocalTeam> teamsOf(String account) throws IOException {
        return teams(call("team/joinTeams.action", "accid", account).optJSONArray("infos"));
    }

    /** notices the app server sent to the account since the given time (ms) */
    JSONArray pull(String account, long since) throws IOException {
        JSONArray msgs = call("msg/pull.action", "accid", account, "since", String.valueOf(since)).optJSONArray("msgs");
        return msgs == null ? new JSONArray() : msgs;
    }

    private static List<LocalTeam> teams(JSONArray list) {
        List<LocalTeam> teams = new ArrayList<>();
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject t = list.optJSONObject(i);
            if (t == null || !t.has("tid")) {
                continue;
            }
            String owner = t.optString("owner", null);
            LocalTeam team = new LocalTeam(t.optString("tid"), t.optString("tname", null), t.optString("icon", null), owner,
                    t.optString("custom", null));
            team.addMember(owner, TeamMemberType.Owner);
            add(team, t.optJSONArray("admins"), TeamMemberType.Manager);
            add(team, t.optJSONArray("members"), TeamMemberType.Normal);
            teams.add(team);
        }
        return teams;
    }

    private static void add(LocalTeam team, JSONArray accounts, TeamMemberType type) {
        for (int i = 0; accounts != null && i < accounts.length(); i++) {
            team.addMember(accounts.optString(i), type);
        }
    }
}
