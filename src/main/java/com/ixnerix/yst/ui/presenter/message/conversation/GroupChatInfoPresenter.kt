/*
 * Presenter for a group chat info screen that loads group data as a chain (loadSelfInfo, then
 * loadGroupDetail, then loadGroupMembers, then fetchUserProfiles), where each step starts only
 * after the previous one succeeds with a non-empty result. The other methods each perform one
 * action and report one outcome to the attached view: an invite setting change, disbanding or
 * quitting the group, the receive-message option, an avatar upload, clearing local history or
 * posting a stick event. Every asynchronous callback first checks that a view is still attached,
 * so results that arrive after detach are dropped.
 */
package com.ixnerix.yst.ui.presenter.message.conversation

import android.text.TextUtils

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.tencent.TIMCallBack
import com.tencent.TIMConversationType
import com.tencent.TIMFriendshipManager
import com.tencent.TIMGroupDetailInfo
import com.tencent.TIMGroupManager
import com.tencent.TIMGroupMemberInfo
import com.tencent.TIMGroupMemberRoleType
import com.tencent.TIMGroupReceiveMessageOpt
import com.tencent.TIMGroupSelfInfo
import com.tencent.TIMManager
import com.tencent.TIMUserProfile
import com.tencent.TIMValueCallBack
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestNullListener
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener
import com.ixnerix.yst.base.YaoSTApplication
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.eventbus.EBStickInfo
import com.ixnerix.yst.entity.message.GroupAvatarEntity
import com.ixnerix.yst.entity.message.SelectedMsgReceiverEntity
import com.ixnerix.yst.ui.bridge.message.conversation.GroupChatInfoView

import java.io.File

import org.greenrobot.eventbus.EventBus

import yst.ixnerix.library.utils.DataStoreUtil
import yst.vodjk.library.utils.ListUtils
class GroupChatInfoPresenter : MvpBasePresenter<GroupChatInfoView>() {

    /**
     * isBanned true sends allow_invite "0" and false sends "1"; on success the view receives
     * !isBanned, meaning whether inviting is now allowed.
     */
    fun updateInviteSetting(groupId: String?, isBanned: Boolean) {
        val allow = if (isBanned) "0" else "1"
        val params = HashMap<String, Any>()
        // A null groupId is sent as an empty string rather than being left out.
        params["groupid"] = groupId ?: ""
        params["allow_invite"] = allow
        // The "modules" value selects the server operation on the shared IM_MESSAGE endpoint;
        // uploadGroupAvatar and the official account list use the same pattern.
        params["modules"] = "modify_group_info:1"

        Lemon.newPost().apply {
            url(ApiConfig.IM_MESSAGE)
            params(params)
        }.build().execute(object : OnRequestNullListener {
            override fun onFailure(errorCode: Int, message: String) {
                if (view == null) return
                view?.showJoinError(message, errorCode)
            }

            override fun onSuccess() {
                if (view == null) return
                view?.showNotifyState(!isBanned)
            }
        })
    }

    /**
     * Disbanding shares its view channels with quitGroup2: refreshMembers on success and
     * showDisbandError on failure.
     */
    fun deleteGroup2(groupId: String?) {
        TIMGroupManager.getInstance().deleteGroup(groupId, object : TIMCallBack {
            override fun onError(i: Int, s: String) {
                if (view == null) return
                // TextUtils.isEmpty is true for null as well as "", so the view always receives a
                // non-null message.
                view?.showDisbandError(if (TextUtils.isEmpty(s)) "" else s, i)
            }

            override fun onSuccess() {
                if (view == null) return
                view?.refreshMembers()
            }
        })

    }

    fun loadGroupDetail(groupId: String?) {
        val ids = ArrayList<String>()
        // With a null groupId, no request is made and the view receives no callback at all.
        if (groupId != null) {
            ids.add(groupId)

            TIMGroupManager.getInstance().getGroupDetailInfo(ids, object : TIMValueCallBack<List<TIMGroupDetailInfo>> {
                override fun onError(i: Int, s: String) {
                    if (view == null) return
                    view?.showGroupError(if (TextUtils.isEmpty(s)) "" else s, i)
                }

                override fun onSuccess(timGroupDetailInfos: List<TIMGroupDetailInfo>) {
                    if (view == null) return
                    if (!ListUtils.isEmpty(timGroupDetailInfos)) {
                        // Only one id was requested, so only the first returned entry is used.
                        val groupInfo = timGroupDetailInfos[0]
                        view?.showGroupDetail(groupInfo)
                        // Members are loaded only after the detail has been shown, which continues
                        // the chain.
                        loadGroupMembers(groupId)
                    } else {
                        // An empty result is reported with a fixed message and code 0 because
                        // there is no SDK code to pass on.
                        view?.showGroupError("获取群信息失败", 0)
                    }
                }
            })
        }
    }

    fun loadGroupMembers(groupId: String?) {
        TIMGroupManager.getInstance().getGroupMembers(groupId, object : TIMValueCallBack<List<TIMGroupMemberInfo>> {
            override fun onError(i: Int, s: String) {
                if (view == null) return
                view?.showGroupError(if (TextUtils.isEmpty(s)) "" else s, i)
            }

            override fun onSuccess(timGroupMemberInfos: List<TIMGroupMemberInfo>) {
                if (view == null) return
                if (!ListUtils.isEmpty(timGroupMemberInfos)) {
                    val entities = ArrayList<SelectedMsgReceiverEntity>()
                    val identifiers = ArrayList<String>()
                    // identifiers and entities are filled in the same order, so entry i in one
                    // matches entry i in the other.
                    for (info in timGroupMemberInfos) {
                        val id = info.user
                        identifiers.add(id)
                        // The member's name card is used as the display name, and each receiver is
                        // typed as a one-to-one (C2C) conversation.
                        val receiver = SelectedMsgReceiverEntity(id, info.nameCard, TIMConversationType.C2C)
                        receiver.isGroupOwner = info.role == TIMGroupMemberRoleType.Owner
                        entities.add(receiver)
                    }
                    // Profiles are requested for the collected identifiers, and the receivers list
                    // travels along to be shown with them.
                    fetchUserProfiles(identifiers, entities)
                } else {
                    view?.showGroupError("获取群成员失败", 0)
                }
            }
        })
    }

    fun loadSelfInfo(groupId: String?) {
        TIMGroupManager.getInstance().getSelfInfo(groupId, object : TIMValueCallBack<TIMGroupSelfInfo> {
            override fun onError(i: Int, s: String) {
                if (view == null) return
                view?.showGroupError(if (TextUtils.isEmpty(s)) "" else s, i)
            }

            override fun onSuccess(timGroupSelfInfo: TIMGroupSelfInfo?) {
                if (view == null) return
                if (timGroupSelfInfo != null) {
                    view?.showSelfInfo(timGroupSelfInfo)
                    // The self info is shown before the group detail is requested, so the view has
                    // the caller's own membership data first.
                    loadGroupDetail(groupId)
                } else {
                    view?.showGroupError("获取个人信息失败", 0)
                }
            }
        })
    }


    /**
     * Returns false when the locally stored value under "xml_sticks" is missing, is not a list or
     * is empty as judged by ListUtils.isEmpty; otherwise it returns whether that list contains
     * groupId.
     */
    fun isStickedGroup(groupId: String?): Boolean? {
        var ids: Any? = DataStoreUtil.getInstance(YaoSTApplication.getContext()).getloadDataFromLocate("xml_sticks")
        // Any stored value that is not a List counts as no stuck groups; the element type is not
        // checked here.
        if (!(ids is List<*>)) {
            ids = null
        }
        val stickGroupIds = ids as List<String>?
        if (ListUtils.isEmpty(stickGroupIds)) {
            return false
        }
        return stickGroupIds?.contains(groupId)
    }

    fun quitGroup2(groupId: String?) {
        TIMGroupManager.getInstance().quitGroup(groupId, object : TIMCallBack {
            override fun onError(i: Int, s: String) {
                if (view == null) return
                view?.showDisbandError(if (TextUtils.isEmpty(s)) "" else s, i)
            }

            override fun onSuccess() {
                if (view == null) return
                view?.refreshMembers()
            }
        })
    }

    fun reloadSelfInfo(groupId: String?) {
        // Reloading reruns the whole chain, from self info through to member profiles.
        loadSelfInfo(groupId)
    }

    fun fetchUserProfiles(userIds: List<String>, receivers: ArrayList<SelectedMsgReceiverEntity>) {
        TIMFriendshipManager.getInstance().getUsersProfile(userIds, object : TIMValueCallBack<List<TIMUserProfile>> {
            override fun onError(i: Int, s: String) {
                if (view == null) return
                view?.showGroupError(if (TextUtils.isEmpty(s)) "" else s, i)
            }

            override fun onSuccess(timUserProfiles: List<TIMUserProfile>) {
                if (view == null) return
                if (!ListUtils.isEmpty(timUserProfiles)) {
                    // The view receives both the profiles and the receivers and is left to match
                    // them up.
                    view?.showGroupMembers(timUserProfiles, receivers)
                } else {
                    view?.showGroupError("获取群成员失败", 0)
                }
            }
        })
    }

    fun setReceiveMessageOpt(groupId: String?, isOpen: Boolean) {
        // isOpen true maps to ReceiveAndNotify and false maps to ReceiveNotNotify; on success
        // setTopState receives !isOpen.
        val opt = if (isOpen) TIMGroupReceiveMessageOpt.ReceiveAndNotify else TIMGroupReceiveMessageOpt.ReceiveNotNotify
        TIMGroupManager.getInstance().modifyReceiveMessageOpt(groupId, opt, object : TIMCallBack {

            override fun onError(i: Int, s: String) {
                if (view == null) return
                view?.showJoinError(if (TextUtils.isEmpty(s)) "" else s, i)
            }

            override fun onSuccess() {
                if (view == null) return
                view?.setTopState(!isOpen)
            }
        })
    }

    fun postStickEvent(isSticked: Boolean, groupId: String?) {
        // The event is posted to the default EventBus for other subscribers even when no view is
        // attached; only the view update depends on attachment.
        EventBus.getDefault().post(EBStickInfo(isSticked, groupId))
        if (view != null) {
            view?.showMuteState(isSticked)
        }
    }

    fun uploadGroupAvatar(file: File, groupId: String?) {
        // A null groupId becomes an empty string, as in updateInviteSetting.
        val gId = groupId ?: ""
        Lemon.newUpload().apply {
            url(ApiConfig.IM_MESSAGE)
            params(mapOf("groupid" to gId, "modules" to "modify_group_avatar:1"))
            addFile("avatar", file)
        }.build().execute(object : OnRequestObjectListener<GroupAvatarEntity> {
            override fun onSuccess(objcet: GroupAvatarEntity) {
                if (view == null) return
                view?.showGroupAvatar(objcet)
            }

            override fun onFailure(errorCode: Int, message: String) {
                if (view == null) return
                // A failed upload is reported through showLeaveError, which takes the code before
                // the message.
                view?.showLeaveError(errorCode, message)
            }
        })
    }

    fun clearChatHistory(groupId: String?) {
        // This call is synchronous and returns a boolean with no callback, so the result is
        // handled right away on the calling thread.
        val successed = TIMManager.getInstance().deleteConversationAndLocalMsgs(TIMConversationType.Group, groupId)
        if (successed) {
            if (view != null) {
                view?.showSaveState(successed)
            }
        } else {
            if (view != null) {
                view?.showJoinError("清除聊天记录失败", 0)
            }
        }
    }
}
