package com.dortavel.nimim.chat.audio;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * One playback of a voice message.
 */
public class PlaybackTask {
    private final IMMessage message;
    private final long duration;

    PlaybackTask(IMMessage message, long duration) {
        this.message = message;
        this.duration = duration;
    }

    public IMMessage getMessage() {
        return message;
    }

    /**
     * Length of the clip in milliseconds.
     */
    public long getDuration() {
        return duration;
    }
}
