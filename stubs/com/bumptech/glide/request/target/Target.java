/*
 * Stand-in for Glide 4 (com.bumptech.glide), which no registry here serves: what a request loads
 * into (here always an ImageView).
 */
package com.bumptech.glide.request.target;

import android.view.View;

public interface Target<R> {

    View getView();
}
