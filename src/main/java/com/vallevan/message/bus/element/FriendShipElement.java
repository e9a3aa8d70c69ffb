/*
 * Event classes for friend changes: the added friends' profiles, the friend requests that came,
 * and the removed user IDs.
 */
package com.vallevan.message.bus.element;

import com.tencent.TIMSNSChangeInfo;
import com.tencent.TIMUserProfile;

import java.util.List;

public class FriendShipElement {

    /**
     * 添加好友成功事件
     */
    public static class OnAddFriends {
        public List<TIMUserProfile> profiles;
    }

    /**
     * 好友添加请求事件
     */
    public static class OnAddFriendReqs {
        public List<TIMSNSChangeInfo> reqs;
    }

    /**
     * 好友删除事件
     */
    public static class OnDeleteFriends {
        public List<String> userIDs;
    }
}
