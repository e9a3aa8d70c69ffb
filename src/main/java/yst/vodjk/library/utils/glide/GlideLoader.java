/*
 * Loads network pictures into ImageViews with Glide, showing the placeholder while loading and the
 * error picture when loading fails: as they are, with rounded corners, or animated (a GIF plays
 * as Glide decodes it, with no transformation on it).
 */
package yst.vodjk.library.utils.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class GlideLoader {

    /**
     * Converted to pixels with the system density when used. For example, density 3 gives 12 px.
     */
    private static final float CORNER_RADIUS_DP = 4;

    public static void loadImage(Context context, ImageView imageView, String url, int placeholder, int error) {
        // Glide.with(context) ties the request to the lifecycle of that context.
        Glide.with(context).load(url).placeholder(placeholder).error(error).into(imageView);
    }

    public static void loadImage(Context context, ImageView imageView, String url, int placeholder, int error,
                                 final GlideLoadImageListener listener) {
        Glide.with(context).load(url).placeholder(placeholder).error(error)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                                boolean isFirstResource) {
                        // The listener may be null. The error drawable is shown either way.
                        if (listener != null) {
                            listener.onfail();
                        }
                        // Returning false lets Glide go on and put the error drawable into the
                        // ImageView. Returning true would leave that to this callback.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onComplete();
                        }
                        // Returning false lets Glide set the loaded drawable on the ImageView as
                        // usual. onComplete is called before that happens.
                        return false;
                    }
                })
                .into(imageView);
    }

    public static void loadAsCorner(Context context, ImageView imageView, String url, int placeholder, int error) {
        // Because a transformation is set, into(ImageView) adds no crop or fit of its own from the
        // scale type. The corners are drawn on the decoded bitmap, and the ImageView scales the
        // result.
        Glide.with(context).load(url).placeholder(placeholder).error(error)
                .transform(new CornerTransform(CORNER_RADIUS_DP * Resources.getSystem().getDisplayMetrics().density))
                .into(imageView);
    }

    public static void loadAsGif(Context context, ImageView imageView, String url, int placeholder, int error) {
        // This builds the same request as the first loadImage. Glide's default decoders turn GIF
        // data into an animated drawable.
        Glide.with(context).load(url).placeholder(placeholder).error(error).into(imageView);
    }

    /**
     * Rounds the picture's corners with the given radius in pixels.
     */
    private static class CornerTransform extends BitmapTransformation {

        private static final String ID = "yst.vodjk.library.utils.glide.GlideLoader.CornerTransform";
        /**
         * In pixels. The same value is used for both the x and y radius.
         */
        private final float radius;

        CornerTransform(float radius) {
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // The result keeps the source size; outWidth and outHeight play no part.
            Bitmap result = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            // The shader is unshifted and the rounded rectangle covers the whole bitmap, so only
            // the four corners become transparent.
            new Canvas(result).drawRoundRect(new RectF(0, 0, result.getWidth(), result.getHeight()), radius, radius, paint);
            return result;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // The radius is part of the key, so different radii are cached apart. For example, the
            // key might be the ID followed by "12.0".
            messageDigest.update((ID + radius).getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public boolean equals(Object o) {
            // Equal only for the same radius, which matches the key and the hash code.
            return o instanceof CornerTransform && ((CornerTransform) o).radius == radius;
        }

        @Override
        public int hashCode() {
            return (ID + radius).hashCode();
        }
    }
}
