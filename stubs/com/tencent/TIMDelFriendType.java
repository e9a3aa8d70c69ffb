// In-process stand-in for the Tencent IM SDK (no messaging server here): how a friend is deleted.
package com.tencent;

public enum TIMDelFriendType {
    TIM_FRIEND_DEL_SINGLE, TIM_FRIEND_DEL_BOTH
}
