/*
 * Binds each teaching item into a list row and decides what a tap on that row does. The flags
 * stored by setOptions (showLine, periodOpen, viewMode) and the role from setUserRole steer both
 * the row's look in convertView and the tap routing, so they need to be set before rows are bound.
 * A tap either starts another screen, through ActivityUtil.openByCode or an explicit Intent, or
 * hands the item to the ToDetailListener registered with setDetailListener. Several launches call
 * onBeforeJump first. A locked item or a closed period only shows a toast.
 */
package com.ixnerix.yst.ui.adapter.company.teaching

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.ixnerix.yst.R
import com.ixnerix.yst.entity.company.teaching.TeachingItemDetailEntity
import com.ixnerix.yst.extension.getResColor
import com.ixnerix.yst.extension.invisible
import com.ixnerix.yst.extension.showToast
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.ui.view.company.medicine.MedicineReleaseTaskActivity
import com.ixnerix.yst.ui.view.company.medicine.MedicineTaskDetailActivity
import com.ixnerix.yst.ui.view.company.medicine.MedicineTaskUploadActivity
import com.ixnerix.yst.utils.ActivityUtil
import com.ixnerix.yst.utils.kotlinUtils.toast

import yst.vodjk.library.base.AdapterBase
import yst.vodjk.library.utils.ViewHolder

/**
 * mContext must be an Activity, because the init block casts it and every launch and toast goes
 * through it. mItemId is passed to AdapterBase unchanged.
 */
class TeachingContentAdapter(mContext: Context, list: MutableList<TeachingItemDetailEntity>, mItemId: Int) : AdapterBase<TeachingItemDetailEntity>(mContext, list, mItemId) {

    private var showLine = false
    private var periodOpen = false
    /**
     * convertView also handles 2: practical-operation rows get the alternate progress and grade
     * texts, and no row tap listener is set.
     */
    private var viewMode = 0 //0：查看 1评定
    /**
     * Read only in the medicine_task branch when viewMode is 0. The default 0 lets a student open
     * the upload screen for an unfinished task.
     */
    private var userRole = 0
    private val activity: Activity
    /**
     * Every call goes through ?., so taps that depend on callbacks do nothing until
     * setDetailListener has been called.
     */
    private var detailListener: ToDetailListener? = null

    init {
        // A Context that is not an Activity makes this cast throw ClassCastException at
        // construction.
        activity = mContext as Activity
    }

    /**
     * Only stores the values and does not redraw anything. Rows show the new options the next time
     * convertView binds them.
     */
    fun setOptions(showLine: Boolean, periodOpen: Boolean, viewMode: Int) {
        this.periodOpen = periodOpen
        this.showLine = showLine
        this.viewMode = viewMode
    }

    /**
     * A null item binds nothing, so the row keeps whatever it showed before.
     */
    override fun convertView(helper: ViewHolder, item: TeachingItemDetailEntity?) {
        item?.let {
            // Dark text needs both an open period and an unlocked item. For example, periodOpen
            // false with isOpend true still gives grey. All three colours are set on every bind,
            // so the theme-colour highlight further down never outlives the item that caused it.
            val primaryTextColor = getResColor(activity, if (periodOpen && item.isOpend) R.color.color_222222 else R.color.color_999999)
            helper.setTextColor(R.id.tv_ati_title, primaryTextColor)
            helper.setTextColor(R.id.tv_ati_progress, primaryTextColor)
            helper.setTextColor(R.id.tv_ati_state, primaryTextColor)
            // The lock depends only on isOpend. In a closed period an opened item therefore shows
            // grey text with no lock.
            helper.setVisible(R.id.iv_ati_lock, !item.isOpend)
            val lineView = helper.getView<View>(R.id.v_ati_line)
            if (showLine) {
                lineView.visible()
            } else {
                lineView.invisible()
            }
            // finished == 1 is checked before isOpend, so a finished item shows the finish icon
            // even when it is also open. A closed period always gets the none icon.
            val icRes = if (periodOpen) {
                if (item.finished == 1) R.mipmap.icon_teahing_state_finish
                else if (item.isOpend) R.mipmap.icon_teahing_state_current
                else R.mipmap.icon_teahing_state_none
            } else R.mipmap.icon_teahing_state_none
            helper.setImageResource(R.id.iv_ati_exam_state, icRes)
            helper.setText(R.id.tv_ati_title, item.getTitlteTxt)
            // public and private get the same label. Any other object_type gets an empty suffix.
            helper.setText(R.id.tv_title_type, when (item.object_type) {
                "public" -> " [课程]"
                "private" -> " [课程]"
                "exam" -> " [考试]"
                "practical_operation" -> " [实操课]"
                "speaking" -> " [药我说]"
                "medicine_task" -> " [拿药练习]"
                else -> ""
            })

            if (item.object_type == "practical_operation") {
                helper.setVisible(R.id.tv_ati_progress, true)
                // Progress text is built from two flags: not done gives one label, and done splits
                // on isJudgeEmployeeTask.
                if (viewMode == 2) {

                    helper.setText(R.id.tv_ati_progress, if (item.isUserDoneMedicineTask) {
                        if (item.isJudgeEmployeeTask) "教员已评定" else "教员未评定"
                    } else "学员未完成")
                    // mark_status values 4, 5 and 6 map to three graded labels. Any other value
                    // clears the state text.
                    helper.setText(R.id.tv_ati_state, when (item.mark_status) {
                        4 -> "已评定-优"
                        5 -> "已评定-良"
                        6 -> "已评定-差"
                        else -> ""
                    })

                } else {
                    helper.setText(R.id.tv_ati_progress, if (item.isUserDoneMedicineTask) "已完成" else "未完成")
                    // The theme colour is applied only to a pending result in viewMode 1, on top
                    // of the colour set at the start of the bind.
                    if (item.getTeacherJudgeResult == "待评定" && viewMode == 1) {
                        helper.setTextColor(R.id.tv_ati_state, getResColor(activity, R.color.theme_color))
                    }
                    helper.setText(R.id.tv_ati_state, item.getTeacherJudgeResult)
                    // The grade text stays hidden until the user has done the task.
                    helper.setVisible(R.id.tv_ati_state, item.isUserDoneMedicineTask)
                }

                // The description link opens relevance_course_id, not object_id, using the same
                // openByCode code as course rows.
                if (viewMode == 1 || viewMode == 2) {//点击用药说明
                    helper.setVisible(R.id.tv_ati_desc, true)
                    helper.setOnClickListener(R.id.tv_ati_desc) {
                        ActivityUtil.openByCode(activity, null, 5, item.relevance_course_id.toString())

                    }
                } else helper.setVisible(R.id.tv_ati_desc, false)

            } else {
                helper.setVisible(R.id.tv_ati_desc, false)
                // TextUtils.isEmpty treats both null and "" as empty, so either hides the progress
                // view.
                helper.setVisible(R.id.tv_ati_progress, !TextUtils.isEmpty(item.progress))
                helper.setVisible(R.id.tv_ati_state, true)
                helper.setText(R.id.tv_ati_progress, item.progress)
                helper.setText(R.id.tv_ati_state, item.getStateTxt)
            }
            if (viewMode != 2) {//观察者不可点击
                // The click routing checks periodOpen, then isOpend, then object_type. The
                // captured item is the one bound here.
                helper.setOnClickListener(R.id.llt_ati_root) {
                    if (periodOpen) {//有效周期内
                        if (item.isOpend) {
                            when (item.object_type) {
                                "public", "private" -> {//课程
                                    detailListener?.onBeforeJump()
                                    ActivityUtil.openByCode(activity, null, 5, item.object_id.toString())
                                }
                                "exam" -> {//考试
                                    detailListener?.onBeforeJump()
                                    ActivityUtil.openByCode(activity, null, 30, item.object_id.toString())
                                }
                                "practical_operation" -> {//实操
                                    // Practical rows do nothing on tap unless viewMode is 1. A
                                    // completed and judged task goes to onReviewTask, a completed
                                    // but unjudged one does nothing, and an incomplete one goes to
                                    // onPracticalTask. None of these calls onBeforeJump.
                                    if (viewMode == 1) {
                                        if (item.isEmployeeCompleteTask) {
                                            if (item.isJudgeEmployeeTask) {
                                                detailListener?.onReviewTask(item)
                                            }
                                        } else {
                                            detailListener?.onPracticalTask(item)
                                        }
                                    }
                                }
                                "speaking" -> {//药我说
                                    detailListener?.onBeforeJump()
                                    ActivityUtil.openByCode(activity, null, 9, item.object_id.toString())
                                }
                                "medicine_task" -> {//拿药练习
                                    // viewMode 0 is the learner path, where the choice depends on
                                    // whether the task is released, whether it is done and the
                                    // user role. Every other mode that reaches here goes to the
                                    // detail or release screen.
                                    when (viewMode) {
                                        0 -> {
                                            if (item.isTeacherRealseMedicineTask) {
                                                if (item.isUserDoneMedicineTask) {
                                                    val bundle = Bundle()
                                                    // viewMode is sent as the role extra, so the detail
                                                    // screen receives 0 on this path.
                                                    bundle.putInt(MedicineTaskDetailActivity.taskIdKey, item.object_id)
                                                    bundle.putInt(MedicineTaskDetailActivity.teachingRolerKey, viewMode)
                                                    val intent = Intent(activity, MedicineTaskDetailActivity::class.java)
                                                    intent.putExtras(bundle)
                                                    activity.startActivity(intent)
                                                } else {
                                                    // userRole comes from setUserRole and stays 0 unless
                                                    // it was changed.
                                                    if (this.userRole == 0) {
                                                        detailListener?.onBeforeJump()
                                                        val bundle = Bundle()
                                                        bundle.putInt(MedicineTaskUploadActivity.taskIdKey, item.object_id)
                                                        bundle.putInt(MedicineTaskUploadActivity.teachingRoleKey, viewMode)
                                                        val intent = Intent(activity, MedicineTaskUploadActivity::class.java)
                                                        intent.putExtras(bundle)
                                                        activity.startActivity(intent)
                                                    } else {
                                                        if (item.isUserDoneMedicineTask) {
                                                            detailListener?.onBeforeJump()
                                                            val bundle = Bundle()
                                                            bundle.putInt(MedicineTaskUploadActivity.taskIdKey, item.object_id)
                                                            bundle.putInt(MedicineTaskUploadActivity.teachingRoleKey, viewMode)
                                                            val intent = Intent(activity, MedicineTaskUploadActivity::class.java)
                                                            intent.putExtras(bundle)
                                                            activity.startActivity(intent)


                                                        } else {
                                                            // Shows the txt_over_time string resource through
                                                            // the toast helper, not through showToast.
                                                            toast(activity, activity.resources.getString(R.string.txt_over_time))
                                                        }

                                                    }
                                                }
                                            } else {
                                                activity.showToast("教员还未发布任务,去提醒他下吧")
                                            }
                                        }
                                        else -> {
                                            // A released task opens the detail screen with the
                                            // current viewMode. An unreleased one opens the
                                            // release screen.
                                            if (item.isTeacherRealseMedicineTask) {
                                                val bundle = Bundle()
                                                bundle.putInt(MedicineTaskDetailActivity.taskIdKey, item.object_id)
                                                bundle.putInt(MedicineTaskDetailActivity.teachingRolerKey, viewMode)
                                                val intent = Intent(activity, MedicineTaskDetailActivity::class.java)
                                                intent.putExtras(bundle)
                                                activity.startActivity(intent)
                                            } else {
                                                detailListener?.onBeforeJump()
                                                val bundle = Bundle()
                                                // The release screen is keyed by the row id and
                                                // name, while the other screens use object_id.
                                                bundle.putInt(MedicineReleaseTaskActivity.teachingIdKey, item.id)
                                                bundle.putInt(MedicineReleaseTaskActivity.teachingRoleKey, viewMode)
                                                bundle.putString(MedicineReleaseTaskActivity.titleKey, item.name)
                                                val intent = Intent(activity, MedicineReleaseTaskActivity::class.java)
                                                intent.putExtras(bundle)
                                                activity.startActivity(intent)
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            activity.showToast("需要完成前面的任务,才可以解锁哦")
                        }

                    } else {
                        activity.showToast("别着急，还未开放该周期任务")
                    }
                }
            }

        }
    }


    fun setDetailListener(listener: ToDetailListener) {
        detailListener = listener
    }

    /**
     * Does not redraw rows. The new role applies to taps bound after the next convertView.
     */
    fun setUserRole(userRole: Int) {
        this.userRole = userRole
    }

    /**
     * Host callbacks. onBeforeJump runs just before several screen launches, while
     * practical-operation rows in mode 1 pass their item to onPracticalTask or onReviewTask
     * instead of starting anything here.
     */
    interface ToDetailListener {
        fun onBeforeJump()

        fun onPracticalTask(item: TeachingItemDetailEntity)

        fun onReviewTask(item: TeachingItemDetailEntity)
    }
}
