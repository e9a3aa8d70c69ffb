/*
 * Builds a POST with a multipart form body: each parameter, flattened, becomes a text field, and
 * each added file becomes a file field after them. The call is wrapped in a Request the same way a
 * GET is.
 */
package com.ixnerix.yst.Lemon;

import java.io.File;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 上传：参数作为表单字段，文件作为 multipart 文件字段
 */
public class Upload extends RequestCall {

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
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String key : params.keySet()) {
            // Values are flattened but not URL-encoded, because multipart parts carry raw values;
            // {"tags": ["a", "b"]} gives the fields tags[0] and tags[1].
            List<List<String>> data = ParamentEncode.flatten(key, params.get(key));
            for (int i = 0; i < data.get(0).size(); i++) {
                builder.addFormDataPart(data.get(0).get(i), data.get(1).get(i));
            }
        }
        for (Map.Entry<String, File> entry : files.entrySet()) {
            File file = entry.getValue();
            String type = URLConnection.guessContentTypeFromName(file.getName());
            // The content type is guessed from the file name's extension, and
            // application/octet-stream is used when the name gives no known type.
            MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
            // Files go out in the order they were added, since files is a LinkedHashMap, and
            // adding under the same name again replaces the earlier file.
            builder.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(mediaType, file));
        }
        return builder.build();
    }
}
