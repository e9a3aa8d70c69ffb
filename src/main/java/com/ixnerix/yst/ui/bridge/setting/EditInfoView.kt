/*
 * Mosby MVP view contract for editing member and VIP information. Every method has an empty
 * default body, so an implementer overrides only the callbacks it needs, and any callback it does
 * not override does nothing when called. Separate pairs cover saving VIP information and editing
 * member information.
 */
package com.ixnerix.yst.ui.bridge.setting

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.entity.company.vip.VipBaseInfo
import com.ixnerix.yst.entity.company.vip.VipDetailInfo
import com.ixnerix.yst.entity.setting.MemberEntity

interface EditInfoView : MvpView {

    fun showBaseVipInfo(info: VipBaseInfo){}
    fun showDetailVipInfo(info: VipDetailInfo){}
    fun showFinished(){}
    fun showSaveFailure(code: Int, msg: String){}
    fun showMemberInfo(entity: MemberEntity){}
    fun showEditFailure(code: Int, msg: String){}
    fun showEditSuccess(){}
    /**
     * Receives true when loading starts and false when it ends, letting the view toggle its
     * progress indicator.
     */
    fun showLoadingState(isLoading: Boolean){}

}
