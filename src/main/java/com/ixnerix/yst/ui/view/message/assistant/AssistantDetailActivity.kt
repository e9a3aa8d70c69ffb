/*
 * Shows an assistant contact's details and lets the user open a one-to-one chat with that contact.
 * readIntentExtras stores contactsId from the intent, and initView then asks
 * AssistantDetailPresenter to load the details for that id. The presenter answers through
 * showAccountInfo or showAccountError, and each of these switches msv_assistant_detail_state to
 * the content or error state. showAccountInfo keeps the result in account, and onClick later reads
 * account to build the chat target.
 */
package com.ixnerix.yst.ui.view.message.assistant

import android.os.Bundle
import android.view.View

import com.tencent.TIMConversationType
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.entity.message.AccountEntity
import com.ixnerix.yst.entity.message.ChatInfoEntity
import com.ixnerix.yst.extension.setViewClick
import com.ixnerix.yst.ui.bridge.message.assistant.AssistantDetailView
import com.ixnerix.yst.ui.presenter.message.assistant.AssistantDetailPresenter
import com.ixnerix.yst.ui.view.message.conversation.ConversationChatActivity
import com.ixnerix.yst.weight.MultiStateView
import kotlinx.android.synthetic.main.activity_assistant_detail.*

/**
 * 小助手-详情-界面层
 */
class AssistantDetailActivity : BaseViewStateActivity<AssistantDetailView, AssistantDetailPresenter>(), AssistantDetailView, View.OnClickListener {
    companion object {
        /**
         * Callers must put the contact id as a String extra under this key, because readIntentExtras reads
         * it from here.
         */
        var contactsIdKey: String = "contactsId"
    }

    // Stays null until showAccountInfo runs, so a click before that builds a ChatInfoEntity whose
    // fields are all null.
    var account: AccountEntity? = null
    var contactsId: String? = null

    override fun getLayoutId() = R.layout.activity_assistant_detail

    override fun initView() {
        setViewClick(this,this,btn_into_subit)
        msv_assistant_detail_state.setRetryOnClick(object :MultiStateView.OnRetryClick{
            override fun onRetry() {
                // The state is set back to loading before the request repeats, so the error view
                // does not stay on screen while the request is pending.
                msv_assistant_detail_state.setViewState(MultiStateView.VIEW_STATE_LOADING)
                //重新执行联系人信息请求
                presenter.loadAssistantDetail(contactsId)
            }
        })
        // This reads contactsId, so readIntentExtras must already have set it.
        presenter.loadAssistantDetail(contactsId)
    }

    override fun createPresenter()  = AssistantDetailPresenter()

    override fun readIntentExtras() {
        // The !! throws if the activity starts with no extras at all. If the extras exist but lack
        // the key, contactsId is null and goes on to the presenter as null.
        contactsId = intent.extras!!.getString(contactsIdKey)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_into_subit -> {
                var bundle = Bundle()
                // The chat is always opened as a C2C conversation, and every other field comes
                // from the loaded account.
                bundle.putSerializable(ConversationChatActivity.chatInfoKey,
                        ChatInfoEntity(account?.IMIdentifier, TIMConversationType.C2C,
                                account?.name, account?.avatar, account?.Type, account?.tag))
                openActivity(bundle, ConversationChatActivity::class.java)
            }
        }
    }

    override fun showAccountInfo(entity: AccountEntity) {
        this.account = entity
        //使用视图模式管理
        msv_assistant_detail_state.setViewState(MultiStateView.VIEW_STATE_CONTENT)
        tv_assistant_detail_name.text = entity.name
        tv_assistant_detail_company.text = entity.tag
        // Inside run, isNullOrEmpty() checks the address itself. Its row is hidden when the
        // address is null or empty. The three blocks below handle email, mobile and Intro the same
        // way.
        entity.address.run { 
            if (isNullOrEmpty()) rl_adress.visibility = View.GONE
            else tv_assistant_detail_adress.text = entity.address
        }
        entity.email.run {
            if (isNullOrEmpty()) rl_email.visibility = View.GONE
            else tv_assistant_detail_email.text = entity.email
        }
        entity.mobile.run {
            if (isNullOrEmpty()) rl_iphone.visibility = View.GONE
            else tv_assistant_detail_iphone.text = entity.mobile
        }
        entity.Intro.run {
            if (isNullOrEmpty()) ll_introduce.visibility = View.GONE
            else tv_assistant_detail_introduce.text = entity.Intro
        }
        riv_assistant_detail_avatar.loadImage(entity.avatar,R.mipmap.iv_role_service)
    }

    // After this error state, the retry listener set in initView reloads with the same contactsId.
    override fun showAccountError(msg: String, errCode: Int) {
        //切换至视图模式-错误模式
        msv_assistant_detail_state.setErrorState(errCode,msg)
    }
}
