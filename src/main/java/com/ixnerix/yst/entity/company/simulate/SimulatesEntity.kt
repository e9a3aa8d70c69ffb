/*
 * Wraps a page of exam items; isMore holds only when more is 1.
 */
package com.ixnerix.yst.entity.company.simulate

/**
 * 描述：模拟考试列表对象
 *
 */
class SimulatesEntity(var items: List<SimulateItem>, var more: Int) {
    val isMore: Boolean
        get() = more == 1
}
