/*
 * Shows saved request logs as a list, newest first, and opens one entry's full text in a dialog on
 * tap. initView starts a worker thread that reads the log text through FileUtlis. The thread then
 * posts back to the main thread to store the text in logContent and run showList. showList cuts
 * the text into title/content SavedLogInfoEntity pairs for the adapter, whose rows show only the
 * title.
 */
package com.ixnerix.yst.ui.view.setting

import android.app.Dialog
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseActivity
import com.ixnerix.yst.entity.setting.SavedLogInfoEntity
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.utils.FileUtlis
import kotlinx.android.synthetic.main.activity_test_log.*
import yst.vodjk.library.base.AdapterBase
import yst.vodjk.library.utils.ViewHolder
import java.util.Collections

class TestLogActivity : BaseActivity(), AdapterView.OnItemClickListener {
    private var logContent = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_test_log
    }

    override fun initData() {
    }

    override fun initView() {
        visible(pgbar_login)
        // Declared before the thread so the posted block can capture it. The block reads the
        // variable when it runs on the main thread, and if initView itself runs there, that is
        // after showList has been assigned below.
        var showList: Runnable? = null
        try {
            // The file is read off the main thread. The list is built on the main thread once
            // the read has finished.
            Thread {
                val content = FileUtlis.getInstance().readDividerLine()
                runOnUiThread {
                    logContent = content
                    showList?.run()
                }
            }.start()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // This runs as soon as the thread has started, not when it finishes, so it only resets
            // logContent before the worker's result arrives.
            logContent = ""
        }
        val adapter = object : AdapterBase<SavedLogInfoEntity>(this, mutableListOf(), R.layout.adapter_log) {

            override fun convertView(helper: ViewHolder, item: SavedLogInfoEntity) {
                helper.setText(R.id.iv_log_param, item.title)
            }
        }
        lv_log_list.adapter = adapter
        lv_log_list.onItemClickListener = this
        showList = Runnable {
            gone(pgbar_login)
            val list = mutableListOf<SavedLogInfoEntity>()
            //判断是否为空
            if (TextUtils.isEmpty(logContent)) {
                showToast("暂无log数据")
                return@Runnable
            }
            // Text before the first "一组数据" marker lands at index 0, which the loop skips. For
            // example, "x一组数据A返回的数据B" gives the pieces "x" and "A返回的数据B", so the title is "A" and
            // the content is "返回的数据B", marker included.
            val logInfo = logContent.split(Regex("一组数据")).dropLastWhile { it.isEmpty() }.toTypedArray()
            for (i in 1 until logInfo.size) {
                val info = logInfo[i]
                var indexSplit = info.indexOf("返回的数据")
                val title = info.substring(0, indexSplit)
                val content = info.substring(indexSplit)
                val savedLogInfoEntity = SavedLogInfoEntity(title, content)
                list.add(savedLogInfoEntity)
            }
            //倒叙处理一下  最新的在顶部
            Collections.reverse(list)
            adapter.setList(list)
        }
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // The item is fetched by position from the adapter, so it matches the reversed order shown
        // on screen.
        val item = parent.adapter.getItem(position) as SavedLogInfoEntity
        //弹窗
        val content = item.content
        val dialog = Dialog(this, R.style.DialogDoubleBtn)
        dialog.setContentView(R.layout.dialog_just_txt)
        dialog.setCanceledOnTouchOutside(true)
        // The full content goes into an EditText in the dialog, and tapping outside closes the
        // dialog.
        dialog.findViewById<EditText>(R.id.tv_log_log)!!.setText(content)
        dialog.show()
    }
}
