/*
 * Builds a bottom-sheet share menu and sends the chosen cell to one of three actions: a ShareSDK
 * platform share, forwarding inside the app to a friend, or copying the link. The constructor
 * fills menuList once. showShareMenuDialog binds that list to a grid and gives each cell a click
 * handler that captures the title, url, image and content passed in. Entries are told apart by
 * name: platform entries have an empty name, while the in-app and copy-link entries carry resource
 * strings. A successful platform share then posts one analytics request on a background thread.
 */
package com.ixnerix.yst.weight.dialog

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.GridView

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.ixnerix.yst.R
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestNullListener
import com.ixnerix.yst.base.YaoSTApplication
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.news.PlatformItem
import com.ixnerix.yst.ui.view.message.conversation.tranpond.TranpondToFriendActivity
import com.ixnerix.yst.utils.BottomDialogUtil
import com.ixnerix.yst.utils.SharePlatformUtils
import com.ixnerix.yst.utils.UserMannager
import com.vallevan.message.bus.kind.CustomMessage

import yst.vodjk.library.base.AdapterBase
import yst.ixnerix.library.utils.ToastUtils
import yst.vodjk.library.utils.ViewHolder
import yst.vodjk.library.weight.ThumbnailView

/**
 * 分享内容弹窗
 */

class ShareContentView {
    /**
     * The grid adapter and the click handler both index into this list, so its order is the
     * display order.
     */
    private val menuList = ArrayList<PlatformItem>()
    private var context: Context
    /**
     * When true, the in-app and copy-link entries are left out, and sharePlatform first passes on
     * the data stored by setShareData.
     */
    private var shareQRCode = false
    /**
     * Written by setShareData and read only by sharePlatform in QR-code mode.
     */
    private var shareTitle: String? = ""
    private var shareContent: String? = ""
    private var shareUrl: String? = ""

    constructor(context: Context, isShareQCCode: Boolean = false) {
        this.context = context
        this.shareQRCode = isShareQCCode
        buildMenuItems()
    }

    /**
     * Appends without clearing, so each call adds another set, and the constructor already calls
     * it once. Example: with shareQRCode false the list is app, Moments, QQ, WeChat, Weibo and
     * copy link, six cells; with true only the four platform cells remain.
     */
    fun buildMenuItems() {
        if (!shareQRCode) {
            val appItem = PlatformItem(context.getString(R.string.app_name))
            menuList.add(appItem)
        }
        val momentPlatform = ShareSDK.getPlatform(WechatMoments.NAME)
        menuList.add(PlatformItem(momentPlatform))
        val qqPlatform = ShareSDK.getPlatform(QQ.NAME)
        menuList.add(PlatformItem(qqPlatform))
        val wechatPlatform = ShareSDK.getPlatform(Wechat.NAME)
        menuList.add(PlatformItem(wechatPlatform))
        val weiboPlatform = ShareSDK.getPlatform(SinaWeibo.NAME)
        menuList.add(PlatformItem(weiboPlatform))
        if (!shareQRCode) {
            val copyLink = PlatformItem(context.getString(R.string.copy_link))
            menuList.add(copyLink)
        }
    }

    /**
     * 显示分享菜单弹窗
     */
    fun showShareMenuDialog(title: String?, url: String?, imgUrl: String?,
                            content: String?, type: Boolean = true,
                            typeId: Int = 0) {
        // A new dialog and adapter are built on each call, so each call's parameters are captured
        // only by its own click handlers.
        val dialog = BottomDialogUtil.createBottomDialog(context, R.layout.dialog_share)
        val gridView = dialog.findViewById<GridView>(R.id.gv_ds_container)
        val shareAdapter = object : AdapterBase<PlatformItem>(context, menuList, R.layout.adapter_share_item) {
            override fun convertView(helper: ViewHolder, item: PlatformItem?) {
                if (item == null) return
                var shareName = ""
                var shareImageRes = 0
                // An empty name marks a platform entry, whose label and icon come from the
                // platform's name. A name not matched below leaves an empty label and icon
                // resource 0.
                if (TextUtils.isEmpty(item.name)) {
                    val platform = item.platform
                    with(platform.name) {
                        when (this) {
                            WechatMoments.NAME -> {
                                shareImageRes = R.mipmap.btn_share_wechatmoments
                                shareName = "朋友圈"
                            }
                            Wechat.NAME -> {
                                shareImageRes = R.mipmap.btn_share_wechat
                                shareName = "微信好友"
                            }
                            QQ.NAME -> {
                                shareImageRes = R.mipmap.btn_share_qq
                                shareName = "QQ好友"
                            }
                            SinaWeibo.NAME -> {
                                shareImageRes = R.mipmap.btn_share_sina
                                shareName = "新浪微博"
                            }
                        }
                    }
                } else if (item.name == YaoSTApplication.getInstance().getString(R.string.app_name)) {
                    shareName = item.name
                    shareImageRes = R.mipmap.btn_share_yst
                } else if (item.name == YaoSTApplication.getInstance().getString(R.string.copy_link)) {
                    shareName = item.name
                    shareImageRes = R.mipmap.btn_share_copy
                }
                //通过ViewHolders传递数据
                helper.setText(R.id.tv_adp_shareitem, "$shareName")
                val imageTVIV = helper.getView(R.id.adp_shareitemiv) as ThumbnailView
                helper.setImageResource(R.id.adp_shareitemiv, shareImageRes)
                imageTVIV.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Reads the entry through helper.position when the click happens. The
                        // three branches follow the labelling order above; any other entry only
                        // dismisses the dialog.
                        val shareItem = menuList[helper.position]
                        if (TextUtils.isEmpty(shareItem.name)) {
                            val platform = shareItem.platform
                            sharePlatform(platform, title, content, imgUrl, url, type, typeId)
                        } else if (shareItem.name == YaoSTApplication.getInstance().getString(R.string.app_name)) {
                            forwardToFriend(title, content, imgUrl, url, type, typeId)
                        } else if (shareItem.name == YaoSTApplication.getInstance().getString(R.string.copy_link)) { //复制链接
                            copyToClipboard(url)
                        }
                        // Runs after every branch, so the menu closes as soon as the platform
                        // share or activity launch has been started.
                        dialog.dismiss()
                    }
                })
            }
        }
        gridView.adapter = shareAdapter
        dialog.show()
    }

    /**
     * 转发给好友
     */
    private fun forwardToFriend(title: String?, content: String?, imgUrl: String?, url: String?,
                                isTranpondNews: Boolean, tranpondResourceId: Int) {
        val intent = Intent(context, TranpondToFriendActivity::class.java)
        // The message goes to the target activity through a static field rather than the intent;
        // the bundle carries only the resource id and the news flag.
        TranpondToFriendActivity.tranpondMessage = CustomMessage(13, imgUrl, title, url, content)
        val bundle = Bundle()
        bundle.putInt("tranpondResourceId", tranpondResourceId)
        bundle.putBoolean("isTranpondNews", isTranpondNews)
        intent.putExtras(bundle)
        context.startActivity(intent)
    }

    /**
     * 粘贴到剪切板
     */
    private fun copyToClipboard(url: String?) {
        val toastShow = R.string.dialog_copypaste
        ToastUtils.show(context, toastShow)
        val cmb = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Replaces the clipboard with the url as plain text; the toast above is shown before this
        // write.
        cmb.text = url
    }

    /**
     * 分享平台
     */
    private fun sharePlatform(platform: Platform, title: String?, content: String?, imgUrl: String?, url: String?,
                              isTranpondNews: Boolean, tranpondResourceId: Int) {
        // The steps run in order: QR-mode status data, then content, then the listener, and only
        // then share. That order puts the callbacks in place before the platform call starts.
        val sharePlatformUtils = SharePlatformUtils.getInstance(context)
        if (shareQRCode) sharePlatformUtils.onShareStatus(shareTitle, shareContent, shareUrl)
        sharePlatformUtils.setShareContent(title, content, imgUrl, url, shareQRCode)
        sharePlatformUtils.setListener(object : SharePlatformUtils.SharePlatformListener {
            override fun onSuccess() {
                // Only this success path reports to the server; showMessage just shows the message
                // as a toast.
                ToastUtils.show(context, "分享成功")
                //分享成功 - 通知服务器一次
                uploadShareContent(isTranpondNews, tranpondResourceId)
            }

            override fun showMessage(msg: String) {
                ToastUtils.show(context, msg)
            }
        })
        sharePlatformUtils.share(platform)
    }

    /**
     * 分享成功 - 通知服务器一次
     */
    private fun uploadShareContent(isTranpondNews: Boolean, tranpondResourceId: Int) {
        val yaoStManager: UserMannager = UserMannager.getInstance()
        val userId = yaoStManager.getUserId()
        // The request is built and executed inside a new thread, and neither result callback shows
        // anything to the user.
        val runnable = Runnable {
            val postParams = HashMap<String, Any?>()
            postParams.put("modules", "useraction:1")
            postParams.put("action_userid", userId)
            postParams.put("objectid", tranpondResourceId)
            // The action depends on the type argument of showShareMenuDialog, which defaults to
            // true. A caller that leaves it out therefore reports share_article with objectid 0
            // from the typeId default.
            if (isTranpondNews) {
                postParams.put("action", "share_article")
            } else {
                postParams.put("action", "share_testing")
            }
            val call = Lemon.newPost()
            call.url(ApiConfig.api_Analytics)
            call.params(postParams)
            call.build().execute(object : OnRequestNullListener {
                override fun onSuccess() {

                }

                override fun onFailure(errorCode: Int, message: String) {

                }
            })
        }
        Thread(runnable).start()
    }

    /**
     * Only stores the values. They are used on the next platform share, and only when the instance
     * was built with isShareQCCode true.
     */
    fun setShareData(losson: String?, data: String?, url: String?) {
        shareTitle = losson
        shareContent = data
        shareUrl = url
    }

}
