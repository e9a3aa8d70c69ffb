/*
 * Switches a MultiStateView among content, empty, error and loading by setting viewState. It also
 * routes request failures: a token-invalid code puts the view into its error state with that code
 * and message, and any other code shows a toast. Top-level twins with @JvmName take the view as
 * the first parameter for Java callers.
 */
package com.ixnerix.yst.extension

import android.content.Context
import com.ixnerix.yst.weight.MultiStateView

fun MultiStateView.setStateContent() {
    viewState = MultiStateView.VIEW_STATE_CONTENT
}

fun MultiStateView.setStateEmpty() {
    viewState = MultiStateView.VIEW_STATE_EMPTY
}

fun MultiStateView.setStateError() {
    viewState = MultiStateView.VIEW_STATE_ERROR
}

fun MultiStateView.setStateLoading() {
    viewState = MultiStateView.VIEW_STATE_LOADING
}

/**
 * Unlike Context.requestErrorCheckToken, no dialog appears, and for other codes the view state is
 * left unchanged.
 */
fun MultiStateView.errorStateCheckToken(msg: String, code: Int, context: Context) {
    if (code == MultiStateView.CODE_TOKEN_INVALID) {
        //token失效
        setErrorState(code, msg)
    } else {
        context.showToast(msg)
    }
}

@JvmName("errorStateCheckTokenOf")
fun errorStateCheckToken(view: MultiStateView, msg: String, code: Int, context: Context) = view.errorStateCheckToken(msg, code, context)

@JvmName("setStateContentOf")
fun setStateContent(view: MultiStateView) = view.setStateContent()

@JvmName("setStateEmptyOf")
fun setStateEmpty(view: MultiStateView) = view.setStateEmpty()

@JvmName("setStateErrorOf")
fun setStateError(view: MultiStateView) = view.setStateError()

@JvmName("setStateLoadingOf")
fun setStateLoading(view: MultiStateView) = view.setStateLoading()
