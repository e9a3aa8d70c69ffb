package com.ixnerix.yst.entity.eventbus

import java.io.Serializable

// 试卷搜索
data class EBExamSearch(
        var keywordd: String
): Serializable
