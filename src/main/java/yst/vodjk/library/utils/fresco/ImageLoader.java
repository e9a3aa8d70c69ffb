/*
 * Loads pictures into Fresco's SimpleDraweeView: a network or file URL, or a drawable resource of
 * the app. An empty URL clears the view to its placeholder.
 */
package yst.vodjk.library.utils.fresco;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;

import com.facebook.drawee.view.SimpleDraweeView;

public class ImageLoader {

    public static void loadImage(SimpleDraweeView view, String url) {
        if (view == null) {
            return;
        }
        view.setImageURI(TextUtils.isEmpty(url) ? null : Uri.parse(url));
    }

    public static void loadDrawable(SimpleDraweeView view, @DrawableRes int resId) {
        if (view == null) {
            return;
        }
        view.setImageURI(Uri.parse("res:///" + resId));
    }
}
