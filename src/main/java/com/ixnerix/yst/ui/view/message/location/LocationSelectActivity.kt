/*
 * Lets the user pick a location on an AMap map: it takes a device fix, reverse-geocodes the point
 * where the camera settles, fills a list with nearby POIs from paged searches, and broadcasts the
 * entry that is picked. onCreate checks permissions and then calls startLocation, whose callback
 * moves the camera and calls searchPoi. Camera-finish events call reverseGeocode, which may call
 * searchPoi again, and poiSearchListener rebuilds or extends the list. The async callbacks share
 * the flags skipNextSearch, isCameraFollowing, isDefaultCameraFollow, isLocating and
 * hasReturnedResult, and these decide which callback acts. The scroll listener and the search
 * callbacks share pageNumber for paging.
 */
package com.ixnerix.yst.ui.view.message.location

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.amap.api.location.AMapLocation
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.UiSettings
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.CameraPosition
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.Marker
import com.amap.api.maps2d.model.MarkerOptions
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseActivity
import com.ixnerix.yst.constant.GlobalConstant
import com.ixnerix.yst.entity.message.LocationEntity
import com.ixnerix.yst.extension.showToast
import com.ixnerix.yst.ui.adapter.message.LocationPoiAdapter
import com.ixnerix.yst.utils.FileUtlis
import com.ixnerix.yst.utils.GaoDeMapUtils
import com.ixnerix.yst.utils.PermissionUtils

import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.android.synthetic.main.activity_location_select.*

import yst.vodjk.library.utils.ListUtils
import yst.ixnerix.library.utils.SnackbarUtils

/**
 * Serves both as the POI list's item-click listener and as the click listener for the locate
 * button and the toolbar text button.
 */
class LocationSelectActivity : BaseActivity(), AdapterView.OnItemClickListener, View.OnClickListener {

    private var aMap: AMap? = null
    private var uiSettings: UiSettings? = null
    private var poiQuery: PoiSearch.Query? = null
    private var poiAdapter: LocationPoiAdapter? = null
    private var currentLocation: LocationEntity? = null
    private var selectedLocation: LocationEntity? = null
    /**
     * When false, the next searchPoi call or the next non-default camera-finish event is swallowed
     * and resets it to true; onItemClick sets it false so that tapping an entry moves the camera
     * without reloading the list.
     */
    private var skipNextSearch = true
    /**
     * When false, the next camera-finish event is ignored and the flag goes back to true;
     * startLocation copies isDefaultCameraFollow into it.
     */
    private var isCameraFollowing = true
    /**
     * Stays true until the first reverse geocode with an address; while true, that geocode only
     * records formatAddress and starts no search.
     */
    private var isDefaultCameraFollow = true
    /**
     * True only when the last page came back with exactly pageSize items.
     */
    private var canLoadMore = false
    /**
     * Set by startLocation and cleared once a first-page result has put currentLocation at the top
     * of the list, or when locating fails.
     */
    private var isLocating = false
    private var isNoSearchRange = false
    /**
     * Set after an entry returns from the search screen, so that the next first-page result puts
     * selectedLocation at the top, marked selected.
     */
    private var hasReturnedResult = false
    /** 是否截取地图 */
    private var shouldScreenShot = false
    /**
     * Together with latitude, the centre of the 1000 m POI search bound.
     */
    private var longitude = 0.0
    private var latitude = 0.0
    /** 地址列表 */
    private var locations: ArrayList<LocationEntity>? = null
    /** 位置搜索范围 */
    private var searchRange = 0
    private var locationMarker: Marker? = null
    /**
     * Used as the POI search keyword; it is filled from the fix's road, the returned entry, or the
     * geocoded township.
     */
    private var businessArea: String? = null
    private var cityCode: String? = null
    /**
     * The address from the first reverse geocode; later geocodes compare against it to set
     * isCurrentLocation.
     */
    private var formatAddress: String? = null
    /**
     * Y of the last ACTION_DOWN on the list, compared at ACTION_UP to detect an upward swipe.
     */
    private var touchStartY = 0F
    private var pageNumber = 1
    /**
     * Page size sent with every query, and also the count that marks a page as full for
     * canLoadMore.
     */
    private val pageSize = 20
    private val permissionRequestCode = 0xCA
    private val permissionUtils by lazy { PermissionUtils(this) }

    /**
     * Layout inflated for this screen.
     */
    override fun getLayoutId(): Int
        = R.layout.activity_location_select

    /**
     * The search box is only wired when a nonzero search range was passed in.
     */
    override fun initView() {
        selectedLocation = LocationEntity()
        locations = ArrayList()

        if (!isNoSearchRange) {
            // The search box opens the POI search within the range; its pick comes back in onActivityResult.
            sbv_locsel_search.setOnClickListener {
                val intent = Intent(this, LocationSearchActivity::class.java)
                intent.putExtra(LocationSearchActivity.getKey(), searchRange)
                // Uses the companion requestCode, which onActivityResult matches.
                startActivityForResult(intent, requestCode)
            }
        }
        pgbar_login.visibility = View.VISIBLE
        tv_vtb_textbtn.setOnClickListener(this@LocationSelectActivity)
        iv_locsel_locate.setOnClickListener(this@LocationSelectActivity)
    }

    /**
     * The toolbar button starts disabled and is only enabled by search results.
     */
    override fun readIntentExtras() {
        showTextBtn(false)
        toolbar.setTextButtonEnabled(false)

        val extras = intent.extras
        // A missing extra gives 0, which counts as no search range.
        searchRange = extras?.getInt(mapCanDragKey, 0) ?: 0
        isNoSearchRange = (searchRange == 0)
        shouldScreenShot = GlobalConstant.isScreenShotMap
    }

    /**
     * Only disables the toolbar button, and only when the failed request was for the first page,
     * so a failed later page leaves the button as it was.
     */
    private fun dismissLoading() {
        if (pageNumber == 1) {
            toolbar.setTextButtonEnabled(false)
        }
    }

    /**
     * Binds the shared locations list to the adapter, so every later change to it needs
     * notifyDataSetChanged.
     */
    private fun initPoiList() {
        poiAdapter = LocationPoiAdapter(this, locations, R.layout.adapter_location)
        this.lv_locsel_list.adapter = poiAdapter
        this.lv_locsel_list.setOnItemClickListener(this@LocationSelectActivity)
        this.lv_locsel_list.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                when (event.action) {
                    // A load-more is attempted only on an upward swipe that ends with more than 5
                    // entries and the last visible position at the list's last index.
                    MotionEvent.ACTION_DOWN -> touchStartY = event.y
                    MotionEvent.ACTION_UP -> // 手势向上滑动
                        if (event.y - touchStartY < 0) {
                            if ((locations?.size ?: 0) > 5) {
                                val lastIndex = this@LocationSelectActivity.lv_locsel_list.lastVisiblePosition
                                val i = (locations?.size ?: 0) - 1
                                // Example: with 20 entries, the last visible position must be 19
                                // before a load-more is attempted.
                                if (lastIndex == i) {
                                    if (canLoadMore) {
                                        // The page is advanced before the request;
                                        // poiSearchListener steps it back on an error or an empty
                                        // page.
                                        pageNumber += 1

                                        searchPoi(cityCode ?: "", businessArea ?: "")
                                    } else {
                                        showToast(this@LocationSelectActivity, "没有更多")
                                    }
                                }
                            }
                        }
                }
                return false
            }
        })
    }

    /**
     * Checks on camera finish run in order: a pending item-click skip, then a one-shot follow
     * skip, and only then a reverse geocode of the new centre.
     */
    private fun initMap() {
        if (aMap != null) {
            aMap?.setOnCameraChangeListener(object : AMap.OnCameraChangeListener{
                override fun onCameraChange(cameraPosition: CameraPosition) {}
                override fun onCameraChangeFinish(cameraPosition: CameraPosition) {
                    if (!isDefaultCameraFollow && !skipNextSearch) {
                        skipNextSearch = true
                        return
                    }

                    if (!isCameraFollowing) {
                        isCameraFollowing = true
                        return
                    }

                    latitude = cameraPosition.target.latitude
                    longitude = cameraPosition.target.longitude
                    // Stores the camera target so that any search that follows uses it as its
                    // bound centre.
                    reverseGeocode(latitude, longitude)
                }
            })
        }

        // Gestures are enabled only when no search range was given.
        uiSettings?.setAllGesturesEnabled(isNoSearchRange)
    }

    /**
     * 开始定位
     */
    fun startLocation() {
        // Makes the next first-page POI result put the device location at the top of the list.
        isLocating = true
        isCameraFollowing = isDefaultCameraFollow
        // 定位
        GaoDeMapUtils.getInstance()
                .startLocation(this, object : GaoDeMapUtils.GetGooleMapListener {
                    override fun onMapListener(msg: String?, location: AMapLocation?, success: Boolean) {
                        pgbar_login.visibility = View.VISIBLE
                        // A null location is treated as a failure: the progress bar is hidden and
                        // a toast is shown.
                        if (null != location) {
                            val poiName = location.poiName
                            currentLocation = LocationEntity(location.poiName, location.address,
                                    location.latitude, location.longitude, location.province, location.city,
                                    location.district)
                            currentLocation?.isCurrentLocation = true

                            // Both the city code and the POI name are needed to search; otherwise
                            // only the progress bar is hidden, and isLocating stays true.
                            if (!TextUtils.isEmpty(location.cityCode) && !TextUtils.isEmpty(poiName)) {
                                latitude = location.latitude
                                longitude = location.longitude
                                moveCamera(latitude, longitude)
                                updateMarker(latitude, longitude)

                                cityCode = location.cityCode
                                businessArea = location.road
                                // A fresh fix always restarts paging at page 1.
                                pageNumber = 1
                                searchPoi(cityCode ?: "", businessArea ?: "")
                            } else {
                                pgbar_login.visibility = View.GONE
                            }
                        } else {
                            isLocating = false
                            pgbar_login.visibility = View.GONE
                            showToast(this@LocationSelectActivity, "定位失败，请检查网络和相关权限")
                        }
                    }
                })
    }

    /**
     * Handles the entry picked in LocationSearchActivity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == LocationSelectActivity.requestCode && resultCode == RESULT_OK) {
            data?.let { intent ->
                intent.extras?.let { bundle ->
                    selectedLocation = bundle.getSerializable(locationDataKey) as LocationEntity
                    selectedLocation?.isSelected = true
                    selectedLocation?.isFromReuslt = true
                    hasReturnedResult = true
                    // Suppresses reverse geocoding for the camera move below, so that the returned
                    // entry is not replaced by a geocoded one.
                    isCameraFollowing = false

                    cityCode = selectedLocation?.cityCode
                    businessArea = selectedLocation?.businessArea
                    latitude = selectedLocation?.latitude ?: 0.0
                    longitude = selectedLocation?.longitude ?: 0.0
                    pageNumber = 1

                    // The search starts before the camera moves and uses the latitude and
                    // longitude stored just above as its bound centre.
                    searchPoi(cityCode ?: "", businessArea ?: "")

                    moveCamera(selectedLocation?.latitude ?: 0.0, selectedLocation?.longitude ?: 0.0)
                }
            }
        }
    }

    override fun onClick(view: View) {
        @Suppress("NON_EXHAUSTIVE_WHEN")
        when (view.id) {
            R.id.iv_locsel_locate -> {
                showToast(this, "定位到当前位置")
                startLocation()
            }
            R.id.tv_vtb_textbtn -> {
                // With an empty list the button is switched off and nothing is sent.
                if (locations?.size == 0) {
                    toolbar.setTextButtonEnabled(false)
                    return
                }
                // Each entry marked selected is broadcast and followed by finishActivity; if none
                // is selected, nothing happens.
                locations?.run {
                    // 判断是否存在用户的选择
                    filter { it.isSelected }.forEach { selLoc ->
                        //　将用户选择的地址进行地图截屏和广播
                        broadcastSelectedLocation(selLoc)
                        finishActivity(this@LocationSelectActivity)
                    }
                }
            }
        }
    }

    /**
     * The map is created here, after the base setup, and location starts only once permissions are
     * present.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 先调用MapView的onCreate()生命周期方法，再设置地图相关属性
        mv_locsel_map.onCreate(savedInstanceState)

        // The map and its UI settings are created only once per instance.
        if (aMap == null) {
            this.aMap = GaoDeMapUtils.initMap(mv_locsel_map)
            // 设置地图属性
            uiSettings = GaoDeMapUtils.initorLocation(aMap)
        }

        initPoiList()
        initMap()

        val granted = PackageManager.PERMISSION_GRANTED
        // A missing fine-location or storage permission leads to a request for the whole set; the
        // rationale snackbar is shown at the same time, and the result arrives in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_FINE_LOCATION) != granted
                || ContextCompat.checkSelfPermission(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE) != granted) {
            ActivityCompat.requestPermissions(this, permissionUtils.permissions, permissionRequestCode)
            SnackbarUtils.getInstance().show(this, layout_toolbar, "获取定位权限说明", "用于根据用户位置推荐用户所在区域")
        } else {
            startLocation()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mv_locsel_map.onDestroy()
    }

    /**
     * Marks the tapped entry and clears the first other selected entry found, then stops. Example:
     * with entry 0 selected, tapping 3 selects 3 and clears 0.
     */
    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        val entity = locations!![position]
        entity.isSelected = true
        selectedLocation = entity
        if ((locations?.size ?: 0) > 0) {
            locations?.run {
                for (i in indices) {
                    val data = this[i]
                    if (i != position && data.isSelected) {
                        data.isSelected = false
                        break
                    }
                }
            }
        }

        poiAdapter?.notifyDataSetChanged() // 通知listView刷新
        // The camera move below would otherwise trigger a geocode and a reload; this makes the
        // finish event, or failing that the next searchPoi call, be skipped.
        skipNextSearch = false
        moveCamera(entity.latitude, entity.longitude)
    }

    override fun onPause() {
        super.onPause()
        mv_locsel_map.onPause()
    }

    /**
     * On denial the map content is hidden and a no-permission message shown; on a grant, location
     * starts.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == permissionRequestCode) {
            if (!permissionUtils.isAllGranted(grantResults)) {
                isLocating = false
                pgbar_login.visibility = View.GONE
                rlt_locsel_content.visibility = View.GONE
                tv_locsel_nopermission.visibility = View.VISIBLE
                showToast(this, "无法完成定位，请开启位置、存储权限")
            } else {
                tv_locsel_nopermission.visibility = View.GONE
                rlt_locsel_content.visibility = View.VISIBLE
                startLocation()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        mv_locsel_map.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mv_locsel_map.onSaveInstanceState(outState)
    }

    /**
     * 移动地图到指定位置返回数据
     *
     * @param lat 纬度
     * @param lng 经度
     */
    private fun moveCamera(lat: Double, lng: Double) {
        // Animates to zoom 17; nothing happens if the map was never created.
        aMap?.let {
            val update = CameraUpdateFactory.newLatLngZoom(LatLng(lat, lng), 17f)
            it.animateCamera(update)
        }
    }

    /**
     * 获取数据回调
     */
    private val poiSearchListener: PoiSearch.OnPoiSearchListener = object : PoiSearch.OnPoiSearchListener {

        override fun onPoiSearched(result: PoiResult?, rCode: Int) {
            pgbar_login.visibility = View.GONE
            // Any code other than 1000 is treated as failure, and a later page is rolled back so
            // it can be asked for again.
            if (rCode != 1000) {
                dismissLoading()
                if (pageNumber > 1) {
                    pageNumber--
                }
                return
            }

            // Drops results whose query is not the latest poiQuery, so an older request's page
            // cannot overwrite a newer list.
            if (result == null || result.query == null || result.query != poiQuery) {
                dismissLoading()
                return
            }

            if (pageNumber == 1) {
                this@LocationSelectActivity.locations?.clear()
            }

            val pois = result.pois
            // Picks the header entry: the device location after a fix, the returned entry after a
            // search, or else the current selectedLocation; the last two use !!, so
            // selectedLocation must be non-null here.
            if (pageNumber == 1) {
                if (isLocating) {
                    currentLocation?.isSelected = true
                    this@LocationSelectActivity.locations?.add(0, currentLocation!!)
                    isLocating = false
                } else if (hasReturnedResult) {
                    selectedLocation?.isSelected = true
                    this@LocationSelectActivity.locations?.add(0, selectedLocation!!)
                    hasReturnedResult = false
                } else {
                    this@LocationSelectActivity.locations?.add(0, selectedLocation!!)
                }
            }

            // For an empty later page the page number is reverted and paging stops; for page 1 the
            // list shows just the header.
            if (ListUtils.isEmpty(pois)) {
                if (pageNumber > 1) {
                    pageNumber--
                    canLoadMore = false
                } else {
                    poiAdapter?.notifyDataSetChanged()
                }

                // Default the first used, if has.
                if ((this@LocationSelectActivity.locations?.size?:0) >= 1) {
                    if (pageNumber == 1) {
                        selectedLocation = this@LocationSelectActivity.locations?.get(0)
                        this@LocationSelectActivity.lv_locsel_list.setSelection(0)
                    }
                    toolbar.setTextButtonEnabled(true)
                } else {
                    toolbar.setTextButtonEnabled(false)
                }
                return
            }

            // Example: a page of 20 allows another swipe to load; a page of 13 does not.
            canLoadMore = pois.size == pageSize

            for (i in pois.indices) {
                val item = pois[i]
                if (item != null) {
                    // The detail line is city, area name and snippet joined without separators.
                    val detail = item.cityName + item.adName + item.snippet
                    val latitude = item.latLonPoint
                    // Only the first item of page 1 can start selected, and only if the list is
                    // still empty at that point.
                    val isSelected = (i == 0 && pageNumber == 1) && locations?.size == 0
                    val data = LocationEntity(item.title, detail,
                            latitude.latitude, latitude.longitude, isSelected)

                    this@LocationSelectActivity.locations?.add(data)
                }
            }

            poiAdapter?.notifyDataSetChanged() // 通知listView刷新
            if ((locations?.size ?: 0) >= 1) {
                if (pageNumber == 1) {
                    // On page 1 the top entry becomes the selection and is scrolled into view.
                    selectedLocation = this@LocationSelectActivity.locations?.get(0)
                    this@LocationSelectActivity.lv_locsel_list.setSelection(0)
                }
                toolbar.setTextButtonEnabled(true)
            } else {
                toolbar.setTextButtonEnabled(false)
            }
        }

        override fun onPoiItemSearched(poiItem: PoiItem, i: Int) {}
    }

    /**
     * A pending skip flag consumes this call instead of sending a query.
     */
    private fun searchPoi(cityCode: String, keyword: String) {
        if (!skipNextSearch) {
            skipNextSearch = true
            return
        }

        // On the first page, an empty keyword empties the list before the query is still sent.
        if (pageNumber == 1 && TextUtils.isEmpty(keyword)) {
            this@LocationSelectActivity.locations?.clear()
            poiAdapter?.notifyDataSetChanged()
        }

        if (pageNumber == 1) {
            pgbar_login.visibility = View.VISIBLE
        }

        // Queries by keyword within the city code with no POI type; page size and number set the
        // paging.
        poiQuery = PoiSearch.Query(keyword, "", cityCode)
        poiQuery?.pageSize = pageSize
        poiQuery?.pageNum = pageNumber

        val poiSearch = PoiSearch(this, poiQuery)
        // Limits results to a 1000 m radius around the stored latitude and longitude, not the
        // coordinates of the entry itself.
        poiSearch.bound = PoiSearch.SearchBound(LatLonPoint(latitude, longitude), 1000)
        poiSearch.setOnPoiSearchListener(poiSearchListener)
        poiSearch.searchPOIAsyn()
    }

    /**
     * Creates the draggable location marker on first use and only moves it after that.
     */
    private fun updateMarker(lat: Double, lng: Double) {
        // 修改自定义位置气泡的位置
        if (locationMarker == null) {
            locationMarker = aMap?.addMarker(MarkerOptions()
                    .position(LatLng(lat, lng))
                    .icon(BitmapDescriptorFactory
                            .fromBitmap(
                                    BitmapFactory.decodeResource(resources, R.mipmap.icon_mine_location)
                            )
                    )
                    .draggable(true)
            )
        } else {
            locationMarker?.position = LatLng(lat, lng)
            aMap?.invalidate()
        }
    }

    /**
     * 通知广播选中了哪个地址
     *
     * @param selectedLocation 被选中的位置信息
     */
    private fun broadcastSelectedLocation(selectedLocation: LocationEntity) {
        val timeStamp = SimpleDateFormat("yyyyMMddHHmmss").format(Date())
        val imagePath = FileUtlis.getInstance().imageDir + "/map" + timeStamp + ".png"

        // With screenshots on, the broadcast waits for the screenshot callback and carries the
        // image path; otherwise it goes out at once without one.
        if (shouldScreenShot) {

            GaoDeMapUtils.takeMapScreenShot(aMap, this, imagePath, object : GaoDeMapUtils.onScreenShotImgListener {
                override fun onScreenShot() {
                    selectedLocation.screenShotPath = imagePath
                    val intent = Intent()
                    intent.action = "select_location"
                    // Restricting the broadcast to this package keeps other apps from receiving
                    // the location.
                    intent.setPackage(this@LocationSelectActivity.packageName)
                    val bundle = Bundle()
                    bundle.putSerializable("location", selectedLocation)
                    intent.putExtras(bundle)
                    this@LocationSelectActivity.sendBroadcast(intent)
                }
            })
        } else {
            val intent = Intent()
            intent.action = "select_location"
            intent.setPackage(this@LocationSelectActivity.packageName)
            val bundle = Bundle()
            bundle.putSerializable("location", selectedLocation)
            intent.putExtras(bundle)
            this@LocationSelectActivity.sendBroadcast(intent)
        }
    }

    /**
     * Geocodes the camera centre within 1000 m in AMap coordinates and, after the first time,
     * turns the result into the new selection and reloads the POI list.
     */
    private fun reverseGeocode(lat: Double, lng: Double) {
        /**
         * 构造 GeocodeSearch 对象，并设置监听
         */
        val geocodeSearch = GeocodeSearch(this)

        /**
         * 通过异步处理逆编码请求
         *
         * LatLonPoint 地理坐标点
         * radius 范围
         * GeocodeSearch.AMAP 坐标系
         */
        val latLonPoint = LatLonPoint(lat, lng)
        val query = RegeocodeQuery(latLonPoint, 1000F, GeocodeSearch.AMAP)
        geocodeSearch.getFromLocationAsyn(query)

        geocodeSearch.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
            override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
                if (rCode != 1000) {
                    dismissLoading()
                    return
                }

                // An empty address changes nothing during the first follow; after it, the list is
                // cleared and confirming is disabled.
                if (result == null || result.regeocodeAddress == null
                        || TextUtils.isEmpty(result.regeocodeAddress.formatAddress)) {
                    if (isDefaultCameraFollow) {
                        return
                    }

                    // Clear and notify ListView when location changed.
                    locations?.clear()
                    poiAdapter?.notifyDataSetChanged()
                    toolbar.setTextButtonEnabled(false)
                    return
                }

                val regeocodeAddress = result.regeocodeAddress
                // The first successful geocode only records the address, which later results are
                // compared with.
                if (isDefaultCameraFollow) {
                    isDefaultCameraFollow = false
                    formatAddress = regeocodeAddress.formatAddress
                } else {

                    cityCode = regeocodeAddress.cityCode
                    businessArea = regeocodeAddress.township

                    pageNumber = 1
                    // Built from province, city and district plus the township stored just above.
                    val detail = regeocodeAddress.run {
                        "$province$city$district$businessArea"
                    }

                    selectedLocation = LocationEntity(regeocodeAddress.formatAddress, detail, lat, lng,
                            regeocodeAddress.province, regeocodeAddress.city, regeocodeAddress.district)
                    // Flags the entry as the current location when its address equals the first
                    // geocoded one.
                    selectedLocation?.isCurrentLocation = TextUtils.equals(formatAddress, regeocodeAddress.formatAddress)
                    selectedLocation?.isSelected = true

                    searchPoi(cityCode ?: "", businessArea ?: "")
                }
            }

            override fun onGeocodeSearched(geocodeResult: GeocodeResult, i: Int) {}
        })
    }

    companion object {
        /** 定位请求码 */
        private const val requestCode = 0xC9
        /** 选中位置的key */
        private const val locationDataKey = "locationData"
        /** 位置搜索范围的key */
        private const val mapCanDragKey = "isMapCanDrag"

        /**
         * Public getters expose the private request code and extra keys to other classes.
         */
        val locationRequestCode: Int
            get() = requestCode
        val locationDataKey2: String
            get() = locationDataKey
        val mapCanDragKey2: String
            get() = mapCanDragKey
    }
}
