/*
 * Searches chats in one of two modes chosen by serverSearch: a paged POST to the IM_MESSAGE
 * endpoint, or a local scan of the user's IM groups. search resets the page to 1 and then calls
 * dispatchSearch, which picks the mode. The remote path advances page after each success, so a
 * later dispatchSearch fetches the next page. The local path runs one member query and one profile
 * query per group, counts finished groups, and shows the collected matches once every group has
 * answered, but only if no newer search has started (searchId). A failed query for a single group
 * is shown as a notice and still counts that group as finished.
 */
package com.ixnerix.yst.ui.presenter.message.conversation

import android.text.TextUtils
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.tencent.TIMFriendshipManager
import com.tencent.TIMGroupBaseInfo
import com.tencent.TIMGroupManager
import com.tencent.TIMGroupMemberInfo
import com.tencent.TIMUserProfile
import com.tencent.TIMValueCallBack
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestFlowListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.company.contacts.ContactsEntity
import com.ixnerix.yst.ui.bridge.message.conversation.SearchChatView
import yst.vodjk.library.utils.ListUtils
/**
 * 搜索群聊
 */
class SearchChatPresenter : MvpBasePresenter<SearchChatView>() {
    /**
     * Chooses the path dispatchSearch takes; false, the default, means the local group search.
     */
    private var serverSearch = false
    /**
     * Next remote page to request; search resets it to 1 and only a successful response increments
     * it, so a failed request is retried with the same page.
     */
    private var page = 1
    private var pageSize = 20


    //region server
    fun searchRemote(keyword: String) {
        // The modules value selects the contact search on the shared IM_MESSAGE endpoint; page and
        // pageSize are read now, so a later setPageSize only changes later requests.
        val params = mapOf(
                "keyword" to keyword,
                "page" to page,
                "pagesize" to pageSize,
                "modules" to "contactsearch:1"
        )

        val call = Lemon.newPost().apply {
            url(ApiConfig.IM_MESSAGE)
            params(params)
        }
        call.build().execute(object : OnRequestFlowListener<ContactsEntity> {
            override fun onSuccess(list: FlowDataEntity<ContactsEntity>) {
                if (view == null) return
                // The first page and later pages go to different view methods; page still holds
                // the number of the request just answered, since it is incremented only after
                // this.
                if (page == 1) {
                    view?.appendChatResults(list)
                } else {
                    view?.showChatResults(list)
                }
                page++
            }

            override fun onFailure(code: Int, message: String) {
                if (view == null) return
                // A failure on the first page is reported as an error, on any later page only as a
                // warning.
                if (page == 1) {
                    view?.showChatError(message, code)
                } else {
                    view?.showChatWarning(message, code)
                }
            }
        })
    }
    //endregion

    //region 群
    /**
     * 获取群列表，
     * 群成员
     * 过滤群成员里的昵称
     * 群名称
     */
    fun searchGroups(keyword: String) {
        // Each call takes a new id; callbacks of older calls still run, but their final report is
        // skipped once their id no longer equals searchId.
        val currentSearch = ++searchId
        TIMGroupManager.getInstance().getGroupList(object : TIMValueCallBack<List<TIMGroupBaseInfo>> {
            override fun onSuccess(timGroupBaseInfos: List<TIMGroupBaseInfo>) {
                if (view == null) return
                if (!ListUtils.isEmpty(timGroupBaseInfos)) {
                    // Counter and result list belong to this call, so overlapping searches do not
                    // share them.
                    var completedCount = 0
                    val totalCount = timGroupBaseInfos.size
                    val list: MutableList<ContactsEntity> = mutableListOf()
                    // Every outcome path below calls this once per group (match, no match, empty
                    // members, empty profiles, error), except when the view has detached; e.g. 3
                    // groups need 3 calls before the result is shown.
                    fun countGroupDone() {
                        completedCount++
                        if (completedCount == totalCount && currentSearch == searchId) {//本地查询完成
                            // The view receives a copy of the collected matches.
                            view?.showMatchedContacts(ArrayList(list))
                        }
                    }
                    timGroupBaseInfos.withIndex().forEach {
                        val groupInfo = it.value
                        TIMGroupManager.getInstance().getGroupMembers(groupInfo.groupId, object : TIMValueCallBack<List<TIMGroupMemberInfo>> {
                            override fun onSuccess(members: List<TIMGroupMemberInfo>) {
                                if (view == null) return
                                if (!ListUtils.isEmpty(members)) {
                                    val contacts = ContactsEntity()
                                    contacts.imId = groupInfo.groupId//群id
                                    // The display name carries the member count, e.g. a group
                                    // named Team with 5 members becomes "Team(5)".
                                    contacts.name = groupInfo.groupName + "(" + members.size + ")"
                                    contacts.avatar = groupInfo.faceUrl
                                    contacts.isChatC2C = false
                                    // Member ids in member order; the profile list is read by the
                                    // same index below.
                                    val userIds = members.indices.map { members[it] }.map { it.user }
                                    TIMFriendshipManager.getInstance().getUsersProfile(userIds, object : TIMValueCallBack<List<TIMUserProfile>> {
                                        override fun onSuccess(userProfiles: List<TIMUserProfile>) {
                                            if (view == null) return
                                            if (!ListUtils.isEmpty(userProfiles)) {
                                                // A group name match adds the group with no extra
                                                // info; otherwise the first member whose name card
                                                // or nickname contains the keyword adds it, with
                                                // addInfo naming that text. contains is
                                                // case-sensitive, and an empty keyword matches every
                                                // group name.
                                                when {
                                                    groupInfo.groupName.contains(keyword) -> //群名称包含keyword
                                                        list.add(contacts)
                                                    else -> {
                                                        for (indexed in members.withIndex()) {
                                                            val memberInfo = indexed.value
                                                            val nameCard = memberInfo.nameCard
                                                            val nickName = userProfiles[indexed.index].nickName  //群成员昵称	nickName
                                                            // The name card is checked before the nickname for
                                                            // each member; break stops at the first hit, so a
                                                            // group is added at most once.
                                                            if (!TextUtils.isEmpty(nameCard) && nameCard.contains(keyword)) {//群昵称
                                                                contacts.addInfo = "包含: $nameCard"
                                                                list.add(contacts)
                                                                break
                                                            } else if (!TextUtils.isEmpty(nickName) && nickName.contains(keyword)) {//昵称
                                                                contacts.addInfo = "包含: $nickName"
                                                                list.add(contacts)
                                                                break
                                                            }
                                                        }
                                                    }
                                                }

                                                countGroupDone()
                                            } else {
                                                countGroupDone()
                                            }
                                        }

                                        override fun onError(code: Int, desc: String) {
                                            if (view == null) return
                                            // A failed profile query still counts the group as
                                            // finished, so the final report is not held back.
                                            countGroupDone()
                                            view?.showChatNotice(if (TextUtils.isEmpty(desc)) "" else desc, code)
                                        }

                                    })
                                } else {
                                    countGroupDone()
                                }
                            }

                            override fun onError(code: Int, desc: String) {
                                if (view == null) return
                                countGroupDone()
                                view?.showChatNotice(if (TextUtils.isEmpty(desc)) "" else desc, code)
                            }
                        })
                    }
                } else {
                    // No group at all: the local search is done with no match.
                    view?.showMatchedContacts(ArrayList())
                }
            }

            override fun onError(code: Int, desc: String) {
                if (view == null) return
                // If the group list itself fails, no result list is shown, only the notice.
                view?.showChatNotice(if (TextUtils.isEmpty(desc)) "" else desc, code)
            }
        })
    }
    //endregion

    private var completedCount: Int = 0
    private var totalCount: Int = 0
    /**
     * Id of the latest local search; countGroupDone compares against it to drop stale results.
     */
    private var searchId: Int = 0

    /**
     * Takes effect on the next remote request.
     */
    fun setPageSize(pageSize: Int) {
        this.pageSize = pageSize
    }

    /**
     * Starts a new search from the first page; calling dispatchSearch directly instead loads the
     * next remote page.
     */
    fun search(keyword: String) {
        page = 1
        dispatchSearch(keyword)
    }

    /**
     * A null keyword is sent as an empty string.
     */
    fun dispatchSearch(keyword: String?) {
        if (serverSearch) {
            searchRemote(keyword ?: "")
        } else {
            searchGroups(keyword ?: "")
        }
    }

    fun setServerSearch(serverSearch: Boolean) {
        this.serverSearch = serverSearch
    }
}
