// Stand-in for the NetEase IM SDK (com.netease.nimlib), which stands in for the NetEase cloud: accounts,
// messages, recent contacts, unread counts and teams are kept on this machine (com.netease.nimlib.standin).
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * A file sent with a message. The cloud keeps files where they are on this machine, so the url is
 * the file uri of the sent file.
 */
public class FileAttachment implements MsgAttachment {
    protected String path;
    protected long size;
    protected String url;

    public FileAttachment(File file) {
        if (file != null) {
            path = file.getAbsolutePath();
            size = file.length();
            url = android.net.Uri.fromFile(file).toString();
        }
    }

    protected FileAttachment(JSONObject json) {
        path = json.optString("path", null);
        size = json.optLong("size");
        url = json.optString("url", null);
    }

    public String getPath() {
        return path;
    }

    /** where the file is kept on this machine */
    public String getPathForSave() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public long getSize() {
        return size;
    }

    protected JSONObject json() throws JSONException {
        return new JSONObject().put("path", path).put("size", size).put("url", url);
    }

    @Override
    public String toJson(boolean send) {
        try {
            return json().toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

}
