/*
 * View contract reporting whether a comment was posted or failed.
 */
package com.ixnerix.yst.ui.bridge.setting

import com.hannesdorfmann.mosby.mvp.MvpView

/**
 *
 *    评论的回调接口
 *
 */
interface CommentView : MvpView {

    fun showCommentSuccess()

    fun showCommentFailure(code: Int, msg: String)

}
