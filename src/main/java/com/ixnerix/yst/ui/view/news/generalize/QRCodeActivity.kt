/*
 * Shows a QR code, either for one lesson or for general promotion, beside the logged-in member's
 * name and avatar, and lets the user share it. initView picks the toolbar title from lessonId,
 * wires the share button and the retry handler, and asks the presenter to load. The presenter
 * answers through showQRCode or showFailure, which switch the multi-state view between content,
 * empty and error. showQRCode stores the entity so that onClick can later fill the share dialog
 * from it. lessonId is read in readIntentExtras, so it only shapes the title and the request if
 * the extras were read before initView.
 */
package com.ixnerix.yst.ui.view.news.generalize

import android.view.View
import com.facebook.drawee.backends.pipeline.Fresco
import com.mob.MobSDK
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.constant.GlobalConstant
import com.ixnerix.yst.entity.news.QRCodeEntity
import com.ixnerix.yst.extension.setStateContent
import com.ixnerix.yst.extension.setStateEmpty
import com.ixnerix.yst.extension.setStateLoading
import com.ixnerix.yst.extension.setViewClick
import com.ixnerix.yst.ui.bridge.news.generalize.QRCodeView
import com.ixnerix.yst.ui.presenter.news.generalize.QRCodePresenter
import com.ixnerix.yst.utils.UserMannager
import com.ixnerix.yst.weight.MultiStateView
import com.ixnerix.yst.weight.dialog.ShareContentView
import kotlinx.android.synthetic.main.activity_qr_code.*

class QRCodeActivity : BaseViewStateActivity<QRCodeView, QRCodePresenter>(), QRCodeView, View.OnClickListener {

    override fun showFailure(code: Int, error: String) {
        msv_grcode_stateview.setErrorState(code, error)
    }

    override fun createPresenter(): QRCodePresenter {
        return QRCodePresenter()
    }

    companion object {
        private var lessonIdKey = "lessonId"

        /**
         * Launchers put the lesson id in the intent extras under this key, and readIntentExtras
         * reads it back with a default of 0.
         */
        fun getKey(): String {
            return lessonIdKey
        }
    }

    var lessonId = 0
    override fun initView() {
        MobSDK.init(this, GlobalConstant.MOB_APP_KEY, GlobalConstant.MOB_APP_SECRET)
        // A positive lessonId gives the lesson title; 0 (also the result of a missing extra) or a
        // negative id gives the promotion title.
        var title = if (lessonId > 0) "课程二维码" else "推广二维码"
        toolbar.setTitleText(title)
        setViewClick(this, this, tv_vtb_textbtn)
        // Retry shows the loading state again and repeats the request with the same lessonId.
        msv_grcode_stateview.setRetryOnClick(object : MultiStateView.OnRetryClick {
            override fun onRetry() {
                msv_grcode_stateview.setStateLoading()
                presenter.loadQrCode(lessonId)
            }
        })
        presenter.loadQrCode(lessonId)
    }

    override fun readIntentExtras() {
        val extras = intent.extras
        // extras!! throws if the activity was started with no extras at all, while a bundle that
        // lacks the key yields 0.
        lessonId = extras!!.getInt(lessonIdKey, 0)
    }

    private var shareContentView: ShareContentView? = null
    private var qrCodeEntity: QRCodeEntity? = null
    override fun showQRCode(qrCode: QRCodeEntity?) {
        // A null entity shows the empty state and leaves any earlier qrCodeEntity in place for
        // sharing.
        if (qrCode == null) {
            msv_grcode_stateview.setStateEmpty()
        } else {
            msv_grcode_stateview.setStateContent()
            this.qrCodeEntity = qrCode
            toolbar.setTextBtnText("分享")
            val userMannager = UserMannager.getInstance()
            val user = userMannager.loadMember()
            // With no stored member, the name and avatar views keep whatever the layout gives
            // them.
            if (user != null) {
                tv_grcode_name.text = user.name
                riv_grcode_thumb.loadImage(user.avatar, R.mipmap.icon_user_defult_avatar)
            }
            val qrcode = qrCode.qrcode
            tv_grcode_lesson.text = qrcode.name
            // Passing the old controller lets Fresco replace the image in the same view, and
            // tap-to-retry lets the user reload a failed download by tapping it.
            val controller = Fresco.newDraweeControllerBuilder()
                    .setUri(qrcode.url)
                    .setTapToRetryEnabled(true)
                    .setOldController(sdv_grcode_qrcode.controller)
                    .build()
            sdv_grcode_qrcode.controller = controller
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_qr_code
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_vtb_textbtn -> { //跳转到分享弹窗
                shareContentView = ShareContentView(this,true)
                // Until showQRCode has stored an entity, share is null and every share argument
                // below is passed as null.
                var share = qrCodeEntity?.share
                shareContentView?.setShareData(share?.wx_user_name, share?.wx_path, share?.wx_thumb)
                shareContentView?.showShareMenuDialog(share?.title, share?.url, share?.thumb, share?.info, false)

            }
        }
    }
}
