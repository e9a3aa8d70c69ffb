// In-process stand-in for the Tencent IM SDK (no messaging server here): result for one member of a member call (1 done, 0 not a member).
package com.tencent;

public class TIMGroupMemberResult {
    private final String user;
    private final long result;

    TIMGroupMemberResult(String user, long result) {
        this.user = user;
        this.result = result;
    }
}
