/*
 * Lets the user search for places by text and hands the chosen LocationEntity back to the calling
 * screen. On start it asks GaoDeMapUtils for a location fix, which fills keyword and, when the
 * caller asked for a search range, passes the coordinates to the presenter. The search key and the
 * retry button start a fresh search through newSearch, and load-more asks for the next page
 * through search. The presenter answers through showLocations, appendLocations, showLoadingState
 * and showLocationError, and each of these ends the refresh spinner.
 */
package com.ixnerix.yst.ui.view.message.location

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import com.amap.api.location.AMapLocation
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.entity.message.LocationEntity
import com.ixnerix.yst.extension.showToast
import com.ixnerix.yst.ui.adapter.message.LocationSearchResultAdapter
import com.ixnerix.yst.ui.bridge.message.LocationSearchView
import com.ixnerix.yst.ui.presenter.message.LocationSearchPresenter
import com.ixnerix.yst.utils.GaoDeMapUtils
import com.ixnerix.yst.weight.MultiStateView
import kotlinx.android.synthetic.main.activity_location_search.*
import yst.vodjk.library.weight.refresh.MaterialRefreshLayout
import yst.vodjk.library.weight.refresh.MaterialRefreshListener

class LocationSearchActivity : BaseViewStateActivity<LocationSearchView, LocationSearchPresenter>(),
        LocationSearchView, AdapterView.OnItemClickListener {

    /**
     * True only when the intent extras hold a range above 0; only then are the coordinates from
     * the location fix passed to the presenter.
     */
    private var searchRangeSet = false
    private var resultAdapter: LocationSearchResultAdapter? = null
    /**
     * Set by showLocations, appendLocations and showLoadingState; load-more checks it before
     * asking for another page.
     */
    private var hasMoreData = false
    // City code of the current location, passed to the presenter's searches
    private var keyword: String? = null
    private var latitude = 0.0
    private var longitude = 0.0

    companion object {

        /**
         * Extra key read in readIntentExtras; callers get it through getKey so they fill the same
         * key.
         */
        private val searchRangeKey = "searchRang"

        fun getKey(): String {
            return searchRangeKey
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_location_search
    }

    override fun readIntentExtras() {
        val data = intent
        val extr = data.extras
        // A missing extra reads as 0, so setRadius(0) is called and searchRangeSet stays false; an
        // extra of 500 gives setRadius(500) and searchRangeSet true.
        if (extr != null) {
            val rang = extr.getInt(searchRangeKey, 0)
            searchRangeSet = rang > 0
            presenter.setRadius(rang)
        }
    }

    override fun initView() {
        GaoDeMapUtils.getInstance().startLocation(this, object : GaoDeMapUtils.GetGooleMapListener {
            override fun onMapListener(key: String, location: AMapLocation?, isSuccess: Boolean) {
                if (location != null) {
                    // The fix is used only when both the city code and the road are non-empty;
                    // otherwise keyword stays null and later searches pass null.
                    if (!TextUtils.isEmpty(location.cityCode) && !TextUtils.isEmpty(location.road)) {
                        keyword = location.cityCode
                        if (searchRangeSet){
                            latitude = location.latitude
                            longitude = location.longitude
                            presenter.setLocation(latitude, longitude)
                        }
                    }
                } else {
                    // The toast shows only when location is null; isSuccess is not checked.
                    showToast(this@LocationSearchActivity, "定位失败，请检查网络和权限")

                }
            }
        })
        msv_locsea_state_view.setRetryOnClick(object : MultiStateView.OnRetryClick {
            override fun onRetry() {
                msv_locsea_state_view.setViewState(MultiStateView.VIEW_STATE_LOADING)
                // The trim drops every leading and trailing character up to and including the
                // space, so control characters go too.
                presenter.newSearch(keyword, et_locsea_input.text.toString().trim { it <= ' ' })
            }
        })
        mrl_locsea_refresh.setMaterialRefreshListener(object : MaterialRefreshListener() {
            override fun onRefreshLoadMore(materialRefreshLayout: MaterialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout)
                // Once a result reports no more data, the footer is closed and load-more is turned
                // off instead of sending another query.
                if (hasMoreData) {
                    presenter.search(keyword, et_locsea_input.text.toString().trim { it <= ' ' })
                } else {
                    showToastResId(R.string.no_more)
                    mrl_locsea_refresh.isOver()
                    mrl_locsea_refresh.setLoadMore(false)
                }
            }

            // Pull-to-refresh does nothing here.
            override fun onRefresh(materialRefreshLayout: MaterialRefreshLayout) {
            }
        })
        initListView()
        et_locsea_input.setOnEditorActionListener { textView, actionId, keyEvent ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                et_locsea_input.clearFocus()
                msv_locsea_state_view.setViewState(MultiStateView.VIEW_STATE_LOADING)
                presenter.newSearch(keyword, et_locsea_input.text.toString().trim { it <= ' ' })
                // Both branches return false, so the editor action is not consumed.
                return@setOnEditorActionListener false
            } else {
                return@setOnEditorActionListener false
            }
        }
        tv_locsea_cancle.setOnClickListener { finishActivity(this@LocationSearchActivity) }
    }

    private fun initListView() {
        resultAdapter = LocationSearchResultAdapter(this, ArrayList(), R.layout.adapter_location)
        lv_locsea_list.adapter = resultAdapter
        lv_locsea_list.onItemClickListener = this@LocationSearchActivity
    }

    /**
     * The tapped item goes back under LocationSelectActivity.locationDataKey2 with RESULT_OK; a
     * null item shows a toast and the screen stays open.
     */
    override fun onItemClick(adapterView: AdapterView<*>, view: View, index: Int, id: Long) {
        val item = resultAdapter?.getItem(index)
        if (item != null) {
            val intent = Intent()
            val bundle = Bundle()
            bundle.putSerializable(LocationSelectActivity.locationDataKey2, item)
            intent.putExtras(bundle)
            setResult(Activity.RESULT_OK, intent)
            finishActivity(this)
        }else{
            showToast(this,"该位置信息有误，请重新选择")
        }
    }

    override fun createPresenter(): LocationSearchPresenter {
        return LocationSearchPresenter(this)
    }

    /**
     * The error code is used directly as the state view's state.
     */
    override fun showLocationError(errorCode: Int) {
        mrl_locsea_refresh.isOver()
        msv_locsea_state_view.setViewState(errorCode)
    }

    override fun appendLocations(locations: ArrayList<LocationEntity>, isHasMoreData: Boolean) {
        this. hasMoreData=isHasMoreData
        this.resultAdapter?.appendToList(locations)
        mrl_locsea_refresh.isOver()
    }

    override fun showLocations(locations: ArrayList<LocationEntity>, isHasMoreData: Boolean) {
        msv_locsea_state_view.setViewState(MultiStateView.VIEW_STATE_CONTENT)
        this. hasMoreData=isHasMoreData
        this.resultAdapter?.setList(locations)
        // An adapter without a list counts as 0; the list jumps back to the top only when it holds
        // more than one item.
        val locCount = this.resultAdapter?.list?.size ?: 0
        if (locCount > 1) {
            lv_locsea_list.setSelection(0)
        }
        mrl_locsea_refresh.isOver()
    }

    /**
     * Only stops the spinner and stores the flag; the state view is left as it is.
     */
    override fun showLoadingState(viewState: Int,isHasMoreData: Boolean) {
        mrl_locsea_refresh.isOver()
        this. hasMoreData=isHasMoreData
    }
}
