/*
 * Adds a search history list, optional hot-word tags and pull-to-refresh paging on top of a search
 * activity, while subclasses supply the result view and the item handling. Extras give searchType
 * and tagsEnabled. createContentView wraps the subclass view in a refresh layout, and
 * afterViewInit wires the refresh listener and then builds the history. doSearch hides the history
 * and asks the presenter for a fresh search. The first page comes back through
 * appendSearchResults, which replaces the items. Later pages come back through showSearchResults,
 * which adds to them. Both update the shared hasMore flag that load-more checks.
 */
package com.ixnerix.yst.ui.view.lessons.search

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.RequiresApi

import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.R
import com.ixnerix.yst.extension.errorStateCheckToken
import com.ixnerix.yst.extension.getResColor
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.isNotEmpty
import com.ixnerix.yst.extension.setStateContent
import com.ixnerix.yst.extension.setStateLoading
import com.ixnerix.yst.extension.showToast
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.ui.presenter.lessons.search.BaseSearchListPresenter
import com.ixnerix.yst.ui.presenter.lessons.search.BaseSearchPresenter
import com.ixnerix.yst.weight.TagLayoutView

import yst.vodjk.library.base.AdapterBase
import yst.vodjk.library.utils.ListUtils
import yst.vodjk.library.utils.ViewHolder
import yst.vodjk.library.weight.refresh.MaterialRefreshLayout
import yst.vodjk.library.weight.refresh.MaterialRefreshListener

abstract class BaseSearchListActivity<T> : BaseSearchActivity<T>() {

    /**
     *是否还有更多数据可以加载
     */
    private var hasMore = false
    /**
     * 历史记录列表
     */
    var historyListView: ListView? = null
    /**
     * Passed along with the keyword on every presenter search call; empty when the extra is
     * absent.
     */
    var searchType: String = ""
    /**
     * Read by initHistoryView, so it must be set from the extras before afterViewInit runs.
     */
    var tagsEnabled = false
    /**
     * 历史记录ListView的 Header
     */
    lateinit var headerView: View
    lateinit var rltHistory: RelativeLayout
    lateinit var tlvTags: TagLayoutView
    lateinit var lltHeaderTags: LinearLayout
    /**
     * Assigned only in createContentView; every callback that ends the refresh indicator depends
     * on that having run.
     */
    private lateinit var mRefreshLayout: MaterialRefreshLayout
    lateinit var mHistoryAdapter: AdapterBase<String>

    /**
     * Builds the history list from the presenter's stored history and overlays it below the search
     * box in rootLayout. It returns early, without building any history views, when there is no
     * history and tags are disabled.
     */
    fun initHistoryView(): Unit {
        var historyList: List<String>? = presenter.getSearchHistory()
        /**
         *  判断是否可以显示标签
         */
        if (ListUtils.isEmpty(historyList)) {
            if (tagsEnabled)
                // An empty list still lets the adapter and header be built, so the tag area can
                // show.
                historyList = ArrayList()
            else {
                doSearch(keyword)
                return
            }
        }

        mHistoryAdapter = object : AdapterBase<String>(this, historyList,
                R.layout.adapter_history_search) {
            override fun convertView(helper: ViewHolder, item: String) {

                helper.setText(R.id.tv_history_title, item)
            }

        }
        historyListView = ListView(this)
        historyListView!!.layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        historyListView!!.divider = null
        historyListView!!.setBackgroundColor(getResColor(this, R.color.color_ffffff))
        val listParam = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        listParam.addRule(RelativeLayout.BELOW, R.id.rlt_bsearch_box)
        rootLayout.addView(historyListView, listParam)
        historyListView!!.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {

                if (parent.adapter.getItem(position) == null) {
                    return
                }
                val value = parent.adapter.getItem(position) as String
                doSearch(value)
            }
        }


        // The header holds the history title row with its clear button and, when enabled, the
        // hot-word tag area.
        headerView = LayoutInflater.from(this).inflate(R.layout.view_search_header, null)
        rltHistory = headerView.findViewById<RelativeLayout>(R.id.rlt_vsh_history)!!


        headerView.findViewById<ImageView>(R.id.iv_vsh_clear)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                clearHistory()
            }

        })

        /**
         * 当历史记录为空时，隐藏历史记录
         */
        if (ListUtils.isEmpty(historyList)) {
            rltHistory.gone()
        }

        /**
         *  当可以显示标签时 初始化Header里面的标签
         */
        if (tagsEnabled) {
            tlvTags = headerView.findViewById<TagLayoutView>(R.id.tlv_vsh_tags)!!
            lltHeaderTags = headerView.findViewById<LinearLayout>(R.id.llt_vsh_content)!!
        }
        /**
         * 设置Adapter
         */
        historyListView?.let {
            it.onItemClickListener = object : AdapterView.OnItemClickListener {
                override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                    // A tap on the header row yields a null item, so that tap is ignored instead
                    // of failing the String cast.
                    if (parent.adapter.getItem(position) == null) {
                        return
                    }
                    val value = parent.adapter.getItem(position) as String
                    doSearch(value)
                }
            }
            // The header is added before the adapter is set, since older Android versions reject
            // addHeaderView after setAdapter.
            it.addHeaderView(headerView)
            it.adapter = mHistoryAdapter

        }

        // showHotWords fills the tag views found above.
        if (tagsEnabled)
            presenter.loadHotWords()

        // A keyword that is already set starts a search at once, which also hides the history
        // list.
        if (keyword.isNotEmpty()) {
            doSearch(keyword)
        }

    }

    override fun showLoadError(code: Int, msg: String) {
        stateView.setErrorState(code, msg)
        mRefreshLayout.isOver()
    }


    /**
     * Puts the subclass view inside the refresh layout, so pull-to-refresh and load-more gestures
     * act on the results.
     */
    override fun createContentView(): View {

        val view = LayoutInflater.from(this).inflate(R.layout.include_refreshlayout, null)
        this.mRefreshLayout = view.findViewById<MaterialRefreshLayout>(R.id.mrl_bsearch_refresh)!!
        this.mRefreshLayout.addView(createContentView2())
        return this.mRefreshLayout
    }

    abstract fun createContentView2(): View

    override fun createSearchPresenter(): BaseSearchPresenter<T> = createListPresenter()

    abstract fun createListPresenter(): BaseSearchListPresenter<T>

    /**
     * Handles later pages: it adds them to the current items and refreshes hasMore for the next
     * load-more.
     */
    override fun showSearchResults(flow: FlowDataEntity<T>) {
        appendItems(flow.items)
        hasMore = flow.hasMore()
        mRefreshLayout.isOver()
    }

    override fun showNetworkError(code: Int, msg: String) {
        mRefreshLayout.isOver()
        errorStateCheckToken(stateView, msg, code, this)
    }

    override fun afterViewInit() {
        mRefreshLayout.setMaterialRefreshListener(object : MaterialRefreshListener() {
            override fun onRefresh(materialRefreshLayout: MaterialRefreshLayout) {
                // Without a keyword there is nothing to reload, so the spinner is just stopped.
                if (TextUtils.isEmpty(keyword)) {
                    mRefreshLayout.isOver()
                    return
                }
                presenter.resetAndSearch(keyword, searchType)
            }

            override fun onRefreshLoadMore(materialRefreshLayout: MaterialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout)
                if (TextUtils.isEmpty(keyword)) {
                    mRefreshLayout.isOver()
                    return
                }
                // When no page remains, load-more is switched off. appendSearchResults switches it
                // back on after the next non-empty first page.
                if (hasMore) {
                    presenter.searchByType(keyword, searchType)
                } else {
                    showToast(this@BaseSearchListActivity, getString(R.string.no_more))
                    mRefreshLayout.isOver()
                    mRefreshLayout.setLoadMore(false)
                }
            }
        })
        initHistoryView()
    }

    /**
     * Handles a first page. An empty page shows the empty state and leaves hasMore as it was. A
     * non-empty page replaces the list through setItems.
     */
    override fun appendSearchResults(flow: FlowDataEntity<T>) {

        if (ListUtils.isEmpty(flow.items)) {
            stateView.setEmptyState(getString(R.string.txt_empty_search),
                    R.mipmap.icon_empty_search)
        } else {
            stateView.setStateContent()
            setItems(flow.items)
            hasMore = flow.hasMore()
            mRefreshLayout.setLoadMore(true)
        }
        mRefreshLayout.isOver()
    }


    /**
     * Puts the keyword in the input box and stores it for the refresh handlers. It then hides the
     * history, shows loading, hides the keyboard and starts the search from the first page.
     */
    override fun doSearch(keyword: String) {
        if (keyword.isEmpty()) return
        inputEditText.setText(keyword)
        this.keyword = keyword
        historyListView?.gone()
        /**
         * 设置加载状态
         */
        stateView.setStateLoading()
        hideKeyboard()
        presenter.resetAndSearch(keyword, searchType)
    }

    /**
     * 更新列表
     */
    abstract fun setItems(list: ArrayList<T>)

    /**
     * 添加更多内容
     */
    abstract fun appendItems(list: ArrayList<T>)

    /**
     * Clears the adapter and the stored records, then hides the title row. The header stays
     * attached, so any tags remain.
     */
    fun clearHistory() {
        mHistoryAdapter.clear()
        hideKeyboard()
        presenter.clearSearchRecord()
        rltHistory.gone()
    }

    override fun onIntentExtras(bundle: Bundle) {
        super.onIntentExtras(bundle)
        // Missing extras fall back to an empty type and tags off. onBundleParsed runs after both
        // fields are set.
        searchType = bundle.getString(getSearchTypeKey(), "")
        tagsEnabled = bundle.getBoolean(getShowSearchTagKey(), false)
        onBundleParsed(bundle)
    }

    open fun onBundleParsed(bundle: Bundle) {}

    /**
     * An empty result hides the tag area in the header.
     */
    override fun showEmptyResult(code: Int, msg: String) {
        lltHeaderTags.gone()
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    override fun showHotWords(datum: List<String>) {
        if (!ListUtils.isEmpty(datum)) {

            lltHeaderTags.visible()

            val params = ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT)
            // getDimension gives pixels as a float, which is truncated here for the padding.
            val hPadding = resources.getDimension(R.dimen.x30).toInt()
            val vPadding = resources.getDimension(R.dimen.x15).toInt()

            for (keyword in datum) {
                val v = TextView(this)
                v.text = keyword
                v.setTextColor(getResColor(this, R.color.color_666666))
                v.setPadding(hPadding, vPadding, hPadding, vPadding)
                // The size is in sp, because setTextSize with a float uses scaled pixels.
                v.textSize = 15f
                v.background = v.resources.getDrawable(R.drawable.shape_search_tag)
                v.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        doSearch(keyword)
                    }
                })
                tlvTags.addView(v, params)
            }

        } else {
            lltHeaderTags.gone()
        }
    }
}
