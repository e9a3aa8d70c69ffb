/*
 * Sends course-progress and shop requests for a goods detail screen and hands the results to the
 * attached DetailSeniorView. Each public method fills a parameter map whose "modules" entry names
 * the server action. It then posts the map through Lemon's builder chain, and an anonymous
 * listener forwards success or failure to the view. Callbacks read the view again and return early
 * when it is null, because Mosby clears it when the view detaches. submitOrder uses toGoodsJson to
 * turn the cart into one string, and both updateSchedule variants feed one progress upload whose
 * request is stored in updateRequest.
 */
package com.ixnerix.yst.ui.presenter.lessons.senior

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.Get
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.Request
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.lesson.UpdateHistoryEntity
import com.ixnerix.yst.entity.lesson.senior.GoodInfo
import com.ixnerix.yst.entity.lesson.senior.SeniorDetailInfo
import com.ixnerix.yst.entity.setting.order.BuyGoodsEntity
import com.ixnerix.yst.ui.bridge.lesson.senior.DetailSeniorView
import com.ixnerix.yst.utils.GsonUtil
import com.ixnerix.yst.utils.UserMannager
import org.json.JSONArray
import org.json.JSONObject

class SeniorDetailCalatePresenter : MvpBasePresenter<DetailSeniorView<SeniorDetailInfo>>() {
    /**
     * Holds the request built by the latest updateSchedule call; reading it before the first call
     * throws UninitializedPropertyAccessException.
     */
    lateinit var updateRequest: Request

    /**
     * 提交订单
     * @param goods
     */
    fun submitOrder(goods: List<GoodInfo>, discount_id: String, isActivity: Boolean) {
        // discount_type is "activity" when isActivity is true and "group" otherwise; goods is the
        // string toGoodsJson builds from the list.
        val params = HashMap<String, Any>()
        params.put("discount_id", discount_id)
        params.put("modules", "shopping:1")
        params.put("goods", toGoodsJson(goods))
        params.put("discount_type", if (isActivity) "activity" else "group")
        Lemon.newPost().url(ApiConfig.API_ORDER).params(params).build().execute(object : OnRequestObjectListener<BuyGoodsEntity> {
            override fun onSuccess(buyGoodsEntity: BuyGoodsEntity?) {
                val view = view ?: return
                // A null entity on success is dropped, so the view gets neither data nor an error.
                if (buyGoodsEntity != null) view.showBuyGoods(buyGoodsEntity)
            }

            override fun onFailure(errorCode: Int, message: String) {
                val view = view ?: return
                // Order failures reach the user only as a toast; the error code is not used.
                view.showToastMessage(message)
            }
        })
    }

    /**
     * 拉取商品详情
     * @param id
     */
    fun loadGoodsInfo(id: String) {
        // Unlike the detail loads in the other presenter, this one always asks for "goods_info:2",
        // with no activity or group choice.
        val params = hashMapOf(
                "id" to id,
                "modules" to "goods_info:2")
        Lemon.newPost().url(ApiConfig.api_Pharmacist).params(params).build().execute(object : OnRequestObjectListener<SeniorDetailInfo> {
            override fun onSuccess(t: SeniorDetailInfo?) {
                val view = view ?: return
                if (t != null) view.showDetail(t)
            }

            override fun onFailure(errorCode: Int, message: String) {
                val view = view ?: return
                // The failure passes both message and code, so the view can react to the specific
                // code.
                view.showErrorWithCode(message, errorCode)
            }
        })
    }

    /**
     * Each GoodInfo becomes an object {"type":"goods","id":<id>}, kept in list order; an empty
     * list gives an empty array.
     */
    fun toGoodsJson(list: List<GoodInfo>): String {
        val jsonArray = JSONArray()
        for (entity in list) {
            val item = JSONObject()
            item.put("type", "goods")
            item.put("id", entity.id)
            jsonArray.put(item)
        }
        return GsonUtil.jsonArrayToString(jsonArray)
    }


    /**
     * 文件下载地址
     * @param fileID
     * @return
     */
    fun buildDocInfoUrl(courseID: Int, fileID: Int): String {
        // Builds a GET URL for a document without sending it; for example, courseID 12 and fileID
        // 5 give courseid "12" and docid "5", and the "" prefix does not change the value.
        val params = HashMap<String, Any>()
        params.put("modules", "docinfo:1")
        params.put("courseid", "" + courseID.toString())
        params.put("docid", "" + fileID.toString())
        // The cast is needed because requestUrl is read from Get. It throws ClassCastException if
        // Lemon.newGet() returns another type.
        val get = Lemon.newGet() as Get
        get.url(ApiConfig.api_Course).params(params)
        return get.buildUrl()
    }

    /**
     * 上传学习进度
     * @param courseId
     * *
     * @param parentId
     * *
     * @param currentPlay
     */
    fun updateSchedule(currentPlay: Long, courseId: String, parentId: String, isComplete: Boolean) {
        // Sends the user id from UserMannager, the play position as a decimal string, and done as
        // "1" or "0".
        val params = HashMap<String, Any>()
        params.put("modules", "updatehistory:2")
        params.put("userid", UserMannager.getInstance().userId)
        params.put("course_id", courseId)
        params.put("lesson_id", parentId)
        params.put("current", java.lang.Long.toString(currentPlay))
        if (isComplete) params.put("done", "1") else params.put("done", "0")
        // The request is stored before execute, so updateRequest points at the upload in flight;
        // each later call replaces that reference.
        updateRequest =  Lemon.newPost().url(ApiConfig.api_Course).params(params).build()
        updateRequest.execute(object : OnRequestObjectListener<UpdateHistoryEntity> {
            // Both callbacks are empty, so the upload's result or failure never reaches the view.
            override fun onSuccess(updateHistoryEntity: UpdateHistoryEntity?) {

            }

            override fun onFailure(errorCode: Int, message: String) {

            }

        })
    }

    fun updateScheduleFromIds(currentPlay: Int, courseId: Int, parentId: Int, isComplete: Boolean) {
        // Widens the Int inputs for the main upload; for example, (90, 4, 11, false) sends current
        // "90", course_id "4", lesson_id "11" and done "0".
        updateSchedule(currentPlay.toLong(), courseId.toString(), parentId.toString(), isComplete)
    }

    fun updateScheduleFromIds2(currentPlay: Int, courseId: Int, parentId: Int, isComplete: Boolean) {
        // Does exactly the same conversion and call as updateScheduleFromIds.
        updateSchedule(currentPlay.toLong(), courseId.toString(), parentId.toString(), isComplete)
    }


}
