/*
 * A compound LinearLayout that inflates a teaching-period detail layout into itself and fills it
 * from a TeachingDetailEntity: the title and score, an appraisal row, a compulsory list, an
 * optional elective list and an exam row. Two TeachingContentAdapter instances back the two
 * BaseListViews. They share one item callback that forwards to the host's TeachingContentListener.
 * The context must be an Activity, because both constructors cast it and initView uses it for
 * inflation and the adapters. setContentData may be called again and again, and setContentListener
 * may come before or after it, since every callback reads the listener field when it fires.
 */
package com.ixnerix.yst.weight

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixnerix.yst.R
import com.ixnerix.yst.entity.company.teaching.TeachingDetailEntity
import com.ixnerix.yst.entity.company.teaching.TeachingItemDetailEntity
import com.ixnerix.yst.extension.getResColor
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.showToast
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.ui.adapter.company.teaching.TeachingContentAdapter
import yst.ixnerix.library.weight.BaseListView

class TeachingDetailContentView : LinearLayout {
    /**
     * Set in initView to the inflated root. Some lookups go through it and others through this
     * view, and both reach the same children because the layout is attached to this.
     */
    private lateinit var rootView: View
    /**
     * Created empty in initView, which every constructor calls, so the lateinit adapters are ready
     * before setContentData can run.
     */
    private lateinit var requirdAdapter: TeachingContentAdapter
    private lateinit var optionAdapter: TeachingContentAdapter
    /**
     * The cast in each constructor throws ClassCastException for a context that is not an
     * Activity.
     */
    private lateinit var activity: Activity
    /**
     * Null until setContentListener runs; until then, clicks and adapter callbacks reach no one
     * through the safe calls.
     */
    private var listener: TeachingContentListener? = null

    constructor(context: Context) : super(context) {
        activity = context as Activity
        initView()
    }

    /**
     * Constructor used when the view is inflated from XML; it does the same setup as the code
     * constructor.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        activity = context as Activity
        initView()
    }

    /**
     * Titles and state labels get two tones. When isPhaseOpen is true, titles get color_222222 and
     * states color_777777; when it is false, both groups get color_999999. The score label is
     * colored separately in setContentData.
     */
    private fun setContentTitleColor(isPhaseOpen: Boolean) {
        var txtColor = getResColor(activity, if (isPhaseOpen) R.color.color_222222 else R.color.color_999999)
        findViewById<TextView>(R.id.tv_vtdc_current_num).setTextColor(txtColor)

        findViewById<TextView>(R.id.tv_vtdc_study_requird).setTextColor(txtColor)
        findViewById<TextView>(R.id.tv_vtdc_study_option).setTextColor(txtColor)
        findViewById<TextView>(R.id.tv_vtdc_exams).setTextColor(txtColor)

        var txtColor1 = getResColor(activity, if (isPhaseOpen) R.color.color_777777 else R.color.color_999999)
        findViewById<TextView>(R.id.tv_vtdc_study_requird_state).setTextColor(txtColor1)
        findViewById<TextView>(R.id.tv_vtdc_study_option_state).setTextColor(txtColor1)
        findViewById<TextView>(R.id.tv_vtdc_exam_state).setTextColor(txtColor1)

    }

    /**
     * roler selects the appraisal labels and click handling in bindPhase (0, 1 or 2) and is passed
     * to both adapters. The exam row gets a click handler only when roler is not 2. The period
     * counts as open only when entity.isPeriodOpen and allAcceptPhase are both true; for example,
     * true and false give periodOpen false and the muted titles.
     */
    fun setContentData(entity: TeachingDetailEntity, roler: Int, allAcceptPhase: Boolean) {
        // Both adapters receive entity.over_time through setUserRole before their lists are
        // refilled.
        requirdAdapter.setUserRole(entity.over_time)
        optionAdapter.setUserRole(entity.over_time)
        bindPhase(entity, roler)
        rootView.findViewById<TextView>(R.id.tv_vtdc_current_num).setText(entity.name)

        rootView.findViewById<TextView>(R.id.tv_vtdc_study_score).setText(entity.getStudyScoreTxt)
        // The score turns to color_ee4e4e when isHadStudyScore is false.
        rootView.findViewById<TextView>(R.id.tv_vtdc_study_score).setTextColor(getResColor(activity,
                if (entity.isHadStudyScore) R.color.color_999999 else R.color.color_ee4e4e))

        // Computed once so the title colors, both adapters and the exam row all use the same open
        // state.
        val periodOpen = entity.isPeriodOpen && allAcceptPhase
        setContentTitleColor(periodOpen)

        val requirdOp = entity.compulsory
        // Clearing first keeps items from an earlier call from mixing into the new list.
        requirdAdapter.clear()
        findViewById<TextView>(R.id.tv_vtdc_study_requird).setText(entity.getCompulsoryTitle)
        findViewById<TextView>(R.id.tv_vtdc_study_requird_state).setText(entity.getCompulsoryStateTxt)
        // Only the compulsory list can get true as the first option, and only when sequence
        // is 1. The elective list always gets false.
        if (requirdOp.sequence == 1) {
            requirdAdapter.setOptions(true, periodOpen, roler)
        } else {
            requirdAdapter.setOptions(false, periodOpen, roler)
        }
        // The list is set after setOptions, so the new options are in place when the items are
        // filled.
        requirdAdapter.setList(requirdOp.items)

        // 选修课
        if (null != entity.elective && entity.elective!!.items!!.size > 0) {
            // The option adapter is cleared only on this branch. When the section is hidden, its
            // earlier items stay in the adapter behind the gone list view.
            optionAdapter.clear()
            visible(findViewById<LinearLayout>(R.id.llt_vtdc_option))
            visible(findViewById<BaseListView>(R.id.blv_vtdc_option))

            findViewById<TextView>(R.id.tv_vtdc_study_option).setText(entity.getElectiveTitle)
            findViewById<TextView>(R.id.tv_vtdc_study_option_state).setText(entity.getElectiveStateTxt)

            optionAdapter.setOptions(false, periodOpen, roler)
            optionAdapter.setList(entity.elective!!.items)

            // Both branches end with the same bindExam call, so the exam row is refreshed whether
            // or not electives exist.
            bindExam(entity, periodOpen, roler != 2)
        } else {
            gone(findViewById<LinearLayout>(R.id.llt_vtdc_option))
            gone(findViewById<BaseListView>(R.id.blv_vtdc_option))
            bindExam(entity, periodOpen, roler != 2)
        }

    }

    /**
     * Replaces any earlier listener. Handlers built before this call still use the new one,
     * because they read the field when they fire.
     */
    fun setContentListener(listener: TeachingContentListener) {
        this.listener = listener
    }

    /**
     * A one-argument form so click handlers can pass only the message; the call inside resolves to
     * the two-argument extension.
     */
    private fun showToast(msg: String) {
        showToast(activity, msg)
    }

    private fun initView() {
        // attachToRoot true adds the inflated children to this LinearLayout, so findViewById on
        // this view finds them.
        val rootView = LayoutInflater.from(activity).inflate(R.layout.view_teaching_detail_content, this, true)
        this.rootView = rootView

        requirdAdapter = TeachingContentAdapter(activity, ArrayList<TeachingItemDetailEntity>(), R.layout.adapter_teaching_item)
        optionAdapter = TeachingContentAdapter(activity, ArrayList<TeachingItemDetailEntity>(), R.layout.adapter_teaching_item)

        val listener = object : TeachingContentAdapter.ToDetailListener {
            override fun onReviewTask(entity: TeachingItemDetailEntity) {
                this@TeachingDetailContentView.listener?.onItemDetail(entity)

            }

            override fun onPracticalTask(entity: TeachingItemDetailEntity) {
                this@TeachingDetailContentView.listener?.onItemAction(entity)

            }

            override fun onBeforeJump() {
                this@TeachingDetailContentView.listener?.onBackRequest()
            }
        }
        requirdAdapter.setDetailListener(listener)
        optionAdapter.setDetailListener(listener)

        rootView.findViewById<BaseListView>(R.id.blv_vtdc_requird).setAdapter(requirdAdapter)
        rootView.findViewById<BaseListView>(R.id.blv_vtdc_option).setAdapter(optionAdapter)


    }

    /**
     * The row is shown when entity.isShowPhaseBtn is set. For role 0, the first button requests or
     * shows the self appraisal and the second shows the coacher one. For 1, the first requests the
     * coacher appraisal with from 3 or shows it; for 2, it shows it or a toast. For 1 and 2, the
     * second shows the self appraisal. Any other value leaves the labels as they were and makes
     * both handlers do nothing.
     */
    private fun bindPhase(entity: TeachingDetailEntity, roleRule: Int) {
        if (entity.isShowPhaseBtn) {
            visible(findViewById<LinearLayout>(R.id.llt_vtdc_phase))

            if (roleRule == 0) {
                findViewById<TextView>(R.id.tv_vtdc_comment_self).setText("自我评定")
                findViewById<TextView>(R.id.tv_vtdc_comment_teacher).setText("查看教员评定")
            } else if (roleRule == 1) {
                findViewById<TextView>(R.id.tv_vtdc_comment_self).setText("评定学员")
                findViewById<TextView>(R.id.tv_vtdc_comment_teacher).setText("查看学员自评")
            } else if (roleRule == 2) {
                findViewById<TextView>(R.id.tv_vtdc_comment_self).setText("教员评定")
                findViewById<TextView>(R.id.tv_vtdc_comment_teacher).setText("查看学员自评")
            }
            // The click handlers capture this snapshot, and each setContentData call that shows
            // the row replaces both handlers with ones that capture the new appraisal.
            val appraisal = entity.appraisal

            findViewById<TextView>(R.id.tv_vtdc_comment_self).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {

                    if (roleRule == 0) {
                        if (appraisal.user_self == null) {
                            // With no self appraisal yet, the host is asked for it by
                            // user_self_key, with period 0 and from 0.
                            listener?.onAppraisalKeyRequest(appraisal.user_self_key, 0, 0)
                        } else {
                            listener?.onAppraisalShow("学员自评", appraisal.user_self!!.content)
                        }
                    } else if (roleRule == 1) {
                        if (appraisal.coacher_user == null) {
                            listener?.onAppraisalKeyRequest(appraisal.coacher_user_key, 0, 3)
                        } else {
                            listener?.onAppraisalShow("教员评定", appraisal.coacher_user!!.content)
                        }
                    } else if (roleRule == 2) {
                        if (appraisal.coacher_user == null) {
                            showToast("本周期教员暂未做评定")
                        } else {
                            listener?.onAppraisalShow("教员评定", appraisal.coacher_user!!.content)
                        }
                    }
                }
            })
            findViewById<TextView>(R.id.tv_vtdc_comment_teacher).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (roleRule == 0) {
                        if (appraisal.coacher_user == null) {
                            showToast("本周期教员暂未做评定")
                        } else {
                            listener?.onAppraisalShow("教员评定", appraisal.coacher_user!!.content)
                        }
                    } else if (roleRule == 1 || roleRule == 2) {
                        if (appraisal.user_self == null) {
                            showToast("本周期学员暂未做自评")
                        } else {
                            listener?.onAppraisalShow("学员自评", appraisal.user_self!!.content)
                        }
                    }
                }
            })

        } else {
            gone(findViewById<LinearLayout>(R.id.llt_vtdc_phase))
        }

    }

    /**
     * Only the first element of entity.exam is used. Its title gets color_222222 only when both
     * the period and the exam are open.
     */
    private fun bindExam(entity: TeachingDetailEntity, isPeriodOpen: Boolean, showLock: Boolean) {
        if (entity.isHaveExam) {
            visible(findViewById<LinearLayout>(R.id.llt_vtdc_exam1))
            visible(findViewById<LinearLayout>(R.id.llt_vtdc_exam2))
            // get(0) throws when isHaveExam is true but the list is empty; the null check below
            // covers only a null first element.
            val exam = entity.exam.get(0)
            if (null != exam) {
                findViewById<TextView>(R.id.tv_vtdc_title).setText(exam.name + " [考试]")
                findViewById<TextView>(R.id.tv_vtdc_title).setTextColor(getResColor(activity, if (isPeriodOpen && exam.isOpend) R.color.color_222222 else R.color.color_999999))

                // exam_status 1 shows the passed text and the finish icon. Status 2 shows the
                // failed text and any other status the not-taken text, both with the current icon.
                // An unopened exam shows empty text and the none icon.
                if (exam.isOpend) {
                    if (exam.exam_status == 1) {
                        findViewById<TextView>(R.id.tv_vtdc_exam_state).setText("已通过")
                        findViewById<ImageView>(R.id.iv_vtdc_state).setImageResource(R.mipmap.icon_teahing_state_finish)
                    } else {
                        findViewById<TextView>(R.id.tv_vtdc_exam_state).setText(if (exam.exam_status == 2) "未通过" else "未参与")
                        findViewById<ImageView>(R.id.iv_vtdc_state).setImageResource(R.mipmap.icon_teahing_state_current)
                    }
                } else {
                    findViewById<TextView>(R.id.tv_vtdc_exam_state).setText("")
                    findViewById<ImageView>(R.id.iv_vtdc_state).setImageResource(R.mipmap.icon_teahing_state_none)
                }

                // A tap reports exam.object_id through onPeriodSelected only when the period and
                // the exam are both open. Otherwise one of two toasts is shown, and a closed
                // period is checked first.
                if (showLock) {
                    findViewById<LinearLayout>(R.id.llt_vtdc_exam2).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            if (isPeriodOpen) {
                                if (exam.isOpend) {
                                    listener?.onPeriodSelected(exam.object_id)
                                } else {
                                    showToast("按要求完成周期任务后,才可以进行周期考试哦")
                                }
                            } else {
                                showToast("该周期内容暂未开放，请先完成已开放的周期。")
                            }
                        }
                    })
                }
            }
        } else {
            gone(findViewById<LinearLayout>(R.id.llt_vtdc_exam1))
            gone(findViewById<LinearLayout>(R.id.llt_vtdc_exam2))
        }
    }


    /**
     * The host implements these callbacks. This view calls them from both lists, the appraisal
     * buttons and the exam row, always through a null-safe call.
     */
    interface TeachingContentListener {
        fun onBackRequest()
        fun onPeriodSelected(object_id: Int)
        fun onItemDetail(entity: TeachingItemDetailEntity)
        /**
         * This view passes period 0, and from as 0 for the self appraisal or 3 for the coacher
         * appraisal.
         */
        fun onAppraisalKeyRequest(key: String, period: Int, from: Int)
        fun onAppraisalShow(title: String, content: String)
        fun onItemAction(entity: TeachingItemDetailEntity)

    }


}
