/*
 * Wraps every HTTP call made through OkHttp. intercept rebuilds the request with the builder's header
 * call, given a User-Agent name and value, then logs the request, sends it down the chain and logs
 * the response body. Logging runs just before and just after chain.proceed, so each request and
 * its reply appear together in the log.
 */
package yst.ixnerix.library.utils;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.nio.charset.Charset;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class LoggerInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain
                .request()
                .newBuilder()
                .header("User-Agent", "acmeIxnerixApp/2.0 Android").build();

        logRequest(request);
        Response response = null;
        // Only SocketTimeoutException is caught here; any other IOException from proceed or
        // logResponse reaches the caller.
        try {
            response = chain.proceed(request);
            logResponse(response);
        }catch (SocketTimeoutException e){
            e.printStackTrace();
            throw e;
        }
        return response;
    }

    private void logRequest(Request request) throws IOException {
        FormBody.Builder params = new FormBody.Builder();

        String message = "";

        message += request.url() + "\n";

        RequestBody requestBody = request.body();

        // Only FormBody fields are listed. Names and values are URL-decoded as UTF-8, and a field
        // with an empty value is left out, so other body types log only the first line.
        if (requestBody instanceof FormBody) {
            FormBody body = (FormBody) requestBody;
            for (int i = 0; i < body.size(); i++) {

                String name = URLDecoder.decode(body.encodedName(i), "utf-8");

                String value = URLDecoder.decode(body.encodedValue(i), "utf-8");

                if (!TextUtils.isEmpty(value)) {
                    params.add(name, value);
                    message += name + "  =  " + value + "\n";
                }
            }
        }

        Logger.d(message);
    }

    private void logResponse(Response response) throws IOException {
        ResponseBody body = response.body();

        BufferedSource source = body.source();
        source.request(Long.MAX_VALUE);
        Buffer buffer = source.buffer();

        // UTF-8 is the fallback, and a charset declared in the response's Content-Type replaces
        // it.
        Charset charset = Charset.forName("UTF-8");
        MediaType contentType = body.contentType();
        if (contentType != null) {
            charset = contentType.charset(charset);
        }

        Logger.d(buffer.clone().readString(charset));
    }
}
