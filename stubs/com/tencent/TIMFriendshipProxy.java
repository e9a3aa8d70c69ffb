// In-process stand-in for the Tencent IM SDK (no messaging server here): the local copy of the friend list (while friendship storage is on).
package com.tencent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TIMFriendshipProxy {
    private static final TIMFriendshipProxy INSTANCE = new TIMFriendshipProxy();

    public static TIMFriendshipProxy getInstance() {
        return INSTANCE;
    }

    /** All friends stand in one unnamed group; null while friendship storage is off. */
    public List<TIMFriendGroup> getFriendsByGroups(List<String> groupNames) {
        if (!TIMManager.getInstance().friendshipStorage) return null;
        if (groupNames != null && !groupNames.contains("")) return new ArrayList<>();
        return Collections.singletonList(new TIMFriendGroup("", TIMFriendshipManager.getInstance().friendList()));
    }
}
