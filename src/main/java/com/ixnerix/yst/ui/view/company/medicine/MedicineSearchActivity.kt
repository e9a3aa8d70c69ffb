/*
 * Lets the user pick medicine category items from a refreshable list and return them to the
 * caller. The presenter is asked for two category sets at start; showList sends each set to
 * setSystems or setGroups, which fill the name lists behind the two-tab drop-down menu. Picking a
 * menu entry stores that category's id in the presenter and refreshes the list. Tapping a row
 * toggles its isCheck flag, and the text button gathers the checked rows into the result before
 * closing.
 */
package com.ixnerix.yst.ui.view.company.medicine

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseRefreshActivity
import com.ixnerix.yst.entity.company.medicine.BundleMedicine
import com.ixnerix.yst.entity.company.medicine.MedicineCategoryItem
import com.ixnerix.yst.ui.presenter.common.fresh.RefreshPresenter
import com.ixnerix.yst.ui.presenter.company.medicine.MedicineSearchPresener
import kotlinx.android.synthetic.main.activity_medicine_search.*
import yst.vodjk.library.utils.ListUtils
import yst.vodjk.library.weight.drop.OnMenuSelectedListener
class MedicineSearchActivity : BaseRefreshActivity<MedicineCategoryItem>(), View.OnClickListener {

    private lateinit var groups: List<MedicineCategoryItem>
    private lateinit var systems: List<MedicineCategoryItem>
    internal val menuTitles = arrayOf("系统分类", "柜组分类")
    internal var groupNames: MutableList<String> = mutableListOf()
    internal var systemNames: MutableList<String> = mutableListOf()
    private val systemTab = 0
    private val groupTab = 1
    /**
     * Holds references to systemNames and groupNames themselves, in menuTitles order, so names
     * added later show up here without rebuilding this list.
     */
    var menuItems: MutableList<List<String>> = mutableListOf(systemNames, groupNames)


    override fun initParams() {

        tv_vtb_textbtn.setOnClickListener(this)

        dropDownMenu.run{
            setDefaultMenuTitle(menuTitles)
            setShowDivider(false)
            setMenuSelectedListener (object : OnMenuSelectedListener {
                override fun onMenuSelected(tabView: View?, menuPosition: Int, position: Int) {
                    // position is compared with the tab constants to choose which id to set, and
                    // menuPosition indexes the matching loaded list; the refresh then reloads with
                    // the stored id.
                    if(position==systemTab){
                        (presenter as MedicineSearchPresener).setSystemCategoryId(systems[menuPosition].id)
                    }else  if(position==groupTab){
                        (presenter as MedicineSearchPresener).setGroupCategoryId(groups[menuPosition].id)
                    }
                    presenter.refresh()
                }
            })
        }

        val searchPresenter = presenter as MedicineSearchPresener
        searchPresenter.loadCategories(true)
        searchPresenter.loadCategories(false)
    }

    override fun showRefreshError(msg: String, index: Int) {
        super.showRefreshError(msg, index)
    }


    override fun onClick(view: View) {
        if(view.id==R.id.tv_vtb_textbtn){
            val medics=mutableListOf<MedicineCategoryItem>()
            getAdapter().data.forEach {
                if(it.isCheck){
                    medics.add(it)
                }
            }

            // With nothing checked no result is set and the screen just closes. Example: three of
            // eight rows checked gives a BundleMedicine of those three under "medics" with result
            // code 100.
            if(ListUtils.isNotEmpty(medics)){
                val intent=Intent()
                val bundle=Bundle()
                bundle.putSerializable("medics",BundleMedicine(medics))
                intent.putExtras(bundle)
                setResult(100,intent)
            }
            finish()
        }
    }


    /**
     * Names are appended without clearing, so a second call adds duplicates to groupNames.
     */
    fun setGroups(x: List<MedicineCategoryItem>) {
        groups = x
        groups.forEach {
            groupNames?.add(it.name)
        }
        // menuItems holds the lists in the order of menuTitles. The menu receives them after
        // each load.
        dropDownMenu.setmMenuItems(menuItems)
    }

    /**
     * Mirrors setGroups for the system tab; the names land in the first entry of menuItems.
     */
    fun setSystems(w: List<MedicineCategoryItem>) {
        systems = w
        systems.forEach {
            systemNames?.add(it.name)
        }
        dropDownMenu.setmMenuItems(menuItems)
    }

    override fun createPresenter(): RefreshPresenter<MedicineCategoryItem> {
        return MedicineSearchPresener()
    }

    override fun convert(helper: BaseViewHolder, item: MedicineCategoryItem?) {
        item?.run {
            helper.getView<ImageView>(R.id.iv_medic_seclect_state).setImageResource(if(isCheck) R.mipmap.bg_medic_press else R.mipmap.bg_medic_normal)

            helper.getView<TextView>(R.id.iv_medic_seclect_txt).run{
                text=name
                setTextColor(if(isCheck) resources.getColor(R.color.theme_color) else  resources.getColor(R.color.color_555555))
            }
        }
    }

    override fun onItemClick2(position: Int, info: MedicineCategoryItem) {
        // Passing the item as payload asks the adapter to rebind only this row, where convert
        // redraws the icon and text color from the new flag.
        info.isCheck=!info.isCheck
        getAdapter().notifyItemChanged(position,info)
    }

    /**
     * The flag decides which category set the items fill: true goes to setGroups, false to
     * setSystems, after the base class has handled the list.
     */
    override fun showList(t: List<MedicineCategoryItem>, isG: Boolean) {
        super.showList(t, isG)
        if (isG) {
            setGroups(t)
        } else {
            setSystems(t)
        }
    }

    override fun getItemLayoutId(): Int = R.layout.adp_medicine_search_item

    override fun getLayoutId(): Int = R.layout.activity_medicine_search
}
