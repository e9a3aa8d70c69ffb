// In-process stand-in for the Tencent IM SDK (no messaging server here): keeps groups, their members and join requests; changes are told to the group's conversation as group tips and to the group assistant listener.
package com.tencent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Keeps every group, member and join request in this process's memory, and reports changes through
 * locally made group tips messages and the group assistant listener; with the SDK these calls go
 * to the messaging service, which holds the groups and sends the tips.
 */
public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();
    private static final AtomicLong SEQ = new AtomicLong();

    private final Map<String, TIMGroupDetailInfo> groups = new LinkedHashMap<>();
    /** Join requests, newest first. */
    private final List<TIMGroupPendencyItem> pendencies = new ArrayList<>();
    private long pendencyReadTime;

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    private static String self() {
        return TIMManager.getInstance().getLoginUser();
    }

    private static TIMGroupAssistantListener listener() {
        return TIMManager.getInstance().groupAssistantListener;
    }

    /** 0, or the error code when the group is missing or the user is not in it. */
    synchronized int checkMember(String groupId, String user) {
        TIMGroupDetailInfo g = groups.get(groupId);
        if (g == null) return TIMManager.ERR_GROUP_NOT_FOUND;
        return g.members.containsKey(user) ? 0 : TIMManager.ERR_NOT_MEMBER;
    }

    synchronized TIMGroupMemberInfo memberOf(String groupId, String user) {
        TIMGroupDetailInfo g = groups.get(groupId);
        return g == null ? null : g.members.get(user);
    }

    synchronized List<TIMGroupCacheInfo> cacheInfos(List<String> groupIds) {
        List<TIMGroupCacheInfo> out = new ArrayList<>();
        for (TIMGroupDetailInfo g : groups.values()) {
            TIMGroupMemberInfo me = g.members.get(self());
            if (me != null && (groupIds == null || groupIds.contains(g.getGroupId()))) out.add(new TIMGroupCacheInfo(g, me));
        }
        return out;
    }

    private synchronized TIMGroupCacheInfo cacheInfo(String groupId) {
        TIMGroupDetailInfo g = groups.get(groupId);
        TIMGroupMemberInfo me = g == null ? null : g.members.get(self());
        return me == null ? null : new TIMGroupCacheInfo(g, me);
    }

    /** Puts a group tips message into the group's conversation. */
    private void tips(String groupId, TIMGroupTipsType type, String opUser, List<String> users, List<TIMGroupMemberInfo> changed) {
        TIMMessage msg = new TIMMessage();
        msg.addElement(new TIMGroupTipsElem(type, groupId, opUser, users, changed));
        TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId).deliver(msg, opUser);
    }

    /** Adds a member; 0 or an error code. */
    int addMember(String groupId, String user, String opUser) {
        TIMGroupMemberInfo info;
        synchronized (this) {
            TIMGroupDetailInfo g = groups.get(groupId);
            if (g == null) return TIMManager.ERR_GROUP_NOT_FOUND;
            if (g.members.containsKey(user)) return TIMManager.ERR_ALREADY_MEMBER;
            info = new TIMGroupMemberInfo(user, TIMGroupMemberRoleType.Normal);
            g.members.put(user, info);
        }
        tips(groupId, TIMGroupTipsType.Join, opUser, Collections.singletonList(user), Collections.singletonList(info));
        TIMGroupAssistantListener l = listener();
        if (l != null) {
            if (user.equals(self())) l.onGroupAdd(cacheInfo(groupId));
            else l.onMemberJoin(groupId, Collections.singletonList(info));
        }
        return 0;
    }

    /** The group is created with the user as owner and the given members. */
    public void createGroup(String type, List<String> members, String name, TIMValueCallBack<String> cb) {
        String self = self();
        if (self.isEmpty()) {
            cb.onError(TIMManager.ERR_NOT_LOGGED_IN, TIMManager.describe(TIMManager.ERR_NOT_LOGGED_IN));
            return;
        }
        // The group ID is built here from the clock and a counter, while with the SDK a group
        // created without an ID gets one assigned by the service.
        String id = "@TGS#" + Long.toString(System.currentTimeMillis(), 36) + SEQ.incrementAndGet();
        TIMGroupDetailInfo g = new TIMGroupDetailInfo(id, type);
        g.groupName = name == null ? "" : name;
        g.members.put(self, new TIMGroupMemberInfo(self, TIMGroupMemberRoleType.Owner));
        if (members != null) {
            for (String m : members) {
                if (!g.members.containsKey(m)) g.members.put(m, new TIMGroupMemberInfo(m, TIMGroupMemberRoleType.Normal));
            }
        }
        synchronized (this) {
            groups.put(id, g);
        }
        List<TIMGroupMemberInfo> joined = new ArrayList<>(g.members.values());
        List<String> users = new ArrayList<>(g.members.keySet());
        tips(id, TIMGroupTipsType.Join, self, users, joined);
        if (listener() != null) listener().onGroupAdd(cacheInfo(id));
        cb.onSuccess(id);
    }

    /** Owner only. */
    public void deleteGroup(String groupId, TIMCallBack cb) {
        synchronized (this) {
            TIMGroupDetailInfo g = groups.get(groupId);
            int code = checkMember(groupId, self());
            if (code == 0 && g.members.get(self()).getRole() != TIMGroupMemberRoleType.Owner) code = TIMManager.ERR_NO_PERMISSION;
            if (code != 0) {
                cb.onError(code, TIMManager.describe(code));
                return;
            }
            groups.remove(groupId);
        }
        cb.onSuccess();
        if (listener() != null) listener().onGroupDelete(groupId);
    }

    /** The owner can't quit. */
    public void quitGroup(String groupId, TIMCallBack cb) {
        String self = self();
        synchronized (this) {
            int code = checkMember(groupId, self);
            if (code == 0 && groups.get(groupId).members.get(self).getRole() == TIMGroupMemberRoleType.Owner) {
                code = TIMManager.ERR_OWNER_CANT_QUIT;
            }
            if (code != 0) {
                cb.onError(code, TIMManager.describe(code));
                return;
            }
            groups.get(groupId).members.remove(self);
        }
        cb.onSuccess();
        if (listener() != null) listener().onGroupDelete(groupId);
    }

    /** Owner or admin; the result per user is 1 when removed, 0 when not a member. */
    public void deleteGroupMember(String groupId, List<String> users, TIMValueCallBack<List<TIMGroupMemberResult>> cb) {
        List<TIMGroupMemberResult> results = new ArrayList<>();
        List<String> removed = new ArrayList<>();
        synchronized (this) {
            int code = checkMember(groupId, self());
            // Here any caller who is not Normal may remove any other member, the owner included;
            // the service lets an admin remove only ordinary members.
            if (code == 0 && groups.get(groupId).members.get(self()).getRole() == TIMGroupMemberRoleType.Normal) {
                code = TIMManager.ERR_NO_PERMISSION;
            }
            if (code != 0) {
                cb.onError(code, TIMManager.describe(code));
                return;
            }
            Map<String, TIMGroupMemberInfo> members = groups.get(groupId).members;
            for (String u : users) {
                boolean ok = !u.equals(self()) && members.remove(u) != null;
                if (ok) removed.add(u);
                results.add(new TIMGroupMemberResult(u, ok ? 1 : 0));
            }
        }
        if (!removed.isEmpty()) {
            tips(groupId, TIMGroupTipsType.Kick, self(), removed, null);
            if (listener() != null) listener().onMemberQuit(groupId, removed);
        }
        cb.onSuccess(results);
    }

    private List<TIMGroupDetailInfo> find(List<String> groupIds) {
        List<TIMGroupDetailInfo> out = new ArrayList<>();
        synchronized (this) {
            for (String id : groupIds) {
                TIMGroupDetailInfo g = groups.get(id);
                if (g != null) out.add(g);
            }
        }
        return out;
    }

    public void getGroupDetailInfo(List<String> groupIds, TIMValueCallBack<List<TIMGroupDetailInfo>> cb) {
        List<TIMGroupDetailInfo> out = find(groupIds);
        if (out.isEmpty() && !groupIds.isEmpty()) {
            cb.onError(TIMManager.ERR_GROUP_NOT_FOUND, TIMManager.describe(TIMManager.ERR_GROUP_NOT_FOUND));
            return;
        }
        cb.onSuccess(out);
    }

    public void getGroupPublicInfo(List<String> groupIds, TIMValueCallBack<List<TIMGroupDetailInfo>> cb) {
        getGroupDetailInfo(groupIds, cb);
    }

    /** The groups the user is in. */
    public void getGroupList(TIMValueCallBack<List<TIMGroupBaseInfo>> cb) {
        List<TIMGroupBaseInfo> out = new ArrayList<>();
        for (TIMGroupCacheInfo info : cacheInfos(null)) out.add(new TIMGroupBaseInfo(info.getGroupInfo()));
        cb.onSuccess(out);
    }

    public void getGroupMembers(String groupId, TIMValueCallBack<List<TIMGroupMemberInfo>> cb) {
        List<TIMGroupMemberInfo> out;
        synchronized (this) {
            int code = checkMember(groupId, self());
            if (code != 0) {
                cb.onError(code, TIMManager.describe(code));
                return;
            }
            out = new ArrayList<>(groups.get(groupId).members.values());
        }
        cb.onSuccess(out);
    }

    public void getSelfInfo(String groupId, TIMValueCallBack<TIMGroupSelfInfo> cb) {
        int code = checkMember(groupId, self());
        if (code != 0) {
            cb.onError(code, TIMManager.describe(code));
            return;
        }
        cb.onSuccess(new TIMGroupSelfInfo(memberOf(groupId, self())));
    }

    /** A member sets their own card; owner and admins set anyone's. */
    public void modifyGroupMemberInfoSetNameCard(String groupId, String user, String nameCard, TIMCallBack cb) {
        TIMGroupMemberInfo info;
        synchronized (this) {
            int code = checkMember(groupId, self());
            if (code == 0) code = checkMember(groupId, user);
            if (code == 0 && !user.equals(self()) && memberOf(groupId, self()).getRole() == TIMGroupMemberRoleType.Normal) {
                code = TIMManager.ERR_NO_PERMISSION;
            }
            if (code != 0) {
                cb.onError(code, TIMManager.describe(code));
                return;
            }
            info = memberOf(groupId, user);
            info.nameCard = nameCard == null ? "" : nameCard;
        }
        cb.onSuccess();
        tips(groupId, TIMGroupTipsType.ModifyMemberInfo, self(), Collections.singletonList(user), Collections.singletonList(info));
        if (listener() != null) listener().onMemberUpdate(groupId, Collections.singletonList(info));
    }

    private interface Change {
        void apply(TIMGroupDetailInfo g);
    }

    /** Owner or admin changes a group field. */
    private void modifyGroup(String groupId, TIMCallBack cb, Change change) {
        synchronized (this) {
            int code = checkMember(groupId, self());
            if (code == 0 && memberOf(groupId, self()).getRole() == TIMGroupMemberRoleType.Normal) code = TIMManager.ERR_NO_PERMISSION;
            if (code != 0) {
                cb.onError(code, TIMManager.describe(code));
                return;
            }
            change.apply(groups.get(groupId));
        }
        cb.onSuccess();
        tips(groupId, TIMGroupTipsType.ModifyGroupInfo, self(), null, null);
        if (listener() != null) listener().onGroupUpdate(cacheInfo(groupId));
    }

    public void modifyGroupName(String groupId, final String name, TIMCallBack cb) {
        modifyGroup(groupId, cb, new Change() {
            @Override
            public void apply(TIMGroupDetailInfo g) {
                g.groupName = name == null ? "" : name;
            }
        });
    }

    public void modifyGroupNotification(String groupId, final String notification, TIMCallBack cb) {
        modifyGroup(groupId, cb, new Change() {
            @Override
            public void apply(TIMGroupDetailInfo g) {
                g.groupNotification = notification == null ? "" : notification;
            }
        });
    }

    public void modifyReceiveMessageOpt(String groupId, TIMGroupReceiveMessageOpt opt, TIMCallBack cb) {
        synchronized (this) {
            int code = checkMember(groupId, self());
            if (code != 0) {
                cb.onError(code, TIMManager.describe(code));
                return;
            }
            memberOf(groupId, self()).recvOpt = opt;
        }
        cb.onSuccess();
        if (listener() != null) listener().onGroupUpdate(cacheInfo(groupId));
    }

    /** The user joins the group at once. */
    public void applyJoinGroup(String groupId, String reason, TIMCallBack cb) {
        // The user is added at once and the reason is ignored; with the SDK the request goes to
        // the service, which may hold it for the owner or an admin to approve, depending on the
        // group's join setting.
        int code = addMember(groupId, self(), self());
        if (code != 0) {
            cb.onError(code, TIMManager.describe(code));
            return;
        }
        cb.onSuccess();
    }

    /** Join requests of the user's groups, newest first. */
    public void getGroupPendencyList(TIMValueCallBack<List<TIMGroupPendencyItem>> cb) {
        List<TIMGroupPendencyItem> out;
        synchronized (this) {
            // Nothing in this stub adds to pendencies, so this list is always empty, unlike the
            // SDK, which returns the join requests held by the service.
            out = new ArrayList<>(pendencies);
        }
        cb.onSuccess(out);
    }

    /** Marks the join requests up to {@code time} (seconds) as read. */
    public void reportGroupPendency(long time, TIMCallBack cb) {
        synchronized (this) {
            // Only a local time is kept here; the SDK reports the read time to the service.
            pendencyReadTime = Math.max(pendencyReadTime, time);
        }
        cb.onSuccess();
    }
}
