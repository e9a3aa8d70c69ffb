/*
 * Measures and clears cache folders: the app's internal and external cache directories, or any
 * folder given by path. Folder sizes are summed over all files below the folder, and a byte count
 * is formatted as B, KB, MB or GB with two decimals.
 */
package yst.ixnerix.library.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

public class DataCleanManager
{
    /**
     * 清除本应用内部缓存(/data/data/包名/cache)
     */
    public static void cleanInternalCache(Context context)
    {
        deleteFilesByDirectory(context.getCacheDir());
    }

    /**
     * 清除外部存储上的缓存(/sdcard/Android/data/包名/cache)
     */
    public static void cleanExternalCache(Context context)
    {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
        {
            deleteFilesByDirectory(context.getExternalCacheDir());
        }
    }

    /**
     * 清除自定义路径下的文件
     */
    public static void cleanCustomCache(String filePath)
    {
        if (filePath != null)
        {
            deleteFilesByDirectory(new File(filePath));
        }
    }

    /**
     * Deletes everything below the directory and keeps the directory itself.
     */
    private static void deleteFilesByDirectory(File directory)
    {
        if (directory == null || !directory.isDirectory())
        {
            return;
        }
        File[] files = directory.listFiles();
        if (files == null)
        {
            return;
        }
        for (File item : files)
        {
            if (item.isDirectory())
            {
                deleteFilesByDirectory(item);
            }
            item.delete();
        }
    }

    /**
     * 文件夹（或文件）大小，单位字节；不存在时为0
     */
    public static long getFolderSize(File file)
    {
        if (file == null || !file.exists())
        {
            return 0;
        }
        if (!file.isDirectory())
        {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null)
        {
            for (File item : files)
            {
                size += getFolderSize(item);
            }
        }
        return size;
    }

    /**
     * 格式化单位：0 → 0.0k（设置页以此判断没有缓存），1536 → 1.5k，2097152 → 2.0M
     */
    public static String getFormatSize(double size)
    {
        String[] units = {"k", "M", "G"};
        size /= 1024;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1)
        {
            size /= 1024;
            unit++;
        }
        return new BigDecimal(size).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}
