// In-process stand-in for the Tencent IM SDK (no messaging server here): keeps user profiles (a seed person's with the seed's name), the friend list and friend requests.
package com.tencent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    private final Map<String, TIMUserProfile> profiles = new HashMap<>();
    private Map<String, String> seedNames;
    /** Friends by identifier, in the order they were added. */
    private final Map<String, TIMUserProfile> friends = new LinkedHashMap<>();
    /** Friend requests, newest first. */
    private final List<TIMFriendFutureItem> futureItems = new ArrayList<>();

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    synchronized TIMUserProfile profileOf(String identifier) {
        TIMUserProfile p = profiles.get(identifier);
        if (p == null) {
            p = new TIMUserProfile(identifier);
            p.nickName = seedNames().getOrDefault(identifier, "");
            profiles.put(identifier, p);
        }
        return p;
    }

    /** The seed's people's names by IM id (users[].member and every entry of the backend's seed with an im_userid, such as a contact), as the backend gave them to the IM server. */
    private Map<String, String> seedNames() {
        if (seedNames == null) {
            seedNames = new HashMap<>();
            try (Reader in = Files.newBufferedReader(Paths.get(backend.BackendServer.DEFAULT_SEED), StandardCharsets.UTF_8)) {
                collectNames(JsonParser.parseReader(in));
            } catch (IOException e) {
                // no seed here: the IM server knows no names
            }
        }
        return seedNames;
    }

    /** Each object with an IM id and a name gives that id its name (the first met: the seed users come first). */
    private void collectNames(JsonElement e) {
        if (e.isJsonArray()) {
            for (JsonElement child : e.getAsJsonArray()) collectNames(child);
        }
        if (!e.isJsonObject()) return;
        JsonObject o = e.getAsJsonObject();
        if (o.has("im_userid") && !o.get("im_userid").getAsString().isEmpty() && o.has("name")) {
            seedNames.putIfAbsent(o.get("im_userid").getAsString(), o.get("name").getAsString());
        }
        for (Map.Entry<String, JsonElement> child : o.entrySet()) collectNames(child.getValue());
    }

    synchronized List<TIMUserProfile> friendList() {
        return new ArrayList<>(friends.values());
    }

    private TIMFriendshipProxyListener listener() {
        return TIMManager.getInstance().friendshipProxyListener;
    }

    /** In the order of {@code ids}. */
    public void getUsersProfile(List<String> ids, TIMValueCallBack<List<TIMUserProfile>> cb) {
        List<TIMUserProfile> out = new ArrayList<>();
        if (ids != null) {
            for (String id : ids) out.add(profileOf(id));
        }
        cb.onSuccess(out);
    }

    public void getFriendsProfile(List<String> ids, TIMValueCallBack<List<TIMUserProfile>> cb) {
        List<TIMUserProfile> out = new ArrayList<>();
        synchronized (this) {
            if (ids != null) {
                for (String id : ids) {
                    if (friends.containsKey(id)) out.add(friends.get(id));
                }
            }
        }
        cb.onSuccess(out);
    }

    public void getSelfProfile(TIMValueCallBack<TIMUserProfile> cb) {
        String self = TIMManager.getInstance().getLoginUser();
        if (self.isEmpty()) {
            cb.onError(TIMManager.ERR_NOT_LOGGED_IN, TIMManager.describe(TIMManager.ERR_NOT_LOGGED_IN));
            return;
        }
        cb.onSuccess(profileOf(self));
    }

    public void getFriendList(TIMValueCallBack<List<TIMUserProfile>> cb) {
        cb.onSuccess(friendList());
    }

    /** Each request waits for the other user: it is kept as a sent request. */
    public void addFriend(List<TIMAddFriendRequest> requests, TIMValueCallBack<List<TIMFriendResult>> cb) {
        String self = TIMManager.getInstance().getLoginUser();
        List<TIMFriendResult> results = new ArrayList<>();
        synchronized (this) {
            for (TIMAddFriendRequest r : requests) {
                String id = r.getIdentifier();
                TIMFriendStatus status;
                if (id == null || id.isEmpty() || id.equals(self)) {
                    status = TIMFriendStatus.TIM_FRIEND_STATUS_UNKNOWN;
                } else if (friends.containsKey(id)) {
                    status = TIMFriendStatus.TIM_ADD_FRIEND_STATUS_ALREADY_FRIEND;
                } else {
                    removeItems(id, TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_OUT_TYPE);
                    futureItems.add(0, new TIMFriendFutureItem(TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_OUT_TYPE,
                            profileOf(id), r.getAddWording()));
                    status = TIMFriendStatus.TIM_ADD_FRIEND_STATUS_PENDING;
                }
                results.add(new TIMFriendResult(id, status));
            }
        }
        cb.onSuccess(results);
    }

    public void delFriend(TIMDelFriendType type, List<TIMAddFriendRequest> requests, TIMValueCallBack<List<TIMFriendResult>> cb) {
        List<TIMFriendResult> results = new ArrayList<>();
        List<String> deleted = new ArrayList<>();
        synchronized (this) {
            for (TIMAddFriendRequest r : requests) {
                String id = r.getIdentifier();
                if (friends.remove(id) != null) {
                    profileOf(id).remark = "";
                    deleted.add(id);
                    results.add(new TIMFriendResult(id, TIMFriendStatus.TIM_FRIEND_STATUS_SUCC));
                } else {
                    results.add(new TIMFriendResult(id, TIMFriendStatus.TIM_DEL_FRIEND_STATUS_NO_FRIEND));
                }
            }
        }
        cb.onSuccess(results);
        if (!deleted.isEmpty() && listener() != null) listener().OnDelFriends(deleted);
    }

    public void setFriendRemark(String identifier, String remark, TIMCallBack cb) {
        TIMUserProfile p;
        synchronized (this) {
            p = friends.get(identifier);
            if (p != null) p.remark = remark == null ? "" : remark;
        }
        if (p == null) {
            cb.onError(TIMManager.ERR_NOT_FRIEND, TIMManager.describe(TIMManager.ERR_NOT_FRIEND));
            return;
        }
        cb.onSuccess();
        if (listener() != null) listener().OnFriendProfileUpdate(Collections.singletonList(p));
    }

    /**
     * Friend requests, newest first. {@code type} is a mask of the request kinds (bit 0 received,
     * 1 sent, 2 decided, 3 recommended); {@code meta}'s request count limits the items (0: all),
     * and the result's meta has the number of received requests not yet read. Asking reads them.
     */
    public void getFutureFriends(long flags, long type, List<String> customTags, TIMFriendFutureMeta meta,
                                 TIMValueCallBack<TIMGetFriendFutureListSucc> cb) {
        List<TIMFriendFutureItem> items = new ArrayList<>();
        TIMFriendFutureMeta out = new TIMFriendFutureMeta();
        synchronized (this) {
            long unread = 0;
            for (TIMFriendFutureItem item : futureItems) {
                if (item.type == TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_IN_TYPE && !item.read) unread++;
            }
            out.setPendencyUnReadCnt(unread);
            long max = meta == null || meta.getReqNum() <= 0 ? Long.MAX_VALUE : meta.getReqNum();
            for (TIMFriendFutureItem item : futureItems) {
                if (items.size() >= max) break;
                if ((type & (1L << item.type.ordinal())) != 0) items.add(item);
            }
            for (TIMFriendFutureItem item : items) item.read = true;
        }
        cb.onSuccess(new TIMGetFriendFutureListSucc(out, items));
    }

    /**
     * Answers a received request: agreeing makes the two friends and the request a decided one,
     * refusing drops it.
     */
    public void addFriendResponse(String identifier, boolean agree, TIMValueCallBack<TIMFriendResult> cb) {
        TIMUserProfile added = null;
        synchronized (this) {
            if (!removeItems(identifier, TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_IN_TYPE)) {
                cb.onError(TIMManager.ERR_NO_REQUEST, TIMManager.describe(TIMManager.ERR_NO_REQUEST));
                return;
            }
            if (agree) {
                added = profileOf(identifier);
                friends.put(identifier, added);
                futureItems.add(0, new TIMFriendFutureItem(TIMFutureFriendType.TIM_FUTURE_FRIEND_DECIDE_TYPE, added, ""));
            }
        }
        cb.onSuccess(new TIMFriendResult(identifier, TIMFriendStatus.TIM_FRIEND_STATUS_SUCC));
        if (added != null && listener() != null) listener().OnAddFriends(Collections.singletonList(added));
    }

    private boolean removeItems(String identifier, TIMFutureFriendType type) {
        boolean found = false;
        for (int i = futureItems.size() - 1; i >= 0; i--) {
            TIMFriendFutureItem item = futureItems.get(i);
            if (item.type == type && item.getIdentifier().equals(identifier)) {
                futureItems.remove(i);
                found = true;
            }
        }
        return found;
    }
}
