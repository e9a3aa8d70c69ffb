/*
 * Builds a POST request with a form body taken from params. Each entry is flattened and encoded by
 * ParamentEncode into parallel key and value lists, which are added with addEncoded so they are
 * not encoded again. The resulting okhttp Call is wrapped with params in the package's Request and
 * is not executed here.
 */
package com.ixnerix.yst.Lemon;

import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.RequestBody;

public class Post extends RequestCall {

    @Override
    public Request build() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        builder.url(getUrl());
        builder.post(buildBody());
        okhttp3.Request request = builder.build();

        Call call = getClient().newCall(request);
        return new Request(call, params);
    }

    private RequestBody buildBody() {
        FormBody.Builder builder = new FormBody.Builder();
        Iterator<String> iterator = params.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // Index 0 holds keys and index 1 values, matched by position; one parameter can yield
            // several pairs.
            List<List<String>> encodedData = ParamentEncode.flattenAndEncode(String.valueOf(key), params.get(key));
            List<String> encodedKey = encodedData.get(0);
            List<String> encodedValue = encodedData.get(1);
            for (int i = 0; i < encodedKey.size(); i++) {
                builder.addEncoded(encodedKey.get(i), encodedValue.get(i));
            }
        }
        return builder.build();
    }
}
