/*
 * Downloads a document into a pdf folder under the app cache directory and reports its local path,
 * progress and errors to an attached DetailDocumentView. A file already present under that name is
 * shown at once with no network call. Otherwise a new thread starts an OkHttpUtils request whose
 * FileCallBack saves into the cache folder. Each callback returns early when no view is attached.
 */
package com.ixnerix.yst.ui.presenter;

import android.text.TextUtils;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.ixnerix.yst.base.YaoSTApplication;
import com.ixnerix.yst.ui.bridge.lesson.DetailDocumentView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.text.DecimalFormat;

import okhttp3.Call;

public class DetailDocumentPresenter extends MvpBasePresenter<DetailDocumentView> {

    private String cacheDir;
    /**
     * Fraction of the last reported progress, used to limit updates to one per 1% step.
     */
    private float lastProgress = 0;
    private DecimalFormat progressFormat = new DecimalFormat("0.00");


    public void downloadFile(final String url, final String name) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        initCacheDir();
        // The name alone decides a cache hit, so two documents given the same name share one file.
        final File file = new File(cacheDir + "/" + name);
        if (file.exists()) {
            if (getView() == null) {
                return;
            }
            getView().showDocument(cacheDir + "/" + name);
        } else {
            lastProgress = 0;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    OkHttpUtils.get().url(url).build().execute(new FileCallBack(cacheDir, name) {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if (file.exists()) {
                                // Removing the partial file keeps the exists check above from
                                // treating it as a finished download later.
                                file.delete();
                            }
                            if (getView() == null) {
                                return;
                            }
                            getView().showError(e.toString());
                        }

                        @Override
                        public void onResponse(File response, int id) {
                            if (getView() == null) {
                                return;
                            }
                            getView().showDocument(cacheDir + "/" + name);
                        }

                        @Override
                        public void inProgress(float progress, long total, int id) {
                            super.inProgress(progress, total, id);
                            if (getView() == null) {
                                return;
                            }
                            // progress is a fraction from 0 to 1: with lastProgress 0.20, a value
                            // of 0.205 is skipped and 0.23 is shown as "0.23".
                            if (progress - lastProgress >= 0.01) {
                                lastProgress = progress;
                                String percent = progressFormat.format(progress);
                                getView().showProgress(percent);
                            }
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Builds the pdf folder path, creating the folder when it is missing, and stores the path in
     * cacheDir; deleteFile depends on cacheDir having been set this way.
     */
    public void initCacheDir() {
        String path = YaoSTApplication.getInstance().getCacheDir().getAbsolutePath() + "/pdf";
        File dir = new File(path);
        if (!dir.exists() || !dir.isDirectory()) {
            dir.mkdirs();
        }
        cacheDir = dir.getAbsolutePath();
    }

    public void deleteFile(String name) {
        File file = new File(cacheDir + "/" + name);
        if (file.exists()) {
            file.delete();
        }
    }
}
