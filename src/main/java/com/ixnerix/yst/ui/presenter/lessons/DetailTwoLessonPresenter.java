/*
 * Runs the server calls of the lesson detail screen and hands each result to an attached
 * DetailTwoLessonView: lesson info, a purchase order, study plan changes, play history, comment
 * pages and a document download. Requests go through Lemon to the course or order API, with a
 * modules parameter naming the action. Every callback drops its result when no view is attached.
 * Shared state ties the calls together: once sourceId is set it tags lesson and history requests,
 * commentPage and refreshing drive comment paging, and cacheDir and lastProgress serve the
 * download.
 */
package com.ixnerix.yst.ui.presenter.lessons;

import android.content.Context;
import android.text.TextUtils;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.ixnerix.yst.Lemon.Get;
import com.ixnerix.yst.Lemon.Lemon;
import com.ixnerix.yst.Lemon.Request;
import com.ixnerix.yst.Lemon.listener.OnRequestNullListener;
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener;
import com.ixnerix.yst.base.YaoSTApplication;
import com.ixnerix.yst.entity.ApiConfig;
import com.ixnerix.yst.entity.lesson.Comments;
import com.ixnerix.yst.entity.lesson.LessonInfo;
import com.ixnerix.yst.entity.lesson.UpdateHistoryEntity;
import com.ixnerix.yst.entity.setting.order.BuyGoodsEntity;
import com.ixnerix.yst.ui.bridge.lesson.DetailTwoLessonView;
import com.ixnerix.yst.utils.GsonUtil;
import com.ixnerix.yst.utils.UserMannager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailTwoLessonPresenter extends MvpBasePresenter<DetailTwoLessonView<LessonInfo>> {

    /**
     * Holds the most recent request from loadLesson or buyGoods; both methods write it.
     */
    private Request lessonRequest;
    private Request historyRequest;
    /**
     * -1 means no source. setSourceId replaces it, after which loadLesson and updateHistory send
     * source_id with source_type course_task.
     */
    private int sourceId = -1;
    private String cacheDir;
    private String lastId = "0";
    /**
     * Next comment page to ask for, starting at 1; refreshComments resets it and each successful
     * fetch adds one.
     */
    private int commentPage = 1;
    /**
     * Sent to the view with each page: true after refreshComments, false after loadMoreComments.
     */
    private boolean refreshing = true;
    private int pageSize = 20;
    /**
     * Last reported download fraction, used to limit progress updates to 1% steps.
     */
    private float lastProgress = 0;
    private DecimalFormat progressFormat = new DecimalFormat("0.00");
    private Context context;

    public DetailTwoLessonPresenter(Context context) {

        this.context = context;
    }

    public void loadLesson(final String lessonId) {
        Map<String, Object> params = new HashMap<>();
        // Fetches the lesson info together with a first page of four comments in one request.
        params.put("modules", "info:5,comments:1");
        params.put("courseid", lessonId);
        params.put("page", 1);
        params.put("pagesize", 4);
        if (sourceId != -1) {
            params.put("source_id", sourceId);
            params.put("source_type", "course_task");
        }

        Get get = (Get) Lemon.newGet();
        get.url(ApiConfig.INSTANCE.getApi_Course());
        get.params(params);

        // Sent as a POST to the course API; the built request is kept in lessonRequest.
        lessonRequest = Lemon.newPost().url(ApiConfig.INSTANCE.getApi_Course()).params(params).build();
        lessonRequest.execute(new OnRequestObjectListener<LessonInfo>() {
            @Override
            public void onSuccess(LessonInfo lessonInfo) {
                if (getView() == null) {
                    return;
                }
                // A success with no body is reported as a lesson error with an empty message and
                // code 2.
                if (lessonInfo == null) {
                    getView().showLessonError("", 2);
                } else {
                    getView().showLessonInfo(lessonInfo);
                }
            }

            @Override
            public void onFailure(int errorcode, String errorMsg) {
                if (getView() == null) {
                    return;
                }
                getView().showLessonError(errorMsg, errorcode);
            }
        });
    }

    /**
     * Another entry point to refreshComments, so it starts again from page 1.
     */
    public void reloadComments(String globalid) {
        refreshComments(globalid);
    }

    /**
     * Orders the item given by the sourceId argument as a course through the order API; the
     * argument is not the sourceId field.
     */
    public void buyGoods(int sourceId) {
        Map<String, Object> params = new HashMap<>();
        params.put("modules", "shopping:1");
        params.put("goods", buildGoodsJson(sourceId));

        lessonRequest = Lemon.newPost().url(ApiConfig.INSTANCE.getAPI_ORDER()).params(params).build();
        lessonRequest.execute(new OnRequestObjectListener<BuyGoodsEntity>() {
            @Override
            public void onSuccess(BuyGoodsEntity buyGoodsEntity) {
                if (getView() == null) {
                    return;
                }
                getView().showBuyGoods(buyGoodsEntity);
            }

            @Override
            public void onFailure(int errorcode, String errorMsg) {
                if (getView() == null) {
                    return;
                }
                getView().showBuyError(errorMsg);
            }
        });
    }

    /**
     * Builds a one-element array holding an object with id set to courseId and type course, then
     * serializes it with GsonUtil. A JSONException is only printed, and the array is serialized
     * anyway.
     */
    private String buildGoodsJson(int courseId) {
        JSONObject obj = new JSONObject();
        JSONArray arr = new JSONArray();
        try {
            obj.put("id", courseId);
            obj.put("type", "course");
            arr.put(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return GsonUtil.jsonArrayToString(arr);
    }

    /**
     * Sends nothing: it only builds and returns the GET URL for the docinfo module, with both ids
     * as strings. For course 7 and document 3 the query carries courseid 7 and docid 3.
     */
    public String fetchDocument(int course_id, int docid) {
        Map params = new HashMap<>();
        params.put("modules", "docinfo:1");
        params.put("courseid", course_id + "");
        params.put("docid", "" + docid);
        Get get = (Get) Lemon.newGet();
        get.url(ApiConfig.INSTANCE.getApi_Course());
        get.params(params);
        return get.buildUrl();
    }

    /**
     * @param isAdd    true add  false remove
     */
    public void togglePlan(String globalId, final boolean isAdd) {
        Map<String, Object> data = new HashMap<>();
        data.put("modules", isAdd ? "addplan:1" : "delplan:1");
        data.put("courseid", globalId);
        // The user id comes from UserMannager, so the plan change applies to the current user.
        data.put("userid", UserMannager.getInstance().getUserId());

        // The success callback carries no body; isAdd is passed back so the view knows which
        // change finished or failed.
        Lemon.newPost().url(ApiConfig.INSTANCE.getApi_Course()).params(data).build().execute(new OnRequestNullListener() {

            @Override
            public void onSuccess() {
                if (getView() == null) {
                    return;
                }
                getView().showPlanChanged(isAdd);
            }

            @Override
            public void onFailure(int errorcode, String errorMsg) {
                if (getView() == null) {
                    return;
                }
                getView().showPlanError(isAdd, errorcode);
            }
        });
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * Reports play position and completion; done is sent as "1" or "0" and current as a decimal
     * string.
     */
    public void updateHistory(long current, String courseId, String lessonId, boolean done) {

        Map<String, Object> data = new HashMap<>();
        data.put("modules", "updatehistory:2");
        data.put("userid", UserMannager.getInstance().getUserId());
        data.put("course_id", courseId);
        data.put("lesson_id", lessonId);
        data.put("current", "" + current);
        if (done) {
            data.put("done", "1");
        } else {
            data.put("done", "0");
        }
        if (sourceId != -1) {
            data.put("source_id", sourceId);
            data.put("source_type", "course_task");
        }
        historyRequest = Lemon.newPost().url(ApiConfig.INSTANCE.getApi_Course()).params(data).build();
        historyRequest.execute(new OnRequestObjectListener<UpdateHistoryEntity>() {
            @Override
            public void onSuccess(UpdateHistoryEntity updateHistoryEntity) {
                if (getView() == null) {
                    return;
                }
                // The view hears only of responses whose isShowResult is true; a null body or a
                // failure shows nothing.
                if (updateHistoryEntity != null && updateHistoryEntity.isShowResult()) {
                    getView().showUpdateHistory(updateHistoryEntity);
                }
            }

            @Override
            public void onFailure(int errorcode, String errorMsg) {

            }
        });
    }

    /**
     * Sends position 0 through updateLessonProgress.
     */
    public void updateProgress(int currentId, int lessonId, boolean done) {
        updateLessonProgress(0, currentId, lessonId, done);
    }

    /**
     * Maps its ints to updateHistory's strings: progress becomes current, currentId is sent as
     * course_id and lessonId as lesson_id.
     */
    public void updateLessonProgress(int progress, int currentId, int lessonId, boolean done) {
        updateHistory(progress, String.valueOf(currentId), String.valueOf(lessonId), done);
    }

    /**
     * Uses the same mapping as updateLessonProgress, with cid sent as lesson_id.
     */
    public void saveLessonProgress(int progress, int currentId, int cid, boolean done) {
        updateHistory(progress, String.valueOf(currentId), String.valueOf(cid), done);
    }

    /**
     * Leaves commentPage where the previous success moved it: after a refresh loads page 1 the
     * counter is 2, so this call asks for page 2.
     */
    public void loadMoreComments(String id) {
        refreshing = false;
        fetchComments(id);
    }

    public void refreshComments(String courseId) {
        refreshing = true;
        commentPage = 1;
        fetchComments(courseId);
    }

    public void fetchComments(String id) {
        Map<String, Object> params = new HashMap<>();
        params.put("modules", "comments:1");
        params.put("courseid", id);
        params.put("page", commentPage);
        params.put("pagesize", pageSize);
        Lemon.newPost().url(ApiConfig.INSTANCE.getApi_Course()).params(params).build().execute(new OnRequestObjectListener<Comments>() {

            @Override
            public void onFailure(int errorcode, String errorMsg) {
                if (getView() == null) {
                    return;
                }
                getView().showCommentsError();
            }

            @Override
            public void onSuccess(Comments comments) {
                if (getView() == null) {
                    return;
                }
                // more is true when the response's more field is 1. commentPage advances only
                // here, so a failed page is requested again on the next call.
                getView().showComments(refreshing, comments.more == 1, comments.items);
                commentPage++;
            }
        });
    }

    /**
     * Works like DetailDocumentPresenter.downloadFile but reports through showDocumentPath,
     * showDocumentError and showDocumentProgress. A file already cached under that name is shown
     * without downloading.
     */
    public void downloadDocument(final String url, final String name) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        initCacheDir();
        final File file = new File(cacheDir + "/" + name);
        if (file.exists()) {
            if (getView() == null) {
                return;
            }
            getView().showDocumentPath(cacheDir + "/" + name);
        } else {
            lastProgress = 0;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The request runs on its own thread and saves into cacheDir under name.
                    OkHttpUtils.get().url(url).build().execute(new FileCallBack(cacheDir, name) {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if (file.exists()) {
                                // Deleting the partial file stops the exists check from taking it
                                // as cached next time.
                                file.delete();
                            }
                            if (getView() == null) {
                                return;
                            }
                            getView().showDocumentError(e.toString());
                        }

                        @Override
                        public void onResponse(File response, int id) {
                            if (getView() == null) {
                                return;
                            }
                            getView().showDocumentPath(cacheDir + "/" + name);
                        }

                        @Override
                        public void inProgress(float progress, long total, int id) {
                            super.inProgress(progress, total, id);
                            if (getView() == null) {
                                return;
                            }
                            // With lastProgress 0.20, a fraction of 0.205 is skipped and 0.23 is
                            // shown as "0.23".
                            if (progress - lastProgress >= 0.01) {
                                lastProgress = progress;
                                String percent = progressFormat.format(progress);
                                getView().showDocumentProgress(percent);
                            }
                        }
                    });
                }
            }).start();
        }
    }


    /**
     * Resolves the pdf folder under the app cache directory, creating it if missing, and stores
     * its path for downloadDocument.
     */
    public void initCacheDir() {
        String path = YaoSTApplication.getInstance().getCacheDir().getAbsolutePath() + "/pdf";
        File dir = new File(path);
        if (!dir.exists() || !dir.isDirectory()) {
            dir.mkdirs();
        }
        cacheDir = dir.getAbsolutePath();
    }

}
