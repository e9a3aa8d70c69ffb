/*
 * Loads a paged ranking list from the ERP order endpoint and hands each page to a ResultFlowsView.
 * It also binds rank badges and picks row layouts for the list adapter. A page counter starts at 1
 * and is sent with every request. It advances only after a non-null reply reaches an attached
 * view, and refresh resets it to 1 before requesting.
 */
package com.ixnerix.yst.ui.presenter.company.vip

import android.widget.ImageView
import android.widget.TextView
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.Request
import com.ixnerix.yst.Lemon.listener.OnRequestFlowListener
import com.ixnerix.yst.R
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.company.vip.MemberTopInfo
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.ui.bridge.company.vip.ResultFlowsView

class AnalyzeListsPresenter : MvpBasePresenter<ResultFlowsView<MemberTopInfo>>()  {
    /**
     * The next page to request. It stays unchanged on failure, so the same page is asked for
     * again.
     */
    private var page = 1
    private val pageSize = 20
    private var request: Request?=null

     /**
      * Posts the four filter values with the current page and page size; a null filter is put into
      * the map as a null value.
      */
     fun requestList(top:String?,timeQuantum:String?,medicineCategoryId:String?,saleUserId:String?){
         val params= mutableMapOf<String,Any?>()
         params["top"]=top
         params["saleUserId"]=saleUserId
         params["timeQuantum"]=timeQuantum
         params["medicineCategoryId"]=medicineCategoryId
         params["page"]=page
         params["pagesize"]= pageSize
         params["modules"]="top:1"
         val call = Lemon.newPost()
         call.url(ApiConfig.api_Erporder)
         call.params(params)
         request = call.build()
         request?.execute(object :OnRequestFlowListener<MemberTopInfo>{
                     override fun onFailure(errorCode: Int, message: String) {
                         if(view==null) return
                         view?.showFailure(message,errorCode)
                     }

                     override fun onSuccess(entity: FlowDataEntity<MemberTopInfo>?) {
                         if(view==null||entity==null)return
                         view?.apply {
                             appendList(entity.items,entity.hasMore())
                         }
                         // The page advances after appending, so after refresh the next call sends
                         // page 2.
                         page++
                     }
                 })
     }

    fun refresh(top:String,timeQuantum:String,medicineCategoryId:String,saleUserId:String){
        page=1
        requestList(top,timeQuantum,medicineCategoryId,saleUserId)
    }

    // The first three ranks show a medal icon, the others show the rank number
    fun bindRankView(position:Int,image: ImageView,tv:TextView){
        // position is zero-based, so 0 to 2 get medal images and position 3 shows the text "4".
        when(position){
            0->{
                tv.gone()
                image.visible()
                image.setImageResource(R.mipmap.icon_top_1)
            }
            1->{
                tv.gone()
                image.visible()
                image.setImageResource(R.mipmap.icon_top_2)
            }
            2->{
                tv.gone()
                image.visible()
                image.setImageResource(R.mipmap.icon_top_3)
            }
            else->{
                image.gone()
                tv.visible()
                tv.text="${(position+1)}"
            }
        }
    }
    /**
     * Type 1 selects the alternate row layout; every other value, including 0, uses the default
     * one.
     */
    fun getItemLayout(type: Int): Int {
        return when(type){
            1->R.layout.adapter_analayze_top_another
            else-> R.layout.adapter_analayze_top
        }
    }
}
