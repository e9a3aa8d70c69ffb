package com.ixnerix.yst;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;

import yst.ixnerix.library.utils.DataStoreUtil;
import yst.vodjk.library.utils.fresco.ImageLoaderConfig;

/** Shared test set-up. */
public class AppTestSupport {
    /** Points the app's API-URL setting (DataStore "JIEKOU", as the config screen saves it) at a local server. */
    public static void pointApiAt(Context context, String baseUrl) {
        DataStoreUtil.getInstance(context).saveKey("JIEKOU", baseUrl);
    }

    /** The image library, as StartActivity initialises it on the start path, for tests that open a screen directly. */
    public static void initImages(Context context) {
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(context, ImageLoaderConfig.getImagePipelineConfig(context));
    }
}
