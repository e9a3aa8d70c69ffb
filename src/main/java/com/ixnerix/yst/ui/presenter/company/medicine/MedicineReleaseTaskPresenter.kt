/*
 * Publishes a sorting task to the medicine task endpoint and loads the medicine categories that
 * can be picked for it. setPhaseObjectId has to be called before loadPremedicineItems, which does
 * nothing while the phase id is zero or negative. releaseTask adds the id only when it is
 * positive. Both requests share one URL and differ by their modules value, and errors from both
 * are shown through showReleaseError.
 */
package com.ixnerix.yst.ui.presenter.company.medicine

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestArrayListener
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.company.medicine.MedicineCategoryItem
import com.ixnerix.yst.entity.company.medicine.MedicineReleaseTaskEntity
import com.ixnerix.yst.ui.bridge.company.medicine.MedicineReleaseTaskView
import com.ixnerix.yst.utils.GsonUtil
import org.json.JSONArray
import org.json.JSONObject

class MedicineReleaseTaskPresenter : MvpBasePresenter<MedicineReleaseTaskView>() {

    /**
     * 类目阶段id，大于0时随请求提交
     */
    private var phaseObjectId: Int = 0

    fun setPhaseObjectId(phaseObjectId: Int) {
        this.phaseObjectId = phaseObjectId
    }

    /**
     * 发布分拣任务 - post
     * modules [post:2]
     */
    fun releaseTask(medicine: List<MedicineCategoryItem>, random: Int, endTime: Double) {
        // The whole medicine list travels as one JSON string field, not as separate form
        // parameters.
        val medicineJson = toMedicineJson(medicine)
        val randomS = random.toString()
        // Converted with toString, so an endTime of 30.0 is sent as "30.0" and a random of 5 as
        // "5".
        val endTimeS = endTime.toString()
        val params = hashMapOf<String, Any>("medicine" to medicineJson, "random" to randomS, "endtime" to endTimeS, "modules" to "post:2")

        if (phaseObjectId > 0) {
            // Unlike the other values, the phase id is put in as an Int, not a string.
            params["phase_object_id"] = phaseObjectId
        }

        Lemon.newPost().let {
            it.url(ApiConfig.API_MEDICINE_TASK)
            it.params(params)
            it.build().execute(object : OnRequestObjectListener<MedicineReleaseTaskEntity> {
                override fun onSuccess(entity: MedicineReleaseTaskEntity) {
                    view?.showReleaseTask(entity)
                }

                override fun onFailure(errorCode: Int, message: String) {
                    view?.showReleaseError(message, errorCode)
                }
            })
        }
    }

    /**
     * 药品类目: Premedicine
     * [teaching_premedicine:1]
     */
    fun loadPremedicineItems() {
        // Without a phase id no request is made, and the view gets no callback at all.
        if (phaseObjectId > 0) {
            val params = hashMapOf<String, Any>("phase_object_id" to phaseObjectId.toString(), "modules" to "teaching_premedicine:1")
            Lemon.newPost().let {
                it.url(ApiConfig.API_MEDICINE_TASK)
                it.params(params)
                it.build().execute(object : OnRequestArrayListener<MedicineCategoryItem> {

                    override fun onFailure(errorCode: Int, message: String?) {
                        // A null message is passed on as an empty string, so the view always
                        // receives a non-null text.
                        view?.showReleaseError(message ?: "", errorCode)
                    }

                    override fun onSuccess(lists: MutableList<MedicineCategoryItem>) {
                        view?.showCategories(lists)
                    }
                })
            }
        }
    }

    /**
     * Example: items (id 5, "A") and (id 0, "B") build the array
     * [{"id":5,"name":"A"},{"name":"B"}] before GsonUtil turns it into a string; an empty list
     * builds an empty array.
     */
    fun toMedicineJson(medicine: List<MedicineCategoryItem>): String {
        val array = JSONArray()
        for (item in medicine) {
            val obj = JSONObject()
            // An id of 0 is left out, so the entry is identified by its name alone.
            if (item.id != 0) {
                obj.put("id", item.id)
            }
            obj.put("name", item.name)
            array.put(obj)
        }
        return GsonUtil.jsonArrayToString(array)
    }
}
