/*
 * Holds one shared MediaPlayer, created lazily, that pause and resume act on only when it exists.
 * Its release clears the shared reference, so the next getInstance builds a new player.
 */
package com.ixnerix.yst.weight.video;

import android.media.MediaPlayer;

/**
 * 全局唯一的 MediaPlayer：视频播放器都从这里取播放器，暂停、继续也作用于它。
 * 播放器被 release 后，下次 getInstance 重新创建。
 */
public class MediaHelp {

    private static MediaPlayer instance;

    private MediaHelp() {
    }

    public static synchronized MediaPlayer getInstance() {
        if (instance == null) {
            instance = new HelpMediaPlayer();
        }
        return instance;
    }

    public static synchronized void resume() {
        if (instance != null && !instance.isPlaying()) {
            instance.start();
        }
    }

    public static synchronized void pause() {
        if (instance != null && instance.isPlaying()) {
            instance.pause();
        }
    }

    private static synchronized void onReleased(MediaPlayer player) {
        // Compares identity so that releasing an older player does not drop a newer one.
        if (instance == player) {
            instance = null;
        }
    }

    private static class HelpMediaPlayer extends MediaPlayer {
        @Override
        public void release() {
            super.release();
            onReleased(this);
        }
    }
}
