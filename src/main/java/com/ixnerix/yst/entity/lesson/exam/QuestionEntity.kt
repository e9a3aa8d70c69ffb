/*
 * Models one exam question and its options. For a judgement question (category 0), the options are
 * always the two fixed choices, 0 for wrong and 1 for right, whatever options were supplied.
 */
package com.ixnerix.yst.entity.lesson.exam

import java.io.Serializable

/**
 * 题目实体
 */
data class QuestionEntity(
        /**
         * 题目id
         */
        var id: Int,

        /**
         * 题目类型[0 判断;2 多选]
         */
        var category: Int,

        /**
         * 题目图片
         */
        var image: String,

        /**
         * 图片宽
         */
        var image_width: Float,

        /**
         * 图片高
         */
        var image_height: Float,

        /**
         * 题目描述
         */
        var desc: String,

        /**
         * 选项
         */
        var options: List<Options>
): Serializable
{
    init
    {
        // init runs after the constructor sets options, so any options supplied for category 0 are
        // replaced. Because copy() also goes through the constructor, the same happens on every
        // copy.
        getJudgeOptions()
    }

    /**
     * 赋值判断题的选项
     */
    fun getJudgeOptions()
    {
        if (0 == category)
        {
            options = listOf(Options(0, "错误"), Options(1, "正确"))
        }
    }

    /**
     * 返回选项集
     */
    fun getOptionsData(): List<Options>
    {
        //判断题,改成正确,错误
        if (0 == category)
        {
            // A new two-item list is built on each call, so the result stays fixed even if options
            // was reassigned later.
            return listOf(Options(0, "错误"), Options(1, "正确"))
        }
        return options
    }

    /**
     * 是否为多选题
     */
    fun isCategoryMulite(): Boolean
    {
        // Every category other than 2, including 0, is treated as not multiple choice.
        return 2 == category
    }

    // For a judgement question, id 0 means wrong and id 1 means right.
    data class Options(
            /**
             * 选项答案ID
             */
            var id: Int,

            /**
             * 选项描述
             */
            var desc: String
    ): Serializable
}
