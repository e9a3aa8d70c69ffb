/*
 * Gives the shared training list a fixed "industry" category id and a display name taken from the
 * launch extras.
 */
package com.ixnerix.yst.ui.view.lessons.train

/**
 * 行业培训课程列表
 */
class IndustryTrainActivityKt : TrainListActivityKt() {

    override fun categoryName(): String {
        // A missing extra or missing key falls back to an empty name.
        return intent.extras?.getString(categoryNameKey) ?: ""
    }

    override fun categoryId(): String {
        return "industry"
    }
}
