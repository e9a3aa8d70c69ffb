// In-process stand-in for the Tencent IM SDK (no messaging server here): how the user receives a group's messages.
package com.tencent;

public enum TIMGroupReceiveMessageOpt {
    ReceiveAndNotify, NotReceive, ReceiveNotNotify
}
