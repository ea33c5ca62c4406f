/*
 * Callbacks for a playback state change and for playback finishing.
 */
package com.dortavel.decoration.media;

public interface PlaybackListener {
    void onStateChanged(int currState);
    void onFinish();
}
