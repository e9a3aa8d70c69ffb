// In-process stand-in for the Tencent IM SDK (no messaging server here): kind of conversation.
package com.tencent;

public enum TIMConversationType {
    Invalid, C2C, Group, System
}
