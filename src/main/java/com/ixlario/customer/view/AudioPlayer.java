/*
 * Plays one audio URL at a time and updates a play icon. prepare() releases any earlier player,
 * builds a new MediaPlayer with prepared, completion and error listeners and sets its source.
 * start() then begins asynchronous preparation, and stop() releases the player.
 */
package com.ixlario.customer.view;

import android.media.MediaPlayer;
import android.widget.ImageView;

import com.ixlario.customer.util.LogUtil;

/**
 * 语音播放：prepare设定地址和播放图标，start开始缓冲，缓冲好就播放；播完或出错时图标复原
 */
public class AudioPlayer {
    private MediaPlayer player;

    public void prepare(String url, ImageView icon) {
        // Releasing first means two prepare calls never leave two players alive.
        stop();
        player = new MediaPlayer();
        player.setOnPreparedListener(new PreparedListener(this));
        player.setOnCompletionListener(new CompletionListener(this, icon));
        player.setOnErrorListener(new ErrorListener(this, icon));
        try {
            player.setDataSource(url);
        } catch (Exception e) {
            LogUtil.d("AudioPlayer", "setDataSource " + url + ": " + e);
            // A bad URL leaves player null, so a later start() does nothing.
            player.release();
            player = null;
        }
    }

    public void start() {
        if (player != null) {
            // prepareAsync returns at once, and the listeners set in prepare handle what follows.
            player.prepareAsync();
        }
    }

    public void stop() {
        if (player != null) {
            // stop() is called only while playing, and the player is released in any state.
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
    }
}
