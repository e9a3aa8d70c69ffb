// In-process stand-in for the Tencent IM SDK (no messaging server here): one part of a message.
package com.tencent;

public class TIMElem {
    protected TIMElemType type = TIMElemType.Invalid;

    public TIMElemType getType() {
        return type;
    }
}
