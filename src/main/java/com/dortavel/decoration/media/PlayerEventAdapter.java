/*
 * Empty implementation of every PlayerEventListener method, so a subclass overrides only the
 * events it needs.
 */
package com.dortavel.decoration.media;

import android.media.MediaPlayer;

public class PlayerEventAdapter implements PlayerEventListener {

    @Override
    public void onStateChanged(int currentState) {

    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

    }

    @Override
    public void onBuffering(boolean isStart) {

    }

    @Override
    public void onPrepared(MediaPlayer mp) {

    }

    /**
     * When driven by VideoPlayer, doing nothing here is enough: it has already set its error state
     * and told MediaPlayer the error was handled.
     */
    @Override
    public void onError(MediaPlayer mp, int what, int extra) {

    }
}
