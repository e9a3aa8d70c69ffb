/*
 * Callback that receives a user's identifier, nickname, remark name and avatar URL.
 */
package com.vallevan.message.bus.listener;

/**
 * 获取个人的资料信息回调
 */

public interface ChatInfoProfileListener {
    void onChatInfoProfile(String identify, String nickName, String remarkName, String headImageUrl);
}
