/*
 * View contract that shows a FlowDataEntity page of official accounts or reports a load error with
 * its code.
 */
package com.ixnerix.yst.ui.bridge.message.conversation

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.entity.message.OfficialaccountEntity

interface OfficialaccountListView:MvpView{
    fun showOfficialAccounts(flowData:FlowDataEntity<OfficialaccountEntity>)
    fun showAccountsError(message:String,errorCode:Int)
}
