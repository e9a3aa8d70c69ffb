/*
 * Loads the friend requests for a FriendshipMessageView, and answers a received request.
 */
package com.vallevan.message.manager;

import com.tencent.TIMFriendFutureMeta;
import com.tencent.TIMFriendResult;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGetFriendFutureListSucc;
import com.tencent.TIMPageDirectionType;
import com.tencent.TIMValueCallBack;
import com.vallevan.message.viewfeatures.FriendshipMessageView;

import java.util.ArrayList;

/**
 * 好友关系链管理
 */
public class FriendshipInfoManager {

    /**
     * 每次拉取的好友请求数
     */
    private static final int PAGE_SIZE = 100;

    /**
     * The screen that receives the loaded requests; it is held for the manager's whole lifetime.
     */
    private FriendshipMessageView view;

    public FriendshipInfoManager(FriendshipMessageView view) {
        this.view = view;
    }

    /**
     * 获取好友请求（收到的、发出的、已决定的、推荐的），最新的在前。失败时显示空列表。
     */
    public void loadFriendRequests() {
        // Only a single page of up to PAGE_SIZE requests is fetched, starting downward with no
        // start key; no further pages are requested.
        TIMFriendFutureMeta meta = new TIMFriendFutureMeta();
        meta.setReqNum(PAGE_SIZE);
        meta.setDirectionType(TIMPageDirectionType.TIM_PAGE_DIRECTION_DOWN_TYPE);
        TIMFriendshipManager.getInstance().getFutureFriends(11, 15, null, meta, new TIMValueCallBack<TIMGetFriendFutureListSucc>() {
            @Override
            public void onError(int code, String desc) {
                // On error an empty list is delivered, so the screen is always answered and shows
                // no requests.
                view.showFriendRequests(new ArrayList<>());
            }

            @Override
            public void onSuccess(TIMGetFriendFutureListSucc succ) {
                view.showFriendRequests(succ.getItems());
            }
        });
    }

    /**
     * 同意好友请求
     */
    public static void acceptFriendRequest(String identifier, TIMValueCallBack<TIMFriendResult> callBack) {
        // Static and needs no view; true accepts the request, and the callback is handed to the
        // SDK unchanged.
        TIMFriendshipManager.getInstance().addFriendResponse(identifier, true, callBack);
    }

    /**
     * 拒绝好友请求
     */
    public static void refuseFriendRequest(String identifier, TIMValueCallBack<TIMFriendResult> callBack) {
        // Same SDK call as accepting, with false to refuse the request.
        TIMFriendshipManager.getInstance().addFriendResponse(identifier, false, callBack);
    }
}
