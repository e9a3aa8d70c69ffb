package com.ixnerix.yst.ui.presenter

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestNullListener
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener
import com.ixnerix.yst.constant.GlobalConstant
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.GetExtendInfoResponseEntity
import com.ixnerix.yst.entity.HomeCheckEntity
import com.ixnerix.yst.entity.message.LocationEntity
import com.ixnerix.yst.entity.start.StartEntity
import com.ixnerix.yst.ui.bridge.MainView
import com.ixnerix.yst.ui.view.MainActivity
import com.ixnerix.yst.ui.view.setting.login.ResetPasswordActivityKt
import com.ixnerix.yst.utils.UserMannager
import com.tencent.TIMCallBack
import com.tencent.TIMManager
import yst.ixnerix.library.utils.DataStoreUtil

/**
 * Main shell: loads the start data (`start` endpoint) and keeps it under "xml_yst_start", where
 * the splash, settings and Me screens read it; runs the home check, the login and daily task
 * reports and the new-member info check.
 */
class MainPresenter(private var activity: MainActivity) : MvpBasePresenter<MainView>() {

    companion object {
        const val START_DATA_KEY = "xml_yst_start"
    }

    private var isFromLogin = false

    private val dataStore: DataStoreUtil
        get() = DataStoreUtil.getInstance(activity)

    fun setFromLogin(fromLogin: Boolean) {
        isFromLogin = fromLogin
    }

    fun bindActivity(mainActivity: MainActivity) {
        activity = mainActivity
    }

    private fun savedStartEntity(): StartEntity? = dataStore.getloadDataFromLocate(START_DATA_KEY) as? StartEntity

    /**
     * 启动数据：版本、启动页、关于、会员信息，保存后检查新用户资料
     */
    fun loadData() {
        val map = HashMap<String, Any>()
        map["modules"] = "version:1,launch:1"
        Lemon.newGet()
                .url(ApiConfig.api_Start)
                .params(map)
                .build()
                .execute(object : OnRequestObjectListener<StartEntity> {
                    override fun onSuccess(entity: StartEntity) {
                        dataStore.saveDataToLocate(START_DATA_KEY, entity)
                        requestExtendInfo()
                    }

                    override fun onFailure(errorCode: Int, message: String) {
                        requestExtendInfo()
                    }
                })
    }

    fun refreshData() {
        loadData()
    }

    /** 启动数据要求首页打开企业页 */
    fun needShowInvite(): Boolean = savedStartEntity()?.launch?.isMainToCompany() ?: false

    fun needRequestPermission(): Boolean =
            ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED

    fun getCompanyNavName(): String = savedStartEntity()?.launch?.company_nav_name ?: ""

    /**
     * 首页检查：宣传推广或行业红包
     */
    fun requestIndustryRedPacket() {
        val map = HashMap<String, Any>()
        map["modules"] = "homecheck:1"
        Lemon.newGet()
                .url(ApiConfig.api_LuckyMoney)
                .params(map)
                .build()
                .execute(object : OnRequestObjectListener<HomeCheckEntity> {
                    override fun onSuccess(entity: HomeCheckEntity) {
                        view?.showHomeCheck(entity)
                    }

                    override fun onFailure(errorCode: Int, message: String) {
                        view?.showHomeCheck(null)
                    }
                })
    }

    /**
     * 推广弹框已展示：按推广和用户计数
     */
    fun setPromotionShown(promotionId: String) {
        val viewKey = promotionId + UserMannager.getInstance().userId
        dataStore.saveKey(viewKey, dataStore.getKeyIntValue(viewKey, 0) + 1)
    }

    fun requestLoginTask() {
        reportUserAction("login")
    }

    fun requestDailyTask() {
        reportUserAction("daily_login")
    }

    private fun reportUserAction(action: String) {
        val map = HashMap<String, Any>()
        map["modules"] = "useraction:1"
        map["action"] = action
        map["action_userid"] = UserMannager.getInstance().userId
        Lemon.newPost()
                .url(ApiConfig.api_Analytics)
                .params(map)
                .build()
                .execute(object : OnRequestNullListener {
                    override fun onSuccess() {}

                    override fun onFailure(errorCode: Int, message: String) {}
                })
    }

    /** 验证码登录且没有密码的用户设置密码 */
    fun requestSetPassword() {
        val bundle = Bundle()
        bundle.putString("type", GlobalConstant.Type_Reset_Password)
        val intent = Intent(activity, ResetPasswordActivityKt::class.java)
        intent.putExtras(bundle)
        activity.startActivity(intent)
    }

    /**
     * 新用户资料：need_submit 为 1 时打开资料填写页
     */
    private fun requestExtendInfo() {
        if (!UserMannager.getInstance().isLoggedIn) return
        val map = HashMap<String, Any>()
        map["modules"] = "get_extend_info:1"
        Lemon.newGet()
                .url(ApiConfig.api_Member)
                .params(map)
                .build()
                .execute(object : OnRequestObjectListener<GetExtendInfoResponseEntity> {
                    override fun onSuccess(entity: GetExtendInfoResponseEntity) {
                        if (entity.get_extend_info.need_submit == 1) {
                            view?.onLoadFinished()
                        }
                    }

                    override fun onFailure(errorCode: Int, message: String) {}
                })
    }

    /** 离线消息：未读数显示在消息 tab */
    fun loadOffLineMessages() {
        // The IM identity of the saved member; chats send and receive as this user.
        UserMannager.getInstance().member?.let {
            TIMManager.getInstance().login(it.im_userid, it.im_user_sign, object : TIMCallBack {
                override fun onError(code: Int, desc: String?) {}
                override fun onSuccess() {}
            })
        }
        var unread = 0L
        TIMManager.getInstance().getConversionList().forEach { unread += it.unreadMessageNum }
        activity.setMsgMessageNum(unread.toInt())
    }

    fun handleLocation(location: LocationEntity) {
        dataStore.saveDataToLocate(MainActivity.getLocationDataKey(), location)
    }
}
