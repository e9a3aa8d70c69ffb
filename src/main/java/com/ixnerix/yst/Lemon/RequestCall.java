/*
 * Collects a request's interface name, parameters and files, and supplies the shared OkHttp
 * client; subclasses turn these into a concrete call in build(). Each instance starts with the
 * logged-in user's id and token in params when they are non-empty. The setters return this, so
 * calls can be chained before build().
 */
package com.ixnerix.yst.Lemon;

import android.text.TextUtils;

import com.ixnerix.yst.base.YaoSTApplication;
import com.ixnerix.yst.utils.UserMannager;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import yst.ixnerix.library.utils.DataStoreUtil;

/**
 * Lemon请求的构建器：收集接口名、参数和文件，build() 生成可执行的 Request。
 * 地址 = 接口地址（DataStore "JIEKOU"，未设置时用正式服地址） + 接口名。
 */
public abstract class RequestCall {
    public static final String DEFAULT_BASE_URL = "https://api.example/v1/";
    private static OkHttpClient client;

    protected String url;
    protected Map<String, Object> params = new HashMap<>();
    protected Map<String, File> files = new LinkedHashMap<>();

    public RequestCall() {
        UserMannager userMannager = UserMannager.getInstance();
        String userID = userMannager.getUserId();
        String userToken = userMannager.getUserToken();
        if (!TextUtils.isEmpty(userID)) {
            params.put("userid", userID);
        }
        if (!TextUtils.isEmpty(userToken)) {
            params.put("usertoken", userToken);
        }
    }

    public RequestCall url(String url) {
        this.url = url;
        return this;
    }

    /**
     * Caller values go in after the constructor's, so a caller's "userid" or "usertoken" replaces
     * the stored user's; a null map is ignored. As a HashMap, params keeps no order, so parameters
     * go out in no fixed order.
     */
    public RequestCall params(Map<String, ?> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    public RequestCall addFile(String name, File file) {
        files.put(name, file);
        return this;
    }

    public String getUrl() {
        // Plain concatenation with no separator added, so a base ending in / plus "user/login"
        // gives the full path.
        return getBaseUrl() + url;
    }

    public static String getBaseUrl() {
        // When LemonConfig.isEnabled is false the stored value is never read and the default
        // applies; otherwise a missing or empty "JIEKOU" falls back to the default.
        String base = !LemonConfig.isEnabled ? "" : DataStoreUtil.getInstance(YaoSTApplication.getInstance()).getKeyStringValue("JIEKOU", "");
        return TextUtils.isEmpty(base) ? DEFAULT_BASE_URL : base;
    }

    public OkHttpClient getClient() {
        // One client serves all builders; it is created on first use under the class lock, so
        // concurrent first calls share it and its connection pool.
        synchronized (RequestCall.class) {
            if (client == null) {
                client = new OkHttpClient.Builder()
                        .connectTimeout(15, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .writeTimeout(30, TimeUnit.SECONDS)
                        .build();
            }
            return client;
        }
    }

    public abstract Request build();
}
