// In-process stand-in for the Tencent IM SDK (no messaging server here): role of a group member.
package com.tencent;

public enum TIMGroupMemberRoleType {
    Owner, Admin, Normal
}
