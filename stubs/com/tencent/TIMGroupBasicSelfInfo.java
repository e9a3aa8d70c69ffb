// In-process stand-in for the Tencent IM SDK (no messaging server here): the user's own membership as kept in the group cache.
package com.tencent;

public class TIMGroupBasicSelfInfo {
    private final TIMGroupMemberInfo member;

    TIMGroupBasicSelfInfo(TIMGroupMemberInfo member) {
        this.member = member;
    }

    public TIMGroupReceiveMessageOpt getRecvMsgOption() {
        return member.recvOpt;
    }

    public TIMGroupMemberRoleType getRole() {
        return member.getRole();
    }
}
