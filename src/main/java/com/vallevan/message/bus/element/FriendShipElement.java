/*
 * Marker event classes for friend changes. Only OnDeleteFriends carries data: the removed user
 * IDs.
 */
package com.vallevan.message.bus.element;

import java.util.List;

public class FriendShipElement {

    /**
     * 添加好友成功事件
     */
    public static class OnAddFriends {
    }

    /**
     * 好友添加请求事件
     */
    public static class OnAddFriendReqs {
    }

    /**
     * 好友删除事件
     */
    public static class OnDeleteFriends {
        public List<String> userIDs;
    }
}
