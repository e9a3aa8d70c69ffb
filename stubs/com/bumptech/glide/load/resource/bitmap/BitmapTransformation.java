/*
 * Stand-in for Glide 4 (com.bumptech.glide), which no registry here serves: a change applied to a
 * decoded bitmap before it is shown (set with RequestBuilder.transform).
 */
package com.bumptech.glide.load.resource.bitmap;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

public abstract class BitmapTransformation {

    public BitmapTransformation() {
    }

    public BitmapTransformation(Context context) {
    }

    /**
     * The transformed bitmap; outWidth and outHeight are the size the image is shown at.
     */
    protected abstract Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight);

    /**
     * Adds what tells this transformation apart to a cache key.
     */
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(getClass().getName().getBytes());
    }

    /**
     * Runs transform; used by RequestBuilder, which lives in another package.
     */
    public static Bitmap apply(BitmapTransformation transformation, BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return transformation.transform(pool, toTransform, outWidth, outHeight);
    }
}
