/*
 * Shows a link in a web view, with the title taken from the TITLE extra and the address from the
 * SOURCE_PATH extra, which is loaded through loadDecodedUrl; missing extras fall back to empty
 * text. Back steps through the web view's history before it leaves the screen.
 */
package com.ixnerix.yst.ui.view.company.link

import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.ui.presenter.company.link.LinkPresenter
import kotlinx.android.synthetic.main.activity_link_detail.*

/**
 * 链接详情：菜单的 link 项、聊天里的链接卡片、任务中心的链接任务
 */
class LinkDetailActivity : BaseViewStateActivity<MvpView, LinkPresenter>(), MvpView {
    companion object {
        /**
         * Extra keys for callers; this class reads only TITLE and SOURCE_PATH.
         */
        const val TITLE = "title"
        const val SOURCE_PATH = "source_path"
        const val SUMMARY = "summary"
        const val THUMB = "thumb"
        const val HAS_THUMB = "has_thumb"
    }

    override fun createPresenter(): LinkPresenter = LinkPresenter()

    override fun getLayoutId(): Int = R.layout.activity_link_detail

    override fun initView() {
        toolbar?.setTitleText(intent.extras?.getString(TITLE) ?: "")
    }

    override fun initData() {
        wv_link_detail.loadDecodedUrl(intent.extras?.getString(SOURCE_PATH) ?: "")
    }

    override fun onBackPressed() {
        if (wv_link_detail.canGoBack()) {
            wv_link_detail.goBack()
        } else {
            super.onBackPressed()
        }
    }

    // The web view is torn down before the base class's onDestroy runs.
    override fun onDestroy() {
        wv_link_detail.destroyWebView()
        super.onDestroy()
    }
}
