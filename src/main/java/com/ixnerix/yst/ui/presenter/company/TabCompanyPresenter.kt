/*
 * Serves the company tab with five separate requests: applying for a company app, the company
 * introduction, the basic company info, the shops the user manages, and a check whether a learning
 * map exists. Each builds a small modules map, posts it through Lemon to the company, department
 * or learn map API, and passes the parsed result or the failure message to its own TabCompanyView
 * method. The class keeps no fields, so the calls may run in any order.
 */
package com.ixnerix.yst.ui.presenter.company

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestArrayListener
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.company.AlphaRequestResultEntity
import com.ixnerix.yst.entity.company.CompanyIntroduceEntity
import com.ixnerix.yst.entity.company.Info
import com.ixnerix.yst.entity.company.contacts.ShopEntity
import com.ixnerix.yst.entity.company.studymap.CheckUserStudyMapEntity
import com.ixnerix.yst.ui.bridge.company.TabCompanyView

class TabCompanyPresenter : MvpBasePresenter<TabCompanyView>() {

    /**
     * 申请企业应用
     */
    fun applyCompany(companyAppId: Int, alertType: Int) {
        // alertType is not sent to the server; it goes back to showAlert with the server's tip, as
        // the caller passed it.
        val map = hashMapOf(Pair("companyappid", companyAppId), Pair("modules", "appapply:1"))
        Lemon.newPost()
                .url(ApiConfig.api_Company)
                .params(map)
                .build()
                .execute(object : OnRequestObjectListener<AlphaRequestResultEntity> {
                    override fun onSuccess(entity: AlphaRequestResultEntity) {
                        view?.showAlert(entity.tip, alertType)
                    }

                    override fun onFailure(errorcode: Int, message: String) {
                        view?.showWarning(message, errorcode)

                    }

                })
    }

    /**
     * 加载详细信息
     */
    fun loadIntroduce() {
        // One request asks for three modules at once and parses the combined result as a
        // CompanyIntroduceEntity.
        val map = hashMapOf(Pair("modules", "slider:1,applist:2,info:1"))
        Lemon.newPost()
                .url(ApiConfig.api_Company)
                .params(map)
                .build()
                .execute(object : OnRequestObjectListener<CompanyIntroduceEntity> {
                    override fun onSuccess(entity: CompanyIntroduceEntity) {
                        view?.showIntroduce(entity)
                    }

                    override fun onFailure(errorcode: Int, message: String) {
                        view?.showNotice(message, errorcode)

                    }

                })
    }

    /**
     * Requests only the info module that loadIntroduce also includes, and parses the result as
     * Info rather than the full introduction.
     */
    fun loadInfo() {
        val map = hashMapOf(Pair("modules", "info:1"))
        Lemon.newPost()
                .url(ApiConfig.api_Company)
                .params(map)
                .build()
                .execute(object : OnRequestObjectListener<Info> {
                    override fun onSuccess(entity: Info) {
                        view?.showCompanyInfo(entity)
                    }

                    override fun onFailure(errorcode: Int, message: String) {
                        view?.showInfo(message, errorcode)
                    }

                })
    }

    /**
     * 加载管理门店列表
     */
    fun loadManageList() {
        val map = hashMapOf(Pair("modules", "managelist:1"))
        // Unlike the other calls, this goes to the department API and uses an array listener, so
        // the result is a list.
        Lemon.newPost()
                .url(ApiConfig.api_Department)
                .params(map)
                .build()
                .execute(object : OnRequestArrayListener<ShopEntity> {
                    // The items are parsed as ShopEntity and reach the view as returned.
                    override fun onSuccess(list: List<ShopEntity>) {
                        view?.showShops(list)
                    }

                    override fun onFailure(errorcode: Int, message: String) {
                        view?.showPrompt(message, errorcode)

                    }
                })
    }

    /**
     * 查询学习地图是否存在
     */
    fun checkStudyMap(learnMapId: Int) {
        // learnmap_id is sent as an Int, next to the exist:1 module.
        val map = hashMapOf(Pair("learnmap_id", learnMapId), Pair("modules", "exist:1"))
        Lemon.newPost()
                .url(ApiConfig.api_LearnMap)
                .params(map)
                .build()
                .execute(object : OnRequestObjectListener<CheckUserStudyMapEntity> {
                    override fun onSuccess(entity: CheckUserStudyMapEntity) {
                        // The id asked about goes back with the result, so the view can match the
                        // answer to the map it checked.
                        view?.showStudyMap(entity, learnMapId)
                    }

                    override fun onFailure(errorcode: Int, message: String) {
                        view?.showTip(message, errorcode)
                    }
                })
    }


}
