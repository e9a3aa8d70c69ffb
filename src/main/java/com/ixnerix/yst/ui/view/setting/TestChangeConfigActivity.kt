/*
 * Lets a tester change the stored API base address and the hybrid-app address, which are kept in
 * DataStoreUtil under the keys "JIEKOU" and "HUNHE". initData reads both keys into mCurrentUrl and
 * mCurrentHUrl and shows them. An empty hybrid value is shown as coming from the API response.
 * onClick either fills the input fields with preset addresses, or checks a field, writes it back
 * to its key and closes the screen. It also opens the log viewer, and behind a Snackbar
 * confirmation it resets the hybrid address or calls the log file helper.
 */
package com.ixnerix.yst.ui.view.setting

import android.text.TextUtils
import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseActivity
import com.ixnerix.yst.extension.getEtTrimTxt
import com.ixnerix.yst.extension.getResColor
import com.ixnerix.yst.extension.isNotEmpty
import com.ixnerix.yst.extension.setViewClick
import com.ixnerix.yst.utils.FileUtlis
import kotlinx.android.synthetic.main.activity_test_config.*
import yst.ixnerix.library.utils.DataStoreUtil
/**
 * Description:  用来改变接口地址的界面
 */
class TestChangeConfigActivity : BaseActivity(), View.OnClickListener {
    //测试服地址
    val devUrl = "http://api.dev.example/v1/"
    //演示服地址
    val demoUrl = "https://apidemo.example/v1/"
    //正式服地址
    val apiUrl = "https://api.example/v1/"
    //    接口地址
    lateinit var mCurrentUrl: String

    //当前混合应用地址
    lateinit var mCurrentHUrl: String
    override fun getLayoutId(): Int {
        return R.layout.activity_test_config
    }

    override fun initView() {
        // The buttons listed here are the ones onClick dispatches on by view id, so a new button
        // needs an entry in both places.
        setViewClick(
            this, this, btn_config_dev,
            btn_config_demo,
            btn_config_api,
            btn_config_config,
            btn_config_log,
            btn_config_cancle,
            btn_config_cancle1,
            btn_config_config1,
            btn_config_normal,
            btn_config_people,
            btn_config_log_clear,
            btn_config_change
        )
    }

    override fun initData() {
        // With nothing saved, the API key falls back to the production address apiUrl. The hybrid
        // key falls back to an empty string, which this screen treats as "use the address the API
        // returns".
        mCurrentUrl = DataStoreUtil.getInstance(this).getKeyStringValue("JIEKOU", apiUrl)
        mCurrentHUrl = DataStoreUtil.getInstance(this).getKeyStringValue("HUNHE", "")
        tv_config_current_url.text = "当前接口地址是  $mCurrentUrl"
        // mCurrentHUrl is also read by the btn_config_change branch, so it has to be set here
        // before that button is used.
        if (mCurrentHUrl.isNotEmpty()) {
            tv_config_current_hurl.text = "混合应用地址是  $mCurrentHUrl"
        } else {
            tv_config_current_hurl.text = "混合应用地址是  接口返回的"
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_config_cancle -> {
                et_config_url.setText("")
            }
            R.id.btn_config_cancle1 -> {
                et_config_url1.setText("")
            }
            R.id.btn_config_config -> {
                // This local apiUrl shadows the apiUrl field only inside this branch. The
                // btn_config_api branch below still reads the field.
                val apiUrl = et_config_url.getEtTrimTxt()
                if (TextUtils.isEmpty(apiUrl)) {
                    showToast("接口地址不能为空")
                    return
                }
                // Empty input is rejected before the URL check so the two cases get separate
                // messages. Neither failure writes anything to the store.
                if (!FileUtlis.getInstance().isValidUrl(apiUrl)) {
                    showToast("接口地址不正确")
                    return
                }
                DataStoreUtil.getInstance(this).saveKey("JIEKOU", apiUrl)
                // The key is read back after saving, so the toast shows what was actually stored
                // rather than the typed text.
                showToast(DataStoreUtil.getInstance(this).getKeyStringValue("JIEKOU", ""))
                finishActivity(this)
            }
            R.id.btn_config_config1 -> {
                // Same check, save, read-back and close sequence as the API branch, but for the
                // hybrid field and the "HUNHE" key.
                val apiUrl = et_config_url1.getEtTrimTxt()
                if (TextUtils.isEmpty(apiUrl)) {
                    showToast("混合应用地址不能为空")
                    return
                }
                if (!FileUtlis.getInstance().isValidUrl(apiUrl)) {
                    showToast("混合应用地址不正确")
                    return
                }
                DataStoreUtil.getInstance(this).saveKey("HUNHE", apiUrl)
                showToast(DataStoreUtil.getInstance(this).getKeyStringValue("HUNHE", ""))
                finishActivity(this)
            }
            R.id.btn_config_api -> {
                et_config_url.setText("")
                // No local shadows apiUrl here, so this fills the field with the class-level
                // production preset.
                et_config_url.setText(apiUrl)
            }
            R.id.btn_config_dev -> {
                et_config_url.setText("")
                et_config_url.setText(devUrl)
            }
            R.id.btn_config_demo -> {
                et_config_url.setText("")
                et_config_url.setText(demoUrl)
            }
            R.id.btn_config_log -> {
                openActivity(TestLogActivity::class.java)
            }
            R.id.btn_config_log_clear -> {
                // writeDividerLine is only called if the user taps the Snackbar action. Dismissing
                // the Snackbar or letting it time out does nothing.
                val snackbar = Snackbar.make(clt_root, "想好了？", Snackbar.LENGTH_LONG).setAction(
                    "不要劝我"
                ) {
                    showToast("如你所愿了")
                    FileUtlis.getInstance().writeDividerLine("")
                }.setActionTextColor(getResColor(R.color.color_ee4e4e))
                val view = snackbar.view
                view.setBackgroundColor(getResColor(R.color.color_e59770))
                snackbar.show()
            }
            R.id.btn_config_normal -> {
                val apiUrl = et_config_url1.getEtTrimTxt()
                // An empty field is reset at once. A typed address is only dropped after the
                // Snackbar action is tapped. Both paths store an empty "HUNHE" value, which
                // initData then shows as the address returned by the API.
                if (TextUtils.isEmpty(apiUrl)) {
                    //地址为空时混合应用使用接口返回的默认地址
                    DataStoreUtil.getInstance(this).saveKey("HUNHE", "")
                    showToast("混合应用使用默认的返回的地址")
                    finishActivity(this)
                } else {
                    val snackbar2 =
                        Snackbar.make(clt_root!!, "辛辛苦苦写的bug不要了？", Snackbar.LENGTH_LONG)
                            .setAction(
                                "对头"
                            ) {
                                DataStoreUtil.getInstance(this).saveKey("HUNHE", "")
                                showToast("好啦二货")
                                finishActivity(this)
                            }.setActionTextColor(getResColor(R.color.color_72c878))
                    val view2 = snackbar2.view
                    view2.setBackgroundColor(getResColor(R.color.color_ee4e4e))
                    snackbar2.show()
                }
            }
            R.id.btn_config_people -> {
                et_config_url.setText("http://192.168.40.105:8001/v1/")
            }
            R.id.btn_config_change -> {
                // If a hybrid address is saved, it is prefilled for editing. Otherwise only the
                // scheme prefix is filled in, so the tester types just the rest.
                if (mCurrentHUrl.isNotEmpty()) {
                    et_config_url1.setText(mCurrentHUrl)
                } else {
                    et_config_url1.setText("http://")
                }
            }
            else -> {
            }
        }
    }
}
