/*
 * Pairs request parameters with response text and prints them as one labeled block on a fresh
 * line.
 */
package com.ixnerix.yst.entity.setting

import java.io.Serializable

/**
 * 场景描述：调试的数据
 */
data class SavedLogInfoEntity(var title: String?, var content: String?) : Serializable {

    override fun toString(): String {
        // A null title or content prints as the literal text null here.
        return "\r\n " + "一组数据{" +
                "请求的参数='" + title + '\''.toString() +
                ", 返回的数据='" + content + '\''.toString() +
                '}'.toString()
    }
}
