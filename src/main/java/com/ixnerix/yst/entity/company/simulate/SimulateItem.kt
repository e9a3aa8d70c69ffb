/*
 * Holds one row of the simulated exam list, with its latest result and creation time.
 */
package com.ixnerix.yst.entity.company.simulate

data class SimulateItem(
        var id: Int,
        var name: String, //模拟考试名称
        var current: Int, //最近一次模拟考试结果
        var subject_num: Int, //选中题目数量
        var wrong_num: Int, //错误题目数量
        var create_time: String //创建时间
)
