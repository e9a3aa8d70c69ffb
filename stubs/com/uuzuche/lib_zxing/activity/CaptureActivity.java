/*
 * Plain stand-in for lib_zxing's scanner screen (com.uuzuche.lib_zxing), which no registry here
 * serves and which is not rebuilt (no camera here). It takes as the scanned text the
 * "result_string" extra of the intent that started it and returns it at once as a successful
 * scan ("result_type" 1); with no such extra it returns cancelled, with no data.
 */
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    public static final String RESULT_TYPE = "result_type";
    public static final String RESULT_STRING = "result_string";
    public static final int RESULT_SUCCESS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = getIntent().getStringExtra(RESULT_STRING);
        if (text == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.putExtra(RESULT_TYPE, RESULT_SUCCESS);
            data.putExtra(RESULT_STRING, text);
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
