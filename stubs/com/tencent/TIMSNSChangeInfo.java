// In-process stand-in for the Tencent IM SDK (no messaging server here): a friend request that arrived (none arrive without a server).
package com.tencent;

public class TIMSNSChangeInfo {
}
