// In-process stand-in for the Tencent IM SDK (no messaging server here): whether a group request was handled.
package com.tencent;

public enum TIMGroupPendencyHandledStatus {
    NOT_HANDLED, HANDLED_BY_OTHER, HANDLED_BY_SELF
}
