// In-process stand-in for the Tencent IM SDK (no messaging server here): short entry of a group the user is in.
package com.tencent;

public class TIMGroupBaseInfo {
    private final TIMGroupDetailInfo group;

    TIMGroupBaseInfo(TIMGroupDetailInfo group) {
        this.group = group;
    }

    public String getGroupId() {
        return group.getGroupId();
    }

    public String getGroupName() {
        return group.getGroupName();
    }

    public String getFaceUrl() {
        return group.getFaceUrl();
    }
}
