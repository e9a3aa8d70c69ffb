/*
 * Settings screen: initView routes each row's tap to onClick. onClick either opens another screen,
 * flips the push switch, starts WeChat binding, or opens showConfirmDialog, whose onConfirm branch
 * is picked by the id of the row that opened it. Logout, account deletion and cache clearing run
 * only after that dialog is confirmed. The update path runs checkVersion, then a storage
 * permission request, then onPermissionGranted, then showUpdateDialog, then a download from the
 * StartEntity stored locally under "xml_yst_start". WeChat binding runs startWxLogin, then a
 * WXLoginReceiver broadcast, then bindWxAccount, which saves the bound flag and relabels the row
 * on success.
 */
package com.ixnerix.yst.ui.view.setting.more

import com.hannesdorfmann.mosby.mvp.MvpView
import android.Manifest
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.View
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.ixnerix.yst.R
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestNullListener
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.base.YaoSTApplication
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.company.simulate.SimulateInfo
import com.ixnerix.yst.entity.start.StartEntity
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.setViewClick
import com.ixnerix.yst.listener.DialogCallBackListener
import com.ixnerix.yst.ui.presenter.setting.MoreSettingPresenter
import com.ixnerix.yst.ui.view.setting.login.LoginActivityKt
import com.ixnerix.yst.utils.AlertDisplayUtil
import com.ixnerix.yst.utils.PermissionUtils
import com.ixnerix.yst.utils.UserMannager
import com.ixnerix.yst.utils.WXLoginHelper
import com.ixnerix.yst.weight.dialog.UpdateDialogView
import kotlinx.android.synthetic.main.activity_more_setting.*
import yst.ixnerix.library.utils.DataStoreUtil
import yst.ixnerix.library.utils.ToastUtils

/**
 * 描述：更多设置界面
 */
class MoreSettingActivity : BaseViewStateActivity<MvpView, MoreSettingPresenter>(), PermissionUtils.onPermissionResultListener, View.OnClickListener {


    /**
     * Built on first use; checkVersion sets this activity as its result listener before each
     * permission request.
     */
    private val permissionUtils by lazy {
        PermissionUtils(this)
    }
    /**
     * Created and registered once, on the first bind attempt, then reused, so repeated taps add no
     * second registration.
     */
    private var wxLoginReceiver: WXLoginReceiver? = null


    override fun createPresenter(): MoreSettingPresenter {
        return MoreSettingPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_more_setting
    }

    override fun initView() {
        //绑定事件
        val viewList = arrayOf<View>(
                msiv_mores_clean_cache, msiv_mores_check_version, msiv_mores_about_us,
                tv_loginout, msiv_mores_commpany_setting, msiv_bind_wx,tv_destroy, msiv_mores_push

        )
        // Sends taps on every listed row to onClick below.
        setViewClick(this, this, *viewList)
        //显示当前缓存大小
        msiv_mores_clean_cache.setInfo(presenter.getCacheSize())
        //绑定微信
        if (isWxBound()) {
            // The label comes from the locally stored bind flag; bindWxAccount sets it to "已绑定"
            // after a successful bind.
            msiv_bind_wx.setInfo("已绑定")
        } else {
            msiv_bind_wx.setInfo("未绑定")
        }
        //隐藏公司设置
        if (UserMannager.getInstance().companyInfo == null) {
            // With no company info the row is hidden, so its onClick branch cannot be reached from
            // the screen.
            msiv_mores_commpany_setting.gone()
        }
        if (presenter.hasNewVersion()) {
            msiv_mores_check_version.showLittleText()
        }
        // The switch image shows the stored push preference; onClick flips the image and the
        // preference together.
        if (UserMannager.getInstance().isPushEnabled(this)) {
            iv_push_permission.setImageResource(R.mipmap.btn_switch_open)
        } else {
            iv_push_permission.setImageResource(R.mipmap.btn_switch_close)
        }

    }

    override fun initData() {
        // Stores the WeChat API object in YaoSTApplication.wxApi before any bind attempt can
        // start.
        registerWxApi()
    }


    /**
     * 版本升级检测
     */
    private fun checkVersion() {
        // With a new version, the update dialog opens only after storage permission is granted,
        // through onPermissionGranted.
        if (presenter.hasNewVersion()) {
            with(permissionUtils) {
                setOnPermissionResultListener(this@MoreSettingActivity)
                requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        } else {
            // The empty cancel text makes this an information-only dialog: onConfirm returns at
            // once for it.
            showConfirmDialog(R.id.msiv_mores_check_version, getString(R.string.no_versions), getString(R.string.btn_confirm), "")
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.msiv_mores_clean_cache -> {
                // The row text is compared as shown. At "0.0k" the dialog has no cancel button, so
                // confirming clears nothing.
                if (msiv_mores_clean_cache.info.equals("0.0k")) {
                    showConfirmDialog(R.id.msiv_mores_clean_cache, "暂无缓存数据", "确定", "")
                } else
                    showConfirmDialog(R.id.msiv_mores_clean_cache, getString(R.string.clear_cache), getString(R.string.btn_confirm), getString(R.string.btn_cancle))
            }
            R.id.msiv_mores_check_version -> checkVersion()
            R.id.msiv_mores_about_us -> openActivity(AboutUsActivity::class.java)
            R.id.tv_loginout -> showConfirmDialog(R.id.tv_loginout, "退出当前账号？", "退出", "取消")
            R.id.tv_destroy -> showConfirmDialog(R.id.tv_destroy, "注销当前账号？", "确定", "取消")
            R.id.msiv_mores_commpany_setting -> openActivity(CompanySettingActivity::class.java)
            // Taps on an already bound row are ignored; this screen offers no unbind.
            R.id.msiv_bind_wx -> if (!isWxBound()) {
                startWxLogin()
            }
            R.id.msiv_mores_push -> {
                if (UserMannager.getInstance().isPushEnabled(this)) {
                    iv_push_permission.setImageResource(R.mipmap.btn_switch_close)
                    UserMannager.getInstance().setPushEnabled(this, false)
                } else {
                    iv_push_permission.setImageResource(R.mipmap.btn_switch_open)
                    UserMannager.getInstance().setPushEnabled(this, true)
                }
            }
        }
    }

    /**
     * 请求权限结果回调函数
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        // Passed to PermissionUtils first, so that it can call onPermissionGranted or
        // onPermissionDenied.
        permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * 权限被拒绝
     */
    /**
     * 存储权限已获取，显示版本升级框
     */
    override fun onPermissionGranted() {
        showUpdateDialog()
    }

    override fun onPermissionDenied() {
        showToastResId(R.string.perssion_sdk)
    }

    /**
     * 退出登录
     */
    fun logout() {
        UserMannager.getInstance().logout()
        val intent = Intent()
        // Broadcasts "login_out" so that any receiver registered for that action can react before
        // the login screen opens.
        intent.action = "login_out"
        sendBroadcast(intent)
        val bundle = Bundle()
        // Tells the login screen which screen opened it.
        bundle.putString("formActivity", "formSettingActivity")
        openActivity(bundle, LoginActivityKt::class.java)
        finishActivity(this)
    }
    /**
     * 退出登录
     */
    fun logoutToLogin() {
        // Reached from the confirmed logout dialog, after the cache has been cleared and its label
        // refreshed.
        UserMannager.getInstance().logout()
        val intent = Intent()
        intent.action = "login_out"
        sendBroadcast(intent)
        val bundle = Bundle()
        bundle.putString("formActivity", "formSettingActivity")
        openActivity(bundle, LoginActivityKt::class.java)
        finishActivity(this)
    }
    /**
     * 判断是否绑定微信
     */
    private fun isWxBound(): Boolean {
        // Counts as bound only when the stored flag is exactly 1; any other value, such as 0,
        // means unbound.
        return UserMannager.getInstance().getWxBind(this) == 1
    }

    /**
     * 微信相关
     */
    private fun registerWxApi() {
        WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true).let {
            YaoSTApplication.wxApi = it
            it.registerApp("YOUR_WX_APP_ID")
        }
    }

    /**
     * Called by WXLoginReceiver with the code from WeChat. It POSTs the code to the member API
     * with module "bindwx:1". On success it stores flag 1 and relabels the row; on failure it only
     * logs and shows a toast.
     */
    fun bindWxAccount(code: String) {
        val map = HashMap<String, Any>()
        map["modules"] = "bindwx:1"
        map["wxcode"] = code
        val call = Lemon.newPost()
        call.url(ApiConfig.api_Member)
        call.params(map)
        call.build().execute(object : OnRequestNullListener {
            override fun onSuccess() {
                Log.e("bindWxLogin", "绑定成功")
                UserMannager.getInstance().setWxBind(this@MoreSettingActivity, 1)
                msiv_bind_wx.setInfo("已绑定")
                ToastUtils.show(this@MoreSettingActivity, "绑定成功")
            }

            override fun onFailure(errorCode: Int, message: String) {
                Log.e("bindWxLogin", "绑定失败")
                ToastUtils.show(this@MoreSettingActivity, "绑定失败")
            }
        })

    }

    /**
     * 启动微信登录
     */
    private fun startWxLogin() {
        // The null check keeps the receiver to a single registration for the activity's life.
        if (wxLoginReceiver == null) {
            wxLoginReceiver = WXLoginReceiver(this)
            registerReceiver(wxLoginReceiver, IntentFilter().apply {
                addAction("wx_login_success")
            })
        }
        // The result does not come back here: it arrives as the "wx_login_success" broadcast
        // handled by wxLoginReceiver.
        WXLoginHelper.getInstance().loginWithWeChat(this)
    }

    /**
     * Sends a GET with module "destroy:1". On success it calls logout(). On failure it only logs,
     * so the user stays signed in even though the cache was already cleared.
     */
    fun deleteAccount() {
        val map = HashMap<String, Any>()
        map["modules"] = "destroy:1"
        val call = Lemon.newGet()
        call.url(ApiConfig.api_Member)
        call.params(map)
        call.build().execute(object : OnRequestObjectListener<SimulateInfo> {
            override fun onSuccess(info: SimulateInfo?) {
                Log.d("测试", "成功" + info)
                logout()
            }

            override fun onFailure(errorCode: Int, message: String) {
                Log.d("测试", message + ":::" + errorCode)
            }
        })

    }


    /**
     * 显示确定框
     */
    private fun showConfirmDialog(buttonId: Int, content: String, confirmBtn: String, cancelBtn: String?) {
        // AlertDisplayUtil takes the cancel text before the confirm text.
        AlertDisplayUtil.showAlert(this, content, cancelBtn, confirmBtn, object : AlertDisplayUtil.OnDialogClickListener {
            override fun onConfirm() {
                when (buttonId) {
                    R.id.tv_loginout -> {
                        // Every branch opens with this guard: a null or empty cancel text marks an
                        // information-only dialog, whose confirm just closes.
                        if (cancelBtn.isNullOrEmpty()) {
                            return
                        }// 退出登录操作
                        // The cache is cleared and its row relabeled before the logout sequence
                        // finishes this activity.
                        presenter.clearCache()
                        msiv_mores_clean_cache.setInfo(presenter.getCacheSize())
                        logoutToLogin()
                    }
                    R.id.tv_destroy -> {
                        if (cancelBtn.isNullOrEmpty()) {
                            return
                        }// 注销账号操作
                        presenter.clearCache()
                        msiv_mores_clean_cache.setInfo(presenter.getCacheSize())
                        deleteAccount()
                    }
                    R.id.msiv_mores_check_version -> {
                        if (cancelBtn.isNullOrEmpty()) {
                            return
                        }
                        //下载升级包的逻辑
                        val start = DataStoreUtil.getInstance(this@MoreSettingActivity).getloadDataFromLocate("xml_yst_start") as? StartEntity
                        // A missing entity, version, android entry or url turns into an empty
                        // link, and the download is then skipped without notice.
                        val downloadLink = start?.version?.android?.url ?: ""
                        if (downloadLink.isEmpty()) return
                        //立即下载升级包
                        presenter.downloadUpdate(this@MoreSettingActivity, downloadLink)
                    }
                    else -> {
                        // This branch serves the clean-cache row and any other id.
                        if (cancelBtn.isNullOrEmpty()) {
                            return
                        }
                        presenter.clearCache()
                        msiv_mores_clean_cache.setInfo(presenter.getCacheSize())
                    }
                }

            }

            override fun onNegative() {}
        })
    }


    //显示版本升级框
    private lateinit var mConfirmDialog: UpdateDialogView
    /**
     * Builds the update dialog from the presenter's version description and name. mConfirmDialog
     * is assigned before show(), so both callbacks can dismiss it. Confirm downloads from the
     * stored link as described above.
     */
    fun showUpdateDialog() {
        mConfirmDialog = UpdateDialogView(this, presenter.versionDesc,//版本更新描述
                presenter.versionName, object : DialogCallBackListener {//当前版本更新名称
            override fun onCancel() {
                mConfirmDialog.dismiss()
            }

            override fun onConfirm() {
                mConfirmDialog.dismiss()
                //下载升级包的逻辑
                val start = DataStoreUtil.getInstance(this@MoreSettingActivity).getloadDataFromLocate("xml_yst_start") as? StartEntity
                val downloadLink = start?.version?.android?.url ?: ""
                // An empty link closes the dialog and starts no download.
                if (downloadLink.isEmpty()) return
                //立即下载升级包
                presenter.downloadUpdate(this@MoreSettingActivity, downloadLink)
            }
        })
        mConfirmDialog.show()
    }
}
