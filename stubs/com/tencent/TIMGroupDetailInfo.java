// In-process stand-in for the Tencent IM SDK (no messaging server here): a group as kept by the group manager, with its members.
package com.tencent;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class TIMGroupDetailInfo {
    private final String groupId;
    private final String groupType;
    String groupName = "";
    String faceUrl = "";
    String groupNotification = "";
    final Map<String, byte[]> custom = new HashMap<>();
    /** Members by identifier, in the order they joined. */
    final Map<String, TIMGroupMemberInfo> members = new LinkedHashMap<>();

    TIMGroupDetailInfo(String groupId, String groupType) {
        this.groupId = groupId;
        this.groupType = groupType;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    /** "Public", "Private" or "ChatRoom". */
    public String getGroupType() {
        return groupType;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getGroupNotification() {
        return groupNotification;
    }

    public Map<String, byte[]> getCustom() {
        return custom;
    }
}
