/*
 * Base screen for keyword searches. It binds the shared search layout and turns the keyboard's
 * search action, or the state view's retry, into a call to doSearch. Subclasses supply the hint,
 * the result content, the search itself and the presenter. The keyword goes from the launching
 * intent into the field during setup, and back from the field into doSearch when the user submits.
 * The companion holds the Bundle keys and search-type values that callers use to launch search
 * screens.
 */
package com.ixnerix.yst.ui.view.lessons.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.constant.GlobalConstant
import com.ixnerix.yst.extension.getEtTrimTxt
import com.ixnerix.yst.extension.isNotEmpty
import com.ixnerix.yst.ui.bridge.lesson.search.BaseSearchView
import com.ixnerix.yst.ui.presenter.lessons.search.BaseSearchPresenter
import com.ixnerix.yst.ui.view.company.contacts.SearchShopAndEmployeeActivity
import com.ixnerix.yst.weight.EditTextWithDeleteView
import com.ixnerix.yst.weight.MultiStateView
import com.ixnerix.yst.weight.header.SearchBoxView

/**
 * 搜索的Activity基类
 */
abstract class BaseSearchActivity<T> : BaseViewStateActivity<BaseSearchView<T>, BaseSearchPresenter<T>>(), BaseSearchView<T> {

    /**
     * Bundle keys and search-type values shared with other screens; other classes read them only
     * through the getters below.
     */
    companion object {
        private var showSearchTagKey = "isShowSearchTag"
        private var searchTypeKey = "search_type_key" //需要查询的类型
        private var publicType = "public" //公共课
        private var privateType = "private" //私有课程
        private var industryType = "industry" // 行业课程
        private var companyAndEmployeeType = "companyAndEmployee" // 企业课程搜索
        private var medicineISpeakType = "medicineISpeak" //药说课程
        private var lessonTaskType = "lessonTask" //限定课件任务搜索
        private var keywordKey = "keyword" //搜索关键字

        /**
         * 搜索框的点击：打开全局搜索（与首页搜索栏相同）
         */
        fun searchClickListener(): View.OnClickListener = View.OnClickListener { v ->
            val bundle = Bundle()
            bundle.putString(getKeywordKey(), "")
            // A search box limited to a shop (the company's shop list) searches its shops and staff.
            val ownerShopId = (v as? SearchBoxView)?.ownerShopId
            // A box with an owner shop id opens the shop-and-staff search with that id and the
            // companyAndEmployee type, and stops there; any other box opens SearchAllActivity with
            // the show-search-tag flag set.
            if (ownerShopId != null) {
                bundle.putInt(SearchShopAndEmployeeActivity.shopIdKey, ownerShopId)
                bundle.putString(searchTypeKey, companyAndEmployeeType)
                v.context.startActivity(Intent(v.context, SearchShopAndEmployeeActivity::class.java).putExtras(bundle))
                return@OnClickListener
            }
            bundle.putBoolean(SearchActivity.getShowSearchTagKey(), true)
            v.context.startActivity(Intent(v.context, SearchAllActivity::class.java).putExtras(bundle))
        }

        fun getShowSearchTagKey(): String {
            return showSearchTagKey
        }

        fun getCompanyAndEmployeeType(): String {
            return companyAndEmployeeType
        }

        fun getIndustryType(): String {
            return industryType
        }

        fun getKeywordKey(): String {
            return keywordKey
        }

        fun getLessonTaskType(): String {
            return lessonTaskType
        }

        fun getMedicineISpeakType(): String {
            return medicineISpeakType
        }

        fun getPrivateType(): String {
            return privateType
        }

        fun getPublicType(): String {
            return publicType
        }

        fun getSearchTypeKey(): String {
            return searchTypeKey
        }

    }

    /**
     * MOLIBE switches the input to digits only, at most 11 characters; NORMAL leaves the field as
     * laid out.
     */
    enum class InputMode {
        NORMAL,
        MOLIBE
    }

    lateinit var rootLayout: RelativeLayout
    lateinit var inputEditText: EditText
    lateinit var tabGroup: RadioGroup

    lateinit var stateView: MultiStateView
    /**
     * Last submitted or retried search text; readIntentExtras may fill it from the keyword extra.
     */
    var keyword = ""
    var inputMode = InputMode.NORMAL
        private set
    /**
     * Set from GlobalConstant.enabled in readIntentExtras.
     */
    var enabled = false

    /**
     * Every lookup here goes through findCachedView, which throws if an id is missing from the
     * window, so the layout must already be set.
     */
    override fun initView() {
        findCachedView(R.id.tv_bsearch_cancle).setOnClickListener { finishActivity(this) }
        rootLayout = findCachedView(R.id.rlt_bsearch_root) as RelativeLayout
        tabGroup = findCachedView(R.id.rg_bsearch_switch) as RadioGroup
        inputEditText = findCachedView(R.id.et_bsearch_input) as EditTextWithDeleteView
        // The field is filled only when keyword is non-empty at this point, so a keyword extra
        // appears only if readIntentExtras ran before initView.
        if (keyword.isNotEmpty()) {
            (findCachedView(R.id.et_bsearch_input) as EditTextWithDeleteView).setText(keyword)
        }
        (findCachedView(R.id.et_bsearch_input) as EditTextWithDeleteView).setHint(getHintText())
        (findCachedView(R.id.et_bsearch_input) as EditTextWithDeleteView).setOnEditorActionListener(TextView.OnEditorActionListener { textView, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val inputText = (findCachedView(R.id.et_bsearch_input) as EditTextWithDeleteView).getEtTrimTxt()
                // Any non-empty trimmed text starts a search, including the same text again.
                if (inputText.isNotEmpty()) {
                    keyword = inputText
                    doSearch(keyword)
                }
            }
            // Returning false leaves the action unconsumed, so the editor's default handling still
            // runs after the search starts.
            return@OnEditorActionListener false
        })
        stateView = findCachedView(R.id.msv_bsearch_state_view) as MultiStateView
        // Retry re-runs the search with the text currently in the input.
        stateView.setRetryOnClick {
            keyword = (findCachedView(R.id.et_bsearch_input) as EditTextWithDeleteView).getEtTrimTxt()
            doSearch(keyword)
        }
        stateView.addView(createContentView())
        // afterViewInit runs last, so subclass code there can rely on every field above being set.
        afterViewInit()
    }

    open fun afterViewInit() {}

    abstract fun getHintText(): String

    abstract fun createContentView(): View

    abstract fun doSearch(keyword: String)

    /**
     * The input is focused before the extras are read; a keyword extra replaces keyword, and if
     * the key is absent the current value is kept.
     */
    override fun readIntentExtras() {
        (findCachedView(R.id.et_bsearch_input) as EditTextWithDeleteView).requestFocus()
        val extras = intent.extras
        if (extras != null) {
            keyword = extras.getString(getKeywordKey(), keyword)//携带了参数
            onIntentExtras(extras)
        }
        enabled = GlobalConstant.enabled
    }

    open fun onIntentExtras(bundle: Bundle) {
    }

    override fun createPresenter(): BaseSearchPresenter<T> {
        return createSearchPresenter()
    }

    abstract fun createSearchPresenter(): BaseSearchPresenter<T>

    override fun getLayoutId(): Int {
        return R.layout.activity_base_search
    }

    /**
     * Only MOLIBE changes anything: the field becomes numeric with an 11-character limit, while
     * passing NORMAL leaves the current mode and field settings untouched, so the switch cannot be
     * undone here.
     */
    fun setInputMode(type: InputMode) {
        if (type == InputMode.MOLIBE) {
            inputMode = InputMode.MOLIBE
            (findCachedView(R.id.et_bsearch_input) as EditTextWithDeleteView).inputType = InputType.TYPE_CLASS_NUMBER
            (findCachedView(R.id.et_bsearch_input) as EditTextWithDeleteView).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(11))
        }
    }

    //隐藏键盘
    fun hideKeyboard() {
        val imelSerVice = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imelSerVice.hideSoftInputFromWindow((findCachedView(R.id.et_bsearch_input) as EditTextWithDeleteView).windowToken, 0) //强制隐藏键盘
    }


    /**
     * Lazily created map from view id to the view found for it.
     */
    private var viewCache: HashMap<Int, View>? = null

    /**
     * Returns the cached view, or resolves it with findViewById and caches it; an id that is not
     * found stores null and the !! then throws, so ids must exist in the current layout.
     * BaseSearchEntityActivity replaces this with a copy that uses its own map.
     */
    open fun findCachedView(viewId: Int): View {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        val view = viewCache?.get(viewId)
        val findView = if (view == null) {
            viewCache?.put(viewId, findViewById(viewId))
            viewCache?.get(viewId)
        } else view
        return findView!!
    }

}
