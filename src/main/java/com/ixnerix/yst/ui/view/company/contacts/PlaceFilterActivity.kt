/*
 * Drives a three-level place picker (province, then city, then area) over three list views and
 * returns the chosen ids to the caller. presenter.loadCityList() fetches the tree, and
 * showProvinces stores it with a leading "全部" entry. Tapping a province fills the city list from
 * that province's children, and tapping a city fills the area list from that city's children. The
 * selection positions and the ids are shared by all three click handlers. The adapters must exist
 * before the first load, because showProvinces writes into provinceAdapter.
 */
package com.ixnerix.yst.ui.view.company.contacts

import android.content.Intent
import android.view.View
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.entity.company.contacts.AreaEntity
import com.ixnerix.yst.entity.company.contacts.CityEntity
import com.ixnerix.yst.entity.company.contacts.ProvinceEntity
import com.ixnerix.yst.extension.getResColor
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.setStateContent
import com.ixnerix.yst.extension.setStateLoading
import com.ixnerix.yst.extension.setViewClick
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.ui.bridge.company.contacts.PlaceFilterView
import com.ixnerix.yst.ui.presenter.company.contacts.PlaceFilterPresenter
import kotlinx.android.synthetic.main.activity_place_filter.*
import yst.vodjk.library.base.AdapterBase
import yst.vodjk.library.utils.ViewHolder

/**
 * @功能:地点筛选
 */

class PlaceFilterActivity : BaseViewStateActivity<PlaceFilterView, PlaceFilterPresenter>(), PlaceFilterView, View.OnClickListener {

    /**
     * These are assigned only in initView, so showProvinces and every click handler depend on
     * initView having run first.
     */
    lateinit var   provinceAdapter:AdapterBase<ProvinceEntity>
    lateinit var   cityAdapter:AdapterBase<CityEntity>
    lateinit var   areaAdapter:AdapterBase<AreaEntity>

    /**
     * These ids go back to the caller, where 0 means no filter at that level. A tap on a higher
     * level resets every id below it to 0.
     */
    var prefectureId=0
    var cityId=0
    var provinceId=0
    /**
     * Because index 0 holds the inserted entry, selectedProvincePos indexes this list directly.
     * City and area rows, by contrast, sit one ahead of their children indices.
     */
    val provinces=ArrayList<ProvinceEntity>()
    /**
     * Each position counts the leading row as 0. A value of -1 before any tap means nothing
     * matches, so the first tap on any row, even row 0, is handled.
     */
    var selectedProvincePos=-1
    var cityPos=-1
    var prefecturePos=-1


    override fun initData() {

    }

    override fun getLayoutId(): Int =R.layout.activity_place_filter

    override fun createPresenter(): PlaceFilterPresenter =PlaceFilterPresenter()

    override fun initView() {
       setViewClick(this, tv_vtb_textbtn)
        // The retry shows the loading state, then repeats the same request.
        msv_place_state_view.setRetryOnClick {
            msv_place_state_view.setStateLoading()
            presenter.loadCityList()
        }

        initProvinceAdapter()
        initCityAdapter()
        initPrefectureAdapter()

        // Loading starts only after all three adapters are set, because the result callback fills
        // provinceAdapter.
        presenter.loadCityList()

    }


    override fun showFilterError(msg: String, type: Int) {
        // This passes false here and true in showProvinces, which ties the text button to whether
        // content is shown.
        showTextBtn(false)
        msv_place_state_view.setErrorState(type,msg)
    }

    override fun showProvinces(provinces: List<ProvinceEntity>) {
        msv_place_state_view.setStateContent()
        showTextBtn(true)
        // Clearing first makes a retry replace the list instead of appending to it. The entry with
        // id 0 is inserted afterwards, so it always stays first.
        this.provinces.clear()
        this.provinces.addAll(provinces)
        this.provinces.add(0, ProvinceEntity(0, "全部", null))

        provinceAdapter.setList(this.provinces)
    }


    private fun initPrefectureAdapter() {
        areaAdapter=object :AdapterBase<AreaEntity>(this,ArrayList(),R.layout.adapter_place){
            override fun convertView(helper: ViewHolder, data: AreaEntity) {
                renderItem(helper, data.name,prefecturePos)
                helper.setBackgroundRes(R.id.rlt_place_content,R.mipmap.selector_place_normal)
            }
        }

        lv_place_prefecture.adapter=areaAdapter
        lv_place_prefecture.setOnItemClickListener { parent, view, position, id ->
            if (position==prefecturePos){
                return@setOnItemClickListener
            }
            prefecturePos=position

            prefectureId=if (position==0){
                0
            }else{
                // Row numbers are one ahead of the children indices. For example, cityPos 2 and
                // prefecturePos 3 read children[1].children[2], and a null along the way yields 0.
                provinces[selectedProvincePos].children?.get(cityPos-1)?.children?.get(prefecturePos-1)?.id?:0
            }

            areaAdapter.notifyDataSetChanged()
        }
    }

    private fun initCityAdapter() {
        cityAdapter=object :AdapterBase<CityEntity>(this,ArrayList(),R.layout.adapter_place){
            override fun convertView(helper: ViewHolder, data: CityEntity) {
                renderItem(helper, data.name,cityPos)
            }
        }

        lv_place_city.adapter=cityAdapter

        lv_place_city.setOnItemClickListener { parent, view, position, id ->
            if (position==cityPos){
                return@setOnItemClickListener
            }

            cityPos=position
            if (position==0){
                cityId=0
                prefectureId=0

                // Choosing the city "all" row leaves nothing to pick below it, so the area list is
                // emptied.
                areaAdapter.clear()
            }else{
                // Only the city row is picked here. prefectureId goes back to 0 until the
                // area list is tapped again.
                cityId=provinces[selectedProvincePos].children?.get(cityPos-1)?.id?:0
                prefectureId=0
                // The children are copied, so inserting the leading row does not change the entity
                // tree held in provinces.
                val arealist=provinces[selectedProvincePos].children?.get(cityPos-1)?.children?.let { ArrayList(it) } ?: ArrayList<AreaEntity>()


                arealist.add(0,AreaEntity(0,"全部"))
                areaAdapter.clear()
                areaAdapter.setList(arealist)
                lv_place_prefecture.setSelection(0)
            }
            // The area list always restarts at its leading row after any city tap.
            prefecturePos=0

            cityAdapter.notifyDataSetChanged()
        }
    }

    private fun initProvinceAdapter() {
        provinceAdapter=object :AdapterBase<ProvinceEntity>(this,ArrayList(),R.layout.adapter_place){
            override fun convertView(helper: ViewHolder, data: ProvinceEntity) {
                renderItem(helper, data.name,selectedProvincePos)
            }
        }

        lv_place_province.adapter=provinceAdapter
        lv_place_province.setOnItemClickListener { parent, view, position, id ->
            if (position==selectedProvincePos){
                return@setOnItemClickListener
            }
            selectedProvincePos=position
            if (position==0){
                // The province "all" row hides the divider and empties the city list, since no
                // city can follow it.
                v_place_cityline.gone()

               provinceId=0
                cityId=0
                prefectureId=0

                cityAdapter.clear()
            }else{
                v_place_cityline.visible()
                provinceId=provinces[selectedProvincePos].id
                cityId=0
                prefectureId=0
                val arr=provinces[selectedProvincePos].children?.let { ArrayList(it) } ?: ArrayList<CityEntity>()
                arr.add(0,CityEntity(0,"全部",null))
                cityAdapter.clear()
                cityAdapter.setList(arr)
                lv_place_city.setSelection(0)
            }
            // Both branches drop the old areas and reset cityPos and prefecturePos to 0, so no
            // stale lower choice survives a province change.
            areaAdapter.clear()
            cityPos=0
            prefecturePos=0

            // Redrawing lets renderItem compare each row with the new selectedProvincePos and move
            // the highlight.
            provinceAdapter.notifyDataSetChanged()
        }
    }

    /**
     * The confirm button returns RESULT_OK with the three ids under CheckShopActivity's keys. Any
     * level never picked is sent as 0.
     */
    override fun onClick(v: View) {

        when(v.id){
            R.id.tv_vtb_textbtn->{
                val data = Intent()
                data.putExtra(CheckShopActivity.getAreaKey(), prefectureId)
                data.putExtra(CheckShopActivity.getCityKey(), cityId)
                data.putExtra(CheckShopActivity.getProvinceKey(), provinceId)
                setResult(RESULT_OK, data)

                finishActivity(this)
            }
        }
    }


    /**
     * A row is styled as selected only when its position equals pos. Row 0 gets its own selected
     * background, and every other row gets the normal look.
     */
    fun renderItem(helper: ViewHolder, data:String, pos:Int){
        helper.setText(R.id.tv_place_title,data)
        if (helper.position==pos){
            helper.setTextColor(R.id.tv_place_title,getResColor(R.color.theme_color))
            helper.setVisible(R.id.v_place_line,true)
            helper.setBackgroundRes(R.id.rlt_place_content,if (helper.position==0) R.mipmap.selector_place_selected_all else R.mipmap.selector_place_selected)
        }else{
            helper.setTextColor(R.id.tv_place_title,getResColor(R.color.color_666666))
            helper.setVisible(R.id.v_place_line,false)
            helper.setBackgroundRes(R.id.rlt_place_content,R.mipmap.selector_place_normal)
        }
    }

}
