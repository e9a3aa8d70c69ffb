/*
 * Stand-in for Glide 4 (com.bumptech.glide), which no registry here serves: starts requests for
 * one context (see Glide).
 */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class RequestManager {

    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    /**
     * A request whose result is a Drawable (a BitmapDrawable).
     */
    public RequestBuilder<Drawable> load(String url) {
        return new RequestBuilder<Drawable>(context, false).load(url);
    }

    /**
     * A request whose result is a Bitmap.
     */
    public RequestBuilder<Bitmap> asBitmap() {
        return new RequestBuilder<>(context, true);
    }
}
