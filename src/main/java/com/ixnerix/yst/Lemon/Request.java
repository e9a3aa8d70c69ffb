/*
 * Runs an OkHttp call asynchronously and turns its outcome into one callback on the main thread.
 * execute enqueues the call; the network callback logs the exchange, sends I/O and HTTP failures
 * to failure, and hands successful bodies to dispatch. dispatch unwraps the JSON envelope and
 * converts data to the type typeArgument finds for the listener. Every listener method, success or
 * failure, is posted through the main-looper handler, so listeners may touch views. A Request
 * wraps a single OkHttp call, which can be enqueued only once.
 */
package com.ixnerix.yst.Lemon;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.ixnerix.yst.Lemon.listener.OnRequestArrayListener;
import com.ixnerix.yst.Lemon.listener.OnRequestErrorListener;
import com.ixnerix.yst.Lemon.listener.OnRequestFlowListener;
import com.ixnerix.yst.Lemon.listener.OnRequestNullListener;
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener;
import com.ixnerix.yst.Lemon.listener.OnRequestStringListener;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 执行请求，解析 {code, message, data} 并在主线程回调监听。
 * code 为 0 时成功；其它 code（如 10000 token 失效）连同 message 交给 onFailure。
 */
public class Request {
    public static final int CODE_SUCCESS = 0;
    /** 网络、HTTP 或解析失败时的 code */
    public static final int CODE_LOCAL_ERROR = -1;

    private static final Gson gson = new Gson();
    /**
     * Posting through this handler moves every callback from OkHttp's worker thread to the UI
     * thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private final Call call;
    private final Map<String, Object> params;
    /** 监听类的泛型实参是类型变量时（如 RefreshPresenter<T>），由调用方给出的实体类 */
    private Class<?> entityClass;

    public Request(Call call, Map<String, Object> params) {
        this.call = call;
        this.params = params;
    }

    public void cancel() {
        call.cancel();
    }

    /**
     * The given class replaces whatever typeArgument would read from the listener, and it stays
     * set on this Request; null keeps the reflection lookup.
     */
    public void execute(final OnRequestErrorListener listener, Class<?> entityClass) {
        this.entityClass = entityClass;
        execute(listener);
    }

    public void execute(final OnRequestErrorListener listener) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.logError(call.request(), String.valueOf(e.getMessage()), params);
                // A cancelled call is logged but reported to no listener, so cancel() silences the
                // request.
                if (!call.isCanceled()) {
                    failure(listener, CODE_LOCAL_ERROR, String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the network thread, before the status check, so error
                // responses can be logged with their content; string() consumes the body, which
                // can be read only once.
                String body = response.body() == null ? "" : response.body().string();
                if (!response.isSuccessful()) {
                    Logger.logError(call.request(), response.code() + " " + body, params);
                    // HTTP errors pass the status code and reason phrase, e.g. 404 and "Not
                    // Found", not the body.
                    failure(listener, response.code(), response.message());
                    return;
                }
                Logger.logSuccess(call.request(), body, params);
                dispatch(listener, body);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void dispatch(final OnRequestErrorListener listener, final String body) {
        // String listeners get the raw body with no envelope check, so even a non-zero code
        // arrives as success.
        if (listener instanceof OnRequestStringListener) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ((OnRequestStringListener) listener).onSuccess(body);
                }
            });
            return;
        }
        final Object result;
        try {
            // An empty or non-object body makes getAsJsonObject throw, and the catch below turns
            // that into a local error.
            JsonObject envelope = JsonParser.parseString(body).getAsJsonObject();
            // A missing code counts as -1, so an envelope without code goes to onFailure, not to
            // success.
            int code = envelope.has("code") ? envelope.get("code").getAsInt() : CODE_LOCAL_ERROR;
            JsonElement message = envelope.get("message");
            // Any non-zero code ends here with the server's message, or "" when message is absent
            // or JSON null, and data is never parsed.
            if (code != CODE_SUCCESS) {
                failure(listener, code, message == null || message.isJsonNull() ? "" : message.getAsString());
                return;
            }
            JsonElement data = envelope.get("data");
            if (listener instanceof OnRequestNullListener) {
                result = null;
            } else if (listener instanceof OnRequestObjectListener) {
                // Gson returns null when data is missing, so an object listener can receive null
                // on success.
                result = gson.fromJson(data, typeArgument(listener, OnRequestObjectListener.class));
            } else if (listener instanceof OnRequestArrayListener) {
                // The element type is wrapped in List, so an array listener of T gets data parsed
                // as List<T>; the flow branch below likewise parses FlowDataEntity<T>.
                result = gson.fromJson(data, TypeToken.getParameterized(List.class,
                        typeArgument(listener, OnRequestArrayListener.class)).getType());
            } else if (listener instanceof OnRequestFlowListener) {
                result = gson.fromJson(data, TypeToken.getParameterized(FlowDataEntity.class,
                        typeArgument(listener, OnRequestFlowListener.class)).getType());
            } else {
                // A listener of none of these kinds gets past parsing, but the posted runnable
                // calls nothing, so it never hears of success.
                result = null;
            }
        } catch (RuntimeException e) {
            Logger.logError(call.request(), "parse error: " + e.getMessage(), params);
            failure(listener, CODE_LOCAL_ERROR, String.valueOf(e.getMessage()));
            return;
        }
        // Conversion is done before posting, so only the callback itself runs on the main thread;
        // the same instanceof order picks the listener method.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener instanceof OnRequestNullListener) {
                    ((OnRequestNullListener) listener).onSuccess();
                } else if (listener instanceof OnRequestObjectListener) {
                    ((OnRequestObjectListener<Object>) listener).onSuccess(result);
                } else if (listener instanceof OnRequestArrayListener) {
                    ((OnRequestArrayListener<Object>) listener).onSuccess((List<Object>) result);
                } else if (listener instanceof OnRequestFlowListener) {
                    ((OnRequestFlowListener<Object>) listener).onSuccess((FlowDataEntity<Object>) result);
                }
            }
        });
    }

    /**
     * Posts rather than calls, so failures from the network callback and from dispatch alike reach
     * the listener on the main thread.
     */
    private void failure(final OnRequestErrorListener listener, final int code, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(code, message);
            }
        });
    }

    /**
     * 监听类声明的泛型实参，如 OnRequestObjectListener<MemberEntity> 中的 MemberEntity；
     * 取不到时按 JSON 原样（Map/List）解析。
     */
    private Type typeArgument(Object listener, Class<?> listenerType) {
        // An explicit class wins, even over a listener that declares its own type argument.
        if (entityClass != null) {
            return entityClass;
        }
        // Walks the listener's class and its superclasses, checking the interfaces each one
        // declares directly; an anonymous new OnRequestObjectListener<Foo>() {} matches on the
        // first step.
        for (Class<?> c = listener.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Type type : c.getGenericInterfaces()) {
                if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == listenerType) {
                    Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
                    // Type variables and wildcards are skipped, e.g. the T of a listener inside a
                    // generic class, because Gson cannot resolve them.
                    if (argument instanceof Class || argument instanceof ParameterizedType) {
                        return argument;
                    }
                }
            }
        }
        // With Object.class, Gson builds maps, lists, strings, doubles and booleans, so the
        // listener receives the raw JSON shapes.
        return Object.class;
    }
}
