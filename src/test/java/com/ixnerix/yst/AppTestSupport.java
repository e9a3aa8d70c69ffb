package com.ixnerix.yst;

import android.content.Context;

import androidx.core.content.FileProvider;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.lang.reflect.Field;
import java.util.Map;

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

    /** Each test's app is a new process: FileProvider, which keeps its roots per process, reads this one's folders. */
    public static void forgetFileProviderRoots() {
        try {
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
