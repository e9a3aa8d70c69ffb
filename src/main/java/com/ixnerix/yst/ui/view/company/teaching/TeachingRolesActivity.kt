/*
 * Shows a refreshable list of teaching records for one role (student, teacher or manager), with a
 * filter button that reloads the list. initParams reads the role from the intent extras and uses
 * it to set the title and pick the filter options. It then passes the role to the presenter and
 * wires the toolbar text button to onClick. onClick opens the filter dialog, which updates
 * filterIndex and the presenter's status before refreshing. convert binds each row, and
 * onItemClick2 opens TeachingDetailActivity for the tapped record.
 */
package com.ixnerix.yst.ui.view.company.teaching

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.decoration.SpacesItemDecoration
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseRefreshActivity
import com.ixnerix.yst.entity.company.teaching.TeachingRoleInfo
import com.ixnerix.yst.extension.load
import com.ixnerix.yst.extension.setViewClick
import com.ixnerix.yst.ui.presenter.common.fresh.RefreshPresenter
import com.ixnerix.yst.ui.presenter.company.teaching.TeachingRolesPresener
import com.ixnerix.yst.utils.FilterDialogUtil

class TeachingRolesActivity : BaseRefreshActivity<TeachingRoleInfo>(), View.OnClickListener {
    override fun getLayoutId() = R.layout.activity_teaching_roles
    override fun getItemLayoutId() = R.layout.adapter_teaching_roles

    override fun initParams() {
        findViewCached(R.id.msv_refresh).setBackgroundColor(resources.getColor(R.color.color_ffffff))
        setItemDecoration(SpacesItemDecoration(resources.getDimension(R.dimen.margin_26).toInt()))
        val bundle = intent.extras
        bundle?.let {
            // A missing key falls back to TYPE_STUDENT; if there are no extras at all, role keeps
            // its initial TYPE_STUDENT. A value outside 0..2 leaves the title unchanged.
            role = bundle.getInt(getRoleKey(), TYPE_STUDENT)
            if (role == TYPE_STUDENT) toolbar.setTitleText(getString(R.string.text_teaching) + "-" + getString(R.string.teach_role_student))
            else if (role == TYPE_TEACHER) toolbar.setTitleText(getString(R.string.text_teaching) + "-" + getString(R.string.teach_role_teacher))
            else if (role == TYPE_MANAGER) toolbar.setTitleText(getString(R.string.text_teaching) + "-" + getString(R.string.teach_role_manager))
        }
        // Only the manager role gets its own option list; every other role value uses the shared
        // teaching_filter array.
        if (role == TYPE_MANAGER) {
            resources.getStringArray(R.array.teaching_filter_manager).forEach { filterOptions.add(it) }
        } else {
            resources.getStringArray(R.array.teaching_filter).forEach { filterOptions.add(it) }
        }

        (presenter as TeachingRolesPresener).select(role)
        val tvVtbSearch = findViewCached(R.id.tv_vtb_textbtn)

       // The toolbar text button is the filter trigger handled in onClick.
       setViewClick(this ,this, tvVtbSearch)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_vtb_textbtn -> {
                // The dialog is built on each click and receives the current filterIndex.
                val filterDialog = FilterDialogUtil.createFilterDialog(this, filterOptions, filterIndex)
                FilterDialogUtil.setItemClickListener(filterDialog, object : AdapterView.OnItemClickListener {
                    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        filterDialog.dismiss()
                        // Picking the option that is already active only closes the dialog and
                        // does not reload.
                        if (filterIndex == (position)) return
                        // Example: moving from 0 to 2 stores 2, calls setStatus(2), labels the
                        // button filterOptions[2] and refreshes.
                        filterIndex = position
                        (presenter as TeachingRolesPresener).setStatus(position)
                        val filterBtn = findViewCached(R.id.tv_vtb_textbtn) as TextView
                        filterBtn.text = filterOptions[filterIndex]
                        startRefresh()
                    }

                })
            }
        }
    }

    /**
     * Filled in initParams; dialog positions index into it, and filterIndex 0 means the first
     * option is active.
     */
    private val filterOptions = ArrayList<String>()
    private var filterIndex = 0


    override fun createPresenter(): RefreshPresenter<TeachingRoleInfo> = TeachingRolesPresener()

    @RequiresApi(Build.VERSION_CODES.M)
    override fun convert(helper: BaseViewHolder, info: TeachingRoleInfo?) {
        // A null record leaves the recycled holder showing its previous content.
        if (info == null) return
        val avatarView = helper.getView<ImageView>(R.id.tv_adp_teaching_thumb)
        val url = info.image
        // The same default image resource is passed for both fallback arguments.
        avatarView.load(this,  url, R.mipmap.bg_default_slide, R.mipmap.bg_default_slide)

        var unit = ""
        // phase_type 1 or 2 picks the unit suffix; any other value keeps the initial one.
        when (info.phase_type) {
            2 -> unit = ""
            1 -> unit = ""
        }
        helper.setText(R.id.tv_adp_teaching_title, info.name + "" + info.total_phase + unit + ")")
        // Checks run in priority order: unconfirmed (is_confirm == 0), then finished, then
        // overtime, else the current phase plus unit.
        helper.setText(R.id.tv_adp_teaching_pro, if (info.is_confirm == 0) getString(R.string.txt_not_get) else if (info.isFinish) getString(R.string.txt_isfinish) else if (info.isOverTime) "" else "" + (info.current_phase) + unit)
        // For example, 3 finished of 10 total shows "3/10".
        helper.setText(R.id.tv_adp_teaching_ratio, "" + info.finished_phase + "/" + info.total_phase)
        helper.setText(R.id.tv_student, "" + info.user_name)
        helper.setText(R.id.tv_teacher, "" + info.coacher_name)
        // Each branch shows exactly one type label and hides the other two, because recycled
        // holders may still show another row's label: "user" uses tv_type1, "coacher" uses
        // tv_type2, anything else uses tv_type3.
        if (info.role_type == "user") {
            helper.setText(R.id.tv_type1, "")
            helper.setVisible(R.id.tv_type1, true)
            helper.setVisible(R.id.tv_type2, false)
            helper.setVisible(R.id.tv_type3, false)
        } else if (info.role_type == "coacher") {
            helper.setText(R.id.tv_type2, "")
            helper.setVisible(R.id.tv_type2, true)
            helper.setVisible(R.id.tv_type3, false)
            helper.setVisible(R.id.tv_type1, false)
        } else {
            helper.setText(R.id.tv_type3, "")
            helper.setVisible(R.id.tv_type3, true)
            helper.setVisible(R.id.tv_type2, false)
            helper.setVisible(R.id.tv_type1, false)
        }
    }

    override fun onItemClick2(position: Int, info: TeachingRoleInfo) {
        var bundle = Bundle()
        // Uses the same role_type mapping as convert's labels: "user" is 0, "coacher" is 1, any
        // other value is 2.
        bundle.putInt(TeachingDetailActivity.getTeachingRoleKey(), if (info.role_type == "user") 0 else if (info.role_type == "coacher") 1
        else 2)
        bundle.putInt(TeachingDetailActivity.getTeachingIdKey(), info.id)
        bundle.putString(TeachingDetailActivity.getTitleKey(), info.name)
        var intent = Intent(this, TeachingDetailActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * Callers use these getters to build the intent with the same key and role values that
     * initParams reads.
     */
    companion object {
        private var roleKey = "role"
        private val TYPE_STUDENT = 0
        private var TYPE_TEACHER = 1
        private var TYPE_MANAGER = 2

        fun getRoleKey(): String {
            return roleKey
        }

        fun getStudentType() = TYPE_STUDENT

        fun getTeacherType() = TYPE_TEACHER

        fun getManagerType() = TYPE_MANAGER
    }

    /**
     * Stays TYPE_STUDENT until initParams reads the extras.
     */
    var role = TYPE_STUDENT

    // Looks each view up once and caches it by id
    fun findViewCached(viewId: Int): View {
        // The map is created lazily on the first lookup.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!!.get(viewId)
        if (view == null) {
            view = findViewById(viewId)
            viewCache!!.put(viewId, view)
        }
        // If the id is not in the layout, null is stored and this line throws
        // NullPointerException.
        return view!!
    }

    private var viewCache: HashMap<Int, View>? = null
}
