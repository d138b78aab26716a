/*
 * Hears a player's start, completion and pause; the player passes itself.
 */
package cn.m4399.support.videoplay;

public interface PlayStateListener {
    void onPlayStarted(Playback playback);

    void onPlayCompleted(Playback playback);

    void onPlayPaused(Playback playback);
}
