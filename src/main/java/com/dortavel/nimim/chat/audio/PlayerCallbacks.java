package com.dortavel.nimim.chat.audio;

public class PlayerCallbacks {

    public interface PlaybackListener {
        void onStart(PlaybackTask task);

        /**
         * position in milliseconds from the start of the clip.
         */
        void onProgress(PlaybackTask task, long position);

        void onEnd(PlaybackTask task);
    }
}
