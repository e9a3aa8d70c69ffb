/*
 * Fresco drawee view clipped to a circle; loadImage sets one drawable resource as both placeholder
 * and failure image, then points the view at the URL. A null or empty URL clears the request so
 * only the placeholder shows. setImageUrl is an alias for loadImage.
 */
package com.ixnerix.yst.weight;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 圆形图片（头像、公司 logo），用 Fresco 加载网络图片，无地址或加载失败时显示默认图。
 */
public class RoundImageView extends SimpleDraweeView {

    public RoundImageView(Context context) {
        super(context);
        init();
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Circle rounding is set once from every constructor; loadImage changes only placeholder
        // and failure images, so the circle stays.
        getHierarchy().setRoundingParams(RoundingParams.asCircle());
    }

    public void loadImage(String url, @DrawableRes int defaultRes) {
        GenericDraweeHierarchy hierarchy = getHierarchy();
        // Both images are set before the URI, so the default shows while loading and stays if the
        // load fails.
        hierarchy.setPlaceholderImage(defaultRes);
        hierarchy.setFailureImage(defaultRes);
        if (TextUtils.isEmpty(url)) {
            setImageURI((Uri) null);
        } else {
            setImageURI(Uri.parse(url));
        }
    }

    public void setImageUrl(String url, @DrawableRes int defaultRes) {
        loadImage(url, defaultRes);
    }
}
