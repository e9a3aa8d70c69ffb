/*
 * Mosby view for a BelongEntity list: full and appended FlowDataEntity pages, removal by Int
 * position, a status Int and four message callbacks.
 */
package com.ixnerix.yst.ui.bridge.company.apply

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.entity.company.apply.BelongEntity

interface WithoutBelongManageView : MvpView {

    /**
     * Every message callback here takes the code first, the reverse of most views in this package.
     */
    fun showBelongTip(code: Int, message: String)

    fun showBelongWarning(code: Int, message: String)

    fun showBelongList(belongs: FlowDataEntity<BelongEntity>)

    fun removeBelong(position: Int)

    fun showBelongStatus(status: Int)

    fun showBelongError(code: Int, message: String)

    fun appendBelongList(belongs: FlowDataEntity<BelongEntity>)

    fun showBelongNotice(code: Int, message: String)
}
