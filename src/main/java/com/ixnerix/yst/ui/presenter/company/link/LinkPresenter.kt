/*
 * Presenter with no members of its own, bound to the plain Mosby MvpView, and it sends no
 * requests.
 */
package com.ixnerix.yst.ui.presenter.company.link

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby.mvp.MvpView

class LinkPresenter : MvpBasePresenter<MvpView>()
