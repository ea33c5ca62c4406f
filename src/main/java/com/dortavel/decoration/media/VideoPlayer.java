/*
 * Wraps one MediaPlayer at a time that renders into a SurfaceHolder, keeps its own state code
 * beside it and forwards the player's callbacks to a single PlayerEventListener. A new player is
 * built only by prepare(), which needs both a URL and a holder, so callers give the holder through
 * setDisplay before setDataSource, or call prepare() once both are set. Preparation is
 * asynchronous, so start() has effect only after onPrepared moves the state to PREPARED. Playback
 * calls and queries are ignored or return defaults while the state is IDLE, PREPARING or ERROR.
 */
package com.dortavel.decoration.media;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import java.io.IOException;

public class VideoPlayer {
    /**
     * Only PREPARED, PLAYING, PAUSED and COMPLETION count as playback states; these codes also
     * reach the listener through onStateChanged.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETION = 5;

    private MediaPlayer player;
    private SurfaceHolder surfaceHolder;
    /**
     * Set when the holder is cleared, so the next non-null holder is attached to the live player;
     * otherwise a holder is only stored for the next prepare().
     */
    private boolean displayPending;
    private String url;
    private int state = STATE_IDLE;
    private int bufferPercent;
    private PlayerEventListener listener;

    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            setState(STATE_ERROR);
            if (listener != null) {
                listener.onError(player, what, extra);
            }

            // Returning true marks the error handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        }
    };

    public VideoPlayer() {
        // No listener is set yet, so this only sets the field and fires no callback.
        setState(STATE_IDLE);
    }

    public void setListener(PlayerEventListener listener) {
        this.listener = listener;
    }

    public void setDisplay(SurfaceHolder holder) {
        this.surfaceHolder = holder;
        if (holder == null) {
            displayPending = true;
        } else if (displayPending) {
            if (player != null) {
                player.setDisplay(holder);
            }
            displayPending = false;
        }
    }

    public void setDataSource(String url) {
        this.url = url;
        prepare();
    }

    public void prepare() {
        // Silently does nothing until both are present.
        if (url == null || surfaceHolder == null)
            return;

        // Releases any previous player so only one instance is alive.
        this.reset();

        try {
            //设置播放源
            player = new MediaPlayer();
            player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
                    bufferPercent = i;
                    if (listener != null) {
                        listener.onBufferingUpdate(mediaPlayer, i);
                    }
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    setState(STATE_COMPLETION);
                    if (listener != null) {
                        listener.onCompletion(mediaPlayer);
                    }
                }
            });
            player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
                    if (listener != null) {
                        if (i == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                            listener.onBuffering(true);
                        } else if (i == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                            listener.onBuffering(false);
                        }
                    }
                    return false;
                }
            });
            player.setOnErrorListener(errorListener);
            player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mediaPlayer, int i, int i1) {
                    if (listener != null) {
                        listener.onVideoSizeChanged(mediaPlayer, i, i1);
                    }
                }
            });
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    setState(STATE_PREPARED);

                    if (listener != null) {
                        listener.onPrepared(mediaPlayer);
                    }
                }
            });

            // Cleared so a new source starts at 0 percent instead of the previous stream's value.
            bufferPercent = 0;
            player.setDataSource(url);
            player.setDisplay(surfaceHolder);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setScreenOnWhilePlaying(true);

            // The state is PREPARING until the prepared callback sets PREPARED; a failure instead
            // arrives through errorListener.
            player.prepareAsync();

            setState(STATE_PREPARING);
        } catch (IOException | IllegalArgumentException ex) {
            setState(STATE_ERROR);
            errorListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void start() {
        if (isInPlaybackState()) {
            // From COMPLETION, MediaPlayer restarts from the beginning.
            player.start();
            setState(STATE_PLAYING);
        }
    }

    public void replay() {
        // Builds a fresh player from the kept URL; after stop() cleared the holder this does
        // nothing until setDisplay supplies one.
        prepare();
    }

    public void pause() {
        if (isInPlaybackState() && player.isPlaying()) {
            player.pause();
            setState(STATE_PAUSED);
        }
    }

    //释放MediaPlayer并且重置State状态
    public void reset() {
        // Releases the player and drops the reference but keeps the url and holder. The IDLE
        // state then keeps every playback call away from it.
        if (player != null) {
            player.reset();
            player.release();
            player = null;
            setState(STATE_IDLE);
        }
    }

    private void setState(int state) {
        this.state = state;
        if (listener != null) {
            listener.onStateChanged(this.state);

            // Derives buffering from state: PREPARING reports buffering started; PREPARED, IDLE
            // and ERROR report it ended; PLAYING, PAUSED and COMPLETION leave it to the info
            // callbacks.
            switch (state) {
                case STATE_PREPARED:
                case STATE_IDLE:
                case STATE_ERROR:
                    listener.onBuffering(false);
                    break;

                case STATE_PREPARING:
                    listener.onBuffering(true);
                    break;
            }
        }
    }

    public void stop() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
            // Unlike reset(), also drops the holder, so prepare() and replay() stay no-ops until
            // setDisplay gives a new one.
            surfaceHolder = null;
            setState(STATE_IDLE);
        }
    }

    public int getDuration() {
        // -1 signals an unknown duration outside playback states, while the position below falls
        // back to 0.
        return isInPlaybackState() ? player.getDuration() : -1;
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? player.getCurrentPosition() : 0;
    }

    public void seekTo(int ms) {
        if (isInPlaybackState()) {
            player.seekTo(ms);
        }
    }

    public boolean isPlaying() {
        return isInPlaybackState() && player.isPlaying();
    }

    public int getBufferPercent() {
        // After reset() the reference is cleared, so 0 is returned.
        return player != null ? bufferPercent : 0;
    }

    public boolean isInPlaybackState() {
        return player != null && state != STATE_ERROR && state != STATE_IDLE && state != STATE_PREPARING;
    }

}
