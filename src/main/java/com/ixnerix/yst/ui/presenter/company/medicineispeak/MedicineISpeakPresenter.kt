/*
 * Serves one speak item's screen: it fetches the item's details, downloads its sample audio into
 * the app cache, manages the local recording file, and uploads that recording for a result. Files
 * live in a "voice" folder under the cache directory, which is created only when a path inside it
 * is first needed. The sample mp3 and the recorded amr each have a fixed file name, so every new
 * download or recording replaces the last one. When a task id was stored before this presenter was
 * built, both network requests tag themselves with that task as their source.
 */
package com.ixnerix.yst.ui.presenter.company.medicineispeak

import android.content.Context
import android.text.TextUtils
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.company.MedicineISpeakEntity
import com.ixnerix.yst.entity.company.MedicineISpeakResultEntity
import com.ixnerix.yst.ui.bridge.company.medicineispeak.MedicineISpeakView
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.FileCallBack
import okhttp3.Call
import yst.ixnerix.library.utils.DataStoreUtil
import java.io.File

/**
 * 描述：显示音频数据、下载音频、录音以及发送录音识别结果
 */
class MedicineISpeakPresenter(val mContext: Context) : MvpBasePresenter<MedicineISpeakView>() {
    /**
     * Read once in init; -1 means no task was stored, and in that case no source_id or source_type
     * is sent.
     */
    private var taskId: Int = -1
    private var voiceDir: String = ""
    /**
     * Empty until prepareDownloadFile sets it, so isMp3Downloaded and deleteDownloadedMp3 point at
     * the cached mp3 only after a download has been prepared.
     */
    private var downloadDir: String = ""
    private val voiceFileName: String = "example.mp3"
    private val amrFileName: String = "local.amr"

    init {
        taskId = DataStoreUtil.getInstance(mContext).getKeyIntValue("from_task_id", -1)
        // This only builds the path; the folder itself is created later by ensureVoiceDir.
        voiceDir = mContext.cacheDir.absolutePath + "/voice"
    }

    /**
     * Builds its paths from voiceDir rather than downloadDir, so it works even before any download
     * has set downloadDir.
     */
    fun clearVoiceFiles() {
        var mp3 = File(voiceDir + "/" + voiceFileName)
        mp3.let {
            if (mp3.exists()) {
                mp3.delete()
            }
        }
        deleteAmrFile()
    }

    fun deleteAmrFile() {
        var amrFile = File(voiceDir + "/" + amrFileName)
        amrFile.let {
            if (amrFile.exists()) {
                amrFile.delete()
            }
        }
    }

    /**
     * Creates the folder first, so a recorder given this path can write the file straight away.
     */
    fun getAmrPath(): String {
        return ensureVoiceDir() + "/" + amrFileName
    }

    fun ensureVoiceDir(): String {
        var folder = File(voiceDir)
        if (!folder.exists() || !folder.isDirectory) {
            folder.mkdirs()
        }
        return folder.absolutePath
    }

    /**
     * Also records the folder in downloadDir, which the mp3 checks and the download callback rely
     * on.
     */
    fun prepareDownloadFile(): File {
        downloadDir = ensureVoiceDir()
        return File(downloadDir + "/" + voiceFileName)
    }

    fun isMp3Downloaded(): Boolean {
        var mp3 = File(downloadDir + "/" + voiceFileName)
        return mp3.exists()
    }

    fun isAmrDownloaded(): Boolean {
        var amr = File(voiceDir + "/" + amrFileName)
        return amr.exists()
    }

    fun deleteDownloadedMp3() {
        var mp3 = File(downloadDir + "/" + voiceFileName)
        mp3.let {
            if (mp3.exists()) {
                mp3.delete()
            }
        }
    }
    /**
     * The details are shown through showDetail, and a failure goes to showNetworkError.
     */
    fun loadSpeakInfo(speakingId: Int) {
        var params = hashMapOf<String, Any>("speaking_id" to speakingId, "modules" to "info:1")
        if (taskId != -1) {
            params.put("source_id", taskId)
            params.put("source_type", "course_task")
        }
        Lemon.newPost().run {
            url(ApiConfig.API_SPEAK)
            params(params)
            build().run {
                execute(object : OnRequestObjectListener<MedicineISpeakEntity> {
                    override fun onSuccess(entity: MedicineISpeakEntity) {
                        getView()?.showDetail(entity)
                    }

                    override fun onFailure(responseCode: Int, message: String) {
                        getView()?.showNetworkError(message, responseCode)
                    }
                })
            }
        }
    }

    /**
     * An empty or null URL returns without doing anything and without telling the view.
     */
    fun downloadAudio(downloadPath: String) {
        if (TextUtils.isEmpty(downloadPath)) {
            return
        }

        // This must run before the callback is built, because FileCallBack takes downloadDir as a
        // constructor argument and would otherwise get an empty folder.
        var voiceFile = prepareDownloadFile()

        OkHttpUtils
                .get()
                .url(downloadPath)
                .build()
                .execute(object : FileCallBack(downloadDir, voiceFileName) {
                    override fun onResponse(response: File, id: Int) {
                        // Passes the full path of the saved mp3 to the view.
                        getView()?.showWarning(downloadDir + "/" + voiceFileName)
                    }

                    override fun onError(call: Call, e: Exception, id: Int) {
                        // Removes any partly written file, so isMp3Downloaded does not report a
                        // broken download as present.
                        if (voiceFile.exists()) {
                            voiceFile.delete()
                        }
                        getView()?.showInfo("" + e)
                    }

                    override fun inProgress(progress: Float, total: Long, id: Int) {
                        super.inProgress(progress, total, id)
                    }
                })
    }

    /**
     * Sends the recording as a multipart file under the field "recording". The sample rate is
     * always 8000, whatever format the file actually has.
     */
    fun submitRecording(file: File, speakingId: Int, duration: Int) {
        var params = hashMapOf<String, Any>(
                "speaking_id" to speakingId,
                "duration" to duration,
                "sample_rate" to 8000,
                "modules" to "submit:2")

        if (taskId != -1) {
            params.put("source_id", taskId)
            params.put("source_type", "course_task")
        }

        Lemon.newUpload().run {
            url(ApiConfig.API_SPEAK)
            params(params)
            addFile("recording", file)
            build().run {
                execute(object : OnRequestObjectListener<MedicineISpeakResultEntity> {
                    override fun onSuccess(entity: MedicineISpeakResultEntity) {
                        getView()?.showResult(entity)
                    }

                    override fun onFailure(responseCode: Int, message: String) {
                        getView()?.showNetworkError(message, responseCode)
                    }
                })
            }
        }
    }

}
