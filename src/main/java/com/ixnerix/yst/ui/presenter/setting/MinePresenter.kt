/*
 * Backs MineView with two helpers. One reads the status bar height through a reflected platform
 * resource id. The other posts a member-info request to ApiConfig.api_Member and hands the result
 * or the error to the view. The presenter keeps no state between calls.
 */
package com.ixnerix.yst.ui.presenter.setting

import android.content.Context
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.RequestCall
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.setting.UserExtendInfoEntity
import com.ixnerix.yst.ui.bridge.setting.MineView

class MinePresenter : MvpBasePresenter<MineView>() {
    /**
     * 取得状态栏高度
     */
    fun getStatusBarHeight(context: Context): Int {
        var statusBarHeight = 0
        val resourceId: Int
        try {
            // Reads the status_bar_height field of the internal dimen class by reflection and uses
            // its value as a resource id. Any exception, from the class lookup through to
            // getDimensionPixelSize, lands in the catch below.
            val c = Class.forName("com.android.internal.R\$dimen")
            val obj = c.newInstance()
            val field = c.getField("status_bar_height")
            val x = Integer.parseInt(field.get(obj).toString())
            resourceId = x
            statusBarHeight = context.resources.getDimensionPixelSize(resourceId)
        } catch (e1: Exception) {
            // A fixed fallback, so callers get a height instead of an exception when reflection or
            // the resource lookup fails.
            statusBarHeight = 38
            e1.printStackTrace()
        }
        return statusBarHeight
    }
    
    fun loadUserExtendInfo(){
        val map = hashMapOf<String,Any>("modules" to "property:1")

        val call: RequestCall = Lemon.newPost()
        call.url(ApiConfig.api_Member)
        call.params(map)
        call.build()
                .execute(object : OnRequestObjectListener<UserExtendInfoEntity> {
                    
                    // The response reaches MineView only while a view is attached. If the view has
                    // detached, the response is dropped.
                    override fun onSuccess(objcet: UserExtendInfoEntity) {
                        view?.showUserInfo(objcet)
                    }
    
                    override fun onFailure(errorCode: Int ,message: String ) {
                        view?.showUserInfoFailure(errorCode ,message)
                    }
                })

    }
}
