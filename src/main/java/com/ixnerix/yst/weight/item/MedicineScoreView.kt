/*
 * Shows one scored task entry: a name, a result shown as text or as an image, a cost text, the
 * joined answer names and a horizontal photo list. setViewData is the entry point; it stores the
 * item and the viewer's rights, draws the result, then calls setContentInfo, which may build the
 * photo adapter through setupRecycler and always ends in updateNames. Score-text clicks go to the
 * listener's onTaskAction, and photo clicks go from the adapter to the same listener's
 * onItemClick.
 */
package com.ixnerix.yst.weight.item

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixnerix.yst.R
import com.ixnerix.yst.entity.company.medicine.MedicineEntity
import com.ixnerix.yst.entity.company.medicine.MedicineTaskScoreEntity
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.ui.adapter.AmsPhotoAdapter

class MedicineScoreView : LinearLayout {
    /**
     * isUserManager and role are copied on each setViewData call and, together with status 3,
     * decide whether the score text is highlighted and clickable.
     */
    private var isUserManager = false
    private var role = -1

    /**
     * entity and answers are lateinit and only setViewData sets them, so updateNames or
     * setupRecycler called earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var entity: MedicineTaskScoreEntity
    private lateinit var answers: List<MedicineEntity>
    private lateinit var adapter: AmsPhotoAdapter
    private lateinit var activity: Activity
    private var listener: onClickScoreItemListener? = null

    /**
     * The context must be an Activity, or this cast throws ClassCastException. The layout is
     * attached here, so every findViewById below can find its child views.
     */
    constructor(context: Context) : super(context) {
        activity = context as Activity
        inflateLayout()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        activity = context as Activity
        inflateLayout()
    }

    interface onClickScoreItemListener {
        fun onTaskAction(id: Int, finished_time: String?)
        fun onItemClick(mTaskScore: MedicineTaskScoreEntity, pos: Int)
    }


    /**
     * Status above 2 shows the cost text and builds the photo list, and status 0 clears the text
     * and hides the list. Statuses 1 and 2 leave both as an earlier call left them. The names are
     * refreshed in every case.
     */
    private fun setContentInfo(status: Int) {
        if (status > 2) {
            findViewById<TextView>(R.id.tv_ams_minutes).text = "耗时" + entity.costed
            visible(findViewById<RecyclerView>(R.id.ams_recyclerview_horizontal))
            setupRecycler()
        } else if (status == 0) {
            findViewById<TextView>(R.id.tv_ams_minutes).text = ""
            gone(findViewById<RecyclerView>(R.id.ams_recyclerview_horizontal))
        }
        updateNames()
    }


    /**
     * Puts " / " between names but not after the last one. For example, names A, B, C give "A / B
     * / C", a single name gives just that name, and an empty list gives an empty string.
     */
    fun updateNames() {
        val textStr = StringBuilder()
        val size = answers.size
        for (i in answers.indices) {
            if (i != size - 1) {
                textStr.append(answers[i].name)
                textStr.append(" / ")
            } else {
                textStr.append(answers[i].name)
            }
        }
        findViewById<TextView>(R.id.tv_ams_names).text = textStr.toString()
    }


    fun setOnClickScoreItemListener(specialCallback: onClickScoreItemListener) {
        this.listener = specialCallback
    }


    /**
     * A null item returns before any field changes, so the view keeps its previous data.
     */
    fun setViewData(item: MedicineTaskScoreEntity?, isUserManager: Boolean, role: Int) {
        if (item == null)
            return
        this.isUserManager = isUserManager
        this.role = role
        this.entity = item
        answers = item.answers
        findViewById<TextView>(R.id.tv_ams_name).text = entity.username
        val status = entity.status
        // Statuses 0 and 3 show the result as text, and any other status hides the text and shows
        // the result image instead.
        if (status == 0 || status == 3) {
            visible(findViewById<TextView>(R.id.tv_ams_score))
            gone(findViewById<ImageView>(R.id.iv_ams_score))
            findViewById<TextView>(R.id.tv_ams_score).text = entity.getResultStateTxt
        } else {
            gone(findViewById<TextView>(R.id.tv_ams_score))
            visible(findViewById<ImageView>(R.id.iv_ams_score))
            findViewById<ImageView>(R.id.iv_ams_score).setImageResource(entity.getResultStateImg)
        }
        // For example, status 3 with a manager and role 1 gives the theme color, while the same
        // with role 2 gives 555555. The color is set even when the text view is hidden.
        findViewById<TextView>(R.id.tv_ams_score).setTextColor(
            com.ixnerix.yst.extension.getResColor(
                activity,
                if (status == 3 && isUserManager && role != 2)
                    R.color.theme_color
                else R.color.color_555555
            )
        )
        // Uses the same condition as the color, so the highlighted score is exactly the clickable
        // one. Otherwise the handler from an earlier setViewData call is removed.
        if (entity.status == 3 && isUserManager && role != 2) {
            findViewById<TextView>(R.id.tv_ams_score).setOnClickListener {
                listener?.onTaskAction(entity.id, entity.finished_time)
            }
        } else {
            findViewById<TextView>(R.id.tv_ams_score).setOnClickListener(null)
        }
        setContentInfo(status)
    }

    fun inflateLayout() {
        LayoutInflater.from(activity).inflate(R.layout.adapter_mtaskdetail_score, this, true)
    }

    /**
     * Each call builds a new adapter over the current answers and entity. Its callback forwards
     * only onItemClick to the listener held at click time, and the adapter's onTaskAction does
     * nothing.
     */
    fun setupRecycler() {
        val lm = LinearLayoutManager(activity)
        lm.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.ams_recyclerview_horizontal).layoutManager = lm
        adapter = AmsPhotoAdapter(activity, answers)
        adapter.setTaskScore(entity)
        adapter.setScoreClickListener(object : onClickScoreItemListener {
            override fun onItemClick(mTaskScore: MedicineTaskScoreEntity, pos: Int) {
                listener?.onItemClick(mTaskScore, pos)
            }

            override fun onTaskAction(id: Int, finished_time: String?) {
            }
        })
        findViewById<RecyclerView>(R.id.ams_recyclerview_horizontal).adapter = adapter
    }
}
