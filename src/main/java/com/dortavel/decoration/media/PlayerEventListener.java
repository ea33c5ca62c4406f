/*
 * Events VideoPlayer forwards from its MediaPlayer: its own state codes, buffering start and end,
 * size, completion, readiness and errors.
 */
package com.dortavel.decoration.media;

import android.media.MediaPlayer;

public interface PlayerEventListener {
    void onStateChanged(int currentState);
    void onCompletion(MediaPlayer mp);
    void onBufferingUpdate(MediaPlayer mp, int percent);
    void onVideoSizeChanged(MediaPlayer mp, int width, int height);
    void onBuffering(boolean isStart);
    void onPrepared(MediaPlayer mp);
    void onError(MediaPlayer mp, int what, int extra);
}
