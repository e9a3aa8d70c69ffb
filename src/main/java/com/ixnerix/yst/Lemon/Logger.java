/*
 * Reports Lemon network results. On success or error it writes a one-line summary with the
 * response data or message through FileUtlis, then logs a framed multi-line block under the tag
 * Lemon. Both methods return at once unless LemonConfig.isDebug is true.
 */
package com.ixnerix.yst.Lemon;

import android.util.Log;

import com.ixnerix.yst.entity.setting.SavedLogInfoEntity;
import com.ixnerix.yst.utils.FileUtlis;

import java.util.Iterator;
import java.util.Map;

public class Logger {
    public static void logSuccess(okhttp3.Request request, String data, Map<String, Object> params) {
        if (!LemonConfig.isDebug) {
            return;
        }
        // The logcat text is built here; the file entry is built separately as a single line with
        // three-space separators.
        StringBuffer sb = new StringBuffer();
        sb.append("==================== Networking Success ====================").append("\n\n");
        sb.append("url: " + request.url().toString()).append("\n\n");
        sb.append("Method: " + request.method()).append("\n\n");
        sb.append("Parameters: " + formatParams(params)).append("\n\n");
        // The summary holds url, method and parameters, and the response data is the entry's
        // second part.
        SavedLogInfoEntity requestLog = new SavedLogInfoEntity(new StringBuffer().append("url: " + request.url().toString()).append("   ").append("Method: " + request.method()).append("   ").append("Parameters: " + formatParams(params)).toString() ,data.toString());
        FileUtlis.getInstance().writeDividerLine(requestLog.toString());
        // Data is appended after the file write, so only logcat gets the framed block.
        sb.append("data: " + data).append("\n\n");
        sb.append("=========================== ~ ==============================");
        Log.e("Lemon", sb.toString());
    }

    /**
     * Same layout as logSuccess, with the error message in place of the response data.
     */
    public static void logError(okhttp3.Request request, String message, Map<String, Object> params) {
        if (!LemonConfig.isDebug) {
            return;
        }
        StringBuffer sb = new StringBuffer();
        sb.append("==================== Networking Error ====================").append("\n\n");
        sb.append("url: " + request.url().toString()).append("\n\n");
        sb.append("Method: " + request.method()).append("\n\n");
        sb.append("Parameters: " + formatParams(params)).append("\n\n");
        SavedLogInfoEntity requestLog = new SavedLogInfoEntity(new StringBuffer().append("url: " + request.url().toString()).append("   ").append("Method: " + request.method()).append("   ").append("Parameters: " + formatParams(params)).toString() ,message);
        FileUtlis.getInstance().writeDividerLine(requestLog.toString());
        sb.append("error message: " + message).append("\n\n");
        sb.append("=========================== ~ ============================");
        Log.e("Lemon", sb.toString());
    }

    /**
     * Writes each entry as a quoted key = value line inside braces; a map {a=1} gives a block with
     * the line "a" = "1". Null values print as null, but params itself must not be null.
     */
    private static String formatParams(Map<String, Object> params) {
        StringBuffer sb = new StringBuffer();
        sb.append("{");
        sb.append("\n");
        Iterator<String> iterator = params.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            sb.append("      \"" + key + "\" = \"" + params.get(key) + "\"");
            sb.append("\n");
        }
        return sb.append("}").toString();
    }
}
