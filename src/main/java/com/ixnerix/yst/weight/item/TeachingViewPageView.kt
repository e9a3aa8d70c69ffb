/*
 * Pages a list of TeachingNumEntity across a ViewPager, with each page a CustomGridView backed by
 * TeachingNumGvAdapter, and keeps a row of dot indicators in step with the current page. setData
 * stores the list, rebuilds the pages and dots, and opens the requested page. A tap on an entity
 * whose id differs from the last tapped one reports its absolute index and page to the
 * CheckPhaseListener. setData must run before anything reads mList.
 */
package com.ixnerix.yst.weight.item

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.ixnerix.yst.R
import com.ixnerix.yst.entity.company.teaching.TeachingNumEntity
import com.ixnerix.yst.ui.adapter.company.teaching.TeachingNumGvAdapter
import com.ixnerix.yst.ui.adapter.company.teaching.TeachingVPAdapter
import com.ixnerix.yst.weight.CustomGridView

/**
 * Describe: 分期view
 */
class TeachingViewPageView : LinearLayout {

    /**
     * Holds the id of the last tapped entity and is shared by every page; it starts at 0, so a
     * first tap on an entity with id 0 is not reported.
     */
    private var selectedId: Int = 0


    /**
     * Set by setData; populatePages reads its size, so paging before setData throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mList: ArrayList<TeachingNumEntity>
    /**
     * 当前页
     */
    private var currentPage: Int = 0

    /**
     * 总页数
     */
    private var pageCount: Int = 0

    /**
     * gridview item 显示个数
     */
    private var pageSize = 10

    /**
     * Holds the grid pages handed to TeachingVPAdapter; it is cleared on each rebuild.
     */
    private var pageViews = ArrayList<View>()
    private lateinit var mInflate: LayoutInflater
    private lateinit var rootViews: View
    private lateinit var mLltPoints: LinearLayout

    private lateinit var mVpCottent: ViewPager

    /**
     * When it is null, taps still update selectedId but report nothing.
     */
    private var checkPhaseListener: CheckPhaseListener? = null

    constructor(context: Context) : super(context) {
        mContext = context as Activity
        initView()
    }

    /**
     * Assigned in both constructors by casting the context, which must be an Activity.
     */
    lateinit var mContext: Activity

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        mContext = context as Activity
        initView()
    }


    fun setCheckPhaseListener(listener: CheckPhaseListener) {
        checkPhaseListener = listener
    }

    fun setData(list: ArrayList<TeachingNumEntity>, vpIndex: Int = 0) {
        mList = list
        var selected = false
        val inList = ArrayList<TeachingNumEntity>()
        mList.forEach {
            if (!selected) {
                if (!it.isSelectState) {
                    inList.add(it)
                    selected = true
                }
            } else {
                inList.add(it)
            }
        }
        // Pages and dots are built from the passed list, and vpIndex picks the page that opens and
        // the dot that is highlighted.
        populatePages(list, vpIndex)
        updatePoints(vpIndex)
    }

    private fun initView() {
        mInflate = LayoutInflater.from(mContext)
        rootViews = mInflate.inflate(R.layout.view_teaching_numlist, this, true)
        mLltPoints = rootViews.findViewById(R.id.llt_vtn_points)
        mVpCottent = rootViews.findViewById(R.id.vp_vtn_content)
    }

    /**
     * 分页
     */
    private fun populatePages(list: ArrayList<TeachingNumEntity>, vpIndex: Int) {
        pageViews.clear()
        // The page count rounds up, so 23 items with pageSize 10 give ceil(2.3) = 3 pages, and an
        // empty list gives 0 pages.
        pageCount = Math.ceil(mList.size * 1.0 / pageSize).toInt()
        for (i in 0 until pageCount) {
            // The grid is inflated unattached, because the ViewPager adapter adds the pages
            // itself.
            val gridView = mInflate.inflate(R.layout.adapter_teaching_vp, mVpCottent, false) as CustomGridView
            // Each grid adapter receives the whole list plus its page index.
            gridView.adapter = TeachingNumGvAdapter(mContext, list, i)
            pageViews.add(gridView)
            //点击回调
            gridView.onItemClickListener = object : AdapterView.OnItemClickListener {
                override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                    val entity = parent.getItemAtPosition(position) as TeachingNumEntity

                    // Tapping the same entity again is ignored, and the check spans all pages
                    // because selectedId is a single field.
                    if (entity.id != selectedId) {
                        selectedId = entity.id
                        // The absolute index is page times pageSize plus position; for example,
                        // page 2, position 4 gives 24. Here i is the page this grid was built for.
                        checkPhaseListener?.onPhaseChecked(i * pageSize + position, i)
                    }
                }
            }
        }

        // A fresh adapter replaces the previous one on every rebuild.
        mVpCottent.adapter = TeachingVPAdapter(pageViews)
        //选中当前页
        mVpCottent.currentItem = vpIndex
    }

    private fun updatePoints(vpIndex: Int) {
        // The dots are rebuilt from scratch, one per page.
        mLltPoints.removeAllViews()
        for (i in 0 until pageCount) {
            mLltPoints.addView(mInflate.inflate(R.layout.adapter_teaching_point, null))
        }
        // The safe calls mean that an out-of-range vpIndex, or zero pages, highlights no dot.
        mLltPoints.getChildAt(vpIndex)?.findViewById<ImageView>(R.id.iv_atp_point)?.setImageResource(R.mipmap.icon_teahing_point_current)
        // Tracks the highlighted dot so that onPageSelected knows which one to reset.
        currentPage = vpIndex

        // Setting the listener replaces any earlier one, so repeated setData calls do not stack
        // listeners.
        mVpCottent.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // The old dot is reset before the new one is highlighted; these calls are not
                // null-safe and expect a dot at both indexes.
                mLltPoints.getChildAt(currentPage).findViewById<ImageView>(R.id.iv_atp_point).setImageResource(R.mipmap.icon_teahing_point_normal)
                mLltPoints.getChildAt(position).findViewById<ImageView>(R.id.iv_atp_point).setImageResource(R.mipmap.icon_teahing_point_current)
                currentPage = position
            }

        })
    }

    /**
     * Receives the absolute item index as phase and the page it was tapped on as vpIndex.
     */
    interface CheckPhaseListener {
        fun onPhaseChecked(phase: Int, vpIndex: Int)
    }
}
