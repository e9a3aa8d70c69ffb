// In-process stand-in for the Tencent IM SDK (no messaging server here): kind of group request.
package com.tencent;

public enum TIMGroupPendencyGetType {
    APPLY_BY_SELF, INVITED_BY_OTHER, BOTH_SELFAPPLY_AND_INVITED
}
