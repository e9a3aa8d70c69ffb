// In-process stand-in for the Tencent IM SDK (no messaging server here): keeps the logged-in identity, the conversations and the listeners, and tells the listeners of changes.
package com.tencent;

import android.content.Context;

import com.tencent.qalsdk.service.QalService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {
    static final int ERR_IO = 6001;
    static final int ERR_INVALID_MSG = 6004;
    static final int ERR_NOT_LOGGED_IN = 6014;
    static final int ERR_NOT_FRIEND = 6015;
    static final int ERR_NO_PERMISSION = 10004;
    static final int ERR_NOT_MEMBER = 10007;
    static final int ERR_OWNER_CANT_QUIT = 10009;
    static final int ERR_GROUP_NOT_FOUND = 10010;
    static final int ERR_ALREADY_MEMBER = 10013;
    static final int ERR_PENDENCY_HANDLED = 10014;
    static final int ERR_NO_REQUEST = 30001;

    private static final TIMManager INSTANCE = new TIMManager();

    private volatile String loginUser = "";
    private final Map<String, TIMConversation> conversations = new LinkedHashMap<>();
    private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private TIMRefreshListener refreshListener;
    TIMFriendshipProxyListener friendshipProxyListener;
    TIMGroupAssistantListener groupAssistantListener;
    boolean friendshipStorage;
    boolean groupInfoStorage;
    private long friendshipFlags;
    private List<String> friendshipCustomTags = new ArrayList<>();
    private TIMGroupSettings groupSettings;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    static String describe(int code) {
        switch (code) {
            case ERR_INVALID_MSG: return "message has no element";
            case ERR_NOT_LOGGED_IN: return "not logged in";
            case ERR_NOT_FRIEND: return "not a friend";
            case ERR_NO_PERMISSION: return "no permission";
            case ERR_NOT_MEMBER: return "not a group member";
            case ERR_OWNER_CANT_QUIT: return "the owner can't quit the group";
            case ERR_GROUP_NOT_FOUND: return "group not found";
            case ERR_ALREADY_MEMBER: return "already a group member";
            case ERR_NO_REQUEST: return "no such request";
            default: return "";
        }
    }

    /** Keeps the application context where the IM service would. */
    public void init(Context context) {
        QalService.context = context.getApplicationContext();
    }

    /** Keeps the identity; later messages are sent as this user. */
    public void login(String identifier, String userSig, TIMCallBack cb) {
        // The userSig argument is ignored here, so any non-empty identifier logs in at once; the
        // real SDK checks the signature with its server and fails the login when it is not valid.
        if (identifier == null || identifier.isEmpty()) {
            cb.onError(ERR_NOT_LOGGED_IN, describe(ERR_NOT_LOGGED_IN));
            return;
        }
        loginUser = identifier;
        TIMFriendshipManager.getInstance().profileOf(identifier);
        cb.onSuccess();
    }

    public String getLoginUser() {
        return loginUser;
    }

    private static String key(TIMConversationType type, String peer) {
        return type.name() + "/" + peer;
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        synchronized (conversations) {
            TIMConversation c = conversations.get(key(type, peer));
            if (c == null) {
                c = new TIMConversation(type, peer);
                conversations.put(key(type, peer), c);
            }
            return c;
        }
    }

    public List<TIMConversation> getConversionList() {
        synchronized (conversations) {
            return new ArrayList<>(conversations.values());
        }
    }

    public boolean deleteConversationAndLocalMsgs(TIMConversationType type, String peer) {
        TIMConversation removed;
        synchronized (conversations) {
            removed = conversations.remove(key(type, peer));
        }
        if (removed != null && refreshListener != null) refreshListener.onRefresh();
        return removed != null;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) messageListeners.add(listener);
    }

    public void setRefreshListener(TIMRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void enableFriendshipStorage(boolean enable) {
        this.friendshipStorage = enable;
    }

    public void setFriendshipProxyListener(TIMFriendshipProxyListener listener) {
        this.friendshipProxyListener = listener;
    }

    public void initFriendshipSettings(long flags, List<String> customTags) {
        this.friendshipFlags = flags;
        this.friendshipCustomTags = customTags == null ? new ArrayList<String>() : customTags;
    }

    public void enableGroupInfoStorage(boolean enable) {
        this.groupInfoStorage = enable;
    }

    public void setGroupAssistantListener(TIMGroupAssistantListener listener) {
        this.groupAssistantListener = listener;
    }

    public void initGroupSettings(TIMGroupSettings settings) {
        this.groupSettings = settings;
    }

    void conversationChanged(TIMConversation conversation) {
        if (refreshListener != null) refreshListener.onRefreshConversation(Collections.singletonList(conversation));
    }

    void newMessage(TIMMessage msg) {
        List<TIMMessage> msgs = Collections.singletonList(msg);
        for (TIMMessageListener l : messageListeners) {
            if (l.onNewMessages(msgs)) break;
        }
        conversationChanged(msg.getConversation());
    }
}
