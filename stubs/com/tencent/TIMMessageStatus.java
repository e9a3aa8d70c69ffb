// In-process stand-in for the Tencent IM SDK (no messaging server here): state of a message.
package com.tencent;

public enum TIMMessageStatus {
    Sending, SendSucc, SendFail, HasDeleted
}
