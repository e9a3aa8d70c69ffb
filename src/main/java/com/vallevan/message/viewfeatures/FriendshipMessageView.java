/*
 * Callback of FriendshipInfoManager: the friend request screen.
 */
package com.vallevan.message.viewfeatures;

import com.tencent.TIMFriendFutureItem;

import java.util.List;

public interface FriendshipMessageView {

    /**
     * 显示好友请求列表
     */
    void showFriendRequests(List<TIMFriendFutureItem> items);
}
