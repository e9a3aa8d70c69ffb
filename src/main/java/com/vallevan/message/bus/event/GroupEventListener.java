/*
 * Registers with the IM SDK as its group assistant listener, turns on group info storage and tells
 * the SDK which group and member fields to fetch. Member joins, quits and updates reload the whole
 * GroupInfo singleton and post no event. Group add, update and delete instead patch one entry in
 * GroupInfo and then post a matching GroupElement event on the default EventBus, so the cache is
 * updated before any subscriber is called. createGroupSettings builds the field selection passed
 * to initGroupSettings.
 */
package com.vallevan.message.bus.event;

import com.tencent.TIMGroupAssistantListener;
import com.tencent.TIMGroupCacheInfo;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMGroupSettings;
import com.tencent.TIMManager;
import com.vallevan.message.bus.element.GroupElement;
import com.vallevan.message.bus.group.GroupInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * <Description> 群监听器 <br>
 */

public class GroupEventListener implements TIMGroupAssistantListener {
    public GroupEventListener() {
        TIMManager.getInstance().enableGroupInfoStorage(true);
        TIMManager.getInstance().setGroupAssistantListener(this);

        // Settings are applied after the listener is registered.
        TIMGroupSettings setting = createGroupSettings();
        TIMManager.getInstance().initGroupSettings(setting);
    }

    /**
     * The group ID and member list are ignored; a full reload replaces per-member handling.
     */
    @Override
    public void onMemberJoin(String s, List<TIMGroupMemberInfo> list) {
        refreshGroupInfo();
    }

    @Override
    public void onMemberQuit(String s, List<String> list) {
        refreshGroupInfo();
    }

    @Override
    public void onMemberUpdate(String s, List<TIMGroupMemberInfo> list) {
        refreshGroupInfo();
    }

    @Override
    public void onGroupAdd(TIMGroupCacheInfo timGroupCacheInfo) {
        // Update and add both go through updateGroup, so the cache treats a new group and a
        // changed one the same way.
        GroupInfo.getInstance().updateGroup(timGroupCacheInfo);
        GroupElement.onGroupAdd element = new GroupElement.onGroupAdd();
        element.groupInfo = timGroupCacheInfo;
        EventBus.getDefault().post(element);
    }

    @Override
    public void onGroupDelete(String groupId) {
        // Only the ID arrives on delete, so the element carries just groupId rather than group
        // info.
        GroupInfo.getInstance().removeGroup(groupId);
        GroupElement.onGroupDelete element = new GroupElement.onGroupDelete();
        element.groupId = groupId;
        EventBus.getDefault().post(element);
    }

    @Override
    public void onGroupUpdate(TIMGroupCacheInfo timGroupCacheInfo) {
        GroupInfo.getInstance().updateGroup(timGroupCacheInfo);
        GroupElement.onGroupUpdate element = new GroupElement.onGroupUpdate();
        element.groupInfo = timGroupCacheInfo;
        EventBus.getDefault().post(element);
    }

    private void refreshGroupInfo() {
        GroupInfo.getInstance().reload();
    }

    /**
     * Builds two Options objects from the same setting: one for group info with custom tags, one
     * for member info without any.
     */
    private TIMGroupSettings createGroupSettings() {
        TIMGroupSettings setting = new TIMGroupSettings();
        // 创建自定义字段列表
        List<String> tagList = new ArrayList<String>();
        // Custom group field names fetched alongside the basic group info.
        tagList.add("CustomLevel");
        tagList.add("AllowInvite");

        // 设置获取群基础信息的参数选项
        TIMGroupSettings.Options option1 = setting.new Options();
        option1.setCustomTags(tagList);

        // 设置获取基础信息字段
        long flag = 0;
        // OR-ing into zero leaves flag equal to the constant; the value is passed to the SDK
        // unchanged.
        flag |= 0xfffdL;
        option1.setFlags(flag);
        setting.setGroupInfoOptions(option1);

        // 设置获取群成员信息的参数选项
        TIMGroupSettings.Options option2 = setting.new Options();
        // 设置获取群成员信息字段
        long memberFlag = 0;
        // Member flags are set the same way, and no custom tags are set for members.
        memberFlag |= 0x2aL;
        option2.setFlags(memberFlag);
        setting.setMemberInfoOptions(option2);

        return setting;
    }

}
