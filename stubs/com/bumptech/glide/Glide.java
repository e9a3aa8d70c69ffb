/*
 * Stand-in for Glide 4 (com.bumptech.glide), which no registry here serves: a small image loader
 * with the members the app calls. Glide.with(context).load(url)...into(imageView) fetches the
 * image (okhttp3 for http/https, else a file path or a content/resource URI), decodes it with
 * BitmapFactory at about the size it is shown, applies the chosen transformation and sets it on
 * the view. Decoded images are kept in a memory cache and downloads in a disk cache unless the
 * request skips them.
 */
package com.bumptech.glide;

import android.content.Context;

public class Glide {

    public static RequestManager with(Context context) {
        return new RequestManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }
}
