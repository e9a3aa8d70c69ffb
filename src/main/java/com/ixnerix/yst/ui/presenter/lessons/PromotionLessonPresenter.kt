/*
 * Places an order for one course. purchaseCourse wraps the course id in a goods JSON string, posts
 * it to the order endpoint, and forwards either the returned BuyGoodsEntity or the error message
 * and code to the attached view.
 */
package com.ixnerix.yst.ui.presenter.lessons

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.setting.order.BuyGoodsEntity
import com.ixnerix.yst.ui.bridge.lesson.PromotionLessonView
import com.ixnerix.yst.utils.GsonUtil
import org.json.JSONArray
import org.json.JSONObject

class PromotionLessonPresenter : MvpBasePresenter<PromotionLessonView>() {

    fun purchaseCourse(id: Int) {
        val params = hashMapOf<String, String>()
        params["modules"] = "shopping:1"
        params["goods"] = buildGoodsJson(id)
        val call = Lemon.newPost()
        call.url(ApiConfig.API_ORDER)
        call.params(params)
        call.build().execute(object : OnRequestObjectListener<BuyGoodsEntity> {
            override fun onSuccess(entity: BuyGoodsEntity) {
                view?.showBuyGoods(entity)
            }

            override fun onFailure(errorCode: Int, message: String) {
                view?.showError(message, errorCode)
            }
        })

    }

    /**
     * For id 5 this builds a one-element array holding an object with type "course" and id 5, then
     * turns it into a string through GsonUtil.
     */
    fun buildGoodsJson(id: Int): String {

        val obj = JSONObject()
        obj.put("type", "course")
        obj.put("id", id)
        val array = JSONArray()
        array.put(obj)
        return GsonUtil.jsonArrayToString(array)
    }
}
