/*
 * Stand-in for Glide 4 (com.bumptech.glide), which no registry here serves: where a
 * transformation gets the bitmap it draws into.
 */
package com.bumptech.glide.load.engine.bitmap_recycle;

import android.graphics.Bitmap;

public interface BitmapPool {

    /**
     * A bitmap of this size and configuration to draw into (never null).
     */
    Bitmap get(int width, int height, Bitmap.Config config);

    /**
     * Gives back a bitmap that is no longer used.
     */
    void put(Bitmap bitmap);
}
