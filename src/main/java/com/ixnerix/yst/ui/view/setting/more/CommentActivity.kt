/*
 * The submit handler checks the text and collects the chosen category label and the version
 * strings. It then disables the button and shows the progress bar until the presenter calls back.
 * Success closes the screen, and failure enables the button again so the user can retry.
 */
package com.ixnerix.yst.ui.view.setting.more

import android.os.Build
import android.widget.RadioButton
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.requestErrorCheckToken
import com.ixnerix.yst.extension.showToast
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.ui.bridge.setting.CommentView
import com.ixnerix.yst.ui.presenter.setting.CommentPresenter
import kotlinx.android.synthetic.main.activity_comment.*

/**
 * 意见反馈
 * Sends the chosen category, the text, an optional contact and the app and system versions.
 */
class CommentActivity : BaseViewStateActivity<CommentView, CommentPresenter>(), CommentView {

    override fun createPresenter(): CommentPresenter = CommentPresenter()

    override fun getLayoutId() = R.layout.activity_comment

    override fun initView() {
        pgbar_login.gone()
        btn_comment_submit.setOnClickListener {
            val content = et_comment_content.text.toString().trim()
            if (content.isEmpty()) {
                showToast("请输入反馈内容")
                return@setOnClickListener
            }
            // If no radio button is checked, checkedRadioButtonId is -1, findViewById returns null
            // and the category is sent empty.
            val category = findViewById<RadioButton>(rg_comment_category.checkedRadioButtonId)?.text?.toString() ?: ""
            val version = packageManager.getPackageInfo(packageName, 0).versionName ?: ""
            pgbar_login.visible()
            // Disabling the button blocks a second submission while the first one is pending.
            btn_comment_submit.isEnabled = false
            // The contact may be an empty string. Build.VERSION.RELEASE gives the system version,
            // such as "11".
            presenter.submitComment(et_comment_contact.text.toString().trim(), category, content, version, Build.VERSION.RELEASE)
        }
    }

    override fun initToolbar(toolbar: androidx.appcompat.widget.Toolbar?) {
        super.initToolbar(toolbar)
        this.toolbar?.setTitleText("意见反馈")
    }

    override fun showCommentSuccess() {
        pgbar_login.gone()
        showToast("提交成功，感谢您的反馈")
        finishActivity(this)
    }

    override fun showCommentFailure(code: Int, msg: String) {
        pgbar_login.gone()
        btn_comment_submit.isEnabled = true
        requestErrorCheckToken(code, msg)
    }
}
