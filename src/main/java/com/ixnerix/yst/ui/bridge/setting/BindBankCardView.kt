/*
 * Mosby MVP view contract with two independent result and failure pairs: binding a bank card, and
 * fetching the list of banks.
 */
package com.ixnerix.yst.ui.bridge.setting

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.entity.setting.BankCardEntity
import com.ixnerix.yst.entity.setting.BankInfoEntity

interface BindBankCardView : MvpView {

    /**
     * The card is nullable, so a successful bind may carry no entity.
     */
    fun showBankCard(data: BankCardEntity?)
    fun showBindFailure(code: Int, msg: String)
    /**
     * The list is mutable and not nullable.
     */
    fun showBankList(data:MutableList<BankInfoEntity>)
    fun showBankFailure(code: Int, msg: String)

}
