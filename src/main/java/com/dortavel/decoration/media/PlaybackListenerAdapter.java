/*
 * No-op PlaybackListener so subclasses override only the callbacks they need.
 */
package com.dortavel.decoration.media;

public class PlaybackListenerAdapter implements PlaybackListener {
    @Override
    public void onStateChanged(int currState) {

    }

    @Override
    public void onFinish() {

    }
}
