/*
 * Downloads an update APK from downloadUrl into a public external-storage directory, shows
 * progress in a dialog or a notification, then launches the system installer. The constructor
 * resolves the notification service and the save directory, so saveDir is set before downloadApk
 * runs. isForeground must be set before the download starts, because every handler branch reads
 * it. The handler drives the flow by message code: 0 shows the first progress UI and starts a
 * one-second poll, and 4 refreshes progress from the field the download callback writes. Codes 1,
 * 2 and 3 stop polling and tear down the UI; in foreground mode they end the whole process.
 */
package com.ixnerix.yst.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.ixnerix.yst.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;

import yst.ixnerix.library.utils.AppManager;
import yst.vodjk.library.weight.NumberCircleProgressBar;
/**
 * 功能:下载管理器
 */

public class UpdateApkManager {
    public String apkFileName = "yst.apk";
    public String dirName = "yst";
    public Dialog progressDialog;
    /**
     * Fraction of the download done, from 0 to 1; written by the download callback and read on
     * each poll.
     */
    public float progress;
    public boolean isForeground = false;
    public Activity activity;
    public String currentTime;
    public String downloadUrl;

    public Notification notification;
    public NotificationManager notificationManager;
    public NumberCircleProgressBar progressBar;
    public String saveDir;

    public UpdateApkManager(Activity activity, String downloadUrl) {
        this.activity = activity;

        this.downloadUrl = downloadUrl;

        initNotification();
    }

    /**
     * Captures the current hour and minute, e.g. "09:30", for display in the notification, and
     * sets saveDir to the public directory named dirName.
     */
    @SuppressLint("SimpleDateFormat")
    public final void initDir() {

        currentTime =new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis()));

        File dir = Environment.getExternalStoragePublicDirectory(dirName);
        if (dir.exists() && dir.isDirectory()) {

            resetSavePath();
        } else {
            dir.mkdirs();

            resetSavePath();
        }

    }

    /**
     * saveDir ends up as the absolute path of the public directory named dirName; both the
     * download and installApk use this path.
     */
    public final void resetSavePath() {
        File dir = Environment.getExternalStoragePublicDirectory(dirName);
        if (dir.exists()) {
            dir.delete();
        }
        saveDir = dir.getAbsolutePath();
    }


    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes: 0 start, 4 poll tick, 1 download finished, 2 installer launched, 3 failure.
            switch (msg.what) {
                case 0:
                    if (isForeground) {
                        showProgress(progress);
                    } else {
                        Toast.makeText(activity, "后台更新中!", Toast.LENGTH_SHORT).show();
                        // From Android 8 on, a notification needs a channel, so the low-importance
                        // "update" channel is created before the builder that names it.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            notificationManager.createNotificationChannel(new NotificationChannel("update", activity.getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
                        }
                        NotificationCompat.Builder temp = new NotificationCompat.Builder(activity, "update")
                                .setSmallIcon(R.mipmap.ic_launcher)
                                .setContentTitle(activity.getResources().getString(R.string.app_name))

                        ;

                        temp.setTicker("后台更新中");

                        // The custom layout shows the app name and start time; message 4 fills in
                        // its progress bar later.
                        RemoteViews views = new RemoteViews(activity.getPackageName(), R.layout.notification_download);

                        views.setTextViewText(R.id.update_title, activity.getResources().getString(R.string.app_name));
                        views.setTextViewText(R.id.update_pro, currentTime);

                        temp.setContent(views);
                        notification = temp.build();

                        // This assignment replaces any flags the builder set with auto-cancel
                        // alone.
                        notification.flags= Notification.FLAG_AUTO_CANCEL;
                        notificationManager.notify(0, notification);
                    }
                    // Polling starts in both modes and runs until a 1, 2 or 3 message clears the
                    // handler.
                    startProgressPolling();
                    break;
                case 1:
                    // Clearing the handler also drops the pending polling runnable and any queued
                    // 4 messages, so no progress update follows the teardown.
                    handler.removeCallbacksAndMessages(null);
                    if (isForeground) {
                        progressDialog.dismiss();
                        // In foreground mode, the end of the download closes every activity and
                        // kills the process.
                        exitApp();
                    } else {
                        if (notificationManager != null) {
                            notificationManager.cancel(0);
                        }
                    }
                    break;
                case 2:
                    handler.removeCallbacksAndMessages(null);
                    if (isForeground) {
                        progressDialog.dismiss();
                        exitApp();
                    } else {
                        if (notificationManager != null) {
                            notificationManager.cancel(0);
                        }
                    }
                    break;
                case 3:
                    Toast.makeText(activity, "更新失败!", Toast.LENGTH_SHORT).show();
                    handler.removeCallbacksAndMessages(null);
                    if (isForeground) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        exitApp();
                    } else {
                        if (notificationManager != null) {
                            notificationManager.cancel(0);
                        }
                    }
                    break;
                case 4:
                    if (isForeground) {
                        showProgress(progress);
                    } else {
                        // Example: progress 0.42 sets the bar to 42 of 100. The notification is
                        // reposted under the same id 0 to show it.
                        notification.contentView.setProgressBar(R.id.update_progress, 100, (int) (progress * 100), false);
                        notificationManager.notify(0, notification);
                    }

                    break;
                default:
                    break;
            }
        }
    };


    public final void initNotification() {
        notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        initDir();

    }

    /**
     * Returns without action if saveDir does not exist. The file name here is written out and must
     * match apkFileName, which the download uses. FLAG_GRANT_READ_URI_PERMISSION lets the
     * installer read the content URI, and NEW_TASK allows starting it outside the activity's task.
     */
    public final void installApk() {

        File file = new File(saveDir);
        if (!file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        intent.setDataAndType(MediaUtils.getUri(activity, new File(saveDir + "/yst.apk")), "application/vnd.android.package-archive");

        activity.startActivity(intent);
        handler.sendEmptyMessage(2);
    }

    /**
     * An empty URL fails at once with message 3; otherwise message 0 shows the progress UI before
     * the request starts.
     */
    public void downloadApk() {
        if (TextUtils.isEmpty(downloadUrl)) {

            handler.sendEmptyMessage(3);
            return;
        }
        handler.sendEmptyMessage(0);
        OkHttpRequestBuilder builder = OkHttpUtils.get();
        builder.url(downloadUrl);
        GetBuilder getBuilder = (GetBuilder) builder;
        // Asks for an uncompressed body, so the bytes received match the response length from
        // which the progress fraction is computed.
        getBuilder.addHeader("Accept-Encoding", "identity");
        // The file is written to saveDir/apkFileName.
        getBuilder.build().execute(new FileCallBack(saveDir, apkFileName) {
            @Override
            public void inProgress(float progress, long total, int id) {
                super.inProgress(progress, total, id);
                UpdateApkManager.this.progress = progress;
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                handler.sendEmptyMessage(3);
            }

            @Override
            public void onResponse(File file, int i) {
                // Message 1 is only queued here, so installApk runs without waiting for the
                // handler to dismiss the dialog or exit.
                handler.sendEmptyMessage(1);
                installApk();
            }
        });
    }

    /**
     * The first tick comes one second after start. Each tick reschedules itself one second ahead
     * and then sends message 4, so it repeats until the handler is cleared.
     */
    public final void startProgressPolling() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final int pollingTime = 1 * 1000;
                handler.postDelayed(this, pollingTime);
                handler.sendEmptyMessage(4);
            }
        }, 1 * 1000);
    }

    /**
     * Builds the dialog once on first use, then only reshows it and sets the bar. progress1 is a 0
     * to 1 fraction scaled to percent, e.g. 0.5 gives 50.
     */
    public void showProgress(float progress1) {

        if (progressDialog == null) {
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_progress_update, null);
            progressBar = (NumberCircleProgressBar) view.findViewById(R.id.duration_progressbar_s);
            progressDialog = new Dialog(activity, R.style.jc_style_dialog_progress);

            // Touches outside the dialog do not close it while the download runs.
            progressDialog.setCanceledOnTouchOutside(false);

            progressDialog.setContentView(view);

            Window dialogWindow = progressDialog.getWindow();

            WindowManager.LayoutParams lp = dialogWindow.getAttributes();

            lp.alpha = 1;
            lp.dimAmount = 0.3f; //0.0-1.0
            dialogWindow.setAttributes(lp);
            dialogWindow.setGravity(Gravity.CENTER);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        progressBar.setProgress((int) (progress1 * 100));

    }

    /**
     * Finishes all activities tracked by AppManager, then kills this app's process.
     */
    public final void exitApp() {
        AppManager.getAppManager().finishAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);

    }
}
