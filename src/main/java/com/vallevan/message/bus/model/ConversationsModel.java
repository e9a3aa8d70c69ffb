/*
 * Keeps the in-memory list of recent conversations that a ConversationView shows, and keeps it
 * current from the IM SDK and from EventBus events. refresh() rebuilds the list from scratch. It
 * adds one entry for each non-system SDK conversation, seeded with its newest message, then the
 * optional injected group entry, then a friend-request entry that is fetched asynchronously. Event
 * handlers for new messages, group changes and friend changes patch the same list in place. Most
 * updates end in sortAndNotify, which sorts the list and splits it into pinned and unpinned lists
 * for the view. Events arrive only between register() and unregister(), and some state (own
 * profile fields, the "delete_friendship"/"delete_groupship" flags, "groupunread") lives in
 * DataStoreUtil.
 */
package com.vallevan.message.bus.model;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMElemType;
import com.tencent.TIMFriendFutureItem;
import com.tencent.TIMFriendFutureMeta;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGetFriendFutureListSucc;
import com.tencent.TIMGroupCacheInfo;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberRoleType;
import com.tencent.TIMGroupSystemElem;
import com.tencent.TIMGroupSystemElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMPageDirectionType;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.vallevan.message.bus.conversations.Conversation;
import com.vallevan.message.bus.conversations.FriendshipConversation;
import com.vallevan.message.bus.conversations.GroupConversation;
import com.vallevan.message.bus.conversations.NomalConversation;
import com.vallevan.message.bus.element.FriendShipElement;
import com.vallevan.message.bus.element.GroupElement;
import com.vallevan.message.bus.element.MessageElement;
import com.vallevan.message.bus.element.RefreshElement;
import com.vallevan.message.bus.entity.CustomMessageInfo;
import com.vallevan.message.bus.kind.CustomMessage;
import com.vallevan.message.bus.kind.Message;
import com.vallevan.message.bus.kind.MessageFactory;
import com.vallevan.message.bus.utils.TimMessageUtil;
import com.vallevan.message.viewfeatures.ConversationView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import yst.ixnerix.library.utils.DataStoreUtil;
import yst.vodjk.library.utils.ListUtils;
public class ConversationsModel {

    /**
     * Shared working list, rebuilt by loadConversations and edited in place by handlers and SDK
     * callbacks. Before adding, handlers remove an entry with the same identify, so those paths
     * leave at most one entry per identify.
     */
    private List<Conversation> conversations = new ArrayList<>();

    private ConversationView view;

    private Context context;

    /**
     * May be null or empty, in which case nothing is treated as pinned. A new value set through
     * setPinnedIdentifiers only takes effect at the next sortAndNotify.
     */
    private List<String> pinnedIdentifiers;

    /**
     * Optional extra entry appended on every reload; when null, no group entry is added by
     * loadConversations.
     */
    private GroupConversation groupConversation;

    public ConversationsModel(Context context, List<String> pinnedIdentifiers, ConversationView view, GroupConversation groupConversation){
            this.pinnedIdentifiers = pinnedIdentifiers;
            this.groupConversation = groupConversation;
            this.context = context;
            this.view = view;
    }

    /*
     * 获取最近联系人
     */
    private void loadConversations(){
        // Cleared first because loadLastMessage only appends, so repeated refreshes would
        // otherwise duplicate entries.
        conversations.clear();
        List<TIMConversation> teampConversions = TIMManager.getInstance().getConversionList();
        for (int i = 0; i < teampConversions.size(); i++){
            TIMConversation timConversation = teampConversions.get(i);
            // System conversations never get an entry here; handleNewMessage also deletes incoming
            // system messages.
            if (timConversation.getType() == TIMConversationType.System){
                continue;
            }else {
                loadLastMessage(timConversation);
            }
        }

        //群组需要单独处理
        if (groupConversation != null){
            // Appended after the normal entries; its final position is decided later by the sort
            // in sortAndNotify.
            conversations.add(groupConversation);

        }
        //加载好友请求会话
        loadFriendRequests();

    }

    /*
     * 保存当前用户资料，本地自定义消息需要使用
     */
    public void saveSelfProfile(){
        // Asynchronous; on error nothing is written, so any values stored earlier stay in place.
        // The name follows getDisplayName's precedence and the comid comes from getCustomComid.
        TIMFriendshipManager.getInstance().getSelfProfile(new TIMValueCallBack<TIMUserProfile>() {
            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onSuccess(TIMUserProfile profile) {
                DataStoreUtil.getInstance(context).putString("self_name", getDisplayName(profile));
                DataStoreUtil.getInstance(context).putString("self_comid", getCustomComid(profile));
                DataStoreUtil.getInstance(context).putString("self_id", profile.getIdentifier());
                DataStoreUtil.getInstance(context).putString("self_face", profile.getFaceUrl());

            }
        });
    }

    /**
     * 注册IM事件监听器
     */
    public void register(){
        // Subscribes every @Subscribe method of this instance on the default bus; each call must
        // be matched by unregister() to stop callbacks into the view.
        EventBus.getDefault().register(this);
    }

    /**
     * 注销IM事件监听器
     */
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * IM消息（包括好友和群等系统消息）处理
     */
    @Subscribe
    public void onIMEvent(MessageElement.NewMessage message) {
        // Events carrying no SDK message are ignored.
        if(message.message==null){
            return;
        }
        handleNewMessage(message.message);
    }

    /**
     * 获取用户资料昵称
     */
    private String getDisplayName(TIMUserProfile profile){
        //获取昵称
        // if we have remark display it
        if(!TextUtils.isEmpty(profile.getRemark())) {
            // Precedence is remark, then nickname, then identifier. Example: remark "", nickname
            // "Ann", id "u1" gives "Ann".
            return profile.getRemark();
        }

        // without remark display nick name
        if(! TextUtils.isEmpty(profile.getNickName())){
            return profile.getNickName();
        }

        // without both display id
        return profile.getIdentifier();
    }

    /**
     * 获取comid
     */
    private String getCustomComid(TIMUserProfile profile){
        // The value under the custom key is cast to a byte array and decoded as UTF-8; a missing
        // map or a missing key yields the empty string.
        Map profileCustomInfo = profile.getCustomInfo();
        if (profileCustomInfo != null) {
            try {
                byte[] bytes = (byte[]) profileCustomInfo.get("Tag_Profile_Custom_Comid");
                if (bytes != null) {
                    return new String(bytes,"UTF-8");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
        return "";
    }

    /*
     * 处理群组事件
     */
    @Subscribe
    public void onIMEvent(GroupElement.onGroupAdd event) {
        // Any group addition clears the "delete_groupship" flag.
        DataStoreUtil.getInstance(context).remove("delete_groupship");
        TIMGroupCacheInfo groupCacheInfo = event.groupInfo;
        // Only when the own role is Owner is a tip message sent into the new group; Normal and any
        // other role do nothing.
        TIMGroupMemberRoleType type = groupCacheInfo.getSelfInfo().getRole();
        switch (type) {
            case Owner:
                TIMConversation conversation  = TIMManager.getInstance().getConversation(TIMConversationType.Group, groupCacheInfo.getGroupInfo().getGroupId());

                CustomMessage customMessage = new CustomMessage(11,groupCacheInfo.getGroupInfo().getGroupId(),null,"群创建成功,开始聊天吧!");
                // On success the sent message is posted as a NewMessage event, so it passes
                // through onIMEvent and handleNewMessage and enters the list like an incoming
                // message. Errors are ignored.
                conversation.sendMessage(customMessage.getMessage(), new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int code, String desc) {
                    }
                    @Override
                    public void onSuccess(TIMMessage timMessage) {
                        MessageElement.NewMessage newMessage = new MessageElement.NewMessage();
                        newMessage.setMessage(timMessage);
                        EventBus.getDefault().post(newMessage);

                    }
                });

                break;
            case Normal:
                break;
        }
    }

    /**
     * 处理消息
     *
     * @param timMessage 来的消息
     */
    private void handleNewMessage(TIMMessage timMessage) {

        // The view receives the raw message before any filtering, so it also sees system messages
        // and messages the factory cannot parse.
        if(view != null) view.onNewMessage(timMessage);

        NomalConversation conversation = new NomalConversation(timMessage.getConversation());

        // Messages from system conversations are removed and deleted from storage and never
        // listed.
        if (conversation.getType() == TIMConversationType.System){
            timMessage.remove();
            timMessage.DeleteFromStorage();

            return;
        }
        //非法消息
        Message message = MessageFactory.createMessage(timMessage);
        // Unparseable messages stop here, after the view has already been notified.
        if (message == null){
            return;
        }
        boolean isKickOffGroup = false;
        if (message.getType() == TIMElemType.Custom) {
            CustomMessage customMessage = (CustomMessage) message;
            // A mode-10 custom message is not listed under its own conversation. It is turned into
            // a group tip entry that replaces the "groupnormal" entry through
            // addGroupConversation. buildGroupTipConversation returns non-null whenever the info
            // is non-null.
            if (customMessage.getCustomMode() == 10){
                //群提示消息不计入会话列表
                isKickOffGroup = true;
                GroupConversation configconversation = buildGroupTipConversation(((CustomMessage)message).getCustomMessageInfo(),message.getMessage().timestamp());

                if (configconversation != null){
                    addGroupConversation(configconversation);
                }
                //处理完删除
                timMessage.remove();
            }
        }

        // Moves the conversation to the list with its new last message by removing the old entry
        // with the same identify and adding a fresh one. The break right after remove stops the
        // for-each loop before it can fail with ConcurrentModificationException.
        if(!isKickOffGroup){
            //检测会话列表中是否有该会话，如果有，则删除
            for (Conversation c : conversations){
                if (c.getIdentify().equals(conversation.getIdentify())){
                    conversations.remove(c);
                    break;
                }
            }

            conversation.setLastMessage(message);
            conversations.add(conversation);
            //刷新会话
            sortAndNotify(conversations);
        }

        //自定义消息,这里处理撤回消息和群提示消息
        if (message.getType() == TIMElemType.Custom){
            CustomMessage customMessage = (CustomMessage) message;
            // Second pass over custom messages. Mode 9 and mode 10 get extra handling here; other
            // modes were already fully handled above.
            switch (customMessage.getCustomMode()){

                case 9:
                    final CustomMessage hideMessage = (CustomMessage) message;
                    message.remove();
                    //在会话最近的消息中找到被撤回的消息并标记
                    List<TIMConversation> timConversationList = TIMManager.getInstance().getConversionList();

                    // Runs on the io scheduler. It finds the SDK conversation whose identifier
                    // equals the message's conversation id and parses that conversation's last 20
                    // messages. Back on the main thread, it sets the custom string on the one
                    // whose id equals getMsgUniqueId. A target older than those 20 messages is not
                    // found, and errors are swallowed.
                    Observable.fromIterable(timConversationList)
                            .subscribeOn(Schedulers.io())
                            .filter(new Predicate<TIMConversation>() {
                                @Override
                                public boolean test(@NonNull TIMConversation timConversation) throws Exception {
                                    return timConversation.getIdentifer().equals(hideMessage.getConversationID());
                                }
                            })
                            .map(new Function<TIMConversation, List<TIMMessage>>() {
                                @Override
                                public List<TIMMessage> apply(@NonNull TIMConversation timConversation) throws Exception {
                                    return timConversation.getLastMsgs(20);
                                }
                            })
                            .flatMap(new Function<List<TIMMessage>, Observable<TIMMessage>>() {
                                @Override
                                public Observable<TIMMessage>apply(@NonNull List<TIMMessage> timMessages) throws Exception {
                                    return Observable.fromIterable(timMessages);
                                }
                            })
                            .flatMap(new Function<TIMMessage, Observable<Message>>() {
                                @Override
                                public Observable<Message> apply(@NonNull TIMMessage timMessage) throws Exception {
                                    Message parsed = MessageFactory.createMessage(timMessage);
                                    // Parse failures become an empty Observable so flatMap skips
                                    // them; RxJava 2 does not allow emitting null.
                                    return parsed == null ? Observable.<Message>empty() : Observable.just(parsed);
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Message>() {
                                @Override
                                public void accept(@NonNull Message message) throws Exception {
                                    if (message.getMsgId().equals(hideMessage.getMsgUniqueId())){
                                        message.getMessage().setCustomStr("chehui");
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(@NonNull Throwable throwable) throws Exception {

                                }
                            });
                    break;
                case 10:
                    // Mode 10 again. For a message not sent by self, tip text is built from the
                    // sender name and group name, e.g. type 2, sender "A", group "G" gives "A 同意加入
                    // G". A type outside 1–3 leaves tip null and returns without adding anything.
                    timMessage.remove();
                    CustomMessageInfo customMessageInfo = customMessage.getCustomMessageInfo();
                    if (!customMessage.isSelf()) {
                        String tip = null;
                        switch (customMessageInfo.type) {
                            case 1:
                                tip = TimMessageUtil.getSenderName(timMessage) + " 邀请你加入 " + customMessageInfo.groupName;
                                break;
                            case 2:
                                tip = TimMessageUtil.getSenderName(timMessage) + " 同意加入 " + customMessageInfo.groupName;
                                break;
                            case 3:
                                tip = TimMessageUtil.getSenderName(timMessage) + " 拒绝加入 " + customMessageInfo.groupName;
                                break;
                        }
                        if (TextUtils.isEmpty(tip)) {
                            return;
                        }
                        GroupConversation tipConversation = new GroupConversation(tip, timMessage.timestamp());
                        //检测会话列表中是否有该会话，如果有，则删除
                        for (Conversation c : conversations) {
                            if (c.getIdentify().equals(tipConversation.getIdentify())) {
                                conversations.remove(c);
                                break;
                            }
                        }
                        // The unread count is the fresh entry's own count plus one, and the entry
                        // replaces any old one with the same identify.
                        tipConversation.setUnreadCount((int) tipConversation.getUnreadNum() + 1);
                        conversations.add(tipConversation);
                        sortAndNotify(conversations);
                        return;
                    }
                    break;
            }
        }
        //群系统消息
        else if(message.getType() == TIMElemType.GroupSystem){
            // The group system message is removed and its first element read; only the kick-off
            // subtype is acted on.
            timMessage.remove();
            final TIMGroupSystemElem element = (TIMGroupSystemElem)message.getMessage().getElement(0);
            TIMGroupSystemElemType type = element.getSubtype();

            String groupId = element.getGroupId();

            //被踢
            if(type.equals(TIMGroupSystemElemType.TIM_GROUP_SYSTEM_KICK_OFF_FROM_GROUP_TYPE)){
                ArrayList<String> items;
                items = new ArrayList<String>();
                items.add(groupId);

                // Looks up the group's public info asynchronously to get a display name, falling
                // back to the group id when the name is empty. An empty result or an error leaves
                // the list unchanged.
                TIMGroupManager.getInstance().getGroupPublicInfo(items, new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
                    @Override
                    public void onError(int code, String msg) {
                    }

                    @Override
                    public void onSuccess(List<TIMGroupDetailInfo> timGroupDetailInfos) {
                        if (ListUtils.isEmpty(timGroupDetailInfos)){
                            return;
                        }
                        TIMGroupDetailInfo info = timGroupDetailInfos.get(0);
                        String groupName = (TextUtils.isEmpty(info.getGroupName()))?info.getGroupId():info.getGroupName();
                        GroupConversation conversation = new GroupConversation("你 被管理员踢出 " + groupName, timMessage.timestamp());
                        //检测会话列表中是否有该会话，如果有，则删除
                        for (Conversation c : conversations) {
                            if (c.getIdentify().equals("groupnormal")) {
                                conversations.remove(c);
                                break;
                            }
                        }
                        // The new entry's count plus one is applied and also saved under
                        // "groupunread". The entry then replaces the "groupnormal" entry.
                        int unreadCount = (int)conversation.getUnreadNum() + 1;
                        conversation.setUnreadCount(unreadCount);
                        DataStoreUtil.getInstance(context).saveKey("groupunread", unreadCount);

                        conversations.add(conversation);
                        //刷新会话
                        sortAndNotify(conversations);
                    }
                });

            }
        }
    }

    /**
     * 判断一个集合是否为空。
     */
    public <V> boolean isListEmpty(List<V> list) {
        // Null and zero-size lists both count as empty.
        if (list == null) {
            return true;
        } else if (list.size() == 0) {
            return true;
        }
        return false;
    }


    private void loadFriendRequests() {
        // While the "delete_friendship" flag is set, no request is made and the current list is
        // simply published; the friend event handlers clear the flag.
        if(DataStoreUtil.getInstance(context).getBoolean("delete_friendship", false)){
            sortAndNotify(conversations);
            return;
        }
        // 获取关注列表
        TIMFriendFutureMeta meta = new TIMFriendFutureMeta();
        // Asks for a single item paging downward; only that first item is used to build the
        // request entry.
        meta.setReqNum(1);
        meta.setDirectionType(TIMPageDirectionType.TIM_PAGE_DIRECTION_DOWN_TYPE);
        TIMFriendshipManager.getInstance().getFutureFriends(11, 15, null, meta, new TIMValueCallBack<TIMGetFriendFutureListSucc>() {
            @Override
            public void onError(int i, String s) {
                // Publishes even on failure, so a refresh still shows the entries built so far.
                sortAndNotify(conversations);
            }

            @Override
            public void onSuccess(TIMGetFriendFutureListSucc timGetFriendFutureListSucc) {
                // Despite its name, this holds the pending unread count from the result meta,
                // which becomes the entry's unread count.
                long timestamp = timGetFriendFutureListSucc.getMeta().getPendencyUnReadCnt();
                if (timGetFriendFutureListSucc.getItems().size() > 0){

                    TIMFriendFutureItem item = timGetFriendFutureListSucc.getItems().get(0);

                    FriendshipConversation c = new FriendshipConversation(context, item);

                    //检测会话列表中是否有该会话，如果有，则删除
                    for (Conversation c1 : conversations){
                        // Replaces any existing "friendnormal" entry. With no items, an existing
                        // entry is kept as is.
                        if (c1.getIdentify().equals("friendnormal")){
                            conversations.remove(c1);
                            break;
                        }
                    }
                    c.setUnreadCount(timestamp);
                    conversations.add(c);

                }

                //刷新会话
                sortAndNotify(conversations);
            }
        });
    }

    /**
     * Does not republish; call refresh or wait for the next event to apply the new pins.
     */
    public void setPinnedIdentifiers(List<String> ids){
        this.pinnedIdentifiers = ids;
    }
    private void sortAndNotify(final List<Conversation> conversations){
        // Without a view this returns before sorting, so the list stays in its current order until
        // a later call.
        if(view == null) return;

        // Sorts the shared list in place using Conversation's natural ordering.
        Collections.sort(conversations);

        //检测是否有置顶会话
        List<Conversation> noTagConverations = new ArrayList<>();
        List<Conversation> tagConverations = new ArrayList<>();

        for(Conversation conversation : conversations){
            //检测没有置顶话
            if(isListEmpty(pinnedIdentifiers)){
                noTagConverations.addAll(conversations);
                break;
            }

            if(pinnedIdentifiers.contains(conversation.getIdentify())){
                tagConverations.add(conversation);
            }else{
                noTagConverations.add(conversation);
            }
        }

        // Both lists are new ArrayLists, but they hold the same Conversation objects as the
        // model's list.
        view.showConversations(noTagConverations,tagConverations);
    }

    /**
     * 刷新最近联系人
     */
    public void refresh() {
        // The view gets the rebuilt list only through loadFriendRequests: at once when the flag is
        // set, otherwise when the SDK callback returns.
        loadConversations();
    }


    @Subscribe
    public void onIMEvent(RefreshElement.Refresh event) {
        // Both refresh events re-sort and republish without reloading anything from the SDK.
        Collections.sort(conversations);
        sortAndNotify(conversations);
    }


    @Subscribe
    public void onIMEvent(RefreshElement.RefreshConversation event) {
        Collections.sort(conversations);
        sortAndNotify(conversations);
    }

    /**
     * Null is ignored. Otherwise the entry whose identify is "groupnormal" is replaced by g, and
     * the list is republished.
     */
    public void addGroupConversation(GroupConversation g){
        if (g != null){
            //检测会话列表中是否有该会话，如果有，则删除
            for (Conversation c1 : conversations){
                if (c1.getIdentify().equals("groupnormal")){
                    conversations.remove(c1);
                    break;
                }
            }
            conversations.add(g);
            sortAndNotify(conversations);
        }
    }



    @Subscribe
    public void onIMEvent(FriendShipElement.OnAddFriends event) {
        // Adding friends or receiving requests clears the suppression flag and re-fetches the
        // request entry.
        DataStoreUtil.getInstance(context).remove("delete_friendship");
        loadFriendRequests();
    }
    @Subscribe
    public void onIMEvent(FriendShipElement.OnAddFriendReqs event) {
        DataStoreUtil.getInstance(context).remove("delete_friendship");
        loadFriendRequests();
    }
    @Subscribe
    public void onIMEvent(FriendShipElement.OnDeleteFriends event) {
        DataStoreUtil.getInstance(context).remove("delete_friendship");
        // After clearing the flag, an empty id list returns early without a re-fetch. Otherwise,
        // for each deleted id, the first entry with a matching identify is removed from the list
        // and from the view, then the request entry is reloaded.
        List<String> friends = event.userIDs;
        if (ListUtils.isEmpty(friends)){
            return;
        }
        for (String friend : friends){
            //检测会话列表中是否有该会话，如果有，则删除

            for (int i = 0; i < conversations.size(); i++){
                Conversation c = conversations.get(i);
                if (!TextUtils.isEmpty(c.getIdentify()) && c.getIdentify().equals(friend)){
                    conversations.remove(c);
                    view.removeConversation(c);
                    break;
                }
            }


        }
        loadFriendRequests();



        return;
    }

    public void loadLastMessage(TIMConversation conversation) {
        // Only the newest message is inspected; a conversation with no messages gets no entry.
        List<TIMMessage> messages = conversation.getLastMsgs(1);

        if (messages.size() > 0) {
            //过滤掉群配置消息
            TIMMessage mMessage = messages.get(0);
            Message message = MessageFactory.createMessage(mMessage);
            //如果是custom消息，需要特殊处理
            if (message != null && message.getType() == TIMElemType.Custom) {
                CustomMessage customMessage = (CustomMessage) message;
                switch (customMessage.getCustomMode()) {
                    // A mode-10 newest message is removed and the method recurses. The recursion
                    // ends only once getLastMsgs(1) returns a message of another kind or none.
                    case 10:
                        mMessage.remove();
                        loadLastMessage(conversation);
                        break;
                        default:
                            NomalConversation c = new NomalConversation(mMessage.getConversation());
                            c.setLastMessage(MessageFactory.createMessage(mMessage));
                            conversations.add(c);
                            break;

                }
            } else if (message != null && message.getType() == TIMElemType.GroupTips) {
                NomalConversation c = new NomalConversation(mMessage.getConversation());
                c.setLastMessage(MessageFactory.createMessage(mMessage));
                conversations.add(c);
            } else {
                // GroupTips, other custom modes and everything else are added the same way. A
                // message the factory cannot parse still yields an entry, with its last message
                // set to that same null result.
                NomalConversation c = new NomalConversation(mMessage.getConversation());
                c.setLastMessage(MessageFactory.createMessage(mMessage));
                conversations.add(c);
            }
        }
        return;
    }
    /**
     * Null info gives null. A type outside 1–3 still gives a conversation, but with null text.
     * Example: type 1, group "G" gives "你 被邀请 G".
     */
    public GroupConversation buildGroupTipConversation(CustomMessageInfo customMessageInfo,long timestamp) {
        GroupConversation conversation = null;
        if(customMessageInfo != null){
            String configuration_str = null;
            switch (customMessageInfo.type) {
                case 1:
                    configuration_str = "你 被邀请 " + customMessageInfo.groupName;
                    break;
                case 2:
                    configuration_str = "你 已加入 " + customMessageInfo.groupName;
                    break;

                case 3:

                    configuration_str = "你 拒绝加入 " + customMessageInfo.groupName;
                    break;
            }

            conversation = new GroupConversation(configuration_str,timestamp);
        }
        return conversation;
    }

    @Subscribe
    public void onIMEvent(GroupElement.onGroupUpdate event) {
        // A group update clears the "delete_groupship" flag before calling refreshGroups.
        DataStoreUtil.getInstance(context).remove("delete_groupship");
        refreshGroups();
    }

    private void refreshGroups() {
    }

    @Subscribe
    public void onIMEvent(GroupElement.onGroupDelete event) {
        DataStoreUtil.getInstance(context).remove("delete_groupship");
        // An empty group id is ignored. Otherwise the first entry whose identify equals the id is
        // removed from the list and from the view, then the rest is republished.
        String groupId = event.groupId;
        if(TextUtils.isEmpty(groupId)){
            return;
        }
        //刷新界面
        for(int i = 0; i < conversations.size(); i++){
            Conversation conversation = conversations.get(i);
            if(!TextUtils.isEmpty(conversation.getIdentify()) && conversation.getIdentify().equals(groupId)){
                conversations.remove(conversation);
                view.removeConversation(conversation);
                break;
            }
        }

        sortAndNotify(conversations);
    }
    //更新会话
    public void updateFriendSummary(String text){
        // 获取关注列表
        TIMFriendFutureMeta meta = new TIMFriendFutureMeta();
        // Makes the same request as loadFriendRequests but edits the existing "friendnormal" entry
        // in place instead of replacing it. With items, it sets the summary text and the pending
        // count. With none, it lowers the unread count by one and sets the text. The casts expect
        // that entry to be a FriendshipConversation. If no such entry exists, nothing changes, but
        // the list is still republished.
        meta.setReqNum(1);
        meta.setDirectionType(TIMPageDirectionType.TIM_PAGE_DIRECTION_DOWN_TYPE);
        TIMFriendshipManager.getInstance().getFutureFriends(11, 15, null, meta, new TIMValueCallBack<TIMGetFriendFutureListSucc>() {
            @Override
            public void onError(int i, String s) {
                sortAndNotify(conversations);
            }

            @Override
            public void onSuccess(TIMGetFriendFutureListSucc timGetFriendFutureListSucc) {
                long timestamp = timGetFriendFutureListSucc.getMeta().getPendencyUnReadCnt();
                if (timGetFriendFutureListSucc.getItems().size() > 0){

                    TIMFriendFutureItem item = timGetFriendFutureListSucc.getItems().get(0);

                    FriendshipConversation c = new FriendshipConversation(context, item);

                    //更新好友请求会话的摘要和未读数
                    for (Conversation c1 : conversations){
                        if (c1.getIdentify().equals("friendnormal")){
                            ((FriendshipConversation) c1).setLastSummery(text);
                            ((FriendshipConversation) c1).setUnreadCount(timestamp);

                            break;
                        }
                    }
                }else{

                    for (Conversation c1 : conversations){
                        if (c1.getIdentify().equals("friendnormal")){
                            ((FriendshipConversation) c1).setUnreadCount(((FriendshipConversation) c1).getUnreadNum()-1);
                            ((FriendshipConversation) c1).setLastSummery(text);

                            break;
                        }
                    }
                }


                sortAndNotify(conversations);
            }
        });
    }
}
