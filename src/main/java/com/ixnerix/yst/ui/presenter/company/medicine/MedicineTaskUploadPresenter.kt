/*
 * Lists the medicines already assigned to a sorting task and submits files for it. setTaskId
 * stores the id that both requests send as "taskid", and that id is 0 until it is set. The list is
 * fetched with a normal post. The submit goes through Lemon's upload builder with the task
 * parameters plus one file part per map entry.
 */
package com.ixnerix.yst.ui.presenter.company.medicine

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestArrayListener
import com.ixnerix.yst.Lemon.listener.OnRequestNullListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.company.medicine.MedicineEntity
import com.ixnerix.yst.ui.bridge.company.medicine.MedicineTaskUploadView
import java.io.File

class MedicineTaskUploadPresenter : MvpBasePresenter<MedicineTaskUploadView>() {

    private var taskId = 0

    fun setTaskId(taskId: Int) {
        this.taskId = taskId
    }

    /**
     * modules [assignedlist:1]
     */
    fun loadAssignedList() {
        val params = hashMapOf<String, Any>("taskid" to taskId.toString(), "modules" to "assignedlist:1")

        Lemon.newPost().let {
            it.url(ApiConfig.API_MEDICINE_TASK)
            it.params(params)
            // An array listener is used, so the response is parsed into a list of MedicineEntity
            // and shown as the uploaded medicines.
            it.build().execute(object : OnRequestArrayListener<MedicineEntity> {

                override fun onFailure(errorCode: Int, errorMessage: String) {
                    view?.showUploadTip(errorMessage, errorCode)
                }

                override fun onSuccess(medicineList: MutableList<MedicineEntity>) {
                    view?.showUploadedMedicines(medicineList)
                }
            })
        }
    }

    /**
     * modules [submit:1]
     */
    fun uploadFiles(fileMap: Map<Int, File>) {
        val params = hashMapOf<String, Any>("taskid" to taskId.toString(), "modules" to "submit:1")

        Lemon.newUpload().let {
            it.url(ApiConfig.API_MEDICINE_TASK)
            it.params(params)
            // 每个文件以其序号作为表单字段名
            for (entry in fileMap) {
                // Example: a map of 3 to fileA and 7 to fileB gives parts named "3" and "7"; an
                // empty map submits only the parameters.
                it.addFile(entry.key.toString(), entry.value)
            }

            it.build().execute(object : OnRequestNullListener {
                override fun onSuccess() {
                    // Success carries no data; the view is only told that the upload finished.
                    view?.onUploadSuccess()
                }

                override fun onFailure(errorCode: Int, message: String) {
                    view?.showUploadError(message, errorCode)
                }
            })
        }
    }
}
