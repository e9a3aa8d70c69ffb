/*
 * Loads a template form for the TemplateParamEntity passed in the intent, and can submit its
 * items. readIntentExtras stores the entity, and initView relies on it for the title and for
 * loading. initView sets up the adapter and calls loadTemplate, and the presenter answers through
 * showTemplate or showTemplateError. When the loaded template is marked submitted, a confirm
 * button appears; its click sends the adapter's current items, and hideLoading ends the screen.
 */
package com.ixnerix.yst.ui.view.company.teaching

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.decoration.SpacesItemDecoration
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.entity.company.teaching.TemplateInfo
import com.ixnerix.yst.entity.company.teaching.TemplateItem
import com.ixnerix.yst.entity.company.teaching.TemplateParamEntity
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.setViewClick
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.helper.TemplateAdpListener
import com.ixnerix.yst.ui.adapter.company.teaching.TemplateAdapter
import com.ixnerix.yst.ui.bridge.company.teaching.TemplateView
import com.ixnerix.yst.ui.presenter.company.teaching.TemplatePresenter
import com.ixnerix.yst.utils.kotlinUtils.toast
import com.ixnerix.yst.weight.MultiStateView

class TemplateActivity(

 ) :BaseViewStateActivity<TemplateView, TemplatePresenter>(),
        TemplateAdpListener, TemplateView, View.OnClickListener, MultiStateView.OnRetryClick {
    /**
     * loadTemplate also calls this, with code 2, when no entity was passed.
     */
    override fun showTemplateError(code: Int, msg: String) {
        (findViewCached(R.id.msv_template_state) as MultiStateView).setErrorState(code, msg)
    }

    override fun initView() {

        paramEntity?.let {
            // Roles 0 to 2 have their own titles and any other value gets the student template
            // title; without an entity the title is left unchanged.
            toolbar.setTitleText(when (it.role) {
                0 -> getString(R.string.txt_assient_week)
                1 -> getString(R.string.txt_assient_self)
                2 -> getString(R.string.txt_template_teacher)
                else -> getString(R.string.txt_template_student)
            })
        }
        (findViewCached(R.id.msv_template_state) as MultiStateView).setRetryOnClick(this)
        // The adapter starts empty and is filled later by showTemplate.
        val items = ArrayList<TemplateItem>()

        adapter = TemplateAdapter(items)
        val space = resources.getDimension(R.dimen.margin_26).toInt()
        adapter.bindToRecyclerView(findViewCached(R.id.recycle_template) as RecyclerView)
        adapter.setContext(this)
        adapter.setupLayout(1, SpacesItemDecoration(space, space, space, space))
        adapter.setListener(this)
        (findViewCached(R.id.recycle_template) as RecyclerView).setAdapter(adapter)
        // Loading starts only once the adapter exists, because showTemplate writes into it.
        loadTemplate()
    }

    lateinit var adapter: TemplateAdapter
    override fun readIntentExtras() {
        var bundle = intent.extras
        bundle?.let {
            // as? yields null when the extra is missing or of another type, so loadTemplate then
            // shows the error state.
            paramEntity = bundle.getSerializable(getTemplateKey()) as? TemplateParamEntity
        }
    }

    override fun onTemplateSelected(item: TemplateItem) {
        // The item carries its own position, and the adapter entry at that index is replaced with
        // it.
        adapter.setData(item.postion, item)
    }

    override fun showMessage(msg: String) {
        // Hides the progress view that onClick makes visible.
        findViewCached(R.id.pro_template).gone()
        toast(this, msg)
    }

    override fun hideLoading() {
        findViewCached(R.id.pro_template).gone()
        toast(this, getString(R.string.txt_template_over))
       // The finish message is shown just before the screen closes.
       finishActivity(this)
    }

    override fun getLayoutId() = R.layout.activity_evaluate

    override fun createPresenter(): TemplatePresenter = TemplatePresenter()

    override fun showTemplate(info: TemplateInfo) {
        (findViewCached(R.id.msv_template_state) as MultiStateView).viewState = MultiStateView.VIEW_STATE_CONTENT
        // A submitted template gets a role-labelled footer, read-only items, and a confirm toolbar
        // button wired to onClick; otherwise items are editable and no button is wired.
        if (info.isSubmited) {
            // The footer is inflated with a null parent before it is added to the adapter.
            val footerView = LayoutInflater.from(this).inflate(R.layout.view_template_footer, null)
            val submitBtn = footerView.findViewById<TextView>(R.id.tv_template_hit)!!
            paramEntity?.let {
                submitBtn.text = when (it.role) {
                    0 -> getString(R.string.txt_hit_week_self)
                    1 -> getString(R.string.txt_hit_self)
                    2 -> getString(R.string.txt_hit_student)
                    else -> getString(R.string.txt_hit_teacher)
                }
            }

            adapter.addFooterView(footerView)
            adapter.setEditable(false)
            val btnPublish=findViewCached(R.id.tv_vtb_textbtn) as TextView
            setViewClick(this,this,btnPublish)
            toolbar.setTextBtnText(getString(R.string.confirm))
        } else adapter.setEditable(true)
        // If items is null, the adapter keeps its current data.
        info.items?.let {
            adapter.updateData(it.toMutableList())
        }
    }

    private fun loadTemplate() {
        // Without an entity there is nothing to request, so the error state is shown instead.
        if (paramEntity == null) {
            showTemplateError(2, "")
            return
        }
        presenter.loadTemplateInfo(paramEntity!!)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_vtb_textbtn -> {
                if (paramEntity == null) return
                findViewCached(R.id.pro_template).visible()
                // Sends the adapter's current data, including edits made through
                // onTemplateSelected; the progress view stays up until showMessage or hideLoading
                // hides it.
                presenter.submitTemplateItems(paramEntity!!, adapter.data)
            }
        }
    }

    override fun onRetry() {
        val stateView=findViewCached(R.id.msv_template_state) as MultiStateView
        // The loading state stays until showTemplate or showTemplateError replaces it.
        stateView.setViewState(MultiStateView.VIEW_STATE_LOADING)
        loadTemplate()
    }

    /**
     * Null means there is nothing to load or submit.
     */
    var paramEntity: TemplateParamEntity? = null

    companion object {
        /**
         * Callers put the serializable TemplateParamEntity under this key.
         */
        private var templateKey = "template_key"
        fun getTemplateKey(): String {
            return templateKey
        }
    }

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
