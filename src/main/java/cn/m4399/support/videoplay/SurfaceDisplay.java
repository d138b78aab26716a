/*
 * Links one SurfaceView's surface to a MediaPlayer. attach sets the display at once when the
 * surface is already valid; otherwise surfaceCreated sets it later. surfaceDestroyed clears the
 * display so the player stops drawing to a surface that is gone.
 */
package cn.m4399.support.videoplay;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Shows a player's video on a SurfaceView once its surface exists.
 */
public class SurfaceDisplay implements SurfaceHolder.Callback {
    private final SurfaceHolder holder;
    private MediaPlayer player;

    public SurfaceDisplay(SurfaceView view) {
        holder = view.getHolder();
        holder.addCallback(this);
    }

    void attach(MediaPlayer player) {
        this.player = player;
        if (holder.getSurface() != null && holder.getSurface().isValid()) {
            player.setDisplay(holder);
        }
    }

    void detach() {
        player = null;
        // Drops the callbacks too, so this display no longer touches any player.
        holder.removeCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (player != null) {
            player.setDisplay(null);
        }
    }
}
