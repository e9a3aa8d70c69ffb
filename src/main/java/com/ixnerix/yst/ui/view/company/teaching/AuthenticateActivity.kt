/*
 * Shows the authentication screen for one template, which comes from a TemplateParamEntity in the
 * intent extras under keyName(). initView reads templateParam for the title and the first load, so
 * it depends on readIntentExtras having filled it first. The presenter loads the info into
 * showAuthenticateInfo, which shows one of two layouts: a pass/fail label with the item list and
 * button hidden, or the item rows with the submit button. onTemplateSelected replaces single rows.
 * onClick sends every row to the presenter and shows a progress view, which onAuthenticated or
 * showMessage hides again.
 */
package com.ixnerix.yst.ui.view.company.teaching

import android.view.View

import com.chad.library.adapter.base.decoration.SpacesItemDecoration
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.entity.company.teaching.AuthenticateInfo
import com.ixnerix.yst.entity.company.teaching.TemplateItem
import com.ixnerix.yst.entity.company.teaching.TemplateParamEntity
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.helper.TemplateAdpListener
import com.ixnerix.yst.ui.adapter.company.teaching.TemplateAdapter
import com.ixnerix.yst.ui.bridge.company.teaching.AuthenticateView
import com.ixnerix.yst.ui.presenter.company.teaching.AuthenticatePresenter
import com.ixnerix.yst.utils.kotlinUtils.toast
import com.ixnerix.yst.weight.MultiStateView

import kotlinx.android.synthetic.main.activity_authenticate.*

/**
 * 取证认证
 */
class AuthenticateActivity : BaseViewStateActivity<AuthenticateView, AuthenticatePresenter>(),
        AuthenticateView, TemplateAdpListener, MultiStateView.OnRetryClick, View.OnClickListener {


    override fun initView() {

        templateParam?.let {
            // Role 4 picks the student title and any other role picks the teacher title; with no
            // parameter the toolbar keeps its layout title.
            val titleId = if (it.role == 4) {
                R.string.txt_template_student
            } else {
                R.string.txt_template_teacher
            }
            toolbar.setTitleText(getString(titleId))

        }

        // A retry tap comes back through onRetry, which shows loading and calls loadAuthenticate
        // again.
        msv_authenticate_state.setRetryOnClick(this)

        // A tap on this view runs onClick, which submits the current rows.
        recy_assessmnt_commit.setOnClickListener(this)

        // The adapter starts with no rows; showAuthenticateInfo fills it through setNewData.
        val templateEntity = mutableListOf<TemplateItem>()

        templateAdapter = TemplateAdapter(templateEntity)

        val margin = resources.getDimension(R.dimen.margin_26).toInt()

        templateAdapter.bindToRecyclerView(recy_other_assessment)
        templateAdapter.setContext(this@AuthenticateActivity)

        // The same margin_26 spacing is applied on all four sides of each item.
        templateAdapter.setupLayout(1, SpacesItemDecoration(margin, margin, margin, margin))

        recy_other_assessment.adapter = templateAdapter

        templateAdapter.setListener(this)

        loadAuthenticate()
    }

    override fun readIntentExtras() {

        this@AuthenticateActivity.intent.extras?.let {

            // The safe cast leaves templateParam null if the key is missing or holds another type,
            // and loadAuthenticate then shows the error state.
            templateParam = it.getSerializable(keyName()) as? TemplateParamEntity

        }

    }


    /**
     * 存储加载的或者选择的自选问题
     */
    lateinit var templateAdapter: TemplateAdapter


    /**
     * 存储加载参数
     */
    var templateParam: TemplateParamEntity? = null


    /**
     * 加载项目
     */
    override fun onTemplateSelected(optionInfo: TemplateItem) {

        // The row to replace is taken from the item's own postion field, so a selected item must
        // carry its index in the list.
        templateAdapter.setData(optionInfo.postion, optionInfo)

    }

    /**
     * 认证成功
     */
    override fun onAuthenticated() {
        // Hides the progress view that onClick made visible.
        pro_templateAdmin.gone()
        toast(getString(R.string.txt_template_over))

        finishActivity(this@AuthenticateActivity)
    }

    fun loadAuthenticate() {

        // Without a template parameter nothing can be requested, so error state 2 with an empty
        // message is shown. templateParam is only set in readIntentExtras, so retrying lands here again
        // for the same intent.
        if (templateParam == null) {
            showAuthError(2, "")
        } else {
            templateParam?.let { presenter.loadAuthenticateInfo(it) }
        }

    }

    /**
     * 加载默认项目失败
     */
    override fun showAuthError(code: Int, msg: String) {
        // The code and message are passed through unchanged, and the state view decides how to
        // show them.
        msv_authenticate_state.setErrorState(code, msg)
    }

    /**
     * 传入选择的项目参数
     */
    override fun onClick(p0: View) {

        // With no template parameter, a tap does nothing and no progress view appears.
        templateParam?.let {
            pro_templateAdmin.visible()

            // Every row in the adapter is sent, including rows the user never changed.
            val items = templateAdapter.data

            presenter.submitAuthentication(it, items)
        }


    }

    override fun onRetry() {
        msv_authenticate_state.setViewState(MultiStateView.VIEW_STATE_LOADING)
        loadAuthenticate()
    }

    override fun createPresenter(): AuthenticatePresenter = AuthenticatePresenter()

    override fun getLayoutId(): Int = R.layout.activity_authenticate

    override fun showMessage(message: String) {
        pro_templateAdmin.gone()
        toast(message)
    }

    override fun showAuthenticateInfo(authenInfo: AuthenticateInfo) {

        msv_authenticate_state.setViewState(MultiStateView.VIEW_STATE_CONTENT)

        // isSubmited() decides both this status label and, below, whether the list and submit
        // button are shown.
        if (authenInfo.isSubmited()) {//已经提交过了
            tv_authentica_sate.visible()
            tv_authentica_sate.text =
                    if (authenInfo.isPass()) getString(R.string.txt_is_pass) else getString(R.string.txt_isnot_pass)
        } else {
            tv_authentica_sate.gone()
        }

        recy_assessmnt.setInfo(authenInfo.info)

        if (authenInfo.isSubmited()) { //已经提交过了

            recy_assessmnt_commit.gone()
            recy_other_assessment.gone()

            templateAdapter.setEditable(true)


        } else {

            recy_assessmnt_commit.visible()
            recy_other_assessment.visible()

            // The rows come from authenInfo.submit; if submit is null, null is handed to
            // setNewData.
            templateAdapter.setNewData(authenInfo.submit?.items)

            templateAdapter.setEditable(false)
        }

    }

    companion object {

        /**
         * The intent sender and readIntentExtras must both use this key, through keyName().
         */
        private var templateKey = "template_key"

        fun keyName(): String = templateKey

    }

}
