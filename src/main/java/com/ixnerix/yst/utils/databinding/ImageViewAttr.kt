/*
 * Binding adapters for ImageView: android:src sets a resource id directly, while imageUrl loads
 * through Glide with placeholder and error drawables, center crop, no animation and
 * GlideCircleTransform.
 */
package com.ixnerix.yst.utils.databinding

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide
import yst.vodjk.library.utils.glide.GlideCircleTransform

@BindingAdapter("android:src")
fun bindImageSrc(view:ImageView,resId:Int){
    view.setImageResource(resId)
}

/**
 * requireAll defaults to true, so a layout must set all three attributes for this adapter to run.
 */
@BindingAdapter(value = ["bind:imageUrl", "bind:placeHolder", "bind:error"])
fun loadImageWithPlaceholder(imageView: ImageView, url: String, holderDrawable: Drawable, errorDrawable: Drawable) {
    Glide.with(imageView.context).load(url)
            .placeholder(holderDrawable)
            .error(errorDrawable)
            .centerCrop()
            .dontAnimate()
            .skipMemoryCache(false)
            .transform(GlideCircleTransform(imageView.context))
            .into(imageView)
}
