/*
 * Plain stand-in for MobSDK (com.mob), the set-up of the ShareSDK service, which no registry here
 * serves and which is not rebuilt: it keeps the application context and the privacy-policy answer.
 */
package com.mob;

import android.content.Context;

public class MobSDK {

    private static Context context;
    private static boolean policyGranted;

    public static void init(Context ctx, String appKey, String appSecret) {
        context = ctx.getApplicationContext();
    }

    public static void submitPolicyGrantResult(boolean granted) {
        policyGranted = granted;
    }
}
