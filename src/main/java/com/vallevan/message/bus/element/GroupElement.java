/*
 * Event classes for group changes. Removal carries the group ID, addition and update carry the
 * cached group info.
 */
package com.vallevan.message.bus.element;

import com.tencent.TIMGroupCacheInfo;

public class GroupElement {

    /**
     * 被移除群事件
     */
    public static class onGroupDelete{
        public String groupId;
    }

    /**
     * 群更新
     */
    public static class onGroupUpdate{
        public TIMGroupCacheInfo groupInfo;
    }
    /**
     * 添加群
     */
    public static class onGroupAdd{
        public TIMGroupCacheInfo groupInfo;
    }
}
