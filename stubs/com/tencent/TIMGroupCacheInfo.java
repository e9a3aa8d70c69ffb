// In-process stand-in for the Tencent IM SDK (no messaging server here): a group and the user's membership of it.
package com.tencent;

public class TIMGroupCacheInfo {
    private final TIMGroupDetailInfo groupInfo;
    private final TIMGroupBasicSelfInfo selfInfo;

    TIMGroupCacheInfo(TIMGroupDetailInfo groupInfo, TIMGroupMemberInfo self) {
        this.groupInfo = groupInfo;
        this.selfInfo = new TIMGroupBasicSelfInfo(self);
    }

    public TIMGroupDetailInfo getGroupInfo() {
        return groupInfo;
    }

    public TIMGroupBasicSelfInfo getSelfInfo() {
        return selfInfo;
    }
}
