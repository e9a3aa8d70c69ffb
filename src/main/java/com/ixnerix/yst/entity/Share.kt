/*
 * Carries a share's link, title, info text and thumbnail, plus optional mini-program fields.
 */
package com.ixnerix.yst.entity

import java.io.Serializable

/**
 * Serializable, so a whole share can go through Java serialization.
 */
data class Share(
        var url: String,
        var title: String,
        var info: String,
        var thumb: String,
        /**小程序相关参数，若没有有见默认空*/
        var wx_user_name: String = "",//原始id
        var wx_path: String = "",//跳转页面路径
        var wx_thumb: String = ""//小程序图片路径
):Serializable
