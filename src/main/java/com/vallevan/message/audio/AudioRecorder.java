/*
 * One shared MediaRecorder for voice clips: prepareRecord sets it up for a file, startRecord
 * starts it, stopRecord stops it and gives the clip's length in seconds. Recorder errors are
 * handed to the OnErrorListener.
 */
package com.vallevan.message.audio;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * 录音
 */
public final class AudioRecorder {

    private static final String TAG = "AudioRecorder";

    /**
     * Created eagerly; every caller shares the single recorder state below.
     */
    private static final AudioRecorder INSTANCE = new AudioRecorder();

    /**
     * 录音失败时的回调
     */
    public interface OnErrorListener {
        void onRecordFailed(int errorCode);
    }

    /**
     * Non-null only from a successful prepareRecord until the next stopRecord or failure.
     */
    private MediaRecorder recorder;
    /**
     * True only after start succeeded; it decides whether stopRecord calls stop before releasing.
     */
    private boolean started;
    /**
     * Wall-clock time at start, used to work out the clip length.
     */
    private long startTime;
    private OnErrorListener onErrorListener;

    private AudioRecorder() {
    }

    public static AudioRecorder getInstance() {
        return INSTANCE;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    /**
     * 准备录音到 file，成功返回 true
     */
    public synchronized boolean prepareRecord(int audioSource, int outputFormat, int audioEncoder, int sampleRate,
                                              int bitRate, File file) {
        // Any earlier recorder is stopped and released first, so a second prepare replaces the old
        // recorder rather than keeping it.
        stopRecord();
        recorder = new MediaRecorder();
        // MediaRecorder needs the source set before the output format, and the format before the
        // encoder settings and prepare.
        recorder.setAudioSource(audioSource);
        recorder.setOutputFormat(outputFormat);
        recorder.setAudioSamplingRate(sampleRate);
        recorder.setAudioEncodingBitRate(bitRate);
        recorder.setAudioEncoder(audioEncoder);
        recorder.setOutputFile(file.getAbsolutePath());
        recorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
            @Override
            public void onError(MediaRecorder mr, int what, int extra) {
                // Forwards only the what code; the recorder itself is not released here.
                if (onErrorListener != null) onErrorListener.onRecordFailed(what);
            }
        });
        try {
            recorder.prepare();
            return true;
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "prepareRecord fail: " + e);
            // On failure the recorder is released and nulled, so a later startRecord returns
            // false.
            release();
            return false;
        }
    }

    /**
     * 开始录音，成功返回 true
     */
    public synchronized boolean startRecord() {
        // Refuses when nothing is prepared or recording is already running.
        if (recorder == null || started) {
            return false;
        }
        try {
            recorder.start();
            started = true;
            startTime = System.currentTimeMillis();
            return true;
        } catch (RuntimeException e) {
            Log.w(TAG, "startRecord fail: " + e);
            release();
            return false;
        }
    }

    /**
     * 停止录音，返回录音的秒数；没有在录音或停止失败时返回 -1
     */
    public synchronized int stopRecord() {
        if (recorder == null) {
            return -1;
        }
        int length = -1;
        if (started) {
            try {
                recorder.stop();
                // Whole seconds, truncated: 2.9 s of recording gives 2. It stays -1 when stop
                // throws.
                length = (int) ((System.currentTimeMillis() - startTime) / 1000);
            } catch (RuntimeException e) {
                Log.w(TAG, "stopRecord fail: " + e);
            }
        }
        // Released in every case once a recorder exists, so each clip needs a new prepareRecord.
        release();
        return length;
    }

    /**
     * 自上次调用以来的最大振幅
     */
    public synchronized int getMaxAmplitude() {
        // Only valid while recording; callers check the state first or handle the exception.
        if (recorder == null || !started) {
            throw new IllegalStateException("not recording");
        }
        return recorder.getMaxAmplitude();
    }

    /**
     * Callers hold the lock and have already checked that recorder is non-null.
     */
    private void release() {
        recorder.release();
        recorder = null;
        started = false;
    }
}
