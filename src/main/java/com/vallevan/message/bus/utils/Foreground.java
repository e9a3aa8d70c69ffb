/*
 * Tracks whether the app is in the foreground through activity lifecycle callbacks, and works only
 * once registered with the Application. A pause does not mean background at once: it schedules a
 * check 500 ms later, and a resume before then cancels it, so moving between activities keeps
 * foreground true.
 */
package com.vallevan.message.bus.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

/**
 * 程序是否在前台
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {
    private static Foreground instance = new Foreground();
    private static String TAG = Foreground.class.getSimpleName();
    private boolean foreground = false, paused = true;
    /**
     * Created during static initialization with the current thread's Looper, so that thread must
     * have one.
     */
    private Handler handler = new Handler();
    private Runnable backgroundCheck;
    private final int delayMillis = 500;

    private Foreground() {

    }


    public static Foreground getInstance() {
        return instance;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        paused = false;
        foreground = true;

        if (backgroundCheck != null) {
            handler.removeCallbacks(backgroundCheck);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;
        if (backgroundCheck != null) {
            handler.removeCallbacks(backgroundCheck);
        }

        // Example: A pauses at 0 ms and B resumes at 200 ms, so the check is removed and
        // foreground stays true; if nothing resumes by 500 ms, foreground becomes false.
        handler.postDelayed(backgroundCheck = new Runnable() {
            @Override
            public void run() {
                if (foreground && paused) {
                    foreground = false;
                    Log.i(TAG, "went background");
                } else {
                    Log.i(TAG, "still foreground");
                }
            }
        }, delayMillis);
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * False until the first activity resumes.
     */
    public boolean isForeground() {
        return foreground;
    }
}
