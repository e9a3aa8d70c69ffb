/*
 * Shows the medicines assigned to a task in a grid and collects one camera photo for each before
 * uploading them all through the presenter. Tapping an item records its id, position and a
 * "task"+id base name, asks for storage permission and opens the camera. The result is compressed,
 * cached on a background thread and stored in photos under that id. The visible progress bar acts
 * as a busy flag that blocks taps, deletes, back and finishing. Server codes 1202 and 1203 open
 * dialogs, and a successful upload broadcasts and moves on to the task detail screen.
 */
package com.ixnerix.yst.ui.view.company.medicine

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View

import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.entity.company.medicine.MedicineEntity
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.isNotEmpty
import com.ixnerix.yst.extension.isVisible
import com.ixnerix.yst.extension.setStateEmpty
import com.ixnerix.yst.extension.setStateContent
import com.ixnerix.yst.extension.showToast
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.ui.bridge.company.medicine.MedicineTaskUploadView
import com.ixnerix.yst.ui.presenter.company.medicine.MedicineTaskUploadPresenter
import com.ixnerix.yst.utils.AlertDisplayUtil
import com.ixnerix.yst.utils.FileUtlis
import com.ixnerix.yst.utils.MediaUtils
import com.ixnerix.yst.utils.PermissionUtils
import com.ixnerix.yst.weight.MultiStateView
import com.ixnerix.yst.weight.item.MedicineUploadView

import id.zelory.compressor.Compressor

import java.io.File
import java.io.IOException

import kotlinx.android.synthetic.main.activity_medicine_task_upload.*

import yst.vodjk.library.base.AdapterBase
import yst.vodjk.library.utils.ListUtils
import yst.vodjk.library.utils.ViewHolder

class MedicineTaskUploadActivity : BaseViewStateActivity<MedicineTaskUploadView, MedicineTaskUploadPresenter>(), MedicineTaskUploadView, PermissionUtils.onPermissionResultListener {


    /**
     * Code that both error callbacks treat as an expired task; it opens the type 1 dialog, whose
     * confirm opens the task detail.
     */
    val expiredErrorCode = 1202

    /**
     * Becomes -1 when the extras lack the key and stays 0 when there are no extras; passed to the
     * presenter and to the detail screen.
     */
    private var taskId: Int = 0
    /**
     * Id of the item last tapped or deleted; used as the key in photos and in the "task"+id image
     * name.
     */
    var currentIndex: Int = 0
    var medicineCount: Int = 0
    /**
     * Maps medicine id to its cached image file, so a retake replaces the entry; its size is
     * compared with medicineCount before release.
     */
    private lateinit var photos: MutableMap<Int, File>
    /**
     * Base names of cached images, deleted on back or finish; each successful capture adds a name,
     * so a retake adds it again.
     */
    private lateinit var photoNames: ArrayList<String>
    /**
     * Adapter position of the tapped item, read in onActivityResult to find the entity whose thumb
     * is set.
     */
    var selectedPosition: Int = 0
    /**
     * Shared by the camera output name (with ".png"), the cache lookup and the cache save, so all
     * three refer to the same image.
     */
    var photoBaseName: String = ""
    private lateinit var fileUtils: FileUtlis
    var teachingRole: Int = -1
    //适配器
    private lateinit var adapter: AdapterBase<MedicineEntity>

    companion object {

        val taskIdKey = "taskId"

        val teachingRoleKey = "teachingRoler"
        private var cameraRequestCode = 200
    }

    private val permissionUtils: PermissionUtils by lazy {
        PermissionUtils(this)
    }

    override fun onPermissionDenied() {
        showToastResId(R.string.perssion_sdk)
    }


    /**
     * Null or empty input shows the empty state and leaves medicineCount unchanged; for example, 3
     * medicines set the count to 3, so release then needs 3 photos.
     */
    override fun showUploadedMedicines(medicines: List<MedicineEntity>?) {
        if (ListUtils.isEmpty(medicines)) { //列表为空
            msv_medicinetupload_state.setStateEmpty()
        } else {
            msv_medicinetupload_state.setStateContent()
            // 填充数据源
            adapter.setList(medicines)
            //更新药品总数
            medicineCount = medicines!!.size
            tv_vfup_num!!.text = "随机分配给店员" + medicineCount + "种药品"
        }
    }


    /**
     * The progress bar is hidden before openTaskDetail because finishWithUpload returns early
     * while it is visible.
     */
    override fun onUploadSuccess() {
        pgbar_medicinetupload_wait.gone()
        val intent = Intent()
        intent.action = "finishMedicineTaskSucess"
        sendBroadcast(intent)
        openTaskDetail()
    }

    /**
     * Listener path from PermissionUtils, which opens the same camera intent as the system result
     * path below.
     */
    override fun onPermissionGranted() {
        MediaUtils.openCamera(this@MedicineTaskUploadActivity, cameraRequestCode, photoBaseName + ".png")
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is checked; an empty permissions array shows the denial toast.
        if (permissions.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            MediaUtils.openCamera(this@MedicineTaskUploadActivity, cameraRequestCode, photoBaseName + ".png")
        } else {
            showToastResId(R.string.perssion_sdk)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_medicine_task_upload

    /**
     * The collections and file helper are created before the first load, and photoBaseName starts
     * as "task0" until an item is tapped.
     */
    override fun initView() {

        photos = HashMap<Int, File>()
        photoNames = ArrayList<String>()
        fileUtils = FileUtlis.getInstance()
        photoBaseName = "task" + currentIndex
        msv_medicinetupload_state.setRetryOnClick(object : MultiStateView.OnRetryClick {
            override fun onRetry() {
                this@MedicineTaskUploadActivity.presenter.loadAssignedList()
            }
        })
        setupGridView()
        this@MedicineTaskUploadActivity.presenter.loadAssignedList()

    }
    override fun readIntentExtras() {
        val intent = intent
        val bundle = intent.extras
        if (bundle != null) {
            //获取任务id
            taskId = bundle.getInt(taskIdKey, -1)
            teachingRole = bundle.getInt(teachingRoleKey, -1)

        }

        // Called even when no extras exist, so the presenter then gets 0.
        presenter.setTaskId(taskId)
    }

    override fun createPresenter(): MedicineTaskUploadPresenter {
        return MedicineTaskUploadPresenter()
    }

    /**
     * Deletes every cached image named in photoNames on a new thread; the list itself is not
     * cleared.
     */
    private fun uploadPendingPhotos() {
        //删除本地保存的图片
        Thread {
            photoNames.forEach { fileUtils.deleteImage(it) }
        }.start()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled capture leaves photos and thumbs unchanged.
        if (resultCode == Activity.RESULT_CANCELED) {
            return
        }
        val imgName = fileUtils!!.getImageFilePath(photoBaseName)
        // If no cached bitmap exists for photoBaseName, nothing further happens.
        val bitmap = fileUtils!!.loadCachedBitmapWithLog(photoBaseName)


        if (bitmap != null) {
            var compressBitmap: Bitmap? = null
            try {
                // If compression throws, compressBitmap stays null and the photo is dropped
                // after a message asking for a retake.
                compressBitmap = Compressor(this).setQuality(1).setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_PICTURES).absolutePath).compressToBitmap(File(imgName))
            } catch (e: IOException) {
                e.printStackTrace()
                showToast("图片处理失败，请重新拍摄")
            }

            // The entity is taken on the main thread before the background save, so the thumb goes
            // to the tapped item.
            val medicine = adapter!!.getItem(selectedPosition) as MedicineEntity
            if (compressBitmap != null) {
                pgbar_medicinetupload_wait.visible()
                Thread {
                    val url = fileUtils!!.saveImageToCache(this@MedicineTaskUploadActivity, photoBaseName, compressBitmap as Bitmap?)
                    runOnUiThread {
                        medicine.thumb = url
                        photoNames.add(photoBaseName)
                        photos!!.put(currentIndex, File(url))
                        // Scans all items, clears any thumb whose file is gone and lists the
                        // names; for example, missing A and B give "“A”、“B”、 文件已丢失". Cleared
                        // thumbs stay in photos, which the release check catches.
                        var badImageStr = ""
                        for (entity in adapter!!.list) {
                            if (!TextUtils.isEmpty(entity.thumb) && !File(entity.thumb).exists()) {
                                entity.thumb = ""
                                badImageStr += "“" + entity.name + "”、"
                            }
                        }
                        if (badImageStr.isNotEmpty()) {
                            showToast(badImageStr + " 文件已丢失")
                        }
                        adapter!!.notifyDataSetChanged()
                        pgbar_medicinetupload_wait.gone()
                    }
                }.start()

            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While a save or upload is running, back is consumed. Otherwise the local images
            // are deleted on back, and the default back handling still runs.
            if (pgbar_medicinetupload_wait.isVisible()) {
                return true
            }
            uploadPendingPhotos()
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Hides the progress bar first so back and finish work again; 1203 shows the server message in
     * a type 0 dialog, an invalid token shows the error state, and other codes show a toast.
     */
    override fun showUploadError(msg: String, code: Int) {
        pgbar_medicinetupload_wait.gone()
        if (code == expiredErrorCode) {
            showAlertDialog(1)
        } else if (code == 1203) {
            showAlertDialog(0, msg)
        } else if (code == MultiStateView.CODE_TOKEN_INVALID) {
            msv_medicinetupload_state.setErrorState(code, msg)
        } else {
            showToast(msg)
        }
    }

    /**
     * Same routing as showUploadError, but the progress bar is left as it is and any other code
     * shows the error state.
     */
    override fun showUploadTip(msg: String, code: Int) {
        if (code == expiredErrorCode) {
            showAlertDialog(1)
        } else if (code == 1203) {
            showAlertDialog(0, msg)
        } else {
            msv_medicinetupload_state.setErrorState(code, msg)
        }
    }

    /**
     * Does nothing while busy; cached images are deleted only when any were recorded.
     */
    private fun finishWithUpload() {
        if (pgbar_medicinetupload_wait.isVisible()) {
            return
        }
        if (!ListUtils.isEmpty(photoNames)) {
            uploadPendingPhotos()
        }
        finishActivity(this@MedicineTaskUploadActivity)
    }


    /**
     * Type 0 confirm broadcasts a deletion and finishes; type 1 confirm opens the task detail. Any
     * other type gets the "知道了" button and a confirm that does nothing.
     */
    fun showAlertDialog(type: Int, msg: String = "该任务已过期") {
        var buttonStr = "确定"
        if (type == 0) {
            buttonStr = "确定"
        } else {
            buttonStr = "知道了"
        }
        AlertDisplayUtil.showAlert(this@MedicineTaskUploadActivity, msg, "", buttonStr, object : AlertDisplayUtil.OnDialogClickListener {
            override fun onConfirm() {

                if (type == 0) {
                    sendBroadcast(Intent().setAction("deleteMedicineTaskSucess"))
                    finishWithUpload()
                } else if (type == 1) {
                    openTaskDetail()
                }

            }

            override fun onNegative() {

            }
        })

    }


    fun setupGridView() {
        // Starts with an empty list that showUploadedMedicines fills.
        adapter = object : AdapterBase<MedicineEntity>(this@MedicineTaskUploadActivity, ArrayList<MedicineEntity>(), R.layout.adapter_medicine_name) {
            override fun convertView(holder: ViewHolder, item: MedicineEntity) {
                with(holder.getView(R.id.mmuv_amn_item) as MedicineUploadView) {
                    setViewData(item)
                    setOnItemClickListener(object : MedicineUploadView.onClickItemListener {
                        // While busy, returns true and changes nothing; otherwise it removes the
                        // map entry, the cached image and the first matching name, then returns
                        // false.
                        override fun onItemDelete(position: Int, item: MedicineEntity): Boolean {
                            if (pgbar_medicinetupload_wait.isVisible()) {
                                return true
                            }
                            //删除
                            currentIndex = item.id
                            photos!!.remove(currentIndex)
                            fileUtils!!.deleteImage("task" + currentIndex)
                            photoNames.remove("task" + currentIndex)
                            return false
                        }

                        override fun onItemClick(position: Int, item: MedicineEntity) {
                            Log.e("上传打开相机", "打开2")
                            if (pgbar_medicinetupload_wait.isVisible()) {
                                return
                            }
                            Log.e("上传打开相机", "打开3")
                            // Shared state is set before the permission request because the camera
                            // launch and onActivityResult both read it.
                            currentIndex = item.id
                            selectedPosition = position
                            photoBaseName = "task" + currentIndex
                            permissionUtils.setOnPermissionResultListener(this@MedicineTaskUploadActivity)
                            permissionUtils.requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                        }

                    }, holder.position)
                }
            }
        }
        var photoGv = gv_medicinetupload_photo
        photoGv.adapter = adapter
        btn_vfup_release.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // For example, 4 medicines with 3 photos stop here with a toast.
                if (photos!!.size < medicineCount) { //必须保证图片全部提交
                    showToast("请完成所有药品图片")
                    return
                }
                // Every file must still exist on disk before the upload starts.
                for ((_, value) in photos!!) {
                    if (!value.exists()) {
                        showToast("图片已丢失，请检查")
                        return
                    }
                }
                pgbar_medicinetupload_wait.visible()
                presenter.uploadFiles(photos)
            }
        })
    }

    /**
     * If finishWithUpload returns early while busy, this screen stays open but the detail screen
     * is still opened.
     */
    fun openTaskDetail() {
        finishWithUpload()
        val bundle = Bundle()
        bundle.putInt(MedicineTaskDetailActivity.taskIdKey, taskId)
        bundle.putInt(MedicineTaskDetailActivity.teachingRolerKey, teachingRole)
        openActivity(bundle, MedicineTaskDetailActivity::class.java)
    }
}
