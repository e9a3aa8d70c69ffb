/*
 * Percent-encodes a string with Uri.encode so it can be placed inside a URI component.
 */
package com.ixnerix.yst.JsSdk.utils;

import android.net.Uri;

public class EncoderUtils {
    public static String getStringEncoder(String data){
        return Uri.encode(data);
    }
}
