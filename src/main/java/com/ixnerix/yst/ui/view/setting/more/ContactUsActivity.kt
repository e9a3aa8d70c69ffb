/*
 * Shows the app's contact details (phone, email, website, WeChat) from startup data cached locally
 * under "xml_yst_start", and offers to dial the phone number. readIntentExtras loads the cached
 * StartEntity, and initView expects it to be set already. initView closes the screen when that
 * data is missing. Tapping the phone row opens a confirmation dialog, and the dialer opens only
 * from onConfirm.
 */
package com.ixnerix.yst.ui.view.setting.more

import android.content.Intent
import android.net.Uri
import android.view.View
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseActivity
import com.ixnerix.yst.entity.start.StartEntity
import com.ixnerix.yst.extension.setViewClick
import com.ixnerix.yst.utils.AlertDisplayUtil
import kotlinx.android.synthetic.main.activity_contact_us.*
import yst.ixnerix.library.utils.DataStoreUtil

class ContactUsActivity : BaseActivity(), View.OnClickListener{

    var startEntity: StartEntity? = null
    /**
     * Kept as a field so onClick can read it; it stays "" when no number exists, and then a tap
     * does nothing.
     */
    var phone:String=""

    override fun readIntentExtras() {
        // With as?, a missing object or one of another type gives null, which initView treats as
        // no data.
        startEntity = DataStoreUtil.getInstance(this).getloadDataFromLocate("xml_yst_start") as? StartEntity
    }

    override fun initView() {
        setViewClick(this, this, msiv_company_phone)
        if (startEntity == null) {
            finishActivity(this)
            return
        }
        // launch and about may still be null; then phone becomes "" and the other rows get null.
        var about = startEntity!!.launch?.about
        phone =about?.phone?:""
        msiv_company_phone.setInfo(phone)
        msiv_company_email.setInfo(about?.email)
        msiv_company_web.setInfo(about?.website)
        msiv_company_weixin.setInfo(about?.wechat)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_contact_us
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.msiv_company_phone -> {
                if(phone.isEmpty()){ return }
                AlertDisplayUtil.showAlert(this,"\u662f\u5426\u62e8\u6253\u8054\u7cfb\u7535\u8bdd\uff1f", "\u53d6\u6d88", "\u786e\u5b9a", object : AlertDisplayUtil.OnDialogClickListener {
                    override fun onConfirm() {
                        // ACTION_DIAL only opens the dialer with the "tel:" number filled in; the
                        // user still places the call.
                        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)))
                    }

                    override fun onCancel() {
                        super.onCancel()
                    }

                    override fun onNegative() {
                    }
                })
            }
        }
    }

}
