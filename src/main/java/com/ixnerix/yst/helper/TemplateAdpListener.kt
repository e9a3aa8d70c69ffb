/*
 * Declares one callback that receives the selected TemplateItem.
 */
package com.ixnerix.yst.helper

import com.ixnerix.yst.entity.company.teaching.TemplateItem

interface TemplateAdpListener {
    /**
     * 回调点击的模板设置信息
     */

    fun onTemplateSelected(templateItem: TemplateItem)
}
