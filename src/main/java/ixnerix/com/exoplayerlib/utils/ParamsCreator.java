/*
 * Turns fixed dp sizes into pixels using the screen density, rounded to the nearest pixel.
 */
package ixnerix.com.exoplayerlib.utils;

import android.content.Context;

/**
 * ExoBufferView 的默认尺寸 (px)
 */
public class ParamsCreator {

    private final float density;

    public ParamsCreator(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    /** 圆的半径 */
    public int getCircleRadius() {
        // Adding 0.5 before the cast rounds. At density 1.5: 5 × 1.5 + 0.5 = 8.0, giving 8 px; at
        // density 2.0: 10.5, giving 10 px.
        return (int) (5 * density + 0.5f);
    }

    /** 圆的间距 */
    public int getCircleSpacing() {
        return (int) (8 * density + 0.5f);
    }
}
