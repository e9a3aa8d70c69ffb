/*
 * One shared MediaPlayer for short sounds: play gives an Observable that starts the sound when
 * subscribed and emits true once it has played to the end. Also reads and sets the audio mode
 * (speaker or earpiece) used for voice playback.
 */
package com.vallevan.message.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * 音频播放
 */
public final class RxAudioPlayer {

    /**
     * Single shared instance; the player field below is the one sound playing at a time.
     */
    private static final RxAudioPlayer INSTANCE = new RxAudioPlayer();

    /**
     * Accessed under this instance's lock; each play replaces it and stopPlay clears it.
     */
    private MediaPlayer player;

    private RxAudioPlayer() {
    }

    public static RxAudioPlayer getInstance() {
        return INSTANCE;
    }

    /**
     * 播放，播放完成时发出 true 并结束；出错时以错误结束
     */
    public Observable<Boolean> play(final PlayConfig config) {
        // Nothing plays until subscription, and each subscription starts its own playback.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                // Only one sound plays at once: any current sound is stopped and released before
                // the new one is built.
                stopPlay();
                MediaPlayer mp;
                // A file takes priority; rawResId is used only when file is null.
                if (config.file != null) {
                    mp = new MediaPlayer();
                    try {
                        mp.setDataSource(config.file.getAbsolutePath());
                        mp.prepare();
                    } catch (Exception e) {
                        // Releases the unprepared player before rethrowing, which ends the
                        // Observable with that error.
                        mp.release();
                        throw e;
                    }
                } else {
                    // MediaPlayer.create returns a player that is already prepared, or null when
                    // the resource cannot be opened.
                    mp = MediaPlayer.create(config.context, config.rawResId);
                    if (mp == null) {
                        throw new IllegalArgumentException("can't play raw resource " + config.rawResId);
                    }
                }
                mp.setLooping(config.looping);
                mp.setVolume(config.leftVolume, config.rightVolume);
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        // The player is released before true is emitted, so isPlaying is already
                        // false when subscribers see it. A looping sound never reaches completion.
                        stopPlay();
                        emitter.onNext(true);
                        emitter.onComplete();
                    }
                });
                mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                        stopPlay();
                        // tryOnError skips delivery when the subscriber has already been disposed,
                        // instead of reporting the error globally.
                        emitter.tryOnError(new IllegalStateException("play error " + what + "/" + extra));
                        // Returning true marks the error handled, so MediaPlayer does not also
                        // call the completion listener.
                        return true;
                    }
                });
                // Published under the lock so stopPlay and isPlaying see the new player.
                synchronized (RxAudioPlayer.this) {
                    player = mp;
                }
                mp.start();
            }
        });
    }

    /**
     * 停止播放，有正在播放的返回 true
     */
    public synchronized boolean stopPlay() {
        if (player == null) {
            return false;
        }
        // Read before stop, so the result tells whether sound was actually playing; a finished
        // player gives false.
        boolean wasPlaying = player.isPlaying();
        player.stop();
        player.release();
        player = null;
        return wasPlaying;
    }

    public synchronized boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public int getAudioMode(Context context) {
        return ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getMode();
    }

    /**
     * MODE_NORMAL 为扬声器播放，其他（如 MODE_IN_COMMUNICATION）为听筒播放
     */
    public void setAudioMode(Context context, int mode) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(mode);
        // The speakerphone is on only for MODE_NORMAL, so any other mode sends sound to the
        // earpiece.
        audioManager.setSpeakerphoneOn(mode == AudioManager.MODE_NORMAL);
    }
}
