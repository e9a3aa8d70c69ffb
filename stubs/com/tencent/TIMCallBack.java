// In-process stand-in for the Tencent IM SDK (no messaging server here): callback of a call that returns nothing.
package com.tencent;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
