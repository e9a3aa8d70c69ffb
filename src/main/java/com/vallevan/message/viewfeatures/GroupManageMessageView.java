/*
 * Callback of GroupInfoManager: the group notice screen.
 */
package com.vallevan.message.viewfeatures;

import com.tencent.TIMGroupPendencyItem;

import java.util.List;

public interface GroupManageMessageView {

    /**
     * 显示群管理消息（加群申请、邀请）
     */
    void onGetGroupManageMessage(List<TIMGroupPendencyItem> items);
}
