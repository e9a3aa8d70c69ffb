/*
 * Builds the group chat list in two chained requests. It first asks TIMGroupManager for the group
 * list and collects the group IDs. It then requests detail info for those IDs and turns each
 * result into a ContactsEntity flagged as a group chat. The detail request starts only inside the
 * first request's success callback, so an error at either stage reaches the view through
 * showFailure. An empty group list skips the second request entirely. Every callback checks for an
 * attached view first.
 */
package com.ixnerix.yst.ui.presenter.message.list

import android.text.TextUtils
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.tencent.TIMGroupBaseInfo
import com.tencent.TIMGroupDetailInfo
import com.tencent.TIMGroupManager
import com.tencent.TIMValueCallBack
import com.ixnerix.yst.entity.company.contacts.ContactsEntity
import com.ixnerix.yst.ui.bridge.message.list.GroupChatListView
import yst.vodjk.library.utils.ListUtils
import java.util.ArrayList

class GroupChatListPresenter : MvpBasePresenter<GroupChatListView>() {
    fun refresh() {
        loadGroupList()
    }

    fun loadGroupList() {
        TIMGroupManager.getInstance().getGroupList(object : TIMValueCallBack<List<TIMGroupBaseInfo>> {
            override fun onSuccess(timGroupBaseInfos: List<TIMGroupBaseInfo>) {
                if (view == null) return
                // With no groups there is nothing to look up, so the detail request is skipped and
                // the view is given an empty list rather than being left without an answer.
                if (ListUtils.isEmpty(timGroupBaseInfos)) {
                    view?.showMembers(ArrayList())
                } else {
                    // Only the IDs are kept from the base info; names, avatars and custom fields
                    // come from the detail query below.
                    val idList = ArrayList<String>()
                    for (i in timGroupBaseInfos.indices) {
                        val groupId = timGroupBaseInfos[i].groupId
                        idList.add(groupId)
                    }
                    // Nested in the first callback so the IDs are ready; its own callbacks recheck
                    // the view because they can arrive later still.
                    TIMGroupManager.getInstance().getGroupDetailInfo(idList, object : TIMValueCallBack<List<TIMGroupDetailInfo>> {
                        override fun onSuccess(timGroupDetailInfos: List<TIMGroupDetailInfo>) {
                            if (view == null) return
                            // An empty detail result is shown as an empty list, not reported as an
                            // error.
                            if (!ListUtils.isEmpty(timGroupDetailInfos)) {
                                val data = ArrayList<ContactsEntity>()
                                val N = timGroupDetailInfos.size
                                for (i in 0 until N) {
                                    val info = timGroupDetailInfos[i]
                                    val gei = ContactsEntity()
                                    val groupId = info.groupId
                                    gei.imId = groupId
                                    // A group without a name falls back to its ID, so an unnamed
                                    // group "g123" is listed as "g123".
                                    if (!TextUtils.isEmpty(info.groupName)) {
                                        gei.name = info.groupName
                                    } else {
                                        gei.name = groupId
                                    }
                                    gei.avatar = info.faceUrl
                                    // Marks the entry as a group conversation rather than a
                                    // one-to-one chat.
                                    gei.setIsChatTypeC2c(false)
                                    val map = info.custom
                                    // A group whose "CustomLevel" custom field reads "system" is a system chat
                                    var isSystemChat = false
                                    if (!map.isEmpty()) {
                                        val bytes = map["CustomLevel"]
                                        if (bytes != null && bytes.isNotEmpty()) {
                                            // The bytes are decoded with the platform default
                                            // charset, and only the exact, case-sensitive text
                                            // "system" sets the flag, so "System" or a missing key
                                            // leaves it false.
                                            val level = String(bytes)
                                            isSystemChat = !TextUtils.isEmpty(level) && TextUtils.equals(level, "system")
                                        }
                                    }
                                    gei.isSystemChat = isSystemChat
                                    data.add(gei)
                                }
                                view?.showMembers(data)
                            } else {
                                view?.showMembers(ArrayList())
                            }
                        }

                        // Failure of the detail stage is reported the same way as failure of the
                        // list stage below.
                        override fun onError(i: Int, s: String) {
                            if (view == null) return
                            view?.showFailure(if (TextUtils.isEmpty(s)) "" else s, i)
                        }
                    })
                }
            }

            override fun onError(i: Int, s: String) {
                if (view == null) return
                view?.showFailure(if (TextUtils.isEmpty(s)) "" else s, i)
            }
        })
    }
}
