/*
 * Mosby MVP view contract through which a presenter delivers friend profiles or a failure.
 */
package com.ixnerix.yst.ui.bridge.message.list

import com.hannesdorfmann.mosby.mvp.MvpView
import com.tencent.TIMUserProfile

/**
 *
 *   好友列表的回调接口
 *
 */
interface FriendListView : MvpView {

    fun showFriends(data: List<TIMUserProfile>)

    /**
     * Takes the message before the code, which is the reverse of most failure callbacks here.
     */
    fun showFailure(msg:String, code:Int)

}
