/*
 * Plays a video from a path on this TextureView through a looping MediaPlayer. setVideoPath
 * releases any earlier player and prepares a new one asynchronously. The player gets this view's
 * surface at once if the texture is ready, else in onSurfaceTextureAvailable. start() records the
 * request and onPrepared honours it, so start works before or after preparation. seekTo and
 * isPlaying act only once the player is prepared, while pause also cancels a pending start.
 */
package com.privomex.form.wedgit.listVideo.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.privomex.form.util.Logger;

import java.io.IOException;

/**
 * 用 TextureView 播放本地视频（循环）；放不了的文件只记日志
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {
    private MediaPlayer player;
    private boolean prepared, startRequested;

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setVideoPath(String path) {
        // stop() clears prepared and startRequested too, so a start requested for the old file
        // does not play the new one until start is called again.
        stop();
        player = new MediaPlayer();
        player.setLooping(true);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (startRequested) {
                    mp.start();
                }
            }
        });
        try {
            player.setDataSource(path);
            if (isAvailable()) {
                player.setSurface(new Surface(getSurfaceTexture()));
            }
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Logger.error("TextureVideoView", "can't play " + path + ": " + e);
            player.release();
            player = null;
        }
    }

    public void start() {
        startRequested = true;
        if (player != null && prepared) {
            player.start();
        }
    }

    public void pause() {
        startRequested = false;
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void seekTo(int millis) {
        if (player != null && prepared) {
            player.seekTo(Math.max(0, millis));
        }
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public void stop() {
        startRequested = false;
        prepared = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (player != null) {
            player.setSurface(new Surface(surface));
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true tells TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
