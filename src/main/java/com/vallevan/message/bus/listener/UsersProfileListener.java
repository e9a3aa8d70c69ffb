/*
 * Callback invoked with a TIMUserProfile from a batch profile query.
 */
package com.vallevan.message.bus.listener;

import com.tencent.TIMUserProfile;

/**
 * 批量查询用户资料信息
 */

public interface UsersProfileListener {
    void onUserProfile(TIMUserProfile timUserProfile);
}
