/*
 * Stand-in for io.github.rockerhieu.emojicon.util.DisplayUtils, which the served emojicon 1.4.1
 * lacks: converts density-independent pixels to pixels.
 */
package io.github.rockerhieu.emojicon.util;

import android.content.Context;

public class DisplayUtils {

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
