/*
 * View contract for the user's extended information, or a failure with code and message.
 */
package com.ixnerix.yst.ui.bridge.setting

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.entity.setting.UserExtendInfoEntity

/**
 *
 *    用户信息的回调接口
 *
 */
interface MineView : MvpView {

    fun showUserInfo(data: UserExtendInfoEntity)

    fun showUserInfoFailure(code: Int, msg: String)

}
