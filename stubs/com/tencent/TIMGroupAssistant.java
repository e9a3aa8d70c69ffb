// In-process stand-in for the Tencent IM SDK (no messaging server here): the local copy of the user's groups (while group storage is on).
package com.tencent;

import java.util.List;

public class TIMGroupAssistant {
    private static final TIMGroupAssistant INSTANCE = new TIMGroupAssistant();

    public static TIMGroupAssistant getInstance() {
        return INSTANCE;
    }

    /** The groups the user is in ({@code groupIds} null: all); null while group storage is off. */
    public List<TIMGroupCacheInfo> getGroups(List<String> groupIds) {
        if (!TIMManager.getInstance().groupInfoStorage) return null;
        return TIMGroupManager.getInstance().cacheInfos(groupIds);
    }
}
