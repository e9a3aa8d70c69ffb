// In-process stand-in for the Tencent IM SDK (no messaging server here): kind of group system message.
package com.tencent;

public enum TIMGroupSystemElemType {
    TIM_GROUP_SYSTEM_KICK_OFF_FROM_GROUP_TYPE
}
