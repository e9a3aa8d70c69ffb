/*
 * Shows a company's header (logo, title, description) from the launching intent's extras and lists
 * that company's courses. initView fills the header, builds the list adapter using a VIP flag from
 * a locally stored per-member entity, then calls loadCourses. loadCourses sends one POST request
 * and, on a non-empty result, replaces the adapter's data. Tapping a row opens
 * DetailTwoLessonActivity with that course's contentid.
 */
package com.ixnerix.yst.ui.view.lessons

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestFlowListener
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseActivity
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.setting.CourseEntity
import com.ixnerix.yst.entity.setting.UserExtendInfoEntity
import com.ixnerix.yst.ui.view.lessons.train.DetailTwoLessonActivity
import com.ixnerix.yst.utils.UserMannager
import com.ixnerix.yst.weight.item.CourseItemView
import kotlinx.android.synthetic.main.activity_company_info.*
import yst.ixnerix.library.utils.DataStoreUtil
import yst.vodjk.library.utils.fresco.ImageLoader

/**
 * DESC:企业相关介绍
 */
public class CompanyInfoActivity : BaseActivity() {

    /**
     * Read from the "id" extra in initView, defaulting to 0 when absent, and sent as company_id by
     * loadCourses.
     */
    var companyId = 0
    /**
     * Assigned in initView before loadCourses runs, so the request callback can always reach it.
     */
    lateinit var adapter: BaseQuickAdapter<CourseEntity, BaseViewHolder>
    override fun getLayoutId() = R.layout.activity_company_info
    override fun initData() {
    }

    override fun initView() {

        companyId = intent.getIntExtra("id", 0)
        ImageLoader.loadImage(sdv_apc_icon, intent.getStringExtra("logo"))
        tv_apc_title.text = intent.getStringExtra("title")
        tv_apc_sub_title.text = intent.getStringExtra("desc")

        rlist.layoutManager = LinearLayoutManager(this)
        // The stored entity is keyed by the member id followed by "lv"; the safe cast gives null
        // when nothing is stored or the type differs, and isvip then falls back to false.
        val lv: UserExtendInfoEntity? = DataStoreUtil.getInstance(this)
                .getloadDataFromLocate(UserMannager.getInstance().loadMember().id.toString() + "lv") as? UserExtendInfoEntity
        val isvip = lv?.vip?.isVip() ?: false
        // isvip is computed once and captured here, so every row uses the same value until the
        // activity is recreated.
        adapter = object : BaseQuickAdapter<CourseEntity, BaseViewHolder>(R.layout.adapter_course) {
            override fun convert(helper: BaseViewHolder?, item: CourseEntity?) {
                val courseView = helper?.getView<CourseItemView>(R.id.item_course)
                courseView?.setIsVip(isvip)
                courseView?.setEntity(item)
                courseView?.setShowTypeIcon(false)

            }
        }
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<out Any?, out BaseViewHolder?>?, view: View?, position: Int) {
                // Hard cast: the adapter only ever holds CourseEntity items.
                val item = adapter?.getItem(position) as CourseEntity
                val bundle = Bundle()
                // contentid travels as a String under the key DetailTwoLessonActivity defines.
                bundle.putString(DetailTwoLessonActivity.getCourseKey(), item.contentid.toString())
                openActivity(bundle, DetailTwoLessonActivity::class.java)
            }

        })
        rlist.adapter = adapter
        loadCourses()
    }

    fun loadCourses() {
        // Always asks for page 1 with 50 items, so at most the first 50 courses appear; no later
        // pages are requested.
        val params = hashMapOf<String, Any>("page" to 1, "pagesize" to 50, "userid" to UserMannager.getInstance().getUserId())
        params.put("type", "boutique")
        params.put("modules", "search:3")
        params.put("finished", 0)
        params.put("company_id", companyId)
        val requestCall = Lemon.newPost()
        requestCall.url(ApiConfig.api_Course)
        requestCall.params(params)
        requestCall.build().execute(object : OnRequestFlowListener<CourseEntity> {

            override fun onFailure(errorCode: Int, msg: String) {
                // On failure the server message is toasted and the list keeps whatever it already
                // showed.
                Toast.makeText(this@CompanyInfoActivity, msg, Toast.LENGTH_SHORT).show()
            }

            override fun onSuccess(data: FlowDataEntity<CourseEntity>) {
                // An empty result leaves the adapter unchanged, which on first load means an empty
                // list.
                if (!data.isEmpty()) {
                    adapter.setNewData(data.items)
                }
            }

        })
    }

}
