/*
 * Shows the signed-in user's level page. readIntentExtras loads the member and that member's
 * cached extended info from local storage into fields, and initView relies on those fields:
 * without the cache it shows the error state and never loads. Otherwise it asks the presenter for
 * grade data, and the presenter answers through showGrade or showError. showGrade fills the header
 * from the cached level, growth and multipliers, and fills the growth-log list through a shared
 * adapter. Last, checkGradeUp compares the level with a last-seen level kept in DataStoreUtil, so
 * the upgrade dialog appears once for each rise.
 */
package com.ixnerix.yst.ui.view.setting.grade

import android.graphics.Bitmap
import android.text.TextUtils
import android.widget.ScrollView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.entity.setting.UserExtendInfoEntity
import com.ixnerix.yst.entity.setting.grade.MineGradeEntity
import com.ixnerix.yst.entity.setting.grade.UserGrowthLogEntity
import com.ixnerix.yst.extension.setStateContent
import com.ixnerix.yst.extension.setStateError
import com.ixnerix.yst.extension.setStateLoading
import com.ixnerix.yst.ui.bridge.setting.grade.MineGradeView
import com.ixnerix.yst.ui.presenter.setting.grade.MineGradePresenter
import com.ixnerix.yst.utils.UserMannager
import com.ixnerix.yst.weight.MultiStateView
import com.ixnerix.yst.weight.dialog.GradeUpDialogView
import kotlinx.android.synthetic.main.activity_mine_grade.*
import yst.vodjk.library.base.AdapterBase
import yst.ixnerix.library.utils.DataStoreUtil
import yst.vodjk.library.utils.ListUtils
import yst.ixnerix.library.utils.ListViewUtil
import yst.vodjk.library.utils.ViewHolder

/**
 * @packagename com.ixnerix.yst.ui.view.setting.grade
 * @desc 等级查询页面
 */
class MineGradeActivity : BaseViewStateActivity<MineGradeView, MineGradePresenter>(), MineGradeView {


    /**
     * Stays 0 when no member is loaded, and it is also the prefix of the storage key used for the
     * cache and the last-seen level.
     */
    private var userId = 0
    /**
     * Treated as 1-based: showLevel uses level - 1 as the index into the response's level list.
     */
    private var level = 0//当前用户等级
    private var updateLeft = 0
    private var growth = 0
    private var accelerate = 0.0f
    private var userExtendInfo: UserExtendInfoEntity? = null
    private var avatar = ""
    private var userName = ""
    private lateinit var dataStoreUtil: DataStoreUtil

    private lateinit var taskAdapter: AdapterBase<UserGrowthLogEntity>

    override fun initView() {

        initTaskAdapter()
        // With no cached info the page stops at the error state, no retry handler is set here, and
        // loadGrade is not called.
        if (userExtendInfo == null) {
            setStateError(msv_mgrade_stateview)
            return
        } else {
            msv_mgrade_stateview.setRetryOnClick(object : MultiStateView.OnRetryClick {
                override fun onRetry() {
                    setStateLoading(msv_mgrade_stateview)
                    presenter.loadGrade()
                }
            })

        }
        presenter.loadGrade()
    }

    override fun readIntentExtras() {
        dataStoreUtil = DataStoreUtil.getInstance(this)
        val member = UserMannager.getInstance().loadMember()
        if (member != null) {
            userId = member.id
            avatar = member.avatar
            userName = member.name

            // The key is the user id followed by "lv". The as? cast turns a missing value or one
            // of another type into null.
            userExtendInfo = dataStoreUtil.getloadDataFromLocate(userId.toString() + "lv") as? UserExtendInfoEntity
            if (userExtendInfo == null) {
                return
            }
            // The early return above means userExtendInfo is non-null on these lines.
            level = userExtendInfo!!.level
            updateLeft = userExtendInfo!!.update_left
            growth = userExtendInfo!!.growth
            accelerate = userExtendInfo!!.accelerate
        }

    }

    private fun initTaskAdapter() {
        // The adapter starts with an empty list, and showGrowthLog later swaps in the loaded
        // items.
        taskAdapter = object : AdapterBase<UserGrowthLogEntity>(this, ArrayList<UserGrowthLogEntity>(), R.layout.adapter_lv_task_item) {
            override fun convertView(helper: ViewHolder, item: UserGrowthLogEntity) {
                helper.setText(R.id.tv_alti_name, item.name)
                // Each row shows a "+growth" label, and an accelerate label, only when the item's
                // own check allows it; otherwise that view is hidden.
                if (item.isShowAddGrowth()) {
                    helper.setText(R.id.tv_alti_add, "+" + item.growth)
                    helper.setVisible(R.id.tv_alti_add, true)
                } else {
                    helper.setVisible(R.id.tv_alti_add, false)
                }
                if (item.isAcclerating()) {
                    helper.setVisible(R.id.tv_alti_acceleate, true)
                    helper.setText(R.id.tv_alti_acceleate, item.accelerate)
                } else {
                    helper.setVisible(R.id.tv_alti_acceleate, false)
                }
                helper.setText(R.id.tv_alti_result,item.progress)
            }
        }
        lv_mgrade_tasks.adapter = taskAdapter
        // Posted so the height is measured after the list is attached, and the list is sized to
        // all its rows.
        lv_mgrade_tasks.post(object : Runnable {
            override fun run() {
                ListViewUtil.setListViewHeightBasedOnChildren(lv_mgrade_tasks)
            }
        })
        // After 100 ms the scroll view is moved back to the top, so the page opens at the header.
        sv_mgrade_content.postDelayed(object : Runnable {
            override fun run() {
                sv_mgrade_content.fullScroll(ScrollView.FOCUS_UP)
            }
        }, 100)
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_mine_grade
    }

    override fun createPresenter(): MineGradePresenter {
        return MineGradePresenter()
    }

    override fun showGrade(gradeEntity: MineGradeEntity) {
        setStateContent(msv_mgrade_stateview)
        // The header uses level, growth and accelerate cached in readIntentExtras, not values from
        // gradeEntity. Only the level list and growth log come from the response.
        showLevel(gradeEntity.level)
        showGrowthLog(gradeEntity.growthlog)
    }

    override fun showError(msg: String, code: Int) {
        msv_mgrade_stateview.setErrorState(code, msg)
    }

    private fun showGrowthLog(growthLog: MineGradeEntity.GrowthLog?) {//成长值列表
        // A null log or an empty item list leaves the current rows untouched.
        if (growthLog != null && !ListUtils.isEmpty(growthLog.items)) {
            val tasks = growthLog.items

            taskAdapter.list = tasks
            // The height is measured again because the row count has changed.
            ListViewUtil.setListViewHeightBasedOnChildren(lv_mgrade_tasks)
        }
    }

    private fun showLevel(level: MineGradeEntity.Level?) {//头部 显示等级
        // A null level leaves the whole header unchanged, and it also skips checkGradeUp.
        if (level == null) return
        val levels = level.items
        tv_mgrade_name.text = userName
        if (!TextUtils.isEmpty(avatar)) {

            Glide.with(this).asBitmap()
                    .load(avatar)
                    .placeholder(R.mipmap.icon_user_defult_avatar)
                    .error(R.mipmap.icon_user_defult_avatar)
                    .dontAnimate()
                    .listener(object : RequestListener<Bitmap> {
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                            return false
                        }

                        override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {

                            // The level pictures are drawn again once the avatar bitmap is ready,
                            // since the avatar view is passed in. Returning false lets Glide still
                            // set the bitmap into the target.
                            ulv_mgrade_levels.setLevelPicData(levels, this@MineGradeActivity.level, riv_mgrade_avatar, growth, accelerate)

                            return false
                        }
                    }).into(riv_mgrade_avatar)
        } else {
            riv_mgrade_avatar.loadImage("", R.mipmap.icon_user_defult_avatar)
        }
        ulv_mgrade_lv.setLvNum(this@MineGradeActivity.level)
        tv_mgrade_current.text = "" + growth

        // For example, level 3 of 5 levels shows the growth still needed from updateLeft, while
        // level 5 of 5 shows the max-level string.
        if (this@MineGradeActivity.level < levels.size) {
            tv_mgrade_next.text = "距下一等级还需要" + updateLeft + " 成长值"

        } else {
            tv_mgrade_next.text = resources.getString(R.string.max_level)
        }
        tv_mgrade_tag.text = "Lv" + this@MineGradeActivity.level + " 身份标识"
        // Needs level between 1 and levels.size. For example, level 3 reads levels[2], while level
        // 0 would index -1 and throw.
        val priviledge = levels[this@MineGradeActivity.level - 1]
        val credit_time = priviledge.credit_times
        val grow_time = priviledge.growth_times
        tv_mgrade_income.text = "" + credit_time + " 倍积分收益"
        tv_mgrade_accelerate.text = "" + grow_time + " 倍启动成长值"

        // The pictures are drawn right away as well, so they appear even if the avatar is empty or
        // never loads.
        ulv_mgrade_levels.setLevelPicData(levels, this@MineGradeActivity.level, riv_mgrade_avatar, growth, accelerate)

        checkGradeUp(credit_time,grow_time)
    }

    private fun checkGradeUp(credit_time: Float, grow_time: Float) {
        // The default 0 means no level was saved yet. On a first visit only the current level is
        // stored, and no dialog is shown.
        val lastLv = dataStoreUtil.getKeyIntValue(userId.toString() + "lv",0)
        if (lastLv == 0) {
            dataStoreUtil.saveKey(userId.toString() + "lv", level)
            return
        }
        //新等级大于老等级
        if (level > lastLv) {
            GradeUpDialogView(this,level,credit_time,grow_time).show()
            dataStoreUtil.saveKey(userId.toString() + "lv", level)
        }
    }
}
