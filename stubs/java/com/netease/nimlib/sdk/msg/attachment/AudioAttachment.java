// Stand-in for the NetEase IM SDK (com.netease.nimlib), which stands in for the NetEase cloud: accounts,
// messages, recent contacts, unread counts and teams are kept on this machine (com.netease.nimlib.standin).
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class AudioAttachment extends FileAttachment {
    private long duration;

    public AudioAttachment(File file, long duration) {
        super(file);
        this.duration = duration;
    }

    public AudioAttachment(JSONObject json) {
        super(json);
        duration = json.optLong("dur");
    }

    /** milliseconds */
    public long getDuration() {
        return duration;
    }

    @Override
    protected JSONObject json() throws JSONException {
        return super.json().put("dur", duration);
    }
}
