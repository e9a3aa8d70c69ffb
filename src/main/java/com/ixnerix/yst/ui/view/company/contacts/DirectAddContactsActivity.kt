/*
 * Lets the user add one contact by name, phone and optional email, with name and phone prefilled
 * from intent extras. A tap on the toolbar text button checks that name and phone are filled and
 * that AppUtil.isMobilePhone accepts the phone. It then shows the progress bar and calls the
 * presenter. The presenter answers with onAddSuccess or showAddError, and both hide the bar. On
 * success an add_contacts_sucess broadcast goes out with the name and phone, and the screen
 * closes.
 */
package com.ixnerix.yst.ui.view.company.contacts

import android.content.Intent
import android.view.View

import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.extension.getEtTrimTxt
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.requestErrorCheckToken
import com.ixnerix.yst.extension.setViewClick
import com.ixnerix.yst.extension.showToast
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.ui.bridge.company.contacts.DirectAddContactsView
import com.ixnerix.yst.ui.presenter.company.contacts.DirectAddContactsPresenter

import kotlinx.android.synthetic.main.activity_direct_add_contacts.*

import yst.vodjk.library.utils.AppUtil

class DirectAddContactsActivity : BaseViewStateActivity<DirectAddContactsView, DirectAddContactsPresenter>(),
        DirectAddContactsView,
        View.OnClickListener {


    /**
     * Hold the prefilled values at first, then the trimmed input of the last submit, which the
     * broadcast carries.
     */
    private var name: String = ""
    private var phone: String = ""

    companion object {
        val nameKey = "name"
        val phoneKey = "phone"
    }

    override fun initView() {

        setViewClick(this, this, tv_vtb_textbtn)

        et_directac_name.setText(name)
        et_directac_phone.setText(phone)
    }

    override fun readIntentExtras() {
        // With no extras, both values stay empty and the fields start blank.
        intent.extras?.let {
            name = it.getString(nameKey, "")
            phone = it.getString(phoneKey, "")
        }
    }

    private fun sendAddContactsBroadcast() {
        val intent = Intent()
        intent.action = "add_contacts_sucess"
        // Limits delivery to receivers in this app's package, such as the contact list, which
        // refreshes on its next resume.
        intent.setPackage(packageName)
        intent.putExtra("name", name)
        intent.putExtra("phone", phone)
        sendBroadcast(intent)
    }

    override fun onAddSuccess() {
        gone(pgbar_login)
        sendAddContactsBroadcast()
        finishActivity(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_vtb_textbtn -> {
                name = et_directac_name.getEtTrimTxt()
                phone = et_directac_phone.getEtTrimTxt()

                // The email is never checked; it is passed to the presenter trimmed, as entered.
                if (name.isEmpty() || phone.isEmpty()) {
                    showToast(this, "姓名或手机号不能为空")
                }else{
                    if (!AppUtil.isMobilePhone(phone)) {
                        showToastResId(R.string.input_phone_true)
                        // Returns before the progress bar shows, so no request goes out for a
                        // rejected phone.
                        return
                    }
                    visible(pgbar_login)
                    presenter.addContact(name, phone, et_directac_email.getEtTrimTxt())
                }
            }
            else -> {

            }
        }
    }

    override fun showAddError(msg: String, code: Int) {
        gone(pgbar_login)
        requestErrorCheckToken(this, code, msg)
    }

    override fun createPresenter(): DirectAddContactsPresenter {
        return DirectAddContactsPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_direct_add_contacts
    }


}
