/*
 * Stand-in for Glide 4 (com.bumptech.glide), which no registry here serves: one image request
 * (see Glide). The options are set by chained calls and the load starts with into(ImageView).
 * A later request into the same view replaces an earlier one that has not finished.
 */
package com.bumptech.glide;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs one image request as Glide 4 does, but more simply: into reads the size once, checks an
 * in-memory LRU cache, then fetches and decodes on a shared pool of three threads and delivers on
 * the main thread, with no lifecycle tie to an Activity or Fragment.
 */
public class RequestBuilder<T> {

    private static final int CENTER_CROP = 1;
    private static final int FIT_CENTER = 2;
    private static final int CENTER_INSIDE = 3;

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final LruCache<String, Bitmap> MEMORY_CACHE = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    /** The request each view waits for; an older one that finishes later is dropped. */
    private static final Map<ImageView, RequestBuilder<?>> CURRENT = new WeakHashMap<>();

    private final Context context;
    private final boolean asBitmap;
    private String model;
    private int placeholderId;
    private Drawable placeholderDrawable;
    private int errorId;
    private Drawable errorDrawable;
    private int scaling;
    private BitmapTransformation transformation;
    private boolean skipMemoryCache;
    /**
     * Glide 4 defaults to DiskCacheStrategy.AUTOMATIC; this stub defaults to ALL, and it only ever
     * writes the downloaded bytes to disk, never the transformed result.
     */
    private DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.ALL;
    private int overrideWidth;
    private int overrideHeight;
    private RequestListener<T> listener;

    RequestBuilder(Context context, boolean asBitmap) {
        this.context = context;
        this.asBitmap = asBitmap;
    }

    public RequestBuilder<T> load(String url) {
        this.model = url;
        return this;
    }

    public RequestBuilder<T> placeholder(int resourceId) {
        this.placeholderId = resourceId;
        return this;
    }

    public RequestBuilder<T> placeholder(Drawable drawable) {
        this.placeholderDrawable = drawable;
        return this;
    }

    public RequestBuilder<T> error(int resourceId) {
        this.errorId = resourceId;
        return this;
    }

    public RequestBuilder<T> error(Drawable drawable) {
        this.errorDrawable = drawable;
        return this;
    }

    /** Scales the image so that it fills the shown size and crops what sticks out. */
    public RequestBuilder<T> centerCrop() {
        this.scaling = CENTER_CROP;
        this.transformation = null;
        return this;
    }

    /** Scales the image so that it fits in the shown size. */
    public RequestBuilder<T> fitCenter() {
        this.scaling = FIT_CENTER;
        this.transformation = null;
        return this;
    }

    /** Like fitCenter, but only ever makes the image smaller. */
    public RequestBuilder<T> centerInside() {
        this.scaling = CENTER_INSIDE;
        this.transformation = null;
        return this;
    }

    /** Replaces the scaling set before with this transformation. */
    public RequestBuilder<T> transform(BitmapTransformation transformation) {
        this.transformation = transformation;
        this.scaling = 0;
        return this;
    }

    /** Images are set at once, with no fade; this loader has no animations, so there is nothing to turn off. */
    public RequestBuilder<T> dontAnimate() {
        return this;
    }

    public RequestBuilder<T> skipMemoryCache(boolean skip) {
        this.skipMemoryCache = skip;
        return this;
    }

    public RequestBuilder<T> diskCacheStrategy(DiskCacheStrategy strategy) {
        this.diskCacheStrategy = strategy;
        return this;
    }

    /** Loads the image at this size in pixels instead of the view's size. */
    public RequestBuilder<T> override(int width, int height) {
        this.overrideWidth = width;
        this.overrideHeight = height;
        return this;
    }

    public RequestBuilder<T> listener(RequestListener<T> listener) {
        this.listener = listener;
        return this;
    }

    public void into(final ImageView view) {
        // An earlier request into this view keeps running, and its result is only dropped in
        // deliver or fail when it arrives; Glide instead clears that earlier request at this
        // point.
        CURRENT.put(view, this);
        final Target<T> target = new Target<T>() {
            @Override
            public View getView() {
                return view;
            }
        };
        // The size is read once, here: a view that has not been laid out yet gives the override or
        // the screen size, where Glide waits for layout to learn the view's real size.
        final int[] size = targetSize(view);
        final String key = model + "|" + size[0] + "x" + size[1] + "|" + scaling + "|" + (transformation == null ? "" : transformation.getClass().getName());
        Bitmap cached = skipMemoryCache || model == null ? null : MEMORY_CACHE.get(key);
        if (cached != null) {
            deliver(view, target, cached, DataSource.MEMORY_CACHE);
            return;
        }
        Drawable placeholder = drawable(placeholderDrawable, placeholderId);
        if (placeholder != null) {
            view.setImageDrawable(placeholder);
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    DataSource[] source = new DataSource[1];
                    byte[] data = fetch(source);
                    final Bitmap bitmap = decode(data, size[0], size[1]);
                    if (!skipMemoryCache) {
                        MEMORY_CACHE.put(key, bitmap);
                    }
                    final DataSource dataSource = source[0];
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            deliver(view, target, bitmap, dataSource);
                        }
                    });
                } catch (final Exception e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            fail(view, target, e instanceof GlideException ? (GlideException) e : new GlideException("Failed to load resource", e));
                        }
                    });
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void deliver(ImageView view, Target<T> target, Bitmap bitmap, DataSource source) {
        if (CURRENT.get(view) != this) {
            return;
        }
        CURRENT.remove(view);
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        T resource = asBitmap ? (T) bitmap : (T) drawable;
        if (listener != null && listener.onResourceReady(resource, model, target, source, true)) {
            return;
        }
        view.setImageDrawable(drawable);
    }

    private void fail(ImageView view, Target<T> target, GlideException e) {
        if (CURRENT.get(view) != this) {
            return;
        }
        CURRENT.remove(view);
        if (listener != null && listener.onLoadFailed(e, model, target, true)) {
            return;
        }
        Drawable error = drawable(errorDrawable, errorId);
        if (error != null) {
            view.setImageDrawable(error);
        }
    }

    private Drawable drawable(Drawable drawable, int resourceId) {
        if (drawable != null) {
            return drawable;
        }
        return resourceId != 0 ? ContextCompat.getDrawable(context, resourceId) : null;
    }

    private int[] targetSize(ImageView view) {
        if (overrideWidth > 0 && overrideHeight > 0) {
            return new int[]{overrideWidth, overrideHeight};
        }
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            return new int[]{view.getWidth(), view.getHeight()};
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    private byte[] fetch(DataSource[] source) throws IOException, GlideException {
        // A null model fails only here, on a worker thread after the placeholder is shown; Glide
        // fails a null model at once inside into, before any work is queued.
        if (model == null || model.isEmpty()) {
            throw new GlideException("Received null model");
        }
        Uri uri = Uri.parse(model);
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            File cacheFile = new File(new File(context.getCacheDir(), "image_manager_disk_cache"), md5(model));
            if (diskCacheStrategy.isDataCacheable() && cacheFile.exists()) {
                source[0] = DataSource.DATA_DISK_CACHE;
                return readAll(new FileInputStream(cacheFile));
            }
            Response response = CLIENT.newCall(new Request.Builder().url(model).build()).execute();
            try {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new GlideException("Request failed with status code: " + response.code());
                }
                byte[] data = response.body().bytes();
                if (diskCacheStrategy.isDataCacheable()) {
                    cacheFile.getParentFile().mkdirs();
                    try (FileOutputStream out = new FileOutputStream(cacheFile)) {
                        out.write(data);
                    }
                }
                source[0] = DataSource.REMOTE;
                return data;
            } finally {
                response.close();
            }
        }
        source[0] = DataSource.LOCAL;
        if (ContentResolver.SCHEME_CONTENT.equals(scheme) || ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                throw new GlideException("No stream for " + model);
            }
            return readAll(in);
        }
        String path = ContentResolver.SCHEME_FILE.equals(scheme) ? uri.getPath() : model;
        return readAll(new FileInputStream(path));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private Bitmap decode(byte[] data, int width, int height) throws GlideException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new GlideException("Failed to decode image");
        }
        // The largest power of two that keeps the image at least as big as the shown size.
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null) {
            throw new GlideException("Failed to decode image");
        }
        // Every bitmap this pool gives is newly created, and put drops what it is given; Glide's
        // pool reuses freed bitmaps.
        BitmapPool pool = new BitmapPool() {
            @Override
            public Bitmap get(int w, int h, Bitmap.Config config) {
                return Bitmap.createBitmap(w, h, config != null ? config : Bitmap.Config.ARGB_8888);
            }

            @Override
            public void put(Bitmap bitmap) {
            }
        };
        if (transformation != null) {
            return BitmapTransformation.apply(transformation, pool, bitmap, width, height);
        }
        // With no scaling or transformation set, the decoded bitmap is used as it is; Glide would
        // instead apply a transformation chosen from the ImageView's scale type.
        switch (scaling) {
            case CENTER_CROP:
                return centerCrop(pool, bitmap, width, height);
            case FIT_CENTER:
                return fit(bitmap, width, height, true);
            case CENTER_INSIDE:
                return fit(bitmap, width, height, false);
            default:
                return bitmap;
        }
    }

    private static Bitmap centerCrop(BitmapPool pool, Bitmap in, int width, int height) {
        if (in.getWidth() == width && in.getHeight() == height) {
            return in;
        }
        float scale;
        float dx = 0;
        float dy = 0;
        if (in.getWidth() * height > width * in.getHeight()) {
            scale = (float) height / in.getHeight();
            dx = (width - in.getWidth() * scale) * 0.5f;
        } else {
            scale = (float) width / in.getWidth();
            dy = (height - in.getHeight() * scale) * 0.5f;
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
        Bitmap result = pool.get(width, height, in.getConfig());
        new Canvas(result).drawBitmap(in, matrix, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        return result;
    }

    private static Bitmap fit(Bitmap in, int width, int height, boolean mayEnlarge) {
        float scale = Math.min((float) width / in.getWidth(), (float) height / in.getHeight());
        if (scale == 1f || (!mayEnlarge && scale > 1f)) {
            return in;
        }
        int w = Math.max(1, Math.round(in.getWidth() * scale));
        int h = Math.max(1, Math.round(in.getHeight() * scale));
        return Bitmap.createScaledBitmap(in, w, h, true);
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return Integer.toHexString(s.hashCode());
        }
    }
}
