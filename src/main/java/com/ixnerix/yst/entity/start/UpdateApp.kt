package com.ixnerix.yst.entity.start

import java.io.Serializable

/**
 * 说明:更新内容
 */
data class UpdateApp(var update: String,
                     var new_version:String,
                     var apk_file_url:String,
                     var update_log:String,
                     var constraint:Boolean) : Serializable
