/*
 * Backs a contact detail screen with two sources. The app's contact API loads and deletes a
 * contact record by id, and the TIM SDK's TIMFriendshipManager reads a user's profile, reads the
 * remark set on a friend and deletes the friendship. Each method sends one request for a single id
 * and reports the result or the error to its own view callback. The methods share no state, so
 * they can be called in any order, and every callback does nothing when no view is attached.
 */
package com.ixnerix.yst.ui.presenter.company.contacts

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.tencent.TIMAddFriendRequest
import com.tencent.TIMDelFriendType
import com.tencent.TIMFriendResult
import com.tencent.TIMFriendStatus
import com.tencent.TIMFriendshipManager
import com.tencent.TIMUserProfile
import com.tencent.TIMValueCallBack
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestNullListener
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.company.contacts.ContactsEntity
import com.ixnerix.yst.ui.bridge.company.contacts.ContactsDetailView
import yst.vodjk.library.utils.ListUtils
class ContactsDetailPresenter : MvpBasePresenter<ContactsDetailView>() {
    /**
     * On success the only call made is hideDetailLoading. The view gets no other sign that the
     * contact was deleted.
     */
    fun deleteContact(id: Int) {
        val paramsMap = HashMap<String, String>()
        paramsMap["contactid"] = id.toString()
        paramsMap["modules"] = "delete:1"
        val call = Lemon.newPost()
        call.url(ApiConfig.api_Contact)
        call.params(paramsMap)
        call.build().execute(object : OnRequestNullListener {
            override fun onFailure(errorCode: Int, message: String) {
                view?.showDetailAlert(message, errorCode)
            }

            override fun onSuccess() {
                view?.hideDetailLoading()
            }
        })
    }

    /**
     * Both contact API calls send the id as a string in a string map and differ only in their
     * modules value.
     */
    fun loadContactDetail(contactId: Int) {
        val paramsMap = HashMap<String, String>()
        paramsMap["contactid"] = contactId.toString()
        paramsMap["modules"] = "detail:1"
        val call = Lemon.newPost()
        call.url(ApiConfig.api_Contact)
        call.params(paramsMap)
        call.build().execute(object : OnRequestObjectListener<ContactsEntity> {
            override fun onSuccess(obj: ContactsEntity) {
                view?.let {
                    it.showContactsDetail(obj)
                }
            }

            override fun onFailure(errorCode: Int, message: String) {
                view?.let {
                    it.showDetailWarning(message, errorCode)
                }
            }

        })

    }

    /**
     * The SDK takes a list, so the single id is wrapped in one. Only the first returned profile is
     * shown, and an empty result shows nothing.
     */
    fun loadUserProfile(id: String) {
        val identifierList = ArrayList<String>()
        identifierList.add(id)

        TIMFriendshipManager.getInstance().getUsersProfile(identifierList, object : TIMValueCallBack<List<TIMUserProfile>> {
            override fun onError(code: Int, desc: String) {
                view?.let {
                    it.showDetailTip(desc, code)
                }
            }

            override fun onSuccess(data: List<TIMUserProfile>) {
                view?.let {
                    if (!ListUtils.isEmpty(data)) {
                        it.showUserProfile(data[0])
                    }
                }
            }

        })
    }

    /**
     * This uses getFriendsProfile rather than getUsersProfile. Only the remark of the first
     * returned profile is passed on, to showDetailError, and an empty list shows nothing.
     */
    fun loadFriendRemark(id: String) {
        val identifierList = ArrayList<String>()
        identifierList.add(id)
        TIMFriendshipManager.getInstance().getFriendsProfile(identifierList, object : TIMValueCallBack<List<TIMUserProfile>> {
            override fun onSuccess(data: List<TIMUserProfile>) {
                view?.let {
                    if (!ListUtils.isEmpty(data)) {
                        val remark = data[0].remark
                        it.showDetailError(remark)
                    }
                }
            }

            override fun onError(code: Int, desc: String) {
                view?.let {
                    it.showDetailInfo(desc, code)
                }
            }

        })
    }

    /**
     * The request object carries only the friend's identifier, and it is sent with the
     * TIM_FRIEND_DEL_BOTH delete type.
     */
    fun deleteFriend(friendId: String) {
        val delFriendList = ArrayList<TIMAddFriendRequest>()
        val request = TIMAddFriendRequest()
        request.identifier = friendId
        delFriendList.add(request)
        TIMFriendshipManager.getInstance().delFriend(TIMDelFriendType.TIM_FRIEND_DEL_BOTH, delFriendList, object : TIMValueCallBack<List<TIMFriendResult>> {
            override fun onSuccess(data: List<TIMFriendResult>) {
                view?.let {
                    // The status starts as a default text, which stays for the unknown status and
                    // for any status without a branch. Only the success and no-friend statuses
                    // replace it. Only the first result is read, matching the single request sent.
                    var status = "未知错误"
                    val result = data[0]
                    when (result.status) {
                        TIMFriendStatus.TIM_FRIEND_STATUS_SUCC -> {
                            status = "删除成功"
                        }
                        TIMFriendStatus.TIM_FRIEND_STATUS_UNKNOWN -> {
                        }
                        TIMFriendStatus.TIM_DEL_FRIEND_STATUS_NO_FRIEND -> {
                            status = "好友关系不存在"
                        }
                        else -> {
                        }
                    }
                    it.showDetailMessage(status)
                }
            }

            override fun onError(code: Int, desc: String) {
                view?.let {
                    it.showDetailNotice(desc, code)
                }
            }

        })
    }

}
