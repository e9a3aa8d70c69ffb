// In-process stand-in for the Tencent IM SDK (no messaging server here): a member of a group.
package com.tencent;

public class TIMGroupMemberInfo {
    private final String user;
    String nameCard = "";
    TIMGroupMemberRoleType role;
    TIMGroupReceiveMessageOpt recvOpt = TIMGroupReceiveMessageOpt.ReceiveAndNotify;

    TIMGroupMemberInfo(String user, TIMGroupMemberRoleType role) {
        this.user = user;
        this.role = role;
    }

    public String getUser() {
        return user;
    }

    public String getNameCard() {
        return nameCard;
    }

    public TIMGroupMemberRoleType getRole() {
        return role;
    }
}
