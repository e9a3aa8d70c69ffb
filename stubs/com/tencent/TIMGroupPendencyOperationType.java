// In-process stand-in for the Tencent IM SDK (no messaging server here): how a group request was handled.
package com.tencent;

public enum TIMGroupPendencyOperationType {
    REFUSE, ACCEPT
}
