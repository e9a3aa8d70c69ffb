/*
 * Serializable holder pairing a growth-source list and a level table, each bundled with its own
 * cache version string; either half may be null.
 */
package com.ixnerix.yst.entity.setting.grade

import java.io.Serializable

data class MineGradeEntity(
    var growthlog: GrowthLog?,
    var level: Level?
) : Serializable {

    data class GrowthLog(
        var items: List<UserGrowthLogEntity>,//达人成长值来源，数据的列表集合
        var version: String//缓存版本号
    ) :Serializable

    data class Level(
        var items: List<UserLevelEntity>,//达人等级信息，数据的列表集合
        var version: String//达人等级列表缓存版本号
    ) :Serializable
}
