/*
 * Edits one text value and hands it back: readIntentExtras takes the incoming value before
 * initView fills the field with it, and the save button returns the trimmed text with RESULT_OK
 * under the same key, then closes the screen.
 */
package com.ixnerix.yst.ui.view.setting.accountinfo

import android.app.Activity
import android.content.Intent
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseActivity
import kotlinx.android.synthetic.main.activity_edit_work_number.*

/**
 * 修改工号
 * The number comes in and goes back under getExtraKey(); the caller shows it.
 */
class EditWorkNemberActivity : BaseActivity() {

    private var number: CharSequence = ""

    override fun getLayoutId() = R.layout.activity_edit_work_number

    override fun readIntentExtras() {
        // A missing extra becomes an empty string, so the setSelection call in initView gets 0
        // instead of failing on null.
        number = intent.getCharSequenceExtra(extraKey) ?: ""
    }

    override fun initView() {
        et_work_number.setText(number)
        // Puts the cursor after the last character; for example "A1024" puts it at 5.
        et_work_number.setSelection(number.length)
        btn_work_number_save.setOnClickListener {
            setResult(Activity.RESULT_OK, Intent().putExtra(extraKey, et_work_number.text.toString().trim()))
            finishActivity(this)
        }
    }

    override fun initToolbar(toolbar: androidx.appcompat.widget.Toolbar?) {
        super.initToolbar(toolbar)
        this.toolbar?.setTitleText("工号")
    }

    companion object {
        private const val extraKey = "workNumber"

        @JvmStatic
        fun getExtraKey() = extraKey
    }
}
