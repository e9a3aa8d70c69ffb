/*
 * Builds a GET request whose query string comes from the collected params, then wraps the OkHttp
 * call, together with those params, in a Request that runs it.
 */
package com.ixnerix.yst.Lemon;

import java.util.List;

import okhttp3.Call;
import okhttp3.HttpUrl;

public class Get extends RequestCall {

    @Override
    public Request build() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        builder.url(buildUrl());
        builder.get();
        okhttp3.Request request = builder.build();

        Call call = getClient().newCall(request);
        return new Request(call, params);
    }

    /**
     * 接口地址加上由参数生成的查询串
     */
    public String buildUrl() {
        // HttpUrl.get throws IllegalArgumentException when the base address plus interface name is
        // not a valid http or https URL.
        HttpUrl.Builder builder = HttpUrl.get(getUrl()).newBuilder();
        for (String key : params.keySet()) {
            // Nested values become several pairs; {"ids": [3, 5]} adds ids%5B0%5D=3 and
            // ids%5B1%5D=5, already URL-encoded, so they go in as encoded and are not encoded
            // twice.
            List<List<String>> encodedData = ParamentEncode.flattenAndEncode(key, params.get(key));
            List<String> encodedKey = encodedData.get(0);
            List<String> encodedValue = encodedData.get(1);
            for (int i = 0; i < encodedKey.size(); i++) {
                builder.addEncodedQueryParameter(encodedKey.get(i), encodedValue.get(i));
            }
        }
        return builder.build().toString();
    }
}
