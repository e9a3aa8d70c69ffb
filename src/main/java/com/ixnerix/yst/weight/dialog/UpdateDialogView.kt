/*
 * Shows a dialog with a version name and update text, and passes cancel and confirm clicks to a
 * DialogCallBackListener. The constructors only store values. The layout is inflated and filled in
 * onCreate, so the values must be set before the dialog is first shown. The window is then sized
 * to 80% of screen width and centered.
 */
package com.ixnerix.yst.weight.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.ixnerix.yst.R
import com.ixnerix.yst.listener.DialogCallBackListener

/**
 * 文件描述：升级
 */
class UpdateDialogView : Dialog {
    private val mContext: Context
    private val updateContent: String
    private var versionName: String
    /**
     * When true, initViews hides the cancel button.
     */
    private var isMandatory: Boolean = false
    private var listener: DialogCallBackListener? = null

    /**
     * With only this constructor, versionName stays empty and no listener is set, so clicking
     * either button does nothing.
     */
    constructor(context: Context, title: String) : super(context, R.style.updageDialog) {
        mContext = context
        this.updateContent = title
        versionName = ""
    }

    /**
     * @param title       更新内容
     * @param strVsersion 版本号
     * @param listener    监听触发
     */
    constructor(context: Context, title: String, strVsersion: String, listener: DialogCallBackListener) : this(context, title) {
        this.versionName = strVsersion
        this.listener = listener
        this.isMandatory = isMandatory
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }

    private fun initViews() {
        // 设置自定义dialog的布局
        val inflater = LayoutInflater.from(mContext)
        val container = inflater.inflate(R.layout.dialog_update, null)
        setContentView(container)
        //设置版本
        val txtVesion = findViewById<TextView>(R.id.tx_version)
        txtVesion.text = versionName
        //设置更新内容
        val txtUpdateContent = findViewById<TextView>(R.id.tv_update_content)
        txtUpdateContent.text = updateContent
        //若强制更新，设置取消按钮不显示
        if (isMandatory) {
            val txtCancel = findViewById<TextView>(R.id.cancel)
            txtCancel.visibility = View.GONE
        }
        //取消
        val btnCancel = findViewById<TextView>(R.id.cancel)
        // Neither handler dismisses the dialog, so closing it is left to the listener.
        btnCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (listener != null)
                    listener!!.onCancel()
            }
        })
        //确定
        val btnConfirm = findViewById<TextView>(R.id.confirm)
        btnConfirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (listener != null)
                    listener!!.onConfirm()
            }
        })
        // Window attributes are set after setContentView so that they apply to the inflated
        // layout.
        val dialogWindow = window
        val params = dialogWindow.attributes
        // Example: a screen 1080 pixels wide gives 1080 * 0.8 = 864 pixels, truncated by toInt.
        // Alpha 1 keeps the dialog opaque, and dimAmount 0.3 lightly darkens what lies behind it.
        params.width = (mContext.resources.displayMetrics.widthPixels * 0.8).toInt()
        params.alpha = 1.0f
        params.dimAmount = 0.3f
        dialogWindow.attributes = params
        dialogWindow.setGravity(Gravity.CENTER)
    }
}
