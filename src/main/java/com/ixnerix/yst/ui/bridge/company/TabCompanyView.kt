/*
 * Mosby view contract that combines company introduction, study map, company info and shop list
 * results with six message callbacks, each taking the message before the code.
 */
package com.ixnerix.yst.ui.bridge.company

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.entity.company.CompanyIntroduceEntity
import com.ixnerix.yst.entity.company.Info
import com.ixnerix.yst.entity.company.contacts.ShopEntity
import com.ixnerix.yst.entity.company.studymap.CheckUserStudyMapEntity

interface TabCompanyView : MvpView {

    fun showTip(message: String, code: Int)

    fun showWarning(message: String, code: Int)

    fun showNotice(message: String, code: Int)

    /**
     * introduce, info and shops are nullable, so implementations must handle absent data; studyMap
     * is declared non-null.
     */
    fun showIntroduce(introduce: CompanyIntroduceEntity?)

    fun showStudyMap(studyMap: CheckUserStudyMapEntity, type: Int)

    fun showCompanyInfo(info: Info?)


    fun showShops(shops: List<ShopEntity>?)

    fun showPrompt(message: String, code: Int)

    fun showAlert(message: String, code: Int)

    fun showInfo(message: String, code: Int)

}
