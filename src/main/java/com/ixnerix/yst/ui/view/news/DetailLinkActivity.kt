/*
 * Opens a URL from the launch extras in a WebView. Back presses step through the page history
 * first, then leave through ActivityUtil.exitToMain with the fromLaunchAd flag.
 */
package com.ixnerix.yst.ui.view.news

import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseActivity
import com.ixnerix.yst.utils.ActivityUtil
import kotlinx.android.synthetic.main.activity_detail_link.*

/**
 * 网页链接详情（启动页广告、openByCode 20、资讯列表的链接）。从启动页广告打开时，返回进入首页。
 */
class DetailLinkActivity : BaseActivity() {
    companion object {
        fun getUrlKey() = "url"
        fun getFlagKey() = "fromLaunchAd"
    }

    private var url: String = ""
    private var fromLaunchAd = false

    override fun getLayoutId(): Int = R.layout.activity_detail_link

    override fun initView() {
        intent.extras?.let {
            // Missing extras leave an empty URL and a false flag.
            url = it.getString(getUrlKey(), "")
            fromLaunchAd = it.getBoolean(getFlagKey(), false)
        }
        // The toolbar's back arrow goes through ActivityUtil with this flag.
        backFlag = fromLaunchAd
    }

    override fun initData() {
        wv_detail_link.loadDecodedUrl(url)
    }

    override fun onBackPressed() {
        // Back goes through the WebView's page history before it leaves the screen.
        if (wv_detail_link.canGoBack()) {
            wv_detail_link.goBack()
            return
        }
        // The fromLaunchAd flag is passed on so ActivityUtil can pick the exit path before this
        // screen finishes.
        ActivityUtil.exitToMain(this, fromLaunchAd)
        finishActivity(this)
    }

    override fun onDestroy() {
        wv_detail_link.destroyWebView()
        super.onDestroy()
    }
}
