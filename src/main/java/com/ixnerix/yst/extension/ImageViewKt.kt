/*
 * Wraps GlideLoader calls as ImageView extensions for plain, rounded-corner and GIF loading. It
 * also sizes a SimpleDraweeView from an aspect ratio before setting its URI.
 */
package com.ixnerix.yst.extension

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import android.widget.LinearLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.ixnerix.yst.R
import yst.vodjk.library.utils.glide.GlideLoadImageListener
import yst.vodjk.library.utils.glide.GlideLoader

/**
 * 加载图片的扩展方法
 */
fun ImageView.load(context: Context, url: String, placeholder: Int, errorRes: Int) {
    GlideLoader.loadImage(context, this, url, placeholder, errorRes)
}

fun ImageView.loadAsCorner(context: Context, url: String, placeholder: Int, errorRes: Int) {
    GlideLoader.loadAsCorner(context, this, url, placeholder, errorRes)
}

/**
 * This is a case-sensitive suffix test, so "a.GIF" or "a.gif?v=2" go through loadAsCorner instead.
 */
fun ImageView.loadAsGif(context: Context, url: String, placeholder: Int, errorRes: Int) {
    if (url.endsWith("gif")) {
        GlideLoader.loadAsGif(context, this, url, placeholder, errorRes)
    } else {
        GlideLoader.loadAsCorner(context, this, url, placeholder, errorRes)
    }
}


fun ImageView.load(context: Context, url: String, placeholder: Int, errorRes: Int, target: GlideLoadImageListener) {
    GlideLoader.loadImage(context, this, url, placeholder, errorRes, target)
}

/**
 * Uses the course default image as the placeholder and the course failure image on error.
 */
fun ImageView.load(context: Context, url: String) {
    GlideLoader.loadImage(context, this, url, R.mipmap.bg_course_default, R.mipmap.bg_course_default_fail)
}

fun SimpleDraweeView.resetParams(ratioW: Float, ratioH: Float, width: Int, url: String) {
    // A zero on either side of the ratio skips resizing and only sets the image.
    if (ratioW == 0f || ratioH == 0f) {
        setImageURI(Uri.parse(url))
    } else {
        // Height is width divided by ratioW/ratioH, e.g. width 300 at 16:9 gives 300 / 1.777… ≈
        // 168.75, truncated to 168.
        val height = width / (ratioW / ratioH)
        // Assumes the parent is a LinearLayout; the params are reassigned so the view requests a
        // new layout.
        val map = layoutParams as LinearLayout.LayoutParams
        map.height = height.toInt()
        map.width = width
        layoutParams = map
        setImageURI(Uri.parse(url))
    }
}
