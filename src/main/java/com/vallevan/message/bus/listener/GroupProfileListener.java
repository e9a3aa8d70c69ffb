/*
 * Callback that delivers the fetched TIMGroupDetailInfo of one group.
 */
package com.vallevan.message.bus.listener;

import com.tencent.TIMGroupDetailInfo;

/**
 * 获取群组资料信息回调
 */

public interface GroupProfileListener {
    void onGroupProfile(TIMGroupDetailInfo timGroupDetailInfo);
}
