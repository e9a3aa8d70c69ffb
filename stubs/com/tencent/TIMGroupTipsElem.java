// In-process stand-in for the Tencent IM SDK (no messaging server here): a group event told to the group's conversation.
package com.tencent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TIMGroupTipsElem extends TIMElem {
    private final TIMGroupTipsType tipsType;
    private final String groupId;
    private final String opUser;
    private final List<String> userList = new ArrayList<>();
    private final Map<String, TIMGroupMemberInfo> changedGroupMemberInfo = new LinkedHashMap<>();

    TIMGroupTipsElem(TIMGroupTipsType tipsType, String groupId, String opUser, List<String> users,
                     List<TIMGroupMemberInfo> changed) {
        type = TIMElemType.GroupTips;
        this.tipsType = tipsType;
        this.groupId = groupId;
        this.opUser = opUser;
        if (users != null) userList.addAll(users);
        if (changed != null) {
            for (TIMGroupMemberInfo info : changed) changedGroupMemberInfo.put(info.getUser(), info);
        }
    }

    public TIMGroupTipsType getTipsType() {
        return tipsType;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getOpUser() {
        return opUser;
    }

    public List<String> getUserList() {
        return userList;
    }

    public Map<String, TIMGroupMemberInfo> getChangedGroupMemberInfo() {
        return changedGroupMemberInfo;
    }
}
