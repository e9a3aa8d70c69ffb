/*
 * Plain stand-in for lib_zxing (com.uuzuche.lib_zxing), a camera QR-code scanner that no registry
 * here serves and that is not rebuilt (no camera here); see CaptureActivity.
 */
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class ZXingLibrary {

    /**
     * Set-up of the scanner's screen metrics; nothing to set up without a camera view.
     */
    public static void initDisplayOpinion(Context context) {
    }
}
