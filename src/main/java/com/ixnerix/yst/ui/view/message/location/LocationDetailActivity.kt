/*
 * Shows a location passed in by intent on an embedded AMap 2D map, lets the user hand a route off
 * to an installed AMap or Baidu Map app, and tracks the user's own position. readIntentExtras
 * stores the target coordinates, and initView fills the name and address and registers a receiver.
 * onCreate sets up the map and, once permissions are granted, starts a locate request and centres
 * the camera on the target. GaoDeMapUtils reports each position as a broadcast, which updates the
 * current coordinates and, while locationEnabled is false, moves the camera and marker to the
 * user.
 */
package com.ixnerix.yst.ui.view.message.location

import android.Manifest
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.Marker
import com.amap.api.maps2d.model.MarkerOptions
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseActivity
import com.ixnerix.yst.entity.message.LocationEntity
import com.ixnerix.yst.entity.message.MapAppEntity
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.utils.GaoDeMapUtils
import com.ixnerix.yst.utils.PermissionUtils

import kotlinx.android.synthetic.main.activity_location_detail.*

import yst.vodjk.library.base.AdapterBase
import yst.ixnerix.library.utils.SnackbarUtils
import yst.vodjk.library.utils.ViewHolder

class LocationDetailActivity : BaseActivity(), View.OnClickListener {
    /**
     * Tags the permission request so onRequestPermissionsResult handles only its own result.
     */
    private val permissionRequestCode = 203
    private val baiduPackage = "com.baidu.BaiduMap"
    private val amapPackage = "com.autonavi.minimap"
    /**
     * Only these two packages are looked up when building the map chooser; the click handler has a
     * branch for each.
     */
    private val mapPackages = arrayOf<String>(amapPackage, baiduPackage)

    /**
     * Target coordinates from the intent, written only in readIntentExtras.
     */
    private var latitude = 0.0
    private var longitude = 0.0
    /**
     * User position from the latest broadcast. It stays 0.0 until the first broadcast arrives, so
     * the Baidu route origin is 0,0 before then.
     */
    private var currentLatitude = 0.0
    private var currentLongitude = 0.0
    private var mapAdapter: AdapterBase<MapAppEntity>? = null
    private var aMap: AMap? = null
    private var currentMarker: Marker? = null
    /**
     * Counts own-location markers added by updateMarker; reset to 0 in readIntentExtras.
     */
    private var markerState = 0
    /**
     * While false, each incoming location broadcast recentres the map on the user.
     */
    private var locationEnabled = false
    private var locationEntity: LocationEntity? = null
    private var locationReceiver: LocationReceiver? = null
    private val permissionUtils by lazy { PermissionUtils(this) }

    override fun getLayoutId() = R.layout.activity_location_detail

    override fun initView() {
        btn_map_right.setOnClickListener(this)
        iv_locdet_locate.setOnClickListener(this)

        // Depends on readIntentExtras having already set locationEntity.
        tv_locdet_name.text = locationEntity?.name
        tv_locdet_location.text = locationEntity?.address

        registerLocationReceiver()
    }

    override fun readIntentExtras() {
        setTitleBarVisible(false)
        // Callers must put a LocationEntity under getLocationKey(). Because the cast is non-null,
        // a missing extra throws instead of leaving locationEntity null.
        locationEntity = intent.extras?.getSerializable(locationDataKey) as LocationEntity
        locationEntity?.let {
            latitude = it.latitude
            longitude = it.longitude
        }
        markerState = 0
    }

    companion object {
        private var locationDataKey = "locationData"
        /**
         * Exposes the same key to callers building the intent and to LocationReceiver, which reads
         * broadcast extras with it.
         */
        fun getLocationKey() = locationDataKey
    }

    private fun registerLocationReceiver() {
        locationReceiver = LocationReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction("getUserLocationSucess")
        // With RECEIVER_NOT_EXPORTED, only broadcasts from this app reach the receiver. It is
        // unregistered in onDestroy.
        ContextCompat.registerReceiver(this, locationReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    private fun showMapChooser() {
        val apps = GaoDeMapUtils.getInstalledMapApps(this, mapPackages)
        val dialog = Dialog(this, R.style.DialogDoubleBtn)
        dialog.setContentView(R.layout.dialog_map_list)
        dialog.setCanceledOnTouchOutside(true)

        val lvMap = dialog.findViewById<ListView>(R.id.lv_map)
        val lltMapHint = dialog.findViewById<LinearLayout>(R.id.llt_map_hint)
        val ivMapDownload = dialog.findViewById<ImageView>(R.id.iv_map_download)

        // With no supported map app installed, the list is hidden and a hint with a download icon
        // is shown instead.
        if (apps.size > 0) {
            lltMapHint.gone()
            lvMap.visible()
            mapAdapter = object : AdapterBase<MapAppEntity>(this, apps, R.layout.adapter_map) {
                override fun convertView(helper: ViewHolder, item: MapAppEntity) {
                    helper.setImageDrawable(R.id.iv_map_logo, item.icon)
                    helper.setText(R.id.tv_map_name, item.name)
                }
            }
            lvMap.adapter = mapAdapter
            lvMap.setOnItemClickListener(object : AdapterView.OnItemClickListener {
                override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    dialog.dismiss()
                    // The position indexes apps directly, because the adapter was built from the
                    // same list.
                    val mapApp = apps[position]
                    val mapPackageName = mapApp.packageName
                    if (mapPackageName == amapPackage) {
                        // Only the destination is passed to AMap. No start point is included.
                        val intent = Intent("android.intent.action.VIEW", Uri.parse("androidamap://route?sourceApplication=com.ixnerix.yst&dlat=${latitude}&dlon=${longitude}&dev=0&t=1"))
                        intent.addCategory("android.intent.category.DEFAULT")
                        startActivity(intent)
                    } else if (mapPackageName == baiduPackage) {
                        // Baidu Map gets coordinates converted by GaoDeMapUtils
                        val baiduFrom = GaoDeMapUtils.getInstance().transformCoordinate(currentLongitude, currentLatitude)
                        val baiduTo = GaoDeMapUtils.getInstance().transformCoordinate(longitude, latitude)
                        val baiduIntent = Intent()
                        // Indices 1 then 0 are written, so each pair appears in the reverse of the
                        // array's order.
                        baiduIntent.data = Uri.parse("baidumap://map/direction?&origin=${baiduFrom[1]},${baiduFrom[0]}&destination=${baiduTo[1]},${baiduTo[0]}&mode=driving")
                        startActivity(baiduIntent)
                    }
                }
            })
        } else {
            lltMapHint.visible()
            lvMap.gone()
            ivMapDownload.setOnClickListener {
                dialog.dismiss()
                // Opens the AMap mobile site in whatever app handles ACTION_VIEW.
                val uri = Uri.parse("http://wap.amap.com")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
            }
        }

        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    private fun setLocationEnabled(enabled: Boolean) {
        // Each call starts a fresh locate. The result arrives asynchronously through
        // LocationReceiver, not as a return value.
        GaoDeMapUtils.locateAndBroadcast(this)
        this.locationEnabled = enabled
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_map_right -> showMapChooser()
            // Passing false makes the next broadcast move the camera to the user's position.
            R.id.iv_locdet_locate -> setLocationEnabled(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The MapView must receive onCreate, and the onResume, onPause, onSaveInstanceState and
        // onDestroy forwarded below, to keep its state and rendering in step with the activity.
        mv_locdet_map.onCreate(savedInstanceState)
        if (aMap == null) aMap = GaoDeMapUtils.initMap(mv_locdet_map)

        // Locating starts only if both fine location and external storage read are already
        // granted. Otherwise permissionUtils' set is requested and an explanatory snackbar is
        // shown.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            setLocationEnabled(true)
            moveCameraTo(latitude, longitude)
        } else {
            ActivityCompat.requestPermissions(this, permissionUtils.permissions, permissionRequestCode)
            SnackbarUtils.getInstance().show(this, layout_toolbar, "\u83b7\u53d6\u5b9a\u4f4d\u6743\u9650\u8bf4\u660e", "\u7528\u4e8e\u5728\u5730\u56fe\u4e0a\u663e\u793a\u7528\u6237\u4f4d\u7f6e")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The null check covers the case where initView never registered a receiver.
        locationReceiver?.let { unregisterReceiver(it) }
        mv_locdet_map.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        mv_locdet_map.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Results for other request codes are ignored.
        if (requestCode == permissionRequestCode) {
            if (!permissionUtils.isAllGranted(grantResults)) {
                showToast("\u65e0\u6cd5\u5b8c\u6210\u5b9a\u4f4d\uff0c\u8bf7\u5f00\u542f\u4f4d\u7f6e\u3001\u5b58\u50a8\u6743\u9650")
            } else {
                setLocationEnabled(true)
                moveCameraTo(latitude, longitude)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        mv_locdet_map.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mv_locdet_map.onSaveInstanceState(outState)
    }

    private fun moveCameraTo(lat: Double, lng: Double) {
        // Zoom 15 is applied on every move, so any zoom the user has set is replaced.
        aMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(lat, lng), 15f))
        updateMarker(lat, lng)
    }

    /**
     * Marker sequence: the first call adds a current-location-icon marker at the target. The next
     * call (markerState 0) adds a second marker with the own-location icon and sets markerState to
     * 1. Later calls only move that second marker. For example, the target is marked from
     * onCreate, the first user fix adds the second marker, and the second fix moves it.
     */
    private fun updateMarker(lat: Double, lng: Double) {
        if (currentMarker == null) {
            currentMarker = aMap?.addMarker(MarkerOptions().position(LatLng(lat, lng)).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.mipmap.icon_current_location))).draggable(true))
        } else {
            if (markerState == 0) { // first update adds a marker with the own-location icon
                currentMarker = aMap?.addMarker(MarkerOptions().position(LatLng(lat, lng)).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.mipmap.icon_mine_location))).draggable(true))
                markerState++
            } else {
                if (currentMarker != null) currentMarker?.setPosition(LatLng(lat, lng))
            }
            // Asks the 2D map to redraw so the added or moved marker appears.
            aMap?.invalidate()
        }
    }

    inner class LocationReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "getUserLocationSucess" -> {
                    // The extra is read with the same key the activity's own intent uses, and must
                    // be a LocationEntity for the cast to succeed.
                    val locationData = intent.extras?.getSerializable(getLocationKey()) as LocationEntity
                    currentLatitude = locationData.latitude
                    currentLongitude = locationData.longitude
                    // The current coordinates are saved even when the camera stays put, so the
                    // Baidu route origin is still up to date.
                    if (!locationEnabled) moveCameraTo(currentLatitude, currentLongitude)
                }
            }
        }
    }
}
