/*
 * Shows one medal's detail screen with three fixed pages, one per medal level, built from a
 * MineMedalEntity passed in the launching Intent. readIntentExtras must run before initView: it
 * fills the fields that the view code reads, including the three picture ids and the starting
 * page. After that, currentPage is the shared state. Arrow clicks in onClick move the ViewPager,
 * its onPageSelected callback stores the new page, and updateArrows and updateDetail then redraw
 * the arrows, icon, texts and colours for that level.
 */
package com.ixnerix.yst.ui.view.setting.grade

import android.view.View

import androidx.viewpager.widget.ViewPager

import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseActivity
import com.ixnerix.yst.entity.setting.grade.MineMedalEntity
import com.ixnerix.yst.extension.getResColor
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.invisible
import com.ixnerix.yst.extension.setViewClick
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.ui.adapter.MedalDetailVpAdapter
import com.ixnerix.yst.utils.MedalsPickUtil

import kotlinx.android.synthetic.main.activity_medal_detail.*
import kotlinx.android.synthetic.main.adapter_vp_medal0.view.*
import kotlinx.android.synthetic.main.adapter_vp_medal1.view.*
import kotlinx.android.synthetic.main.adapter_vp_medal2.view.*

import yst.vodjk.library.utils.ListUtils

class MedalDetailActivity : BaseActivity(), View.OnClickListener {

    //Vp当前选中页
    private var currentPage = 0

    //勋章类型
    private var medalType = ""
    //勋章名称
    private var medalName = ""
    //   用户个人勋章详情信息
    private lateinit var mMedalInfo: MineMedalEntity

    //    当亲勋章解锁项列表
    private lateinit var medalDetailEntities: ArrayList<MineMedalEntity.MedalDetailEntity>
    //    勋章解锁项图章数
    private var topLevelIndex = 0

    private var medalTypeGrowth: Boolean = false

    //勋章图片id
    private val medalPicIds = IntArray(3)

    override fun readIntentExtras() {
        // The entity is read as a Serializable under medalInfoKey, which MedalsWallActivity uses
        // when it starts this screen.
        mMedalInfo = intent.extras!!.getSerializable(medalInfoKey) as MineMedalEntity
        medalDetailEntities = mMedalInfo.items
        topLevelIndex = mMedalInfo.toplevel_index
        medalType = mMedalInfo.type
        medalName = mMedalInfo.name
        medalTypeGrowth = mMedalInfo.isMedalTypeGrowth
        //        遍历勋章
        val resIds = MedalsPickUtil.getPicIds(medalType)
        if (resIds.isNotEmpty()) {
            if (mMedalInfo.isOwnedMedal) {
                for (i in 0..2) {
                    medalPicIds[i] = if (i <= topLevelIndex) {
                        resIds[i + 1]
                    } else {
                        resIds[0]
                    }
                }
            } else {
                for (i in 0..2) {
                    medalPicIds[i] = resIds[0]
                }
            }
        }
        currentPage = if (topLevelIndex >= 0) topLevelIndex else 0

    }

    /**
     * The arrows and details are drawn directly for the starting page. Setting currentItem in
     * initViewPager happens before the page listener is attached, so that listener does not draw
     * the first page.
     */
    override fun initView() {

        setViewClick(this, iv_medal_detail_last_pic, iv_medal_detail_next_pic)

        updateArrows(currentPage)
        if (medalTypeGrowth) {
            tv_medal_detail_require.gone()
            llt_medal_detail_require.visible()
        } else {
            tv_medal_detail_require.visible()
            llt_medal_detail_require.gone()
        }
        updateDetail(currentPage)

        initViewPager()

        tv_medal_detail_name.text = medalName
    }

    /**
     * Three pages are inflated from their own layouts, so the number of pages is fixed at 3. Each
     * page gets the matching entry of medalPicIds.
     */
    private fun initViewPager() {
        val views = ArrayList<View>()
        val inflater = this.layoutInflater
        var viewItem = inflater.inflate(R.layout.adapter_vp_medal0, null, false)
        viewItem.iv_avm_medal0.setImageResource(medalPicIds[0])
        views.add(viewItem)
        viewItem = inflater.inflate(R.layout.adapter_vp_medal1, null, false)
        viewItem.iv_avm_medal1.setImageResource(medalPicIds[1])
        views.add(viewItem)
        viewItem = inflater.inflate(R.layout.adapter_vp_medal2, null, false)
        viewItem.iv_avm_medal2.setImageResource(medalPicIds[2])
        views.add(viewItem)
        val adapter = MedalDetailVpAdapter(views)
        vp_medal_detail_pics.adapter = adapter
        // Opens on the level taken from topLevelIndex. The listener is attached afterwards, so
        // this first selection does not call onPageSelected.
        vp_medal_detail_pics.currentItem = currentPage
        vp_medal_detail_pics.setCanScroll(false)
        vp_medal_detail_pics.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(i: Int, v: Float, i1: Int) {}

            // Every page change, including those started by the arrow buttons, passes through
            // here. This keeps currentPage, the arrows and the details in sync.
            override fun onPageSelected(i: Int) {
                currentPage = i
                updateArrows(i)
                updateDetail(i)
            }

            override fun onPageScrollStateChanged(i: Int) {}
        })
    }

    /**
     * On page 0 the back arrow is hidden, and on page 2 the forward arrow is hidden. invisible()
     * is used instead of gone(), so the other arrow keeps its position.
     */
    fun updateArrows(page: Int) {
        when (page) {
            2 -> {
                iv_medal_detail_last_pic.visible()
                iv_medal_detail_next_pic.invisible()
            }
            0 -> {
                iv_medal_detail_next_pic.visible()
                iv_medal_detail_last_pic.invisible()
            }
            else -> {
                iv_medal_detail_next_pic.visible()
                iv_medal_detail_last_pic.visible()
            }
        }
    }

    /**
     * With an empty list this returns and leaves the views as laid out. Otherwise the entry at the
     * page position fills either the level tag (growth medals) or the description text.
     */
    private fun updateDetail(position: Int) {
        if (ListUtils.isEmpty(medalDetailEntities)) {
            return
        }

        val entity = medalDetailEntities[position]
        if (medalTypeGrowth) {
            //            用户等级tag
            ulv_medal_detai_lv.setLvNum(entity.num)
        } else {
            //          描述内容
            tv_medal_detail_require.text = entity.getDescTxt(medalType)
        }

        //        结果描述
        tv_medal_detail_result.text = entity.resultTxt
        val resIds: Int
        var color: Int
        //              获勋
        if (entity.isOwned) {
            resIds = when (position) {
                0 -> R.mipmap.icon_medal_1
                1 -> R.mipmap.icon_medal_2
                2 -> R.mipmap.icon_medal_3
                else -> R.mipmap.icon_medal_1
            }

            color = when (position) {
                0 -> R.color.color_medal_copper
                1 -> R.color.color_medal_silver
                2 -> R.color.color_medal_gold
                else -> R.color.color_medal_copper
            }
            // color first holds a resource id and is replaced here by the resolved colour value
            // that setTextColor needs.
            color = getResColor(color)
        } else {
            //           未获勋
            resIds = when (position) {
                0 -> R.mipmap.icon_medal_1normal
                1 -> R.mipmap.icon_medal_2normal
                2 -> R.mipmap.icon_medal_3normal
                else -> R.mipmap.icon_medal_1normal
            }
            color = when (position) {
                0, 1, 2 -> R.color.color_aaaaaa
                else -> R.color.color_666666
            }
            color = getResColor(color)
        }
        iv_medal_detail_grade.setImageResource(resIds)
        tv_medal_detail_result.setTextColor(color)
        tv_medal_detail_name.setTextColor(color)
        if (medalTypeGrowth) {
            tv_medal_detail_lvtxt1.setTextColor(color)
            tv_medal_detail_lvtxt2.setTextColor(color)
        } else {
            tv_medal_detail_require.setTextColor(color)
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_medal_detail
    }

    /**
     * The first when ends the method at either end of the range. The second moves the ViewPager
     * one page, and onPageSelected then updates currentPage.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_medal_detail_last_pic //            已经是第一张
            -> if (currentPage == 0) {
                return
            }
            R.id.iv_medal_detail_next_pic //            已经是最后一张
            -> if (currentPage == 2) {
                return
            }

        }
        when (view.id) {
            R.id.iv_medal_detail_last_pic -> vp_medal_detail_pics.currentItem = currentPage - 1
            R.id.iv_medal_detail_next_pic -> vp_medal_detail_pics.currentItem = currentPage + 1
        }
    }

    companion object {
        /**
         * Bundle key shared by this screen and MedalsWallActivity for the serialized
         * MineMedalEntity.
         */
        val medalInfoKey = "medalInfo"
    }
}
