/*
 * Represents one group notice from one of two sources: a pending item fetched through TIM, or a
 * stored LocalGroupNoticeEntity. Each constructor sets one source, and every getter checks which
 * one is present, so the same accessors serve both kinds. getNoticeState turns either source into
 * one integer, and getAvatar, getTitleTxt and getMessage branch on that integer to choose text and
 * images. The pending-item constructor also starts an asynchronous profile lookup that fills in
 * the sender's name and avatar later.
 */
package com.ixnerix.yst.entity.message;

import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGroupPendencyGetType;
import com.tencent.TIMGroupPendencyHandledStatus;
import com.tencent.TIMGroupPendencyItem;
import com.tencent.TIMGroupPendencyOperationType;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import yst.vodjk.library.utils.ListUtils;
/**
 * 加群通知实体
 *
 */
public class GroupNoticeEntity implements Serializable {

    public static final long serialVersionUID = 3947914262128669051L;
    /**
     * These two fields are filled only by the profile callback: they are null until it arrives, ""
     * on error, and stay null if the lookup returns an empty list.
     */
    public String fromUserAvatar;
    public String fromUserName;
    public TIMGroupPendencyItem groupPendencyItem;
    public LocalGroupNoticeEntity localGroupNoticeEntity;
    /**
     * Taken from the stored notice's time or the pending item's add time, depending on which
     * constructor ran.
     */
    public long msgTime;

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public TIMGroupPendencyItem getData() {
        return groupPendencyItem;
    }

    /**
     * The argument must be non-null because its time is read at once; groupPendencyItem stays
     * null, so the getters take the stored-notice branches.
     */
    public GroupNoticeEntity(LocalGroupNoticeEntity localGroupNoticeEntity) {
        this.localGroupNoticeEntity = localGroupNoticeEntity;
        this.msgTime= localGroupNoticeEntity.realmGet$time();
    }

    public LocalGroupNoticeEntity getLocalData() {
        return localGroupNoticeEntity;
    }

    /**
     * The argument must be non-null. Only the first profile in the lookup result is used, and
     * until the callback runs, getTitleTxt returns null for this notice.
     */
    public GroupNoticeEntity(TIMGroupPendencyItem groupPendencyItem) {
        this.groupPendencyItem = groupPendencyItem;
        this.msgTime = groupPendencyItem.getAddTime();
        String inviterId = groupPendencyItem.getFromUser();
        ArrayList<String> users = new ArrayList<>();
        users.add(inviterId);
        TIMFriendshipManager.getInstance().getUsersProfile(users, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int i, String s) {
                fromUserAvatar = "";
                fromUserName = "";
            }

            @Override
            public void onSuccess(List<TIMUserProfile> userProfiles) {
                if (!ListUtils.isEmpty(userProfiles)) {
                    TIMUserProfile profile = userProfiles.get(0);
                    fromUserAvatar = profile.getFaceUrl();
                    fromUserName = profile.getNickName();
                }
            }
        });
    }

    public String getAvatar() {
        // States up to 5 show the group's face. A pending item's state is at most 4, so it falls
        // into this branch and gets the fetched sender avatar, which may still be null. States 6–10
        // come only from stored notices and show the member's face.
        if (getNoticeState() <= 5) {
            if (localGroupNoticeEntity != null) {
                return localGroupNoticeEntity.realmGet$group().realmGet$faceUrl();
            } else if (groupPendencyItem != null) {
                return fromUserAvatar;
            }
        } else {
            if (localGroupNoticeEntity != null) {
                return localGroupNoticeEntity.realmGet$member().realmGet$faceUrl();
            } else if (groupPendencyItem != null) {
                return fromUserAvatar;
            }
        }
        // Reached only when neither source is set.
        return "";
    }

    /**
     * Only state 5, which comes only from stored notices, uses the group name; every other state
     * shows the member or sender name.
     */
    public String getTitleTxt() {
        String title = "";
        if (getNoticeState() == 5) {
            title = getGroupName();
        } else {
            if (localGroupNoticeEntity != null) {
                title = localGroupNoticeEntity.realmGet$member().realmGet$name();
            } else if (groupPendencyItem != null) {
                title = fromUserName;
            }
        }
        return title;
    }

    /**
     * Checks the pending item before the stored notice, the reverse of getAvatar's order; this
     * matters only if both public fields are assigned.
     */
    public String getGroupChatId() {
        String groupId = "";
        if (groupPendencyItem != null) {
            groupId = groupPendencyItem.getGroupId();
        } else if (localGroupNoticeEntity != null) {
            groupId = localGroupNoticeEntity.realmGet$group().realmGet$id();
        }
        return groupId;
    }

    /**
     * A pending item gives "" here because only the stored notice carries a group name.
     */
    public String getGroupName() {
        String groupName = "";
        if (localGroupNoticeEntity != null) {
            groupName = localGroupNoticeEntity.realmGet$group().realmGet$name();
        }
        return groupName;
    }


    public String getInviterId() {
        String inviterId = "";
        if (groupPendencyItem != null) {
            inviterId = groupPendencyItem.getFromUser();
        } else if (localGroupNoticeEntity != null) {
            inviterId = localGroupNoticeEntity.realmGet$member().realmGet$id();
        }
        return inviterId;
    }


    /**
     * 根据不同类型消息，显示消息的内容
     * 分为通过TIMGroupManager邀请入群，用户拉取未处理消息
     * 本地保存的加群，已处理消息
     * 群聊系统消息
     *
     * @return 加群消息文本信息
     */
    public String getMessage() {
        String msgText = "";
        // A pending item shows its own request message whatever its state; only stored notices go
        // through the state switch.
        if (groupPendencyItem != null) {
            msgText = groupPendencyItem.getRequestMsg();
        } else if (localGroupNoticeEntity != null) {
            // Every stored-notice state has a case except -1, from a type outside 0 to 4, which
            // leaves the text empty.
            switch (getNoticeState()) {
                //邀请你加入某群
                case 6:
                case 9:
                case 10:
                    msgText = "邀请你加入" + localGroupNoticeEntity.realmGet$group().realmGet$name();
                    break;
                case 7:
                    msgText = "拒绝加入" + localGroupNoticeEntity.realmGet$group().realmGet$name();
                    break;
                case 8:
                    msgText = "同意加入" + localGroupNoticeEntity.realmGet$group().realmGet$name();
                    break;
                // Type 0 gives the dissolved text; type 1 puts the member's name first when
                // present, so a missing member still gives the removal text on its own.
                case 5:
                    int type = localGroupNoticeEntity.realmGet$type();
                    if (type == 0) {
                        msgText = "该群已经解散";
                    } else if (type == 1) {
                        if (localGroupNoticeEntity.getMember() != null) {
                            msgText += localGroupNoticeEntity.getMember().realmGet$name();
                        }
                        msgText = msgText + "已将你移出该群聊";
                    }
                    break;
            }
        }
        return msgText;
    }


    /**
     * 获取通知消息的状态
     * -2 自己申请 -1 未知 1 已同意 2 已拒绝 3 被邀请 4 自己申请且被邀请
     * 5 群解散或被移出 6/9/10 邀请加入 7 拒绝加入 8 同意加入
     *
     * @return 消息状态
     */
    public int getNoticeState() {
        // Stays -1 for combinations not matched below, such as a handled item whose operation is
        // neither accept nor refuse.
        int state = -1;
        //获取待拉取消息处理
        if (groupPendencyItem != null) {

            TIMGroupPendencyHandledStatus handledStatus = groupPendencyItem.getHandledStatus();
            //判断是否已经处理过
            if (handledStatus.equals(TIMGroupPendencyHandledStatus.HANDLED_BY_OTHER) || handledStatus.equals(TIMGroupPendencyHandledStatus.HANDLED_BY_SELF)) {
                //判断操作类型是否为接受
                TIMGroupPendencyOperationType operationType = groupPendencyItem.getOperationType();
                if (operationType.equals(TIMGroupPendencyOperationType.ACCEPT)) {
                    state = 1;
                } else if (operationType.equals(TIMGroupPendencyOperationType.REFUSE))
                    state = 2;
            } else if (handledStatus.equals(TIMGroupPendencyHandledStatus.NOT_HANDLED)) {
                TIMGroupPendencyGetType pendencyType = groupPendencyItem.getPendencyType();
                if (pendencyType.equals(TIMGroupPendencyGetType.APPLY_BY_SELF)) {
                    state = -2;
                } else if (pendencyType.equals(TIMGroupPendencyGetType.INVITED_BY_OTHER)) {
                    state = 3;
                } else if (pendencyType.equals(TIMGroupPendencyGetType.BOTH_SELFAPPLY_AND_INVITED)) {
                    state = 4;
                }
            }
        } else if (localGroupNoticeEntity != null) {
            int type = localGroupNoticeEntity.realmGet$type();
            // Types 0 and 1 share state 5, and getMessage reads the type again to tell them apart.
            if (type == 0 || type == 1) {
                state = 5;
            } else if (type == 2) {
                // Type 2 has three outcomes: with actionEnable true, argee true gives 9 and argee
                // false gives 10; with actionEnable false the state is 6. For example, true and
                // false yields 10, which getMessage shows as an invitation.
                state = localGroupNoticeEntity.realmGet$status().realmGet$actionEnable() ? (localGroupNoticeEntity.realmGet$status().realmGet$argee() ? 9 : 10) : 6;
            } else if (type == 3) {
                state = 7;
            } else if (type == 4) {
                state = 8;
            }
        }
        return state;
    }
}
