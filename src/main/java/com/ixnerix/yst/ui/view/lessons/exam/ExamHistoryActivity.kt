/*
 * Shows a user's exam history in four tabs (all, not standard, standard, full score), each
 * labelled with a count, and offers a keyword search. loadStat sends the keyword to the exam API.
 * On success or failure, showStats builds the tab titles and setupPagerTabs rebuilds the pager
 * with one ExamHistoryItemFragment per tab, each given its type and the current keyword.
 * searchKeyword stores the keyword, posts EBExamSearch and reloads. A "passLessonTask" broadcast
 * sets needRefresh, so the next onResume reloads and restores the current page through
 * pendingPage.
 */
package com.ixnerix.yst.ui.view.lessons.exam

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseActivity
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.NavData
import com.ixnerix.yst.entity.eventbus.EBExamSearch
import com.ixnerix.yst.entity.setting.TestingSatEntity
import com.ixnerix.yst.extension.getEtTrimTxt
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.isNotEmpty
import com.ixnerix.yst.extension.isVisible
import com.ixnerix.yst.extension.setViewClick
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.ui.adapter.PagerItemAdapterCustom
import org.greenrobot.eventbus.EventBus
import yst.ixnerix.library.weight.CustomViewPager
import java.util.HashMap

class ExamHistoryActivity : BaseActivity(), View.OnClickListener {
    private var viewCache: MutableMap<Int, View>? = null
    /**
     * Filled in initData from a string resource, then from the optional "title" extra.
     */
    private lateinit var titleText: String
    /**
     * Current search keyword; empty means no filter. Every loadStat call and every fragment bundle
     * built in setupPagerTabs use it.
     */
    private lateinit var keyword: String
    /**
     * Assigned only in setupPagerTabs, which runs after a loadStat response.
     */
    private lateinit var pagerAdapter: PagerItemAdapterCustom

    companion object {
        /**
         * Intent extra key that initData reads for the toolbar title.
         */
        var titleKey = "title"
    }

    init {
        titleText = ""
        keyword = ""
    }

    /**
     * Set by PassTaskReceiver; the next onResume consumes and clears it.
     */
    private var needRefresh = false
    /**
     * Page index to reapply after the next showStats; -1 means none is pending.
     */
    private var pendingPage = -1
    private var passTaskReceiver: PassTaskReceiver? = null

    /**
     * Leaves the label bare when count is -1, the failure value. Otherwise it wraps the count in
     * the two symbol resources: a count of 12 gives the label, left symbol, 12, right symbol.
     */
    private fun appendCount(text: String, count: Int): String {
        if (count == -1) return text
        return "$text${getString(R.string.symbol_left)}$count${getString(R.string.symbol_right)}"
    }

    override fun initView() {
        setTitleBarVisible(false)
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        registerPassReceiver()
        (findView(R.id.vp_examhistory_content) as CustomViewPager).setCanScroll(false)
        setViewClick(this,
            findView(R.id.iv_examhistory_clear) as ImageView,
            findView(R.id.iv_vtb_imgbtn2) as ImageView,
            findView(R.id.tv_examhistory_cancle) as TextView)
        (findView(R.id.et_examhistory_input) as EditText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                // Uses trimmed text, so input of only spaces keeps the clear icon hidden.
                if ((findView(R.id.et_examhistory_input) as EditText).getEtTrimTxt().length > 0) {
                    (findView(R.id.iv_examhistory_clear) as ImageView).visible()
                } else {
                    (findView(R.id.iv_examhistory_clear) as ImageView).gone()
                }
            }

            override fun beforeTextChanged(cs: CharSequence?, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(cs: CharSequence?, i: Int, i1: Int, i2: Int) {

            }
        })
        (findView(R.id.et_examhistory_input) as EditText).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(textview: TextView?, action: Int, keyEvent: KeyEvent?): Boolean {
                // Only the search action with non-blank input starts a search. Returning false
                // leaves the editor's default action handling in place.
                if (action == EditorInfo.IME_ACTION_SEARCH) {
                    val inputText = (findView(R.id.et_examhistory_input) as EditText).getEtTrimTxt()
                    if (inputText.isNotEmpty()) {
                        hideKeyboard()
                        searchKeyword(inputText)
                    }
                }
                return false
            }
        })
        // The first load uses the empty keyword, so the first stats are unfiltered.
        loadStat(keyword)
    }

    override fun getLayoutId(): Int = R.layout.activity_exam_history

    override fun initData() {
        titleText = getString(R.string.txt_exam_history)
        //get title
        val extras = intent.extras
        if (extras != null) {
            // Passing the resource title as the default keeps it when the extra is missing.
            titleText = extras.getString(titleKey, titleText)
        }
        toolbar.setTitleText(titleText)
    }

    /**
     * Hides the keyboard, empties the input, closes the bar and reloads with an empty keyword,
     * which returns the lists to unfiltered.
     */
    private fun clearSearch() {
        hideKeyboard()
        (findView(R.id.et_examhistory_input) as EditText).setText("")
        (findView(R.id.llt_examhistory_search) as LinearLayout).gone()
        searchKeyword("")
    }

    private fun hideKeyboard() {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(
            (findView(R.id.et_examhistory_input) as EditText).windowToken, 0)

    }

    private fun registerPassReceiver() {
        passTaskReceiver = PassTaskReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction("passLessonTask")
        registerReceiver(passTaskReceiver, intentFilter)
    }

    override fun onBackPressed() {
        // Back first closes an open search bar, which also resets the keyword. It leaves the
        // activity only when the bar is hidden.
        if ((findView(R.id.llt_examhistory_search) as LinearLayout).isVisible()) {
            clearSearch()
        } else {
            super.onBackPressed()
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // The clear icon resets the search but leaves the bar open; the cancel text closes it
            // through clearSearch.
            R.id.iv_examhistory_clear -> (findView(R.id.et_examhistory_input) as EditText).setText("").also {
                searchKeyword("")
            }
            // Opens the search bar and moves focus into the input.
            R.id.iv_vtb_imgbtn2 -> (findView(R.id.et_examhistory_input) as EditText).run {
                (findView(R.id.llt_examhistory_search) as LinearLayout).visible()
                requestFocus()
            }
            R.id.tv_examhistory_cancle -> clearSearch()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        passTaskReceiver?.let { unregisterReceiver(it) }
    }

    // Reload the tabs after a task was passed, keeping the current page
    override fun onResume() {
        super.onResume()
        if (needRefresh) {
            needRefresh = false
            // Saved before the reload, because the rebuilt adapter would otherwise start from its
            // own first page.
            pendingPage = (findView(R.id.vp_examhistory_content) as CustomViewPager).currentItem
            // loadStat answers asynchronously, so the saved page is reapplied once showStats has
            // rebuilt the tabs rather than at once.
            loadStat(keyword)
            pagerAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Destructures each NavData into a type and a title. Each fragment gets the type under
     * KEY_INDEX_STATE and the keyword held at rebuild time under KEY_WORD.
     */
    private fun setupPagerTabs(datas: List<NavData>) {
        val inflater = LayoutInflater.from(this)
        val adapter: FragmentPagerItems = FragmentPagerItems(this)
        datas.forEach {
            var (type, title) = it
            var bundle = Bundle()
            bundle.putInt(ExamHistoryItemFragment.KEY_INDEX_STATE, type)
            bundle.putString(ExamHistoryItemFragment.KEY_WORD, keyword)
            adapter.add(FragmentPagerItem.of(title, 0.0f, ExamHistoryItemFragment::class.java, bundle))
        }
        pagerAdapter = PagerItemAdapterCustom(supportFragmentManager, adapter)
        (findView(R.id.vp_examhistory_content) as CustomViewPager).offscreenPageLimit = adapter.size
        (findView(R.id.vp_examhistory_content) as CustomViewPager).adapter = pagerAdapter
        (findView(R.id.stl_examhistory_smart_tab) as com.ogaclejapan.smarttablayout.SmartTabLayoutView).setTitleData(datas.map { t -> t.title.length })
        (findView(R.id.stl_examhistory_smart_tab) as SmartTabLayout).setCustomTabView(object : SmartTabLayout.TabProvider {
            // Indexes the datas list captured by this call, so tab positions match the NavData
            // order.
            override fun createTabView(container: ViewGroup?, position: Int, adapter: PagerAdapter?): View? {
                var view = inflater.inflate(R.layout.view_slide_tab_title_history, container, false)
                view?.findViewById<TextView>(R.id.slidetab_title_history)?.run {
                    text = datas[position].title
                }
                return view
            }
        })
        (findView(R.id.stl_examhistory_smart_tab) as SmartTabLayout).setViewPager(
            findView(R.id.vp_examhistory_content) as CustomViewPager)
    }

    private fun loadStat(k: String) {
        val params = hashMapOf("modules" to "testingstat:1", "keyword" to k)
        val call = Lemon.newPost()
        call.url(ApiConfig.API_EXAM)
        call.params(params)
        call.build().execute(object : OnRequestObjectListener<TestingSatEntity> {
            override fun onSuccess(stat: TestingSatEntity) {
                // The search button gets its icon only after a successful stats load.
                toolbar.setSecImgBtnIcon(ContextCompat.getDrawable(this@ExamHistoryActivity, R.mipmap.icon_search_history)!!)
                showStats(stat.fullscore, stat.pass, stat.failed, stat.total)
            }

            override fun onFailure(errorCode: Int, message: String) {
                // All four counts become -1, so the tabs are still built, with bare labels.
                showStats(-1, -1, -1, -1)
            }
        })

    }

    private fun searchKeyword(k: String) {
        keyword = k
        // The pager hands back its fragments, so the record lists are told the keyword before
        // loadStat rebuilds the pager.
        EventBus.getDefault().post(EBExamSearch(k))
        loadStat(k)
    }

    private fun showStats(fullscore: Int, pass: Int, failed: Int, total: Int) {
        (findView(R.id.stl_examhistory_smart_tab) as SmartTabLayout).visible()
        val t0 = appendCount(getString(R.string.txt_visible_all), total)
        val t1 = appendCount(getString(R.string.txt_not_standard), failed)
        val t2 = appendCount(getString(R.string.txt_standard), pass)
        val t3 = appendCount(getString(R.string.full_score), fullscore)
        // Tab order is fixed as all, not standard, standard, full score, paired with type codes 0,
        // 3, 2, 1. For example, pass = 7 puts 7 on the third tab.
        val datas = arrayOf(NavData(0, t0), NavData(3, t1), NavData(2, t2), NavData(1, t3))
        setupPagerTabs(datas.asList())
        // Restores the page saved in onResume, then resets to -1 so later rebuilds, such as
        // searches, keep the adapter's default page.
        if (pendingPage >= 0) {
            (findView(R.id.vp_examhistory_content) as CustomViewPager).currentItem = pendingPage
            pendingPage = -1
        }
    }

    fun findView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View>()
        }
        var view = viewCache!![viewId]
        if (view == null) {
            view = findViewById<View>(viewId)
            viewCache!!.put(viewId, view)
        }
        return view
    }


    /**
     * Only sets a flag; the reload waits for onResume. The filter admits only "passLessonTask",
     * and any received intent with an action sets the flag.
     */
    inner class PassTaskReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action != null) {
                needRefresh = true
            }
        }
    }
}
