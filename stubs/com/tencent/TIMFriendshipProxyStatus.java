// In-process stand-in for the Tencent IM SDK (no messaging server here): state of the local friend list.
package com.tencent;

public enum TIMFriendshipProxyStatus {
    NONE, SYNCED
}
