/*
 * Supports a settings screen that makes no network requests of its own. It starts an APK download
 * through UpdateApkManager, compares a stored start configuration's Android version with the
 * installed app version, and measures or clears cached files. hasNewVersion also fills versionName
 * and versionDesc, so read them after calling it. All work uses the Context given at construction.
 */
package com.ixnerix.yst.ui.presenter.setting

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.entity.start.StartEntity
import com.ixnerix.yst.utils.FileUtlis
import com.ixnerix.yst.utils.UpdateApkManager
import java.io.File
import yst.vodjk.library.utils.AppUtil
import yst.ixnerix.library.utils.DataCleanManager
import yst.ixnerix.library.utils.DataStoreUtil

/**
 * 更多设置界面的presenter
 * **/
class MoreSettingPresenter(private val mContext : Context) : MvpBasePresenter<MvpView>() {
    /**
     * Set only by hasNewVersion from the stored start data. Both stay empty until that call finds
     * a non-empty version.
     */
    var versionName = ""
        private set
    var versionDesc = ""
        private set

    /**
     * 下载更新升级包
     * **/
    fun downloadUpdate(activity: Activity, url : String) {
        // An empty URL starts no download.
        if (TextUtils.isEmpty(url)){
            return
        }
        UpdateApkManager(activity, url).downloadApk()
    }

    /**
     * 查询是不是有最新的版本
     * **/
    fun hasNewVersion() : Boolean{
        // Loads the start data saved under xml_yst_start. A missing entry, or one of another type,
        // gives null and the method returns false.
        val startEntity = DataStoreUtil.getInstance(mContext).getloadDataFromLocate("xml_yst_start") as? StartEntity
        startEntity?.let {
            val version = startEntity.version?.android?.version
            version?.let {
                if (version.isNotEmpty()) {
                    // The name and description are stored before the comparison, so they are
                    // filled even when the result is false or the parse fails.
                    versionDesc =  startEntity.version?.android?.desc!!
                    versionName =  startEntity.version?.android?.version!!
                    try {
                        // Versions are compared as integers with the dots removed. For example, a
                        // stored 2.1.0 becomes 210 and an installed 2.0.9 becomes 209, so the
                        // check returns true. Any non-numeric part makes toInt throw, and the
                        // method returns false.
                        val length = version.replace(".", "").toInt()
                        if (length > AppUtil.getVersion(mContext).replace(".", "").toInt()) {
                            return true
                        }
                    } catch (e: Exception) {
                        return false
                    }
                }
            }
        }
        return false
    }

    /**
     * 清理缓存
     * **/
    fun clearCache(){
        // 清理缓存
        DataCleanManager.cleanExternalCache(mContext)
        DataCleanManager.cleanInternalCache(mContext)
        FileUtlis.getInstance().clearCaches()
    }

    /**
     * 返回缓存文件大小
     * **/
    fun getCacheSize(): String {
        try {
            // Sums two fixed folders under the app cache dir plus the image and HTML cache dirs
            // from FileUtlis, then formats the total with DataCleanManager.
            val cacheDir = mContext.cacheDir.toString() + "/picasso-cache"
            val ossCache1 = DataCleanManager.getFolderSize(File(cacheDir))
            val cacheDir2 = mContext.cacheDir.toString() + "/image_cache"
            val ossCache2 = DataCleanManager.getFolderSize(File(cacheDir2))
            val fileUtlis = FileUtlis.getInstance()
            val imgCache = fileUtlis.getImageCacheDir()
            val imgCache1 = DataCleanManager.getFolderSize(File(imgCache))
            val headCache = fileUtlis.getHtmlCacheDir()
            val headCache1 = DataCleanManager.getFolderSize(File(headCache))
            return DataCleanManager.getFormatSize((ossCache1 + ossCache2 + imgCache1 + headCache1).toDouble())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Returned whenever any folder size lookup or the formatting throws.
        return "0.0k"
    }
    
}
