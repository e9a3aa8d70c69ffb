/*
 * Turns an audio recorder's peak amplitude into a stream of small integer levels by polling it on
 * a fixed timer. Each call builds a fresh instance whose random generator, seeded from
 * System.nanoTime, supplies the level whenever reading the recorder throws.
 */
package com.vallevan.message.audio;

import android.util.Log;

import androidx.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * 创建示波
 */
public final class RxAmplitude {

    public final Random random = new Random(System.nanoTime());

    /**
     * 时间间隔，每秒五次
     */
    public static Observable<Integer> observeAmplitude(@NonNull final AudioRecorder recorder) {
        // A 200 ms period gives five readings per second.
        return observeAmplitudeInterval(recorder, 200);
    }

    public static Observable<Integer> observeAmplitudeInterval(@NonNull final AudioRecorder recorder, final long milliseconds) {
        return new RxAmplitude().buildAmplitudeObservable(recorder, milliseconds);

    }

    public final Observable<Integer> buildAmplitudeObservable(@NonNull final AudioRecorder recorder, final long milliseconds){
        // Observable.interval waits one period before its first value, and the tick counter is
        // ignored.
        return Observable.interval(milliseconds, TimeUnit.MILLISECONDS).map(new Function<Long, Integer>() {
            @Override
            public Integer apply(@io.reactivex.annotations.NonNull Long aLong) throws Exception {
                int amplitude;
                try {
                    amplitude = recorder.getMaxAmplitude();
                } catch (RuntimeException ex) {
                    Log.i("RxAmplitude", "getMaxAmplitude fail: " + ex.getMessage());
                    //无法获取真实的Amplitude，使用随机数代之
                    amplitude = random.nextInt(16385);
                }
                // Integer division scales the reading down: 4680 gives 2 and 2339 gives 0, and the
                // random fallback of 0 to 16384 gives 0 to 7.
                return amplitude / 2340;
            }
        });

    }
}
