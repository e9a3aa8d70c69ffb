/*
 * Shows a rich-text lesson. The toolbar title and the HTML body come from the richTitle and
 * richContent extras, and missing values are treated as empty text. The body is rendered in a web
 * view with a null base URL.
 */
package com.ixnerix.yst.ui.view.lessons.train

import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseActivity
import kotlinx.android.synthetic.main.activity_detail_richtext.*

/**
 * 图文课程详情：显示课程的富文本内容
 */
class DetailRichtextActivity : BaseActivity() {

    companion object {
        private const val contentKey = "richContent"
        private const val titleKey = "richTitle"

        /**
         * The static getters let Java callers read the private extra keys.
         */
        @JvmStatic
        fun getContentKey(): String {
            return contentKey
        }

        @JvmStatic
        fun getTitleKey(): String {
            return titleKey
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_detail_richtext
    }

    override fun initData() {
        val extras = intent.extras
        toolbar?.setTitleText(extras?.getString(getTitleKey()) ?: "")
        wv_detail_richtext.loadDataWithBaseURL(null, extras?.getString(getContentKey()) ?: "", "text/html", "utf-8", null)
    }
}
