/*
 * Lets the user pick a role before applying. Next checks only the first radio button: if it is
 * checked, an alert is shown and the screen stays. Otherwise EmployeeEnterActivity opens.
 */
package com.ixnerix.yst.ui.view.company.apply

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseActivity
import com.ixnerix.yst.utils.AlertDisplayUtil

class SelectEnterRolerActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_select_roler

    override fun initData() {

    }

    override fun initView() {
        findViewById<TextView>(R.id.btn_selroler_next)!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val group = findViewById<RadioGroup>(R.id.rgp_selroler_content)!!
                // The choice is read by position, not by the group's checked id, so only child 0
                // changes the outcome.
                val selectedRadio = group.getChildAt(0) as RadioButton
                if (selectedRadio.isChecked){
                    AlertDisplayUtil.showAlert(this@SelectEnterRolerActivity, getString(R.string.txt_hit_conent),
                        "", getString(R.string.btn_confirm), null, "")
                }else{
                    openActivity(EmployeeEnterActivity::class.java)
                }
            }
        })
    }
}
