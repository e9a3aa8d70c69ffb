// In-process stand-in for the Tencent IM SDK (no messaging server here): the user's own membership of a group.
package com.tencent;

public class TIMGroupSelfInfo {
    private final TIMGroupMemberInfo member;

    TIMGroupSelfInfo(TIMGroupMemberInfo member) {
        this.member = member;
    }

    public String getUser() {
        return member.getUser();
    }

    public TIMGroupMemberRoleType getRole() {
        return member.getRole();
    }

    public String getNameCard() {
        return member.getNameCard();
    }

    public TIMGroupReceiveMessageOpt getRecvOpt() {
        return member.recvOpt;
    }
}
