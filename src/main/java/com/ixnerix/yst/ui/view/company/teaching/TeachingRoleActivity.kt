/*
 * Lists the teaching roles returned by ApiConfig.api_Teaching and opens TeachingRolesActivity for
 * the tapped role. initView builds an inline BaseQuickAdapter on recycle_teaching, sets up the
 * item click and retry handlers, then calls loadRoles. loadRoles posts through Lemon, and its
 * callback either replaces the adapter rows or switches the state view to an error. The role_type
 * string is mapped twice, once to an icon in convert and once to the role int put in the bundle,
 * and unknown types fall back to student both times. teachingAdapter is lateinit and assigned only
 * in initView, so loadRoles and onRetry depend on initView having run.
 */
package com.ixnerix.yst.ui.view.company.teaching

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.decoration.SpacesItemDecoration
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestArrayListener
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseActivity
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.company.teaching.TeachingRoleInfo
import com.ixnerix.yst.weight.MultiStateView

import kotlinx.android.synthetic.main.activity_teaching_entrance.*

import yst.vodjk.library.utils.ListUtils
/**
 * 教学匹配选择活动
 */
class TeachingRoleActivity : BaseActivity(), MultiStateView.OnRetryClick {

    /**
     * Nothing is loaded here; the request starts at the end of initView.
     */
    override fun initData() {


    }


    override fun getLayoutId(): Int = R.layout.activity_teaching_entrance

    /**
     * 初始化view
     */
    override fun initView() {


        teachingAdapter = object : BaseQuickAdapter<TeachingRoleInfo, BaseViewHolder>(R.layout.adapter_teaching, mutableListOf()) {

            override fun convert(helper: BaseViewHolder, info: TeachingRoleInfo?) {

                // A null item leaves the row's text and image as they already were.
                if (info != null) {

                    helper.getView<TextView>(R.id.tv_teaching_role).text = info.role_name

                    val imageView = helper.getView<ImageView>(R.id.iv_teaching_image)

                    // Any other type, for example "admin", gets the student icon.
                    when (info.role_type) {

                        "user" -> imageView.setImageResource(R.mipmap.teaching_student)
                        "coacher" -> imageView.setImageResource(R.mipmap.teaching_teacher)
                        "manager" -> imageView.setImageResource(R.mipmap.teaching_manager)
                        else -> imageView.setImageResource(R.mipmap.teaching_student)

                    }
                }

            }
        }


        teachingAdapter.bindToRecyclerView(recycle_teaching)

        teachingAdapter.setContext(this@TeachingRoleActivity)

        teachingAdapter.setupLayout(1, SpacesItemDecoration(resources.getDimension(R.dimen.margin_26).toInt()))

        recycle_teaching.adapter = teachingAdapter

        teachingAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(quickadapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {

                // The cast holds because the adapter is only ever given TeachingRoleInfo lists
                // through setNewData.
                val itemInfo = quickadapter.getItem(position) as TeachingRoleInfo

                val bundle = Bundle()

                // This mapping must stay in step with the icon mapping in convert; for example,
                // "coacher" gives the teacher icon there and getTeacherType() here.
                val roleType = when (itemInfo.role_type) {

                    "user" -> TeachingRolesActivity.getStudentType()
                    "coacher" -> TeachingRolesActivity.getTeacherType()
                    "manager" -> TeachingRolesActivity.getManagerType()
                    else -> TeachingRolesActivity.getStudentType()
                }

                bundle.putInt(TeachingRolesActivity.getRoleKey(), roleType)
                // The role int under getRoleKey() is the only extra the next screen receives.
                startActivity(Intent(this@TeachingRoleActivity , TeachingRolesActivity::class.java).putExtras(bundle))

            }

        })


        msv_teaching_state.setRetryOnClick(this)

        //获取数据
        loadRoles()

    }

    /**
     * 获取数据
     */
    fun loadRoles() {

        val params = mutableMapOf<String, Any>()
        params["modules"] = "role:1"

        // apply sets the URL and parameters on the builder before build() creates the request that
        // execute sends.
        Lemon.newPost().apply {

            url(ApiConfig.api_Teaching)
            params(params)

        }.build().execute(object : OnRequestArrayListener<TeachingRoleInfo> {
            override fun onSuccess(lists: List<TeachingRoleInfo>) {

                // An empty result is shown as the empty state (code 2) with no message, and the adapter rows
                // are replaced only when there is at least one role.
                if (ListUtils.isNotEmpty(lists)) {
                    msv_teaching_state.setViewState(MultiStateView.VIEW_STATE_CONTENT)
                    teachingAdapter.setNewData(lists)
                } else {
                    msv_teaching_state.setErrorState(2, "")
                }
            }

            override fun onFailure(code: Int, message: String) {

                // The server's code and message go straight to the state view, whose retry control
                // calls onRetry.
                msv_teaching_state.setErrorState(code, message)
            }
        })
    }

    override fun onRetry() {
        // Showing the loading state first replaces the previous error view while the request is
        // repeated.
        msv_teaching_state.setViewState(MultiStateView.VIEW_STATE_LOADING)
        loadRoles()
    }

    /**
     * Assigned in initView before loadRoles first runs; any earlier access would throw.
     */
    private lateinit var teachingAdapter: BaseQuickAdapter<TeachingRoleInfo, BaseViewHolder>

}
