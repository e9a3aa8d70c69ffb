// In-process stand-in for the Tencent IM SDK (no messaging server here): callback of a call that returns a value.
package com.tencent;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
