/*
 * Decodes chat images (from files, bytes or resources), sampled down so that neither side passes
 * MAX_SIDE, and saves a bitmap to the gallery.
 */
package com.vallevan.message.bus.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Every member is static and the class keeps no state besides its two constants, so callers use it
 * without an instance.
 */
public class ImageFactory {

    private static final String TAG = "ImageFactory";
    /**
     * 显示的图片最大边长
     */
    private static final int MAX_SIDE = 2048;

    /**
     * Doubles the sample until both decoded sides fit within MAX_SIDE, using integer division.
     * Example: a 5000x3000 image gives 2500 at 2, which is still over 2048, and 1250x750 at 4, so
     * 4 is returned. An image already within 2048 on both sides returns 1, which means full size.
     */
    private static int sampleSize(BitmapFactory.Options bounds) {
        int sample = 1;
        while (bounds.outWidth / sample > MAX_SIDE || bounds.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * 加载图片文件（过大时缩小），失败为 null
     */
    public static Bitmap loadBitmap(String path) {
        return decodeBitmap(path);
    }

    /**
     * Decodes in two passes. The first pass reads only the size and allocates no pixels. A width
     * or height of zero or less means the file could not be read as an image, so null is returned.
     */
    public static Bitmap decodeBitmap(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            return null;
        }
        // The sample must be set and inJustDecodeBounds cleared before the second call; with the
        // flag still set, the second decode would again return only bounds and no bitmap.
        opts.inSampleSize = sampleSize(opts);
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, opts);
    }

    /**
     * Same two-pass decode as the path version, but over the whole byte array. A null array
     * returns null before the decoder is called.
     */
    public static Bitmap decodeBitmap(byte[] data) {
        if (data == null) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            return null;
        }
        opts.inSampleSize = sampleSize(opts);
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
    }

    public static Bitmap getBitmapFromPath(String path) {
        return decodeBitmap(path);
    }

    /**
     * Unlike the decodeBitmap overloads, this one applies no MAX_SIDE sampling.
     */
    public static Bitmap getBitmapFromResource(Resources resources, int resId) {
        return BitmapFactory.decodeResource(resources, resId);
    }

    /**
     * 保存图片到相册，成功返回 true
     */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap) {
        ContentValues values = new ContentValues();
        // The display name comes from the current millisecond, so two saves in the same
        // millisecond ask for the same name.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // An empty gallery entry is created first and the JPEG is written into it afterwards. A
        // null uri means the insert failed, and nothing else is done.
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return false;
        }
        OutputStream out = null;
        boolean saved = false;
        try {
            out = context.getContentResolver().openOutputStream(uri);
            // saved stays false when no stream could be opened or when compress reports failure.
            // Quality 100 is the highest JPEG quality.
            saved = out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return saved;
        } catch (IOException e) {
            Log.e(TAG, "save image error: " + e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            // This runs after the stream is closed, on every path where writing did not succeed,
            // including the IOException path. It removes the entry inserted above so no empty
            // image is left in the gallery.
            if (!saved) {
                context.getContentResolver().delete(uri, null, null);
            }
        }
    }
}
