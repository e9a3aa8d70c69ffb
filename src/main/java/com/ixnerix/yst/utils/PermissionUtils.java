/*
 * Requests one runtime permission at a time for an activity and routes the outcome to a single
 * onPermissionResultListener. requestPermission calls onPermissionGranted at once when the
 * permission is already held; otherwise it asks the system with REQUEST_CODE. The activity must
 * forward its onRequestPermissionsResult here, and that callback reports granted only when every
 * result is granted. release drops the stored activity and listener, after which requestPermission
 * can no longer be used.
 */
package com.ixnerix.yst.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 运行时权限：申请、结果分发给 onPermissionResultListener
 */
public class PermissionUtils {
    /**
     * Shared by requestPermission and checkRecordPermission, so the results of both requests come
     * back through onRequestPermissionsResult.
     */
    public static final int REQUEST_CODE = 0x51;

    /** 定位权限 */
    public String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private Activity activity;
    private onPermissionResultListener listener;

    public PermissionUtils(Activity activity) {
        this.activity = activity;
    }

    public void setOnPermissionResultListener(onPermissionResultListener listener) {
        this.listener = listener;
    }

    /**
     * 已授权时直接回调 onPermissionGranted，否则向系统申请
     */
    public void requestPermission(String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            if (listener != null) {
                listener.onPermissionGranted();
            }
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE);
        }
    }

    /**
     * 是否有录音权限，没有时申请
     */
    public boolean checkRecordPermission(Activity activity) {
        // Uses the activity passed in, not the stored one, so it still works after release.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_CODE);
        return false;
    }

    public boolean isAllGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || listener == null) {
            return;
        }
        // An empty result array, which the system delivers when the request is interrupted, counts
        // as denied.
        if (grantResults.length > 0 && isAllGranted(grantResults)) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied();
        }
    }

    public void release() {
        listener = null;
        activity = null;
    }

    /**
     * Both callbacks default to doing nothing, so an implementer overrides only the ones it needs.
     */
    public interface onPermissionResultListener {
        default void onPermissionGranted() {
        }

        default void onPermissionDenied() {
        }
    }
}
