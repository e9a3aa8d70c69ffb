/*
 * Keeps downloaded message files (images by uuid) in one folder, "message" under the app's cache
 * folder (java.io.tmpdir, which Android points at it). The "cache file" and "file" methods name
 * the same store.
 */
package com.vallevan.message.bus.utils;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MessageFileUtil {

    private static final String TAG = "MessageFileUtil";

    /**
     * Creates the folder on each call if it is missing. The result of mkdirs is not checked, so a
     * folder that cannot be created shows up later as a write or lookup failure.
     */
    private static File getDir() {
        File dir = new File(System.getProperty("java.io.tmpdir"), "message");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The uuid is used as the file name unchanged. For example, "abc" maps to
     * <tmpdir>/message/abc.
     */
    public static String getCacheFilePath(String uuid) {
        return new File(getDir(), uuid).getPath();
    }

    public static boolean isCacheFileExist(String uuid) {
        File file = new File(getCacheFilePath(uuid));
        // A zero-length file counts as missing, so an empty leftover from a failed write is
        // treated as not downloaded.
        return file.exists() && file.length() > 0;
    }

    /**
     * This alias and the two below all return isCacheFileExist for the same uuid.
     */
    public static boolean isCacheFileExists(String uuid) {
        return isCacheFileExist(uuid);
    }

    public static boolean isFileExist(String uuid) {
        return isCacheFileExist(uuid);
    }

    public static boolean isFileExists(String uuid) {
        return isCacheFileExist(uuid);
    }

    /**
     * 保存到缓存文件，成功返回 true
     */
    public static boolean saveCacheFile(byte[] data, String uuid) {
        FileOutputStream out = null;
        try {
            // Opening the stream truncates any existing file of that uuid, so a save replaces
            // earlier content. True is returned once write finishes; an error on close is ignored.
            out = new FileOutputStream(getCacheFilePath(uuid));
            out.write(data);
            return true;
        } catch (IOException e) {
            Log.e(TAG, "save file error: " + e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Both aliases here and below pass straight through to saveCacheFile.
     */
    public static boolean saveToCacheFile(byte[] data, String uuid) {
        return saveCacheFile(data, uuid);
    }

    public static boolean saveFile(byte[] data, String uuid) {
        return saveCacheFile(data, uuid);
    }
}
