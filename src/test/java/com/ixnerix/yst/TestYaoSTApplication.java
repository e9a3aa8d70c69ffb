package com.ixnerix.yst;

import com.ixnerix.yst.base.YaoSTApplication;

import java.io.File;

/**
 * The app's Application as the Robolectric host runs it (set in robolectric.properties). The host
 * gives the package no native library folder, which Fresco's SoLoader reads on initialisation
 * (StartActivity.initSDk), so one is named here before the app starts.
 */
public class TestYaoSTApplication extends YaoSTApplication {
    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = new File(getCacheDir(), "lib").getPath();
        super.onCreate();
    }
}
