/*
 * Edits the user's name. Extras supply the current name and whether to save it to the member
 * profile. initView fills the field and wires the clear icon and the toolbar save button. On save,
 * the trimmed input is either sent to the presenter, which answers with showMemberInfo or
 * showEditFailure, or returned at once. Both paths end in finishWithName, which sets RESULT_OK
 * with the name before closing.
 */
package com.ixnerix.yst.ui.view.setting.accountinfo

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.entity.setting.MemberEntity
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.requestErrorCheckToken
import com.ixnerix.yst.extension.showToast
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.ui.bridge.setting.EditInfoView
import com.ixnerix.yst.ui.presenter.setting.EditInfoPresenter
import com.ixnerix.yst.utils.UserMannager
import kotlinx.android.synthetic.main.activity_edit_info_name.*

/**
 * 修改姓名
 * With the flag extra true (the default) the new name is saved to the member profile first; with
 * false it is only handed back. Either way the result carries the name under getNameKey().
 */
class EditNameActivity : BaseViewStateActivity<EditInfoView, EditInfoPresenter>(), EditInfoView, View.OnClickListener {

    private var name: String = ""
    // This keeps its default of true when the extras do not contain the flag.
    private var saveToProfile = true

    override fun createPresenter(): EditInfoPresenter = EditInfoPresenter()

    override fun getLayoutId() = R.layout.activity_edit_info_name

    override fun readIntentExtras() {
        intent.extras?.let {
            // A missing or null name becomes an empty string, so the field starts empty.
            name = it.getString(nameKey, "") ?: ""
            saveToProfile = it.getBoolean(flagKey, true)
        }
    }

    override fun initView() {
        et_name_name.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The clear icon follows the trimmed text, so a field of only spaces hides it.
                if (et_name_name.text.toString().trim().isEmpty()) iv_name_clean_content.gone() else iv_name_clean_content.visible()
            }
            override fun afterTextChanged(s: Editable) {}
        })
        // A passed-in name is shown with the cursor placed at its end.
        if (!TextUtils.isEmpty(name)) {
            et_name_name.setText(name)
            et_name_name.setSelection(name.length)
            iv_name_clean_content.visible()
        } else {
            iv_name_clean_content.gone()
        }
        et_name_name.hint = "请输入姓名"
        // The progress bar stays hidden until a save request is sent.
        pgbar_login.gone()
        tv_name_hint.gone()
        tv_vtb_textbtn.setOnClickListener(this)
        iv_name_clean_content.setOnClickListener(this)
    }

    // The toolbar gets its title and a visible text button labelled "保存", which onClick treats as
    // save.
    override fun initToolbar(toolbar: androidx.appcompat.widget.Toolbar?) {
        super.initToolbar(toolbar)
        this.toolbar?.setTitleText("姓名")
        this.toolbar?.setTextBtnText("保存")
        this.toolbar?.setTextBtnVisible()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_name_clean_content -> {
                // Clearing the field also hides the icon here. The text watcher would hide it as
                // well.
                et_name_name.setText("")
                iv_name_clean_content.gone()
            }
            R.id.tv_vtb_textbtn -> {
                // Surrounding spaces are trimmed before the empty check, so a name of only spaces
                // is refused with a toast.
                val newName = et_name_name.text.toString().trim()
                if (newName.isEmpty()) {
                    showToast("姓名不能为空")
                    return
                }
                if (saveToProfile) {
                    // The progress bar is shown while the profile update is in flight. Both
                    // presenter callbacks hide it again.
                    pgbar_login.visible()
                    presenter.updateName(newName)
                } else {
                    finishWithName(newName)
                }
            }
        }
    }

    override fun showMemberInfo(entity: MemberEntity) {
        pgbar_login.gone()
        UserMannager.getInstance().initContext(this)
        // The returned member is stored through both UserMannager calls after the context is set.
        UserMannager.getInstance().saveUser(entity)
        UserMannager.getInstance().saveUserInfo(this, entity)
        // The server's name is preferred. If it is null, the trimmed input is returned instead.
        finishWithName(entity.name ?: et_name_name.text.toString().trim())
    }

    override fun showEditFailure(code: Int, msg: String) {
        pgbar_login.gone()
        // On failure the screen stays open with the input kept, so the user can save again. The
        // code and message go to requestErrorCheckToken.
        requestErrorCheckToken(code, msg)
    }

    private fun finishWithName(newName: String) {
        // The caller reads the new name under the same "name" key that is also used for the
        // incoming name.
        setResult(Activity.RESULT_OK, Intent().putExtra(nameKey, newName))
        finishActivity(this)
    }

    companion object {
        private const val nameKey = "name"
        private const val flagKey = "flag"

        @JvmStatic
        fun getNameKey() = nameKey

        @JvmStatic
        fun getFlagKey() = flagKey
    }
}
