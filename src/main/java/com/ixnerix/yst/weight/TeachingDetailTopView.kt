/*
 * Renders the top panel of a teaching detail screen: it shows either a claim prompt or the task
 * summary, depending on whether every party has accepted, and shows exam and appraisal results
 * once the phase is finished. setData is the entry point and picks between updateClaimState and
 * setTopContentInfo; setTopContentInfo in turn calls updateAppraisalState. Every view is reached
 * through findCachedView, which keeps looked-up views in a map shared by all methods. Clicks are
 * forwarded to the TeachingTopListener set with setTopListener, which can be set before or after
 * setData because each click handler reads the listener only when it fires.
 */
package com.ixnerix.yst.weight

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixnerix.yst.R
import com.ixnerix.yst.entity.company.teaching.TeachingEntity
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.visible

/**
 * The hosting Context must be an Activity, because both constructors cast it and throw
 * ClassCastException otherwise; the layout is inflated during construction, so views exist before
 * setData is called.
 */
class TeachingDetailTopView : RelativeLayout {

    private lateinit var activity: Activity
    private lateinit var rootView: View
    private lateinit var claimYesLayout: LinearLayout
    private lateinit var claimNoLayout: LinearLayout
    /**
     * Created lazily by findCachedView on first use; it maps layout ids to views found under this
     * layout.
     */
    private var viewCache: HashMap<Int, View>? = null

    /**
     * Inflation happens in initViews right after the activity is stored, since initViews inflates
     * through that activity.
     */
    constructor(context: Context) : super(context) {
        this.activity = context as Activity
        initViews()
    }
    /**
     * Nullable until setTopListener is called; clicks made before then are dropped by the safe
     * calls.
     */
    private var listener: TeachingTopListener? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.activity = context as Activity
        initViews()
    }

    /**
     * roler selects the viewer: 0 and 1 read their own confirm flag, and 2 reads both flags
     * without offering a claim. Values outside 0 to 2 only toggle the two claim layouts.
     */
    fun setData(entity: TeachingEntity, roler: Int) {
        // Exactly one of the claim-yes and claim-no layouts is shown on each call, so a repeated
        // call with a new entity switches cleanly between them.
        if (entity.isAllAcceptPhase()) {
            (findCachedView(R.id.llt_vtt_claim_no) as LinearLayout).gone()
            (findCachedView(R.id.llt_vtt_claim_yes) as LinearLayout).visible()
            setTopContentInfo(entity, roler)
        } else {
            (findCachedView(R.id.llt_vtt_claim_no) as LinearLayout).visible()
            (findCachedView(R.id.llt_vtt_claim_yes) as LinearLayout).gone()
            // Only the viewer's own unconfirmed state gets a claim button (showClaim true); the
            // other cases just name who is still pending.
            when (roler) {
                0 -> {
                    // Example: role 0 with is_user_confirm 1 and is_coacher_confirm 0 gives
                    // updateClaimState(1, false), which reports that the coach must still claim
                    // and shows no button.
                    if (entity.is_user_confirm == 1) {
                        if (entity.is_coacher_confirm == 0) {
                            updateClaimState(1, false)
                        }
                    } else {
                        updateClaimState(0, true)
                    }
                }
                // Mirror of role 0: is_coacher_confirm 0 gives updateClaimState(1, true), showing
                // the claim button to this viewer.
                1 -> {
                    if (entity.is_coacher_confirm == 1) {
                        if (entity.is_user_confirm == 0) {
                            updateClaimState(0, false)
                        }
                    } else {
                        updateClaimState(1, true)
                    }
                }
                // Example: both flags 0 gives waitingRole 2; coacher 1 with user 0 gives
                // waitingRole 0; coacher 0 with user 1 falls to the else branch and gives
                // waitingRole 1.
                2 -> {
                    if (entity.is_coacher_confirm == 0 && entity.is_user_confirm == 0) {
                        updateClaimState(2, false)
                    } else if (entity.is_coacher_confirm == 1) {
                        updateClaimState(0, false)
                    } else {
                        updateClaimState(1, false)
                    }
                }
            }
        }
    }

    /**
     * Also called directly by setData; the exam and appraisal blocks are filled only when
     * isPhaseFinished is true and are hidden otherwise.
     */
    fun setTopContentInfo(entity: TeachingEntity, roler: Int) {
        // Role 2 uses the extra manage-time row for the start time and fills the name and time
        // rows with getRolerTxt(0) and getRolerTxt(2). Other roles put the start time in the time
        // row and hide the manage-time row.
        if (roler == 2) {
            (findCachedView(R.id.tv_vtt_manage_time) as TextView).visible()
            (findCachedView(R.id.tv_vtt_manage_time) as TextView)
                    .text = "任务开始时间：${entity.start_time}"
            (findCachedView(R.id.tv_vtt_name) as TextView)
                    .text = entity.getRolerTxt(0)
            (findCachedView(R.id.tv_vtt_time) as TextView)
                    .text = entity.getRolerTxt(2)
        } else {
            (findCachedView(R.id.tv_vtt_time) as TextView)
                    .text = "任务开始时间：${entity.start_time}"
            (findCachedView(R.id.tv_vtt_name) as TextView)
                    .text = entity.getRolerTxt(roler)
            (findCachedView(R.id.tv_vtt_manage_time) as TextView).gone()
        }
        (findCachedView(R.id.tv_vtt_current) as TextView)
                .text = entity.getPhaseStateTxt
        (findCachedView(R.id.tv_vtt_progress) as TextView)
                .text = entity.getPhaseProgress
        if (entity.isPhaseFinished()) {
            // A finish_exam_id of zero or below means no exam section; appraisal is still shown in
            // that case through the else branch.
            if (entity.finish_exam_id > 0) {
                (findCachedView(R.id.llt_vtt_top_exam) as LinearLayout).visible()
                // With an exam id but no finish_testing record, the exam is shown as not taken,
                // and the appraisal block and result icon are hidden instead of being filled.
                if (entity.finish_testing == null) {
                    (findCachedView(R.id.llt_vtt_top_auth) as LinearLayout).gone()
                    (findCachedView(R.id.tv_vtt_exam_detail) as TextView).gone()
                    (findCachedView(R.id.tv_vtt_exam) as TextView)
                            .text = "结业考试：未参加"
                    (findCachedView(R.id.iv_vtt_user_state) as ImageView).gone()
                } else {
                    (findCachedView(R.id.tv_vtt_exam) as TextView)
                            .text = "结业考试：${entity.finish_testing!!.getExamStateTxt(roler)}"
                    // The exam-detail link is shown only to role 0; other roles see only the exam
                    // state text.
                    if (roler == 0) {
                        (findCachedView(R.id.tv_vtt_exam_detail) as TextView).visible()
                        (findCachedView(R.id.tv_vtt_exam_detail) as TextView).setOnClickListener {
                            // The handler is replaced on every call, so only the latest setData
                            // binding fires.
                            listener?.onExamDetailClick()
                        }
                    } else {
                        (findCachedView(R.id.tv_vtt_exam_detail) as TextView).gone()
                    }
                    // Appraisal follows the exam line only when a testing record exists.
                    updateAppraisalState(entity, roler)
                }
            } else {
                (findCachedView(R.id.llt_vtt_top_exam) as LinearLayout).gone()
                updateAppraisalState(entity, roler)
            }
        } else {
            (findCachedView(R.id.llt_vtt_top_exam) as LinearLayout).gone()
            (findCachedView(R.id.llt_vtt_top_auth) as LinearLayout).gone()
        }
        (findCachedView(R.id.tv_vtt_demand) as TextView).text = "任务要求：${entity.demand}"
    }

    /**
     * Stored rather than applied at once, because every click handler looks up this field when it
     * runs.
     */
    fun setTopListener(listener: TeachingTopListener) {
        this.listener = listener
    }

    /**
     * Attaches the inflated layout to this view (attachToRoot true), so findViewById on this view
     * can reach its children.
     */
    fun initViews() {
        rootView = LayoutInflater.from(activity).inflate(R.layout.view_teaching_detail_top, this, true)
        claimYesLayout = rootView.findViewById(R.id.llt_vtt_claim_yes)
        claimNoLayout = rootView.findViewById(R.id.llt_vtt_claim_no)
    }

    /**
     * The two comment rows are reused with different labels per role: the teacher row and the
     * manager row hold different appraisal fields for roles 0, 1 and 2. The auth block is made
     * visible before the role check, so other roles see it with unchanged text.
     */
    fun updateAppraisalState(entity: TeachingEntity, roler: Int) {
        val appraisal = entity.appraisal
        (findCachedView(R.id.llt_vtt_top_auth) as LinearLayout).visible()
        // Each non-null appraisal gets a detail link whose click passes that record's content to
        // onCommentClick, with a title that depends on the role.
        when (roler) {
            0 -> {
                // A null coacher_user means no coach appraisal yet, so its detail link is hidden
                // and no click handler is bound.
                if (appraisal.coacher_user == null) {
                    (findCachedView(R.id.tv_vtt_comment_state_teacher) as TextView)
                            .text = "教员鉴定：未鉴定"
                    (findCachedView(R.id.tv_vtt_comment_detail_teacher) as TextView).gone()
                } else {
                    (findCachedView(R.id.tv_vtt_comment_state_teacher) as TextView)
                            .text = "教员鉴定：已鉴定，"
                    (findCachedView(R.id.tv_vtt_comment_detail_teacher) as TextView).visible()
                    (findCachedView(R.id.tv_vtt_comment_detail_teacher) as TextView).setOnClickListener {
                        listener?.onCommentClick("教员评语", appraisal.coacher_user!!.content)
                    }
                }
                // For role 0 the result icon follows admin_user: is_pass 1 shows the pass image,
                // any other value shows the fail image, and null hides the icon.
                if (appraisal.admin_user == null) {
                    (findCachedView(R.id.tv_vtt_comment_state_manager) as TextView)
                            .text = "管理员鉴定：未鉴定"
                    (findCachedView(R.id.tv_vtt_comment_detail_manager) as TextView).gone()
                    (findCachedView(R.id.iv_vtt_user_state) as ImageView).gone()
                } else {
                    (findCachedView(R.id.tv_vtt_comment_state_manager) as TextView)
                            .text = "管理员鉴定：${if (appraisal.admin_user!!.is_pass == 1) "已通过，" else "未通过，"}"
                    (findCachedView(R.id.tv_vtt_comment_detail_manager) as TextView).visible()
                    (findCachedView(R.id.tv_vtt_comment_detail_manager) as TextView).setOnClickListener {
                        listener?.onCommentClick("管理员评语", appraisal.admin_user!!.content)
                    }
                    (findCachedView(R.id.iv_vtt_user_state) as ImageView).visible()
                    (findCachedView(R.id.iv_vtt_user_state) as ImageView)
                            .setImageResource(if (appraisal.admin_user!!.is_pass == 1) R.mipmap.icon_teaching_all_pass else R.mipmap.icon_teaching_all_fail)
                }
            }
            // Role 1 fills the manager row from admin_coacher and drives the result icon from it,
            // in the same way role 0 uses admin_user.
            1 -> {
                if (appraisal.admin_coacher == null) {
                    (findCachedView(R.id.tv_vtt_comment_state_manager) as TextView)
                            .text = "管理员鉴定：未鉴定"
                    (findCachedView(R.id.tv_vtt_comment_detail_manager) as TextView).gone()
                    (findCachedView(R.id.iv_vtt_user_state) as ImageView).gone()
                } else {
                    (findCachedView(R.id.tv_vtt_comment_state_manager) as TextView)
                            .text = "管理员鉴定：${if (appraisal.admin_coacher!!.is_pass == 1) "已通过，" else "未通过，"}"
                    (findCachedView(R.id.tv_vtt_comment_detail_manager) as TextView).visible()
                    (findCachedView(R.id.tv_vtt_comment_detail_manager) as TextView).setOnClickListener {
                        listener?.onCommentClick("管理员评语", appraisal.admin_coacher!!.content)
                    }
                    (findCachedView(R.id.iv_vtt_user_state) as ImageView).visible()
                    (findCachedView(R.id.iv_vtt_user_state) as ImageView)
                            .setImageResource(if (appraisal.admin_coacher!!.is_pass == 1) R.mipmap.icon_teaching_all_pass else R.mipmap.icon_teaching_all_fail)
                }
                // user_coacher fills the teacher row with the student's appraisal of the coach;
                // only its presence is shown, not a pass value.
                if (appraisal.user_coacher == null) {
                    (findCachedView(R.id.tv_vtt_comment_state_teacher) as TextView)
                            .text = "学员鉴定：未鉴定"
                    (findCachedView(R.id.tv_vtt_comment_detail_teacher) as TextView).gone()
                } else {
                    (findCachedView(R.id.tv_vtt_comment_state_teacher) as TextView)
                            .text = "学员鉴定：已鉴定，"
                    (findCachedView(R.id.tv_vtt_comment_detail_teacher) as TextView).visible()
                    (findCachedView(R.id.tv_vtt_comment_detail_teacher) as TextView).setOnClickListener {
                        listener?.onCommentClick("学员评语", appraisal.user_coacher!!.content)
                    }
                }
            }
            // Role 2 sees both admin records: admin_user goes in the teacher row and admin_coacher
            // in the manager row, each labelled passed or failed from is_pass.
            2 -> {
                if (appraisal.admin_user == null) {
                    (findCachedView(R.id.tv_vtt_comment_state_teacher) as TextView)
                            .text = "鉴定学员：未鉴定"
                    (findCachedView(R.id.tv_vtt_comment_detail_teacher) as TextView).gone()
                } else {
                    (findCachedView(R.id.tv_vtt_comment_state_teacher) as TextView)
                            .text = "鉴定学员：${if (appraisal.admin_user!!.is_pass == 1) "已通过，" else "未通过，"}"
                    (findCachedView(R.id.tv_vtt_comment_detail_teacher) as TextView).visible()
                    (findCachedView(R.id.tv_vtt_comment_detail_teacher) as TextView).setOnClickListener {
                        listener?.onCommentClick("对学员评语", appraisal.admin_user!!.content)
                    }
                }
                // For role 2 the result icon is hidden in both branches, so only roles 0 and 1
                // ever show it.
                if (appraisal.admin_coacher == null) {
                    (findCachedView(R.id.tv_vtt_comment_state_manager) as TextView)
                            .text = "鉴定教员：未鉴定"
                    (findCachedView(R.id.tv_vtt_comment_detail_manager) as TextView).gone()
                    (findCachedView(R.id.iv_vtt_user_state) as ImageView).gone()
                } else {
                    (findCachedView(R.id.tv_vtt_comment_state_manager) as TextView)
                            .text = "鉴定教员：${if (appraisal.admin_coacher!!.is_pass == 1) "已通过，" else "未通过，"}"
                    (findCachedView(R.id.tv_vtt_comment_detail_manager) as TextView).visible()
                    (findCachedView(R.id.tv_vtt_comment_detail_manager) as TextView).setOnClickListener {
                        listener?.onCommentClick("对教员评语", appraisal.admin_coacher!!.content)
                    }
                    (findCachedView(R.id.iv_vtt_user_state) as ImageView).gone()
                }
            }
        }
    }

    // waitingRole: 0 student, 1 coach, 2 both
    fun updateClaimState(waitingRole: Int, showClaim: Boolean) {
        (findCachedView(R.id.tv_vtt_claim_no) as TextView).text = "带教还未开始，待${when (waitingRole) {
            0 -> "学员"
            1 -> "教员"
            2 -> "双方"
            else -> ""
        }}认领"
        // When showClaim is false, the claim button is hidden but any older click handler stays
        // bound to it.
        if (showClaim) {
            (findCachedView(R.id.tv_vtt_claim) as TextView).visible()
            (findCachedView(R.id.tv_vtt_claim) as TextView).setOnClickListener {
                listener?.onClaimClick()
            }
        } else {
            (findCachedView(R.id.tv_vtt_claim) as TextView).gone()
        }
    }

    // Looks up views by id once and keeps them for later calls
    fun findCachedView(id: Int): View? {
        // The map is created on first use instead of at construction.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache?.get(id)
        // A missing id is stored as null and looked up again on the next call, because a null from
        // get is treated as a cache miss.
        if (view == null) {
            view = findViewById(id)
            viewCache?.put(id, view)
        }
        return view
    }

    /**
     * Callbacks raised from the click handlers. onCommentClick receives a role-specific title and
     * the appraisal's content, and the other two carry no data.
     */
    interface TeachingTopListener {
        fun onCommentClick(title: String, content: String)
        fun onExamDetailClick()
        fun onClaimClick()
    }
}
