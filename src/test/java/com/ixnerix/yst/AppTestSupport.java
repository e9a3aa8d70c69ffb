package com.ixnerix.yst;

import android.content.Context;

import yst.ixnerix.library.utils.DataStoreUtil;

/** Shared test set-up: points the app's API-URL setting (DataStore "JIEKOU", as the config screen saves it) at a local server. */
public class AppTestSupport {
    public static void pointApiAt(Context context, String baseUrl) {
        DataStoreUtil.getInstance(context).saveKey("JIEKOU", baseUrl);
    }
}
