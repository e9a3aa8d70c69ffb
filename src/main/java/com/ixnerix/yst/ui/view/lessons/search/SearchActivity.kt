/*
 * Base search screen with a text field, a history list whose header can hold a clear button and
 * hot-word tags, a multi-state result area and a pull-to-refresh layout; subclasses supply the
 * presenter, hint, extra parsing, extra views and result binding. Every way of starting a search
 * (IME search key, history row, tag, retry) ends in performSearch. performSearch rejects blank
 * input, stores the keyword, hides the keyboard and history, shows loading and calls
 * presenter.resetAndSearch. The presenter answers through showSearchAll, showSearchError and
 * showSearchHints, and each result path calls isOver on the refresh layout. initView and
 * initHeader read searchType and showSearchTag, so readIntentExtras must have run first for those
 * extras to take effect.
 */
package com.ixnerix.yst.ui.view.lessons.search

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.RequiresApi

import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.entity.lesson.SearchAllEntity
import com.ixnerix.yst.extension.getEtTrimTxt
import com.ixnerix.yst.extension.getResColor
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.setStateContent
import com.ixnerix.yst.extension.setStateLoading
import com.ixnerix.yst.extension.showToast
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.ui.bridge.lesson.search.SearchView
import com.ixnerix.yst.ui.presenter.lessons.search.SearchPresenter
import com.ixnerix.yst.weight.EditTextWithDeleteView
import com.ixnerix.yst.weight.MultiStateView
import com.ixnerix.yst.weight.TagLayoutView

import yst.vodjk.library.base.AdapterBase
import yst.vodjk.library.utils.ListUtils
import yst.vodjk.library.utils.ViewHolder
import yst.vodjk.library.weight.refresh.MaterialRefreshLayout
import yst.vodjk.library.weight.refresh.MaterialRefreshListener

/**
 * 描述:搜索基类
 */


abstract class SearchActivity<T> : BaseViewStateActivity<SearchView<T>,SearchPresenter<T>>(), SearchView<T> {
    /**
     * Assigned only in initHeader when showSearchTag is true; showSearchHints uses it, so reading
     * it with the flag off would throw UninitializedPropertyAccessException.
     */
    private lateinit var tlvTags: TagLayoutView
    private lateinit var headerView: View
    private lateinit var lltHeaderTags: LinearLayout
    private lateinit var rltHistory: RelativeLayout
    /**
     * The last keyword accepted by performSearch, stored untrimmed; refresh, load-more and the
     * contacts receiver all search with it.
     */
    private var keyword : String = ""
    /**
     * Left unassigned when initHeader returns early. clearHistoryAndHide uses it, but that method
     * is only wired to the header's clear icon, which exists only when this adapter was built.
     */
    private lateinit var mHistoryAdapter: AdapterBase<String>
    private lateinit var mrlCourseRefresh: MaterialRefreshLayout
    /**
     * Checked by load-more to choose between fetching the next page and ending paging with a
     * toast.
     */
    private var hasMore : Boolean = false
    /**
     * Filled from the intent extra under searchTypeKey, defaulting to ""; passed to every
     * presenter search and compared with companyAndEmployeeType.
     */
    private var searchType : String = ""
    /**
     * Intent extra keys and search-type values; the getters let callers build the intent, and
     * companyAndEmployeeType has no getter.
     */
    companion object {
        private var showSearchTagKey : String = "isShowSearchTag"
        private var searchTypeKey : String = "search_type_key"
        private var companyAndEmployeeType : String = "companyAndEmployee"
        private var locationType : String = "location"
        fun getShowSearchTagKey() : String{
            return showSearchTagKey
        }
        fun getLocationType() : String{
            return locationType
        }
        fun getSearchTypeKey() : String{
            return searchTypeKey
        }
    }
    /**
     * When true, the header is built even with no history, tag views are bound and hot words are
     * loaded.
     */
    private var showSearchTag : Boolean = false

    abstract fun initViews()
    abstract fun newPresenter() : SearchPresenter<T>
    abstract fun getSearchHint():String

    /**
     * Called only when the intent has extras, after searchType and showSearchTag have been read.
     */
    abstract fun readExtras(extras: Bundle)

    /**
     * Shows the error state with the presenter's code and message, then ends any running pull or
     * load cycle.
     */
    override fun showSearchError(code: Int, msg: String) {
        val multiStateView = findViewById<MultiStateView>(R.id.msv_search_state_view)!!
        multiStateView.setErrorState(code, msg)
        val refreshLayout = findViewById<MaterialRefreshLayout>(R.id.mrl_course_refresh)!!
        refreshLayout.isOver()
    }

    /**
     * Order matters: mrlCourseRefresh is set before anything else uses it, the receiver is
     * registered only for the companyAndEmployee type, initHeader runs before the listeners, and
     * initViews runs last so subclasses see a fully built screen.
     */
    override fun initView() {
        findViewById<TextView>(R.id.tv_cancle)!!.setOnClickListener {

            finishActivity(this@SearchActivity)
        }
        mrlCourseRefresh = findViewById<MaterialRefreshLayout>(R.id.mrl_course_refresh)!!
        if (searchType == companyAndEmployeeType){
            registerContactsReceiver()
        }
        val etSearch = findViewById<EditTextWithDeleteView>(R.id.et_search)!!
        etSearch.hint = getSearchHint()
        initHeader()
        initSearchListeners()
        val refreshLayout = findViewById<MaterialRefreshLayout>(R.id.mrl_course_refresh)!!
        refreshLayout.setMaterialRefreshListener(object : MaterialRefreshListener() {
            // With no keyword yet, a pull only closes the indicator and never calls the presenter.
            override fun onRefresh(materialRefreshLayout: MaterialRefreshLayout) {
                if(TextUtils.isEmpty(getKeyword())){
                    val refreshLayout = findViewById<MaterialRefreshLayout>(R.id.mrl_course_refresh)!!
                    refreshLayout.isOver()
                }else {
                    presenter.resetAndSearch(getKeyword(), getSearchType())
                }
            }

            // With hasMore false, this shows a toast, closes the indicator and calls
            // setLoadMore(false), so no further load-more attempts happen.
            override fun onRefreshLoadMore(materialRefreshLayout: MaterialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout)
                if(TextUtils.isEmpty(getKeyword())){
                    val refreshLayout = findViewById<MaterialRefreshLayout>(R.id.mrl_course_refresh)!!
                    refreshLayout.isOver()
                }else {
                    if (hasMore)
                        presenter.searchByType(getKeyword(), getSearchType())
                    else {
                        val string = getString(R.string.no_more)
                        showToast(string)
                        val refreshLayout = findViewById<MaterialRefreshLayout>(R.id.mrl_course_refresh)!!
                        refreshLayout.isOver()
                        refreshLayout.setLoadMore(false)
                    }
                }
            }
        })
        initViews()
        if(showSearchTag) {
            presenter.loadHotWords()
        }
    }

    /**
     * Focuses the search field, then reads the type and tag flag, defaulting to "" and false. With
     * no extras at all, those defaults stay and readExtras is not called.
     */
    override fun readIntentExtras() {
        val etSearch = findViewById<EditTextWithDeleteView>(R.id.et_search)!!
        etSearch.requestFocus()
        val extras = intent.extras
        if (extras != null) {
            searchType = extras.getString(getSearchTypeKey(), "")
            showSearchTag = extras.getBoolean(getShowSearchTagKey(), false)
            readExtras(extras)
        }
    }

    fun initSearchListeners() {
        val multiStateView = findViewById<MultiStateView>(R.id.msv_search_state_view)!!
        multiStateView.setRetryOnClick(object : MultiStateView.OnRetryClick {
            override fun onRetry() {
                val etSearch = findViewById<EditTextWithDeleteView>(R.id.et_search)!!
                performSearch(etSearch.getEtTrimTxt())
            }
        })
        val etSearch = findViewById<EditTextWithDeleteView>(R.id.et_search)!!
        // Returns false so the event is not consumed. The raw text is passed on, and performSearch
        // drops it if it is blank.
        etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                performSearch(etSearch.text.toString())
            }
            false
        }

        val lvSearch = findViewById<ListView>(R.id.lv_history_search)!!
        // The list carries a header view, so the adapter seen here can return null for the
        // header's position; such clicks are ignored.
        lvSearch.setOnItemClickListener { parent, _, position, _ ->
            if (parent.adapter.getItem(position) == null) {
                return@setOnItemClickListener
            }
            val item = parent.adapter.getItem(position) as String
            search(item)
        }
    }

    /**
     * Clears the shown rows, hides the keyboard, asks the presenter to drop the stored records,
     * then hides the history section of the header.
     */
    fun clearHistoryAndHide() {
        mHistoryAdapter.clear()
        hideKeyboard()
        presenter.clearSearchRecord()
        rltHistory.gone()
    }

    fun getKeyword(): String {
        return keyword
    }

    fun getSearchType(): String {
        return searchType
    }

    fun getRefreshLayout(): MaterialRefreshLayout {
        return mrlCourseRefresh
    }

    /**
     * A null entity or one flagged isNullData shows the empty state; otherwise the content state
     * is shown and the subclass hook binds the data. Both branches end the refresh cycle.
     */
    override fun showSearchAll(entity: SearchAllEntity?) {
        if(entity == null || entity.isNullData){
            val multiStateView = findViewById<MultiStateView>(R.id.msv_search_state_view)!!
            multiStateView.setEmptyState(getString(R.string.txt_empty_search), R.mipmap.icon_empty_search)
        }else{
            val multiStateView = findViewById<MultiStateView>(R.id.msv_search_state_view)!!
            multiStateView.setStateContent()
            bindSearchResult(entity)
        }
        val refreshLayout = findViewById<MaterialRefreshLayout>(R.id.mrl_course_refresh)!!
        refreshLayout.isOver()
    }

    /**
     * Hook for subclasses; it does nothing here, so results are only drawn if a subclass overrides
     * it.
     */
    open fun bindSearchResult(entity: SearchAllEntity) {

    }

    fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val etSearch = findViewById<EditTextWithDeleteView>(R.id.et_search)!!
        imm.hideSoftInputFromWindow(etSearch.windowToken, 0)
    }

    override fun showSearchNotice(code: Int, msg: String) {

    }

    /**
     * With empty history and tags off, it returns before creating the adapter or header. With
     * empty history and tags on, it uses an empty list so the header still appears for tags, but
     * with the history row hidden.
     */
    fun initHeader() {
        var searchHistory: List<String>? = getPresenter().getSearchHistory()
        if (ListUtils.isEmpty(searchHistory)) {
            if(!showSearchTag){
                return
            }else
                searchHistory = ArrayList()
        }
        mHistoryAdapter = object : AdapterBase<String>(this, searchHistory, R.layout.adapter_history_search) {
            override fun convertView(helper: ViewHolder, item: String) {
                helper.setText(R.id.tv_history_title, item)
            }

        }
        headerView = LayoutInflater.from(this).inflate(R.layout.view_search_header, null)
        rltHistory = headerView.findViewById(R.id.rlt_vsh_history)
        if(ListUtils.isEmpty(searchHistory))
            rltHistory.gone()
        headerView.findViewById<ImageView>(R.id.iv_vsh_clear)!!.setOnClickListener {

            clearHistoryAndHide()
        }
        if(showSearchTag) {
            tlvTags = headerView.findViewById(R.id.tlv_vsh_tags)
            lltHeaderTags = headerView.findViewById(R.id.llt_vsh_content)
        }
        // The header is added before the adapter is set, which older ListView versions require.
        val lvHistorySearch = findViewById(R.id.lv_history_search) as ListView
        lvHistorySearch.addHeaderView(headerView)
        val lvHistorySearch1 = findViewById<ListView>(R.id.lv_history_search)!!
        lvHistorySearch1.adapter = mHistoryAdapter
    }

    private var contactsReceiver: DeleteContactsReceiver? = null

    /**
     * Listens for two action strings. Any matching broadcast reruns the current search from its
     * first page, even if the keyword is still empty.
     */
    private fun registerContactsReceiver(){
        contactsReceiver = DeleteContactsReceiver()
        val filter = IntentFilter()
        filter.addAction("add_contacts_sucess")
        filter.addAction("delete_contacts_sucess")
        registerReceiver(contactsReceiver, filter)
    }

    inner class DeleteContactsReceiver : BroadcastReceiver(){
        override fun onReceive(context: Context, intent: Intent) {
            if(intent.action != null){
                presenter.resetAndSearch(getKeyword(), getSearchType())
            }
        }
    }

    /**
     * Unregisters only when registerContactsReceiver actually ran, that is, for the
     * companyAndEmployee type.
     */
    override fun onDestroy() {
        super.onDestroy()
        val receiver = contactsReceiver
        if (receiver != null) {
            unregisterReceiver(receiver)
        }
    }

    /**
     * Puts the keyword into the field with the cursor at its end, then searches with the same
     * untrimmed string.
     */
    fun search(keyword: String) {
        if(TextUtils.isEmpty(keyword)){
            return
        }
        val etSearch = findViewById<EditTextWithDeleteView>(R.id.et_search)!!
        etSearch.setText(keyword)
        etSearch.setSelection(keyword.length)
        performSearch(keyword)
    }

    /**
     * Scans inward and skips characters <= ' ' at both ends, the same rule String.trim uses. For "
     * ab ", start stops at 2 and end at 3, giving "ab". For "   ", start reaches 3 past end 2, the
     * slice is empty and the method returns. For "", end is -1, the loop never runs and the method
     * also returns.
     */
    fun performSearch(keyword: String) {
        var start = 0
        var end = keyword.length - 1
        var startFlag = true
        while (start <= end) {
            val ch = keyword[if (startFlag) start else end]

            if (startFlag) {
                if (ch <= ' ') {
                    start++

                } else {
                    startFlag = false
                }
            } else {
                if (ch <= ' ') {
                    end--
                } else {
                    break
                }
            }
        }
        // 此时start即去掉前面空字符串的下标，end+1代表去掉后面空字符串的下标
        if (TextUtils.isEmpty(keyword.subSequence(start, end + 1).toString())){
            return
        }
        // Stores the original string, not the trimmed slice, so leading or trailing spaces reach
        // the presenter.
        this.keyword = keyword
        hideKeyboard()

        val lvHistorySearch = findViewById<ListView>(R.id.lv_history_search)!!
        lvHistorySearch.gone()
        val multiStateView = findViewById<MultiStateView>(R.id.msv_search_state_view)!!
        multiStateView.setStateLoading()
        presenter.resetAndSearch(this.keyword, searchType)
    }

    /**
     * For a non-empty list, it shows the tag container and adds one styled TextView per word,
     * sharing one layout-params object and paddings from dimension resources; tapping a tag
     * searches that word. An empty list hides the container. Tags are added to those already
     * present.
     */
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    override fun showSearchHints(list : List<String>) {
        if(!ListUtils.isEmpty(list)){
            lltHeaderTags.visible()
            val lp = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT)
            val horizonPadding = resources.getDimension(R.dimen.x30).toInt()
            val verticalPadding = resources.getDimension(R.dimen.x15).toInt()
            for(hot in list){
                val tvTag = TextView(this)
                tvTag.text = hot
                tvTag.setTextColor(getResColor(R.color.color_666666))
                tvTag.setPadding(horizonPadding, verticalPadding, horizonPadding, verticalPadding)
                tvTag.textSize = 15f
                tvTag.background = tvTag.resources.getDrawable(R.drawable.shape_search_tag)
                tvTag.setOnClickListener {
                    search(hot)
                }
                tlvTags.addView(tvTag, lp)
            }
        }else{
            lltHeaderTags.gone()
        }
    }

    /**
     * Delegates to the subclass, so each search screen picks its own presenter.
     */
    override fun createPresenter(): SearchPresenter<T> {
        return newPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }
}
