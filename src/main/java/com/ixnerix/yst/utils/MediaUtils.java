/*
 * Starts the system camera, gallery picker and crop screens for a result, with camera photos
 * written to a named file in FileUtlis' image directory. A file name passes through getFile and
 * then getUri to become a content Uri from this app's FileProvider, so openCamera and
 * cropPhotoFile must get the same name for the crop to open the captured photo. Each result
 * arrives in the calling activity's onActivityResult under the request code passed in.
 */
package com.ixnerix.yst.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 拍照、相册选图、裁剪；照片文件放在 FileUtlis 的图片缓存目录下
 */
public class MediaUtils {

    /**
     * 拍照，照片写入图片缓存目录下的 fileName
     */
    public static void openCamera(Activity activity, int requestCode, String fileName) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full-size picture to this Uri instead of returning a thumbnail; a
        // content Uri is used because another app receives it.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUri(activity, getFile(fileName)));
        // Lets the camera app read and write the content Uri for this request.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openAlbum(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 裁剪拍照得到的 fileName
     */
    public static void cropPhotoFile(Activity activity, int requestCode, String fileName) {
        cropPhotoUri(activity, requestCode, getUri(activity, getFile(fileName)));
    }

    /**
     * 裁剪成正方形，结果以 "data" 位图返回
     */
    public static void cropPhotoUri(Activity activity, int requestCode, Uri uri) {
        // An implicit crop action; when no installed app handles it, startActivityForResult throws
        // ActivityNotFoundException.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // A 300 by 300 pixel output, matching the 1:1 aspect set above.
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // The cropped bitmap comes back in the result intent's "data" extra rather than in a file.
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 通知媒体库收录新文件
     */
    public static void scanFile(Context context, File file) {
        // Asks the media scanner to index the file so it shows in gallery apps; no MIME type or
        // completion callback is passed.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }

    private static File getFile(String fileName) {
        return new File(FileUtlis.getInstance().getImageDir(), fileName);
    }

    static Uri getUri(Context context, File file) {
        // The authority is the package name plus ".fileprovider"; it must match a provider
        // declared in the manifest, or getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
