/*
 * Fresco image pipeline settings for the app: downsampled RGB_565 bitmaps and a disk cache in the
 * app's cache folder.
 */
package yst.vodjk.library.utils.fresco;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

public class ImageLoaderConfig {

    /**
     * Name of the folder created inside the app's cache directory.
     */
    private static final String IMAGE_CACHE_DIR = "image_cache";
    /**
     * 100 × 1024 × 1024 = 104,857,600 bytes.
     */
    private static final long MAX_DISK_CACHE_SIZE = 100 * 1024 * 1024;

    public static ImagePipelineConfig getImagePipelineConfig(Context context) {
        // The app's cache directory is one that Android itself may clear when storage runs low.
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(context.getApplicationContext().getCacheDir())
                .setBaseDirectoryName(IMAGE_CACHE_DIR)
                .setMaxCacheSize(MAX_DISK_CACHE_SIZE)
                .build();
        // RGB_565 uses 2 bytes per pixel instead of 4 and keeps no alpha. Downsampling lets
        // pictures decode below their source size.
        return ImagePipelineConfig.newBuilder(context)
                .setBitmapsConfig(Bitmap.Config.RGB_565)
                .setDownsampleEnabled(true)
                .setMainDiskCacheConfig(diskCacheConfig)
                .build();
    }
}
