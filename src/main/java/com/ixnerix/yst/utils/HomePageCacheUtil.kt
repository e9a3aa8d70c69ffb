/*
 * Returns the cached home page data only when it was saved under the same app version as the
 * running one.
 */
package com.ixnerix.yst.utils

import android.content.Context
import com.ixnerix.yst.entity.lesson.HomeCacheEntity
import yst.vodjk.library.utils.AppUtil
import yst.ixnerix.library.utils.DataStoreUtil
/**
 * Des: 首页组件缓存工具类
 */
object HomePageCacheUtil {

    fun getVersionCode(context: Context): Int {
        val versionName = AppUtil.getVersion(context)
        // The dots are removed from the version name and the result is parsed, for example "2.3.1"
        // becomes 231; a name with non-digit characters throws NumberFormatException.
        val value = versionName.replace(".", "").toInt()
        return value
    }

    fun getHomeData(context: Context): HomeCacheEntity.HomeData? {
        // A missing entry, or one of another type, becomes null through as?.
        val userloadDataFromLocate = DataStoreUtil.getInstance(context).getloadDataFromLocate("xml_home_cache") as? HomeCacheEntity
        if (userloadDataFromLocate != null) {
            val versionCode = userloadDataFromLocate.versionCode
            // When the versions differ the method returns null, so a cache written by another
            // version is ignored.
            if (versionCode == getVersionCode(context)) {
                return userloadDataFromLocate.data
            }
        }
        return null
    }
}
