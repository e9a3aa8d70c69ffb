/*
 * Sends edits of a member profile and of a customer's VIP record to the server, and hands each
 * result to the attached EditInfoView. Name, sex and birthday edits share one path: each builds a
 * one-entry map, buildMemberRequest tags it and posts it to the member path, and
 * executeMemberRequest runs it with a shared callback. The VIP calls go to the customer endpoint
 * with their own modules value plus the id. Every callback goes through the nullable view, so
 * replies that arrive after the view detaches are dropped.
 */
package com.ixnerix.yst.ui.presenter.setting

import android.content.Context
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.Request
import com.ixnerix.yst.Lemon.listener.OnRequestNullListener
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.company.vip.VipBaseInfo
import com.ixnerix.yst.entity.company.vip.VipDetailInfo
import com.ixnerix.yst.entity.setting.MemberEntity
import com.ixnerix.yst.ui.bridge.setting.EditInfoView
import com.ixnerix.yst.utils.FilterDialogUtil
import java.io.File

class EditInfoPresenter : MvpBasePresenter<EditInfoView>() {

    /**
     * Adds modules=edit:1 to the caller's map in place, so the map passed in changes too. All
     * three profile updates post to the member path through here.
     */
    private fun buildMemberRequest(map: HashMap<String, Any>): Request {
        map.put("modules", "edit:1")
        return Lemon.newPost()
                .url("member")
                .params(map)
                .build()
    }

    fun updateName(name: String) {
        val map = hashMapOf<String, Any>("name" to name)
        executeMemberRequest(buildMemberRequest(map))
    }

    fun updateSex(isMale: Boolean) {
        // The server gets sex as a string flag: true becomes "1" and false becomes "0".
        val map = hashMapOf<String, Any>("sex" to if (isMale) "1" else "0")
        executeMemberRequest(buildMemberRequest(map))
    }

    fun updateBirthday(birthday: String) {
        val map = hashMapOf<String, Any>("birthday" to birthday)
        executeMemberRequest(buildMemberRequest(map))
    }

    /**
     * Shared by the three profile updates. Success shows the returned MemberEntity, and failure
     * passes the server's code and message to showEditFailure.
     */
    private fun executeMemberRequest(request: Request) {
        request.execute(object : OnRequestObjectListener<MemberEntity> {
            override fun onSuccess(objcet: MemberEntity) {
                view?.showMemberInfo(objcet)
            }

            override fun onFailure(errorCode: Int, message: String) {
                view?.showEditFailure(errorCode, message)
            }
        })
    }

    fun uploadAvatar(file: File) {
        // Avatar uploads skip buildMemberRequest because they need modules=editavatar:1 and a file
        // part under the key avatar. The result is handled like a profile edit.
        val map = hashMapOf("modules" to "editavatar:1")
        Lemon.newUpload()
                .url("member")
                .params(map)
                .addFile("avatar", file)
                .build()
                .execute(object : OnRequestObjectListener<MemberEntity> {
                    override fun onSuccess(objcet: MemberEntity) {
                        view?.showMemberInfo(objcet)
                    }

                    override fun onFailure(errorCode: Int, message: String) {
                        view?.showEditFailure(errorCode, message)
                    }

                })
    }

    /**
     * Fetches the basic VIP fields for the given vipId. A null body leads to no view call at all,
     * so the screen gets neither data nor an error.
     */
    fun loadBasicInfo(value: String) {
        val map = mapOf("modules" to "basicInfo:1", "vipId" to value)
        Lemon.newGet()
                .url(ApiConfig.api_Customer)
                .params(map)
                .build()
                .execute(object : OnRequestObjectListener<VipBaseInfo> {
                    override fun onFailure(errorCode: Int, message: String) {
                        view?.showSaveFailure(errorCode, message)
                    }

                    override fun onSuccess(objcet: VipBaseInfo?) {
                        objcet?.apply {
                            view?.showBaseVipInfo(objcet)
                        }
                    }

                })
    }

    /**
     * Works like loadBasicInfo, but asks for modules=info:1 and shows the detailed record.
     */
    fun loadVipInfo(mVipId: String) {
        val map = mapOf("modules" to "info:1", "vipId" to mVipId)
        Lemon.newGet()
                .url(ApiConfig.api_Customer)
                .params(map)
                .build()
                .execute(object : OnRequestObjectListener<VipDetailInfo> {
                    override fun onFailure(errorCode: Int, message: String) {
                        view?.showSaveFailure(errorCode, message)
                    }

                    override fun onSuccess(objcet: VipDetailInfo?) {
                        objcet?.apply {
                            view?.showDetailVipInfo(this)
                        }
                    }

                })
    }

    /**
     * Sends name, sex and birthday from mBaseInfo in one request with modules=edit:1. This
     * listener takes no body, so success only tells the view to finish.
     */
    fun saveVipInfo(mVipId: String, mBaseInfo: VipBaseInfo) {
        val map = mapOf<String, Any>("modules" to "edit:1", "vipId" to mVipId, "name" to mBaseInfo.name,
                "sex" to mBaseInfo.sex, "birthday" to mBaseInfo.birthday)

        Lemon.newGet()
                .url(ApiConfig.api_Customer)
                .params(map)
                .build()
                .execute(object : OnRequestNullListener {
                    override fun onFailure(errorCode: Int, message: String?) {
                        // This listener's message may be null. It is turned into an empty string
                        // because showEditFailure is given a non-null one.
                        view?.showEditFailure(errorCode, message ?: "")
                    }

                    override fun onSuccess() {
                        view?.showFinished()
                    }
                })

    }

    /**
     * Shows a one-item filter dialog. Only a tap on position 0 starts the unbind, and any tap
     * closes the dialog.
     */
    fun showUnbindDialog(context: Context, id: String) {
        val dialog = FilterDialogUtil.createFilterDialog(context, arrayListOf("解除绑定"))
        FilterDialogUtil.setItemClickListener(dialog) { _, _, position, _ ->
            if (position == 0) {
                unbindVip(id)
            }
            dialog.dismiss()
        }
    }

    fun unbindVip(mVipId: String) {
        // The id goes under the key crowdId, not vipId. The loading-state flag is set to false
        // after a failure and to true after success.
        val map = mapOf("modules" to "unbind:1", "crowdId" to mVipId)
        Lemon.newGet()
                .url(ApiConfig.api_Customer)
                .params(map)
                .build()
                .execute(object : OnRequestObjectListener<VipDetailInfo> {
                    override fun onFailure(errorCode: Int, message: String) {
                        view?.showLoadingState(false)
                    }

                    override fun onSuccess(objcet: VipDetailInfo?) {
                        view?.showLoadingState(true)
                    }
                })
    }
}
