/*
 * Asks TIMFriendshipManager for the friend list and hands the returned profiles to the attached
 * FriendListView, or on error passes the error code and message to showFailure; refresh just
 * reruns the same load.
 */
package com.ixnerix.yst.ui.presenter.message.list

import android.text.TextUtils
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.tencent.TIMFriendshipManager
import com.tencent.TIMUserProfile
import com.tencent.TIMValueCallBack
import com.ixnerix.yst.ui.bridge.message.list.FriendListView

class FriendListPresenter : MvpBasePresenter<FriendListView>() {
    fun refresh() {
        loadFriendList()
    }

    fun loadFriendList() {
        TIMFriendshipManager.getInstance().getFriendList(object : TIMValueCallBack<List<TIMUserProfile>> {
            override fun onSuccess(timUserProfiles: List<TIMUserProfile>) {
                // The callback can arrive after the view has detached, so the result is dropped
                // when no view is attached.
                if (view == null) return
                view?.showFriends(timUserProfiles)
            }

            override fun onError(i: Int, s: String) {
                if (view == null) return
                view?.showFailure(if (TextUtils.isEmpty(s)) "" else s, i)
            }
        })
    }
}
