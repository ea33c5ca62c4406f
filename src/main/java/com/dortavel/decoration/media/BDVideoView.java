/*
 * Fills itself with a SurfaceView and drives a VideoPlayer from the surface's lifecycle: a new
 * surface is attached and prepared, a prepared player starts, and a destroyed surface is detached.
 * play, pause, resume and release pass on to the player, while current holds the item being shown.
 * State changes and completion go to the listener set by setOnVideoControlListener.
 */
package com.dortavel.decoration.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

/**
 * Plays a video of an article in place: a surface with a {@link VideoPlayer} behind it.
 */
public class BDVideoView extends FrameLayout {
    private final VideoPlayer player = new VideoPlayer();
    private PlaybackListener controlListener;
    private Playable current;

    public BDVideoView(Context context) {
        this(context, null);
    }

    public BDVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView surface = new SurfaceView(context);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                player.setDisplay(holder);
                // play only sets the data source; preparing happens here once a surface exists,
                // and onPrepared then starts playback.
                player.prepare();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                player.setDisplay(null);
            }
        });
        player.setListener(new PlayerEventAdapter() {
            @Override
            public void onStateChanged(int currentState) {
                if (controlListener != null) controlListener.onStateChanged(currentState);
            }

            @Override
            public void onPrepared(MediaPlayer mp) {
                player.start();
            }

            @Override
            public void onCompletion(MediaPlayer mp) {
                if (controlListener != null) controlListener.onFinish();
            }
        });
    }

    public void setOnVideoControlListener(PlaybackListener listener) {
        controlListener = listener;
    }

    /** Plays the item; playing the item that is already on only goes on with it. */
    public void play(Playable item) {
        if (item == null) return;
        // Playing the same URL again continues playback instead of reloading it; a null URL never
        // counts as the same.
        if (current != null && item.getUrl() != null && item.getUrl().equals(current.getUrl())) {
            if (!player.isPlaying()) player.start();
            return;
        }
        current = item;
        player.setDataSource(item.getUrl());
    }

    public void pause() {
        player.pause();
    }

    public void resume() {
        // Does nothing before the first play or after release, since current is null then.
        if (current != null) player.start();
    }

    public void release() {
        // Clearing current makes the next play of the same URL set the data source again.
        player.stop();
        current = null;
    }

    /** The video takes no back press of its own. */
    public boolean onBackPressed() {
        return false;
    }
}
