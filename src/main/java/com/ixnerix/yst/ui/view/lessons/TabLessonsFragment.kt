/*
 * Drives the home lessons tab. initData wires clicks and scroll tracking, shows any cached home
 * data at once, then asks the presenter for the menu. The presenter callbacks form a chain:
 * showMenu stores the menu and triggers refresh, and showData or showError then stop
 * pull-to-refresh and settle the multi-state view. newCacheData gathers the fresh menu and top
 * data as they arrive, while hasCachedData decides whether an error replaces the screen or is
 * ignored in favour of cached content. The list's scroll distance drives the top bar background,
 * the status bar colour and the dismissal of a MainActivity tab tip.
 */
package com.ixnerix.yst.ui.view.lessons

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.view.View
import android.widget.AdapterView
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.uuzuche.lib_zxing.activity.CaptureActivity
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateFragment
import com.ixnerix.yst.base.YaoSTApplication
import com.ixnerix.yst.entity.company.MenuItemEntity
import com.ixnerix.yst.entity.lesson.HomeCacheEntity
import com.ixnerix.yst.entity.lesson.LessonNewsEntity
import com.ixnerix.yst.entity.setting.CourseEntity
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.invisible
import com.ixnerix.yst.extension.setStateContent
import com.ixnerix.yst.extension.setStateLoading
import com.ixnerix.yst.extension.setViewClick
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.ui.adapter.CourseAdapter
import com.ixnerix.yst.ui.bridge.lesson.TabLessonView
import com.ixnerix.yst.ui.presenter.lessons.TabLessonsPresenter
import com.ixnerix.yst.ui.view.MainActivity
import com.ixnerix.yst.ui.view.lessons.search.BaseSearchActivity
import com.ixnerix.yst.ui.view.lessons.search.SearchActivity
import com.ixnerix.yst.ui.view.lessons.search.SearchAllActivity
import com.ixnerix.yst.ui.view.lessons.studypro.StudyProgressActivity
import com.ixnerix.yst.ui.view.lessons.train.DetailTwoLessonActivity
import com.ixnerix.yst.ui.view.message.conversation.group.GroupChatInfoActivity
import com.ixnerix.yst.utils.DataDisplayUtils
import com.ixnerix.yst.utils.HomePageCacheUtil
import com.ixnerix.yst.utils.statusbar.StatusBarUtil
import com.ixnerix.yst.weight.MultiStateView
import com.ixnerix.yst.weight.header.TabLessonHeaderView

import kotlinx.android.synthetic.main.fragment_tab_lessons.*

import yst.ixnerix.library.utils.DataStoreUtil
import yst.vodjk.library.utils.ListUtils
import yst.ixnerix.library.utils.SnackbarUtils
import yst.vodjk.library.weight.refresh.MaterialRefreshLayout
import yst.vodjk.library.weight.refresh.MaterialRefreshListener

class TabLessonsFragment : BaseViewStateFragment<TabLessonView<LessonNewsEntity>, TabLessonsPresenter>(), TabLessonView<LessonNewsEntity>, AdapterView.OnItemClickListener, MultiStateView.OnRetryClick, View.OnClickListener {
    /**
     * Remembers which side of the 300 px threshold was last applied, so the scroll callback
     * restyles the search bar only when crossing it, not on every scroll event.
     */
    private var searchBarCollapsed = false
    /**
     * Set once in initData from whether HomePageCacheUtil returned data; when true, showData
     * leaves the state view alone and showError keeps the cached content visible.
     */
    private var hasCachedData: Boolean = false
    private lateinit var headerView: TabLessonHeaderView
    private lateinit var mLessonsAdapter: CourseAdapter
    /**
     * Only cancelled and cleared in onDestroy; nothing in this class assigns it.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Replaced by the cached menu in initData and by each non-empty menu in showMenu; saveOpenTime
     * checks its size.
     */
    private var menuItems = mutableListOf<MenuItemEntity>()

    /**
     * Assigned in initView by casting the host, so this fragment must sit in a MainActivity or
     * initView throws ClassCastException.
     */
    private lateinit var mActivity: MainActivity
    /**
     * Created in initData before loadMenu; showMenu and showData write into it and would throw
     * UninitializedPropertyAccessException if called earlier.
     */
    private lateinit var newCacheData: HomeCacheEntity.HomeData
    override fun getLayoutId(): Int {
        return R.layout.fragment_tab_lessons
    }

    override fun initParams() {

    }

    override fun createPresenter(): TabLessonsPresenter {
        return TabLessonsPresenter()
    }

    override fun initView(rootView: View) {
        mActivity = activity as MainActivity
    }



    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Only asks the presenter to reload the lesson data; the resulting showData or showError is
     * what ends the loading state.
     */
    fun hideLoading() {
        // 刷新：
        presenter.refresh()
    }

    /**
     * 获取滚动距离
     *
     * @return 返回滚动距离
     */
    private val scrollDistance: Int
        get() {
            // Estimates pixels scrolled as the first child's offset above the list top plus
            // firstVisiblePosition times that child's height, assuming equal row heights. Example:
            // position 2, height 200, top -50 gives 50 + 400 = 450.
            var distance: Int
            // 获取第一个可见item
            // 这个item距离其上方顶部位置的距离
            if (lv_lesson_list.headerViewsCount > 0) {
                val header = lv_lesson_list.getChildAt(0)
                // With no child, for example an empty list, the distance stays 0, so the top bar
                // goes transparent.
                distance = 0
                if (header != null) {
                    if (header is TabLessonHeaderView) {
                        val top = header.top
                        distance = -top + lv_lesson_list.firstVisiblePosition * header.height

                    } else {
                        // A fixed value is returned whenever the first child is not the header
                        // view; it lies above the 300 threshold and below 1000.
                        distance = 310
                    }
                }
            } else {
                val header = lv_lesson_list.getChildAt(0)// 获取当前第一个元素
                distance = 0
                if (header != null) {
                    val view = header

                    val top = view.top// 获取第一个元素距离Listview顶部距离
                    distance = (-top + lv_lesson_list.firstVisiblePosition * view.height)
                }
            }

            return distance
        }

    /**
     * Order matters: initHeaderAndAdapter must create headerView before cached data is pushed into
     * it, and newCacheData must exist before loadMenu, whose callback showMenu writes to it.
     */
    override fun initData() {
        setViewClick(mActivity, this@TabLessonsFragment, tab_lesson_search, tab_lesson_history, tab_sao_ma)
        // Offsets the top bar by the status bar height only when MainActivity reports a positive
        // height; otherwise the layout's own margin is kept.
        if (mActivity.statusBarHeight > 0) {
            val params = llt_lesson_top.layoutParams as RelativeLayout.LayoutParams
            params.setMargins(0, mActivity.statusBarHeight, 0, 0)
            llt_lesson_top.layoutParams = params
        }

        msv_lesson_state_view.setRetryOnClick(this)

        // Runs on every list scroll with three independent thresholds: above 300 restyles the
        // search bar once per crossing, above 0 paints the bar and status bar white, above 1000
        // asks to dismiss the first-tab tip.
        mrl_lesson_refresh.setScrollCallBackListener { listView, firstVisibleItem,
                                                       visibleItemCount, totalItemCount ->
            val distance = scrollDistance

            if (distance > 300) {
                if (!searchBarCollapsed) {
                    searchBarCollapsed = true
                    updateSearchBarStyle(R.color.transparent, R.mipmap.icon_search_home2,
                            R.color.color_555555, R.drawable.shape_search_edit_bg_fff, R.mipmap.icon_history_black)
                }
            } else {
                if (searchBarCollapsed) {
                    searchBarCollapsed = false
                    updateSearchBarStyle(R.color.transparent, R.mipmap.icon_search_home2,
                            R.color.color_555555, R.drawable.shape_search_edit_bg_fff, R.mipmap.icon_history_black)
                }
            }
            // Unlike the search bar style, the colours are reapplied on every scroll event, even
            // when unchanged.
            if (distance > 0) {
                llt_lesson_top.setBackgroundColor(Color.WHITE)
                StatusBarUtil.applyStatusBar(context as Activity, false, Color.WHITE)
            } else {
                llt_lesson_top.setBackgroundColor(Color.TRANSPARENT)
                StatusBarUtil.applyStatusBar(context as Activity, false, Color.TRANSPARENT)
            }


            if (distance > 1000) {
                // updateMainTab returns at once when the tip is not showing, so repeated calls
                // past 1000 do nothing further.
                updateMainTab()
            }

        }

        mrl_lesson_refresh.setMaterialRefreshListener(refreshListener)
        // Load-more stays off; the list only supports pull-to-refresh.
        mrl_lesson_refresh.setLoadMore(false)
        initHeaderAndAdapter()
        // Cached data is shown right away and the state view switched to content, so the network
        // results later only overwrite it.
        val data = HomePageCacheUtil.getHomeData(mActivity)
        if (data != null) {
            hasCachedData = true

            rlt_lesson_top.visible()

            // An empty cached menu leaves menuItems and the header menu untouched.
            if (ListUtils.isNotEmpty(data.menu)) {
                menuItems = data.menu
                headerView.setMenuLessons(menuItems)
            }
            headerView.setHeaderData(data.top)
            msv_lesson_state_view.setStateContent()
        } else {
            hasCachedData = false
        }
        newCacheData = HomeCacheEntity.HomeData()
        presenter.loadMenu()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tab_lesson_search -> {
                val bundle = Bundle()
                // Opens the combined search screen with an empty keyword and the search-tag flag
                // set.
                bundle.putString(BaseSearchActivity.getKeywordKey(), "")
                bundle.putBoolean(SearchActivity.getShowSearchTagKey(), true)
                openActivity(bundle, SearchAllActivity::class.java)
            }

            R.id.tab_lesson_history -> openActivity(StudyProgressActivity::class.java)

            // The scanner opens only when camera and read-storage are both granted; otherwise
            // three permissions are requested and a rationale snackbar shown, and the user must
            // tap again, because onRequestPermissionsResult does not open the scanner.
            R.id.tab_sao_ma -> if (ContextCompat.checkSelfPermission(YaoSTApplication.getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(YaoSTApplication.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                val intent = Intent()
                intent.setClass(context!!, CaptureActivity::class.java)
                startActivityForResult(intent, 100)
            } else {
                requestPermissions(arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), GroupChatInfoActivity.permissionRequestCode)
                SnackbarUtils.getInstance().show(activity, view, "相机、读取多媒体文件权限说明", "用于用户扫描二维码或识别本地相册中二维码")
            }
        }
    }


    override fun onDestroy() {
        // Cancelled before super.onDestroy so the timer cannot fire into a destroyed fragment.
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
            countDownTimer = null
        }
        super.onDestroy()
    }

    private fun initHeaderAndAdapter() {
        lv_lesson_list.let {
            // The adapter starts with an empty list; the header carries the menu, slider and top
            // data set elsewhere in this class.
            headerView = TabLessonHeaderView(activity)
            headerView.setSliderHeight(R.dimen.y388)
            mLessonsAdapter = CourseAdapter(activity, mutableListOf(), R.layout.adapter_course)
            // The header is added before the adapter is set, because older ListView versions
            // reject addHeaderView after setAdapter. It is not selectable: its own views open
            // what they show, and a tap elsewhere on it is no course.
            it.addHeaderView(headerView, null, false)
            it.adapter = mLessonsAdapter
            it.onItemClickListener = this@TabLessonsFragment
        }
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // parent.adapter is the header-wrapping adapter, so getItem maps positions past the
        // non-selectable header onto courses; any item that is not a CourseEntity makes the cast
        // throw.
        val lessonItem = parent.adapter.getItem(position) as CourseEntity
        val bundle = Bundle()
        bundle.putString(DetailTwoLessonActivity.getCourseKey(), lessonItem.contentid.toString())
        openActivity(bundle, DetailTwoLessonActivity::class.java)
    }


    override fun onPause() {
        super.onPause()
        // Stops the header slider's auto-scroll while the tab is hidden; onResume starts it again.
        headerView.stopScroll()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The rationale snackbar from onClick is dismissed whatever the outcome.
        SnackbarUtils.getInstance().dismiss()
        // Only the first result, the camera, is checked; a denial or an empty array from a
        // cancelled request shows the settings dialog.
        if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            SnackbarUtils.getInstance().settingDialog(context, "为了能够使用扫描二维码功能，需要用户开启摄像头及图像存储权限")
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-shows the top bar on every resume, since hiddenView may have left it invisible.
        rlt_lesson_top.visible()
        headerView.startScroll()
        headerView.setBuyStudyTips(activity)
    }

    override fun showMenu(menu: List<MenuItemEntity>?) {
        // A null or empty menu keeps the previous one, but refresh runs either way, so loadMenu
        // always leads on to the lesson data request.
        if (ListUtils.isNotEmpty(menu)) {
            menuItems = menu!!.toMutableList()
            headerView.setMenuLessons(menuItems)
            newCacheData.menu = menuItems
        }
        presenter.refresh()
    }

    private val refreshListener = object : MaterialRefreshListener() {
        override fun onRefresh(materialRefreshLayout: MaterialRefreshLayout) {
            // The slider's scroll duration is 0 while refreshing and goes back to 600 in onfinish.
            headerView.setScrollerDuration(0)
            mrl_lesson_refresh.setLoadMore(false)
            // Pull-to-refresh restarts the whole chain from the menu request.
            presenter.loadMenu()
        }


        override fun onRefreshLoadMore(materialRefreshLayout: MaterialRefreshLayout) {
            // Load-more is answered by ending at once and keeping it disabled.
            mrl_lesson_refresh.isOver()
            mrl_lesson_refresh.setLoadMore(false)
        }

        override fun onfinish() {
            super.onfinish()
            // The top bar returns only when content is showing, so it stays hidden over an error
            // page.
            if (msv_lesson_state_view.getViewState() == MultiStateView.VIEW_STATE_CONTENT) {
                rlt_lesson_top.visible()
            }
            headerView.setScrollerDuration(600)
        }

        override fun hiddenView() {
            super.hiddenView()
            // The top bar follows the refresh layout: invisible here, shown again in showView.
            rlt_lesson_top.invisible()

        }

        override fun showView() {
            super.showView()
            rlt_lesson_top.visible()
        }
    }


    override fun showError(msg: String, errorCode: Int) {
        // With cached data on screen, an error only stops the refresh indicator; otherwise the
        // error page replaces content and the top bar is removed from layout.
        if (!hasCachedData) {
            msv_lesson_state_view.setErrorState(errorCode, msg)
            rlt_lesson_top.gone()
        }
        mrl_lesson_refresh.isOver()
    }

    override fun onRetry() {
        // Retry reloads from the menu, not only the lesson data, matching the initial load.
        msv_lesson_state_view.setStateLoading()
        presenter.loadMenu()
    }

    override fun showData(data: LessonNewsEntity?) {
        mrl_lesson_refresh.isOver()
        if (!hasCachedData) {
            rlt_lesson_top.visible()
            msv_lesson_state_view.setStateContent()
        }
        // Runs on every successful load, but only acts under the conditions in saveOpenTime.
        saveOpenTime()
        // A null result is still stored and passed to the header.
        newCacheData.top = data

        headerView.setHeaderData(data)
    }

    private fun saveOpenTime() {
        // The new-function guide needs at least six menu items and an open log saying it is not
        // yet opened; then it is shown one second later and noteDate is stored under "openTime".
        // Example: five items return early.
        if (ListUtils.isNotEmpty(menuItems)) {
            if (menuItems.size < 6) {
                return
            }
            val (isOpenNewFunction, noteDate) = DataDisplayUtils.getAppOpenLog(activity)
            if (isOpenNewFunction) {
                return
            }
            Handler().postDelayed({ headerView.showNewFunctionGuide(5) }, 1000L)
            DataStoreUtil.getInstance(activity).saveKey("openTime", noteDate)
        }
    }

    private fun updateMainTab() {
        // Does nothing unless MainActivity reports the first-tab tip as showing.
        if (!mActivity.isFirstTabTips) {
            return
        }
        mActivity.dismissFirstTabTips()
    }

    private fun updateSearchBarStyle(topColor: Int, searchIconImage: Int, textColor: Int, searchBackGround: Int, historyBackGround: Int) {
        // Resolves colours and drawables through MainActivity's resources and applies them to the
        // top bar, search icon, hint text, search box and history button.
        val resources = mActivity.resources
        rlt_lesson_top.setBackgroundColor(resources.getColor(topColor))
        iv_lesson_search_icon.setImageResource(searchIconImage)
        tv_lesson_search_txt.setTextColor(resources.getColor(textColor))
        tab_lesson_search.setBackgroundDrawable(resources.getDrawable(searchBackGround))
        tab_lesson_history.setImageResource(historyBackGround)
    }

    fun scrollToTop() {
        // Smooth-scrolls back to position 0, the header, with no offset, which brings the scroll
        // distance back to 0 and the top bar to transparent.
        lv_lesson_list.smoothScrollToPositionFromTop(0, 0)
    }
}
