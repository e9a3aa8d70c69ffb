/*
 * Plain stand-in for the Baidu ad SDK (com.baidu.mobads), an ad service that no registry here
 * serves and that is not rebuilt: there is never an ad to show, so a splash ad request fails at
 * once and the app goes its no-ad way.
 */
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class SplashAd {

    /**
     * Requests a splash ad into container; the listener is told on the main thread that no ad
     * could be had.
     */
    public SplashAd(Context context, ViewGroup container, final SplashAdListener listener, String adPlaceId, boolean canClick) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed("no ad");
            }
        });
    }
}
