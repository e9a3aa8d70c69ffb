/*
 * Loads a page from a string resource into a WebView. The plain WebViewClient keeps followed links
 * inside the view, and Back walks that history before it closes the screen.
 */
package com.ixnerix.yst.ui.view.setting.login

import android.webkit.WebViewClient
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseActivity
import kotlinx.android.synthetic.main.activity_user_protocol.*

/**
 * 用户协议
 * Shows the user agreement page (R.string.privacy_url1) inside the app.
 */
class UserProtocolActitvity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_user_protocol

    override fun initView() {
        wv_protocol.webViewClient = WebViewClient()
        wv_protocol.loadUrl(getString(R.string.privacy_url1))
    }

    override fun initToolbar(toolbar: androidx.appcompat.widget.Toolbar?) {
        super.initToolbar(toolbar)
        this.toolbar?.setTitleText("用户协议")
    }

    override fun onBackPressed() {
        // For example, after following two links, Back must be pressed three times to leave.
        if (wv_protocol.canGoBack()) wv_protocol.goBack() else super.onBackPressed()
    }
}
