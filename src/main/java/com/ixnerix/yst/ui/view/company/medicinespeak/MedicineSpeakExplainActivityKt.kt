/*
 * Shows an explanation screen whose wording depends on a boolean read from the intent under
 * explainWhichSpeakKey, defaulting to the red-packet version.
 */
package com.ixnerix.yst.ui.view.company.medicinespeak

import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseActivity
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.visible
import kotlinx.android.synthetic.main.activity_medicine_speak_explain_kt.*

class MedicineSpeakExplainActivityKt : BaseActivity() {

    private var hasRedpacket = true

    override fun getLayoutId(): Int {
        return R.layout.activity_medicine_speak_explain_kt
    }

    override fun initView() {
        if (hasRedpacket) {
            tv_explain_has_redpacket.visible()
        } else {
            // Without a red packet, the red-packet line is hidden and the other line gets the
            // company wording.
            tv_explain_has_redpacket.gone()
            tv_explain_has_no_redpacket.text = resources.getString(R.string.explain_no_redpacket_company)
        }

    }

    override fun readIntentExtras() {
        // Missing extras throw here because of the non-null assertion; a missing key leaves
        // hasRedpacket true.
        hasRedpacket = intent.extras!!.getBoolean(explainWhichSpeakKey, true)
    }

    companion object {

        var explainWhichSpeakKey = "isExplainWhichSpeak"
    }

}
