/*
 * Lets a member apply to join a colleague's department. The member types the colleague's phone
 * number and asks the presenter to look it up, then submits the application with their name.
 * Presenter results come back through showDepartment, showEnterWarning, onEnterSuccess and
 * showEnterTip. Each one hides the wait overlay that onClick showed before the request. mDeparment
 * is set only by a lookup that returns a department. Commit reads it only when the department text
 * is non-empty. isSubmitted decides whether leaving needs a confirmation.
 */
package com.ixnerix.yst.ui.view.company.apply

import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.entity.company.apply.ApplyDepartmentEntity
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.requestErrorCheckToken
import com.ixnerix.yst.extension.setViewClick
import com.ixnerix.yst.extension.showToast
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.ui.bridge.company.apply.EmployeeEnterView
import com.ixnerix.yst.ui.presenter.company.apply.EmployeeEnterPresenter
import com.ixnerix.yst.utils.AlertDisplayUtil
import com.ixnerix.yst.utils.UserMannager
import com.ixnerix.yst.weight.item.MineEditTextView

class EmployeeEnterActivity:BaseViewStateActivity<EmployeeEnterView,EmployeeEnterPresenter>(),EmployeeEnterView,
    View.OnClickListener {
    /**
     * A code of 1124 counts as already submitted, so later back presses close the page without the
     * confirm dialog. Any code and message also go to requestErrorCheckToken.
     */
    override fun showEnterTip(msg: String, code: Int) {
        isSubmitted = code == 1124
        gone(findViewById<View>(R.id.rlt_empenter_wait)!!)
        requestErrorCheckToken(this,code,msg)
    }

    /**
     * Set by onEnterSuccess or by code 1124 in showEnterTip, and read only by onKeyDown.
     */
    var isSubmitted:Boolean  = false

    override fun initView() {
        toolbar.setNavigationOnClickListener(View.OnClickListener {
            showExitConfirmDialog()
        })
        findViewById<MineEditTextView>(R.id.metv_empenter_name)!!.setText(employeeName)
        // The query icon and the commit button both go to onClick.
        setViewClick(this,this,findViewById<TextView>(R.id.tv_empenter_commit)!!,findViewById<ImageView>(R.id.iv_empenter_request)!!)
    }

    var employeeName:String = ""

    override fun readIntentExtras() {
        UserMannager.getInstance()?.let {
            // No manager, no member or no name all leave the name field empty.
            employeeName = it?.loadMember()?.getName()?:""
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_employee_enter

    override fun createPresenter(): EmployeeEnterPresenter  = EmployeeEnterPresenter()

    /**
     * Back never calls super: it closes at once after a submission, and otherwise asks for
     * confirmation first.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isSubmitted){
                finishActivity(this)
            }else{
                showExitConfirmDialog()
            }
           return false
        }else{
            return super.onKeyDown(keyCode,event)
        }
    }

    /**
     * Only the negative button leaves the page, and the confirm handler does nothing, so
     * confirming keeps the user on the form.
     */
    fun showExitConfirmDialog(){
        AlertDisplayUtil.showAlert(this,"申请尚未提交，确认离开该页面？","","",object:AlertDisplayUtil.OnDialogClickListener{
            override fun onConfirm() {
            }

            override fun onNegative() {
                finishActivity(this@EmployeeEnterActivity)
            }

            override fun onCancel() {
                super.onCancel()
            }
        })
    }

    /**
     * Assigned only in showDepartment. The commit check on the department text stops it from being
     * read before a lookup has filled it.
     */
    lateinit var mDeparment: ApplyDepartmentEntity

    /**
     * Type 1 reports a failed lookup and leaves the form open. Type 2 reports a sent application
     * and closes the page on confirm or cancel. For type 2, setCancelable(false) is called after
     * show, so a touch outside cannot close the dialog.
     */
    fun showResultDialog(type:Int){
        val message = if (type == 1) "未查询到所属药店，请您输入正确的店员手机号" else "您已成功提交申请，请耐心等待管理员的审核"
        val dialog = AlertDisplayUtil.showAlert(this,message,"","",object:AlertDisplayUtil.OnDialogClickListener{
            override fun onConfirm() {
                if (type == 2){
                    finishActivity(this@EmployeeEnterActivity)
                }
            }

            override fun onNegative() {

            }

            override fun onCancel() {
                super.onCancel()
                if (type == 2){
                    finishActivity(this@EmployeeEnterActivity)
                }
            }
        })
        dialog.show()
        if (type == 2)dialog.setCancelable(false)
    }

    /**
     * A failed lookup resets the query icon and clears the department text, so commit is refused
     * until the next lookup succeeds. Code 1002 gets the type 1 dialog, and other codes go to
     * requestErrorCheckToken.
     */
    override fun showEnterWarning(msg: String, code: Int) {
        findViewById<ImageView>(R.id.iv_empenter_request)!!.setImageResource(R.mipmap.btn_check_name_normal)
        gone(findViewById<View>(R.id.rlt_empenter_wait)!!)

        gone(findViewById<RelativeLayout>(R.id.rlt_empenter_deparment)!!)
        findViewById<TextView>(R.id.tv_empenter_department)!!.setText("")
        if (code == 1002){
            showResultDialog(1)
        }else{
            requestErrorCheckToken(this,code,msg)
        }
    }

    override fun onEnterSuccess() {
        isSubmitted = true
        gone(findViewById<View>(R.id.rlt_empenter_wait)!!)
        showResultDialog(2)
    }

    /**
     * mDeparment is stored before the name is checked. A blank department name is handled like a
     * failed lookup: the row is hidden, the text cleared and the type 1 dialog shown.
     */
    override fun showDepartment(entity: ApplyDepartmentEntity) {
        mDeparment = entity
        findViewById<ImageView>(R.id.iv_empenter_request)!!.setImageResource(R.mipmap.btn_check_name_normal)
        gone(findViewById<View>(R.id.rlt_empenter_wait)!!)
        val departmentName = entity.getName
        val departmentLayout = findViewById<RelativeLayout>(R.id.rlt_empenter_deparment)!!
        val departmentText = findViewById<TextView>(R.id.tv_empenter_department)!!
        if (departmentName.isNullOrEmpty()){
            gone(departmentLayout)
            departmentText.setText("")
            showResultDialog(1)
            return
        }else{
            visible(departmentLayout)
            departmentText.setText(entity.getName)
            return
        }
    }

    override fun onClick(view: View?) {
        when(view?.id){
            R.id.iv_empenter_request->{//查询
                val phone  = findViewById<MineEditTextView>(R.id.metv_empenter_id)!!.getText()
                if (phone.isNullOrEmpty()){
                    showToast(this,"请输入同事手机号")
                    return
                }
                // The overlay and the in-progress icon stay until a result callback hides or
                // resets them.
                visible(findViewById<View>(R.id.rlt_empenter_wait)!!)
                findViewById<ImageView>(R.id.iv_empenter_request)!!.setImageResource(R.mipmap.btn_check_name_now)
                presenter.searchDepartment(phone)
            }
            // Checks run in order: phone, then a department shown from a lookup, then name. Only
            // after all three pass are the department and company ids from the last lookup sent
            // with the name.
            R.id.tv_empenter_commit->{
                val phone  = findViewById<MineEditTextView>(R.id.metv_empenter_id)!!.getText()
                val name = findViewById<MineEditTextView>(R.id.metv_empenter_name)!!.getText()
                if(phone.isNullOrEmpty()){
                    showToast(this,"请输入同事手机号")
                    return
                }
                val departmentName = findViewById<TextView>(R.id.tv_empenter_department)!!.text.toString()
                if (departmentName.isEmpty()){
                    showToast(this,"未校验同事手机号")
                    return
                }
                if (name.isNullOrEmpty()){
                    showToast(this,"")
                    return
                }
                visible(findViewById<View>(R.id.rlt_empenter_wait)!!)
                presenter.submitEmployee(mDeparment.departmentid,mDeparment.companyid,name)
            }
        }
    }
}
