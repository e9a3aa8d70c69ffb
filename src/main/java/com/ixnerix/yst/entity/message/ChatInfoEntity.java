/*
 * Describes a chat target: its identify value, its TIMConversationType, a title, a face URL, a
 * custom role and a level. The shorter constructors pass "" for the text fields they omit, except
 * the identify-only one, which leaves everything else null.
 */
package com.ixnerix.yst.entity.message;

import com.tencent.TIMConversationType;

import java.io.Serializable;

/**
 * 聊天脘实体
 * <p>
 *     type为群聊还是单聊  identify为聊天标识(群聊是群ID 单聊是用户id)   customUID为自定义id
 * </p>
 */
public class ChatInfoEntity implements Serializable {

    public static final long serialVersionUID = -7472981520406265998L;
    public String identify;
    public TIMConversationType type;
    /**
     * No constructor sets customUID, so it stays 0 unless assigned directly.
     */
    public int customUID;
    public String title;
    public String faceUrl;
    public String customRole;
    public String level;

    public ChatInfoEntity(String identify, TIMConversationType type, String title, String faceUrl, String customRole, String level) {
        this.identify = identify;
        this.type = type;
        this.title = title;
        this.faceUrl = faceUrl;
        this.customRole = customRole;
        this.level = level;
    }

    /**
     * Unlike the shorter overloads, this one leaves level null rather than "".
     */
    public ChatInfoEntity(String identify, TIMConversationType type, String title, String faceUrl, String customRole) {
        this.identify = identify;
        this.type = type;
        this.title = title;
        this.faceUrl = faceUrl;
        this.customRole = customRole;
    }

    public ChatInfoEntity(String identify, TIMConversationType type, String title, String faceUrl) {
        this(identify, type, title, faceUrl, "", "");
    }

    public ChatInfoEntity(String identify, TIMConversationType type, String title) {
        this(identify, type, title, "", "", "");

    }

    public ChatInfoEntity(String identify) {
        this.identify = identify;
    }
}
