/*
 * Plays one voice clip at a time on a single shared MediaPlayer. play stops any clip in progress,
 * resets the player, reads from the stream's file descriptor, prepares synchronously on the
 * caller's thread, then starts.
 */
package com.vallevan.message.bus.utils;

import android.media.MediaPlayer;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;

//语音播放工具类

public class MediaUtil {
    private static MediaUtil instance = new MediaUtil();
    private MediaPlayer player;
    private EventListener eventListener;

    private MediaUtil() {
        player = new MediaPlayer();
    }

    public interface EventListener {
        void onCompleted();
    }

    public static MediaUtil getInstance() {
        return instance;
    }

    /**
     * Each call replaces the completion listener; with null, completion is ignored.
     */
    public void setEventListener(final EventListener listener) {
        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (listener != null) listener.onCompleted();
                }
            });
        }
        eventListener = listener;
    }

    public void play(FileInputStream fis) {
        try {
            stop();
            player.reset();
            // The caller keeps ownership of the stream; play never closes it.
            player.setDataSource(fis.getFD());
            player.prepare();
            player.start();
        } catch (IOException e) {
            // An IOException is only logged, and the caller gets no signal that nothing is
            // playing.
            Log.e("MediaUtil", "play error:" + e);
        }
    }

    public void stop() {
        if (null != player && player.isPlaying()) {
            player.stop();
        }
    }
}
