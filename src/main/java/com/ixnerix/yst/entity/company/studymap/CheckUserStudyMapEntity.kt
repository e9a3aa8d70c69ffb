package com.ixnerix.yst.entity.company.studymap

import java.io.Serializable

/**
 * 是否有学习地图
 */
data class CheckUserStudyMapEntity(var exist: Int, var finished: Int, var version: String):Serializable
