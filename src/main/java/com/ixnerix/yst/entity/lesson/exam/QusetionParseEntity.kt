/*
 * Holds one exam question with its options, the user's answer, the correct answer and an
 * explanation. For category 0 the options are always a fixed pair: id 0 for wrong and id 1 for
 * correct.
 */
package com.ixnerix.yst.entity.lesson.exam

import java.io.Serializable

data class QusetionParseEntity (
    var id: Int,
    var category: Int,
    var desc: String,
    var image: String,
    var image_width: Float,
    var image_height: Float,
    var options: List<Options>,
    var user_answer: String,
    var correct_answer: String,
    var explain: String
) : Serializable {

    data class Options(
        var id: Int,
        var desc: String
    ) : Serializable

    /**
     * The init block runs after construction, so any options passed in for category 0 are
     * replaced.
     */
    init {
        getJudgeOptions()
    }

    fun getJudgeOptions() {
        if (category == 0) {
            options = listOf(
                Options(0, "错误"),
                Options(1, "正确")
            )
        }
    }

    fun getOptionsData(): List<Options> {
        // For category 0 this builds the pair anew, so later changes to options are ignored.
        return if (category == 0) {
            listOf(
                Options(0, "错误"),
                Options(1, "正确")
            )
        } else {
            options
        }
    }

    // 是否多选题
    fun isCategoryMulite(): Boolean {
        return category == 2
    }
}
