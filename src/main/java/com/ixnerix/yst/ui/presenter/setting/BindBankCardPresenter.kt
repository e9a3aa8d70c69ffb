/*
 * Binds a bank card and lists bank cards through the member endpoint. Each method builds a POST
 * with its own modules value. Each listener routes the result to view methods specific to that
 * call, so a failure from binding and a failure from listing reach different view callbacks.
 */
package com.ixnerix.yst.ui.presenter.setting

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestArrayListener
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.setting.BankCardEntity
import com.ixnerix.yst.entity.setting.BankInfoEntity
import com.ixnerix.yst.ui.bridge.setting.BindBankCardView

/**
 * 绑定银行卡
 */
class BindBankCardPresenter : MvpBasePresenter<BindBankCardView>() {
    /**
     * 绑定银行卡
     */
    fun bindBankCard(name: String, num: String, bank: String, idcard: String, topFile: String, bottomFile: String) {
        // The name, card number, bank and identity number go as separate fields alongside the
        // bindbank module. Every value is sent as given, with no checks here.
        val data = hashMapOf<String, Any>("modules" to "bindbank:1")
        data["name"] = name
        data["card"] = num
        data["bank"] = bank
        data["identity_no"] = idcard
        val request = Lemon.newPost().apply {
            url(ApiConfig.api_Member)
            params(data)
        }
        request.build().execute(object : OnRequestObjectListener<BankCardEntity> {
            override fun onSuccess(entity: BankCardEntity) {
                view?.showBankCard(entity)
            }

            override fun onFailure(errorCode: Int, message: String) {
                view?.showBankFailure(errorCode, message)
            }
        })
    }

    /**
     * 绑定银行卡列表
     */
    fun loadBankList() {
        // Only the banklist module is posted, so the request carries no user fields.
        val data = hashMapOf<String, Any>("modules" to "banklist:1")
        val request = Lemon.newPost().apply {
            url(ApiConfig.api_Member)
            params(data)
        }
        request.build().execute(object : OnRequestArrayListener<BankInfoEntity> {
            override fun onSuccess(lists: MutableList<BankInfoEntity>) {
                view?.showBankList(lists)
            }

            override fun onFailure(errorCode: Int, message: String) {
                view?.showBindFailure(errorCode, message)
            }
        })
    }
}
