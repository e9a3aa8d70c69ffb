// In-process stand-in for the Tencent IM SDK (no messaging server here): result of a friend call for one user.
package com.tencent;

public class TIMFriendResult {
    private final String identifier;
    private final TIMFriendStatus status;

    TIMFriendResult(String identifier, TIMFriendStatus status) {
        this.identifier = identifier;
        this.status = status;
    }

    public TIMFriendStatus getStatus() {
        return status;
    }

    public String getIdentifer() {
        return identifier;
    }
}
