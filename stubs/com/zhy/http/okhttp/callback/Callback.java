/*
 * Stand-in for com.zhy okhttputils, which no registry here serves: what a request reports to.
 * parseNetworkResponse turns the response into the result; the other methods are told of the
 * request's course.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {

    public void onBefore(Request request, int id) {
    }

    public void onAfter(int id) {
    }

    /**
     * progress is the share done, from 0 to 1; total is the length in bytes.
     */
    public void inProgress(float progress, long total, int id) {
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
