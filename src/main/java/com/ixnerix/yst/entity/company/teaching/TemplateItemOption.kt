/*
 * A labelled option whose isStateChecked is true only when checked equals 1.
 */
package com.ixnerix.yst.entity.company.teaching

class TemplateItemOption(
        var label: String,//选区名称
        var value: String,//选区内容
        var checked: Int
) {
    val isStateChecked get() = checked == 1
}
