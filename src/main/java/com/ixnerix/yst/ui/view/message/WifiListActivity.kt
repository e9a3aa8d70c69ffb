/*
 * Shows the connected Wi-Fi network and the nearby scanned networks, strongest signal first, and
 * lets the user pick one. The pick is broadcast with action "select_wifi" and the screen then
 * closes. initView builds the list, adapter and click handlers. Each onResume empties the list
 * and, if Wi-Fi is enabled, calls loadWifiList, which refills it from the scan results and
 * switches the visible sections. One wifiList instance backs both the adapter and the item-click
 * lookup, so list positions match entries.
 */
package com.ixnerix.yst.ui.view.message

import android.content.Context
import android.content.Intent
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseActivity
import com.ixnerix.yst.entity.message.WifiEntity
import com.ixnerix.yst.utils.DeviceInfoUtils
import kotlinx.android.synthetic.main.activity_wifi_list.*
import yst.vodjk.library.base.AdapterBase
import yst.vodjk.library.utils.ListUtils
import yst.vodjk.library.utils.ViewHolder

class WifiListActivity : BaseActivity() {

    private var wifiManager: WifiManager? = null// wifi管理器

    /**
     * The same instance is handed to the adapter, so it must be changed in place and followed by
     * notifyDataSetChanged.
     */
    private var wifiList: MutableList<WifiEntity>? = null//wifi列表

    private var adapter: AdapterBase<WifiEntity>? = null//适配器

    /**
     * Holds the last non-null connected network reported by loadWifiList. The current-network row
     * sends this value.
     */
    private var currentWifi: WifiEntity? = null//当前wifi

    /**
     * 初始化视图
     *
     * override
     */
    override fun initView() {
        wifiList = ArrayList()
        wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        adapter = object : AdapterBase<WifiEntity>(this, wifiList, R.layout.adapter_wifi) {
            override fun convertView(helper: ViewHolder, item: WifiEntity) {
                helper.setText(R.id.tv_adpwifi_name, item.name)
                val ivLevel = helper.getView<ImageView>(R.id.iv_adpwifi_level)
                //设置信号强度图标
                setLevelIcon(ivLevel, item.level)
            }
        }
        lv_wifi_list.adapter = adapter
        lv_wifi_list.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The list has no header views, so the click position indexes wifiList directly.
                sendWifiResult(wifiList?.get(position))
            }
        }
        llt_wifi_current.setOnClickListener {
            sendWifiResult(currentWifi)
        }
    }

    override fun initData() {

    }

    /**
     * 加载wifi列表
     */
    fun loadWifiList() {
        //当前连接wifi
        val wifiEntity = DeviceInfoUtils.getInstance().getWifiInfo(this)
        if (wifiEntity == null) {
            llt_wifi_current.visibility = LinearLayout.GONE
        } else {
            llt_wifi_current.visibility = LinearLayout.VISIBLE
            tv_wifi_current.text = wifiEntity.name
            setLevelIcon(iv_wifi_level, wifiEntity.level)
            currentWifi = wifiEntity
        }
        //周围wifi
        val scanResults = wifiManager?.scanResults as ArrayList<ScanResult>
        //根据信号强度排序
        sortByLevel(scanResults)
        if (!ListUtils.isEmpty(scanResults)) {
            for (i in scanResults.indices) {
                val result = scanResults[i]
                //过滤掉当前已连接的wifi
                if (wifiEntity != null) {
                    // Matching is by SSID text, so every scanned access point with the connected
                    // network's name is left out, not just one.
                    if (!TextUtils.equals(wifiEntity.name, result.SSID)) {
                        val entity = WifiEntity(result.SSID, result.BSSID, result.level)
                        this.wifiList?.add(entity)
                    }
                } else {
                    val entity = WifiEntity(result.SSID, result.BSSID, result.level)
                    this.wifiList?.add(entity)
                }
            }
            adapter?.notifyDataSetChanged()
        }
        // With nearby entries, that section is shown. With none and no connection, the whole Wi-Fi
        // area gives way to the no-Wi-Fi view. With none but a connection, only the nearby section
        // is hidden.
        if ((wifiList?.size ?: 0) > 0) {
            llt_wifi_nearby.visibility = LinearLayout.VISIBLE
        } else {
            if (wifiEntity == null) {
                llt_wifi_haswifi.visibility = LinearLayout.GONE
                llt_wifi_nowifi.visibility = LinearLayout.VISIBLE
            } else {
                llt_wifi_nearby.visibility = LinearLayout.GONE
            }
        }
    }

    /**
     * 根据信号强度排序
     */
    fun sortByLevel(list: ArrayList<ScanResult>?) {
        if (ListUtils.isEmpty(list)) {
            return
        }
        // Exchange sort, in place and descending by level. For example, [-80, -40, -60] becomes
        // [-40, -80, -60] after i=0 and [-40, -60, -80] after i=1.
        for (i in 0..list!!.size - 1 - 1) {
            for (j in i + 1..list.size - 1) {
                if (list[i].level < list[j].level) {
                    val result = list[i]
                    list[i] = list[j]
                    list[j] = result
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Clearing on every resume stops entries from piling up across repeated visits.
        wifiList?.clear()
        adapter?.notifyDataSetChanged()
        if (DeviceInfoUtils.getInstance().isWifiEnabled(this)) {
            llt_wifi_haswifi.visibility = LinearLayout.VISIBLE
            llt_wifi_nowifi.visibility = LinearLayout.GONE
            loadWifiList()
        } else {
            llt_wifi_haswifi.visibility = LinearLayout.GONE
            llt_wifi_nowifi.visibility = LinearLayout.VISIBLE
        }
    }

    /**
     * 选择wifi结果，发送广播
     */
    private fun sendWifiResult(entity: WifiEntity?) {
        // A network is sent only when it has a MAC value. Otherwise a toast is shown. The activity
        // finishes either way.
        if (entity != null && entity.mac != null) {
            val intent = Intent()
            intent.action = "select_wifi"
            val bundle = Bundle()
            bundle.putSerializable("wifi", entity)
            intent.putExtras(bundle)
            this.sendBroadcast(intent)
        } else {
            showToast("未拿到数据")
        }
        finishActivity(this)
    }

    /**
     * 设置信号强度图标
     */
    private fun setLevelIcon(iv: ImageView, level: Int) {
        // Levels are dBm, where higher means stronger. The bands are: -50 and above gives
        // icon_wifi1, -70 to -51 gives icon_wifi2, -80 to -71 gives icon_wifi3, and below -80
        // gives icon_wifi4. For example, -65 falls in the second band.
        if (level >= -50) {
            iv.setImageResource(R.mipmap.icon_wifi1)
        } else if (level >= -70 && level < -50) {
            iv.setImageResource(R.mipmap.icon_wifi2)
        } else if (level >= -80 && level < -70) {
            iv.setImageResource(R.mipmap.icon_wifi3)
        } else if (level < -80) {
            iv.setImageResource(R.mipmap.icon_wifi4)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wifi_list
    }

}
