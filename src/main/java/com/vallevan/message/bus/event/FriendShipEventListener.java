/*
 * Listens for the IM SDK's friendship changes, keeps the shared FriendshipInfo singleton reloaded
 * and republishes some changes on the default EventBus. The constructor reloads once, turns on
 * friendship storage, registers this instance as the SDK's friendship proxy listener and then sets
 * which profile fields to fetch. Every callback first calls refreshFriendshipInfo, so any EventBus
 * subscriber is notified only after the reload call. Only friend additions, deletions and incoming
 * friend requests are posted as FriendShipElement events.
 */
package com.vallevan.message.bus.event;

import com.tencent.TIMFriendGroup;
import com.tencent.TIMFriendshipProxyListener;
import com.tencent.TIMFriendshipProxyStatus;
import com.tencent.TIMManager;
import com.tencent.TIMSNSChangeInfo;
import com.tencent.TIMUserProfile;
import com.vallevan.message.bus.element.FriendShipElement;
import com.vallevan.message.bus.friend.FriendshipInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * <Description> 关系事件监听器 <br>
 */

public class FriendShipEventListener implements TIMFriendshipProxyListener {

    public FriendShipEventListener() {
        // The cache is reloaded before the SDK listener and settings are in place, so this first
        // load uses whatever state the SDK already has.
        refreshFriendshipInfo();
        TIMManager.getInstance().enableFriendshipStorage(true);
        TIMManager.getInstance().setFriendshipProxyListener(this);

        // These custom profile tag names are passed with the flag value so the SDK fetches them
        // along with the standard fields.
        List<String> li = new ArrayList<>();
        li.add("Tag_Profile_Custom_Comid");
        li.add("Tag_Profile_Custom_Depid");
        li.add("Tag_Profile_Custom_Role");
        li.add("Tag_Profile_Custom_UID");

        // 资料字段标志位
        TIMManager.getInstance().initFriendshipSettings(255L, li);
    }

    @Override
    public void OnProxyStatusChange(TIMFriendshipProxyStatus timFriendshipProxyStatus) {
        refreshFriendshipInfo();
    }

    @Override
    public void OnAddFriends(List<TIMUserProfile> res) {
        refreshFriendshipInfo();
        // The SDK's list is handed to subscribers by reference, so the element and the callback
        // share the same list object.
        FriendShipElement.OnAddFriends element = new FriendShipElement.OnAddFriends();
        element.profiles = res;
        EventBus.getDefault().post(element);
    }

    @Override
    public void OnDelFriends(List<String> res) {
        refreshFriendshipInfo();
        FriendShipElement.OnDeleteFriends element = new FriendShipElement.OnDeleteFriends();
        element.userIDs = res;
        EventBus.getDefault().post(element);
    }

    /**
     * Profile updates reload the cache but post no event, so subscribers must read FriendshipInfo
     * to see them.
     */
    @Override
    public void OnFriendProfileUpdate(List<TIMUserProfile> profiles) {
        refreshFriendshipInfo();
    }

    @Override
    public void OnAddFriendReqs(List<TIMSNSChangeInfo> reqs) {
        refreshFriendshipInfo();
        FriendShipElement.OnAddFriendReqs element = new FriendShipElement.OnAddFriendReqs();
        element.reqs = reqs;
        EventBus.getDefault().post(element);
    }

    /**
     * Group-of-friends changes refresh the cache without posting an event.
     */
    @Override
    public void OnAddFriendGroups(List<TIMFriendGroup> res) {
        refreshFriendshipInfo();
    }

    @Override
    public void OnDelFriendGroups(List<String> res) {
        refreshFriendshipInfo();
    }

    @Override
    public void OnFriendGroupUpdate(List<TIMFriendGroup> groups) {
        refreshFriendshipInfo();
    }

    /**
     * All callbacks route through here, so changing how the cache refreshes affects every
     * friendship event at once.
     */
    private void refreshFriendshipInfo() {
        FriendshipInfo.getInstance().reload();
    }
}
