/*
 * Loads the group join requests and invitations for a GroupManageMessageView, and marks them
 * read.
 */
package com.vallevan.message.manager;

import com.tencent.TIMCallBack;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupPendencyItem;
import com.tencent.TIMValueCallBack;
import com.vallevan.message.viewfeatures.GroupManageMessageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 群管理消息
 */
public class GroupInfoManager {

    private GroupManageMessageView view;

    public GroupInfoManager(GroupManageMessageView view) {
        this.view = view;
    }

    /**
     * 获取最近的 pageSize 条群管理消息，最新的在前。失败时显示空列表。
     */
    public void loadGroupManageMessage(final int pageSize) {
        // The SDK returns all pending items; trimming to pageSize happens locally in onSuccess.
        TIMGroupManager.getInstance().getGroupPendencyList(new TIMValueCallBack<List<TIMGroupPendencyItem>>() {
            @Override
            public void onError(int code, String desc) {
                view.onGetGroupManageMessage(new ArrayList<TIMGroupPendencyItem>());
            }

            @Override
            public void onSuccess(List<TIMGroupPendencyItem> items) {
                // With 30 items and a pageSize of 20, the first 20 are copied into a new list; 20
                // or fewer pass the SDK list itself. A pageSize of 0 gives an empty list. pageSize
                // must not be negative, as subList(0, pageSize) would throw.
                view.onGetGroupManageMessage(items.size() > pageSize ? new ArrayList<>(items.subList(0, pageSize)) : items);
            }
        });
    }

    /**
     * 将 time 之前的群管理消息标为已读
     */
    public static void readGroupManageMessage(long time, TIMCallBack callBack) {
        // The time is passed to the SDK unchanged.
        TIMGroupManager.getInstance().reportGroupPendency(time, callBack);
    }
}
