package com.ixnerix.yst.entity.company.vip

/**
 * Counts start at 0 and the string figures at "0", so unset values read as zero.
 */
class CustomerAnalyzeInfo {
    // 客户
    // 客户数
    var customerCount: Int = 0
    // 新增客户
    var newlyVipCount: Int = 0

    // 补充
    // 进店
    var inCount: Int = 0
    // 客成
    var pcr: String? = "0"
    // 单均
    var apr: String? = "0"
    // 总金额
    var totalMoney: String? = "0"
    // 平均金额
    var meanMoeny: String? = "0"


    // 消费
    // 消费数
    var buyCount: Int = 0
    /**
     * Point lists start null, not empty, so check before iterating.
     */
    var points: List<PointInfo>? = null

    // 入群
    // 入群数
    var inTotal: Int = 0
    // 会员入群
    var icPoints: List<PointInfo>? = null
    // 群内购买
    var bcPoints: List<PointInfo>? = null
    // 性别比例
    var sexRatio: List<PointInfo>? = null
    // 年龄段分析
    var ageRatio: List<PointInfo>? = null

}
