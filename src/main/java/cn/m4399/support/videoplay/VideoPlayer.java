/*
 * Drives a MediaPlayer through flags that the Android callbacks and the public calls share.
 * setDataSource must come first. prepare begins asynchronous preparation; play records the request
 * and starts at once if prepared, or else prepares so that onPrepared starts it unless paused.
 * onPause and onResume follow the host's lifecycle. onDestroy detaches the display and releases
 * the MediaPlayer, after which it cannot be used.
 */
package cn.m4399.support.videoplay;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays one video over a MediaPlayer. It prepares asynchronously and starts once prepared if play
 * was asked for and it is not paused; the listener hears start, pause and completion, and a
 * playback error as a pause.
 */
public class VideoPlayer implements Playback {
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private SurfaceDisplay display;
    private PlayStateListener listener;
    /**
     * Set when prepareAsync is asked for, so repeated prepare or play calls don't prepare twice.
     */
    private boolean preparing;
    private boolean prepared;
    /**
     * Set by play and cleared by a playback error; it decides whether onPrepared and onResume
     * start playback.
     */
    private boolean playRequested;
    private boolean paused;
    /**
     * Makes onPlayStarted fire only on the first start, not after each resume.
     */
    private boolean started;

    public VideoPlayer() {
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (playRequested && !paused) {
                    start();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (listener != null) {
                    listener.onPlayCompleted(VideoPlayer.this);
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Handled here, so a broken stream is no completion: playback stops for good.
                prepared = false;
                playRequested = false;
                if (listener != null) {
                    listener.onPlayPaused(VideoPlayer.this);
                }
                return true;
            }
        });
    }

    public void setDataSource(String url) throws MPlayerException {
        try {
            mediaPlayer.setDataSource(url);
        } catch (IOException | RuntimeException e) {
            throw new MPlayerException("Cannot open " + url, e);
        }
    }

    public void setDisplay(SurfaceDisplay display) {
        if (this.display != null) {
            this.display.detach();
        }
        this.display = display;
        // The new display takes the player at once, or later when its surface appears.
        display.attach(mediaPlayer);
    }

    public void setPlayStateListener(PlayStateListener listener) {
        this.listener = listener;
    }

    public void setLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    public void setVolume(float left, float right) {
        mediaPlayer.setVolume(left, right);
    }

    /**
     * Starts preparing without playing, so a later play starts at once.
     */
    public void prepare() throws MPlayerException {
        if (preparing || prepared) {
            return;
        }
        try {
            preparing = true;
            // An IllegalStateException, as when no data source is set, reaches the caller as an
            // MPlayerException.
            mediaPlayer.prepareAsync();
        } catch (IllegalStateException e) {
            throw new MPlayerException("Cannot prepare the video", e);
        }
    }

    public void play() throws MPlayerException {
        playRequested = true;
        if (prepared) {
            start();
        } else {
            prepare();
        }
    }

    private void start() {
        mediaPlayer.start();
        if (!started) {
            started = true;
            if (listener != null) {
                listener.onPlayStarted(this);
            }
        }
    }

    public void onPause() {
        paused = true;
        // pause is only called on a prepared, playing player, the state in which MediaPlayer
        // accepts it.
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        // The listener hears a pause on every call, whether or not anything was playing.
        if (listener != null) {
            listener.onPlayPaused(this);
        }
    }

    public void onResume() {
        paused = false;
        // Resumes only a play that was asked for; if the player is not yet prepared, onPrepared
        // starts it instead, since paused is now false.
        if (prepared && playRequested) {
            start();
        }
    }

    public void onDestroy() {
        if (display != null) {
            display.detach();
        }
        // Cleared before release, so no later callback reaches the host.
        listener = null;
        mediaPlayer.release();
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }
}
